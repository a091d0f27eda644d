/*
 * Callback interface with two notifications; only onLevelSuccess receives a View.
 */
package com.nortarex.app.live.interfaceCallback;

import android.view.View;

public interface EggBottomBack {
    void onLevelSuccess(View view);
    void onEnterSuccess();

}
