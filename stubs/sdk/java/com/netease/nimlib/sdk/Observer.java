// Stand-in for the NetEase NIM SDK: event observer.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
