/*
 * Base observer whose error handler shows a generic network-failure toast; subclasses handle the
 * rest.
 */
package com.nortarex.app.live.retrofit;

import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.Observer;

/**
 * 状态回调 网络通信错误的回调
 */

public abstract class ErrorObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        ToastUtils.ToastShow("网络连接失败");
    }
}
