/*
 * Callback interface whose three outcome methods each pass a View to the listener.
 */
package com.nortarex.app.live.interfaceCallback;

import android.view.View;

public interface GiftCallBack {
  void onSuccess(View view);
  void onSvgaSuccess(View view);
  void onSvgaFail(View view);
}
