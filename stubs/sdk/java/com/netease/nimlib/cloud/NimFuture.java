// Stand-in for the NetEase NIM SDK: a request completed at once; its callback runs on the main thread, whenever it is set.
package com.netease.nimlib.cloud;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class NimFuture<T> implements AbortableFuture<T> {
    private final int code;
    private final T value;
    private RequestCallback<T> callback;

    public NimFuture(int code, T value) {
        this.code = code;
        this.value = value;
    }

    @Override
    public void setCallback(RequestCallback<T> cb) {
        callback = cb;
        if (cb == null) {
            return;
        }
        NimCloud.post(() -> {
            if (callback != cb) {
                return;
            }
            callback = null;
            if (code == 200) {
                cb.onSuccess(value);
            } else {
                cb.onFailed(code);
            }
        });
    }

    @Override
    public boolean abort() {
        callback = null;
        return true;
    }
}
