/*
 * Generic callback that delivers a success flag, a typed result and an integer code in one call.
 */
package com.nortarex.app.live.interfaceCallback;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
