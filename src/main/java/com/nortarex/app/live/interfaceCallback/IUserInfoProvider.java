package com.nortarex.app.live.interfaceCallback;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * T is bound to the NIM UserInfo type. Each lookup has a blocking form that returns the value and
 * an async form that reports through SimpleCallback.
 */
public interface IUserInfoProvider<T extends UserInfo> {

    /**
     * 获取用户信息
     * @param account 账户
     */
    T getUserInfo(String account);

    /**
     * 获取用户信息,异步
     * @param account 账户
     * @param callback 回调
     */
    void getUserInfoAsync(final String account, final SimpleCallback<T> callback);

    /**
     * 获取用户信息组
     * @param accounts 账户组
     */
    List<T> getUserInfo(List<String> accounts);

    /**
     * 获取用户信息组,异步
     * @param accounts 账户组
     * @param callback 回调
     */
    void getUserInfoAsync(final List<String> accounts, final SimpleCallback<List<T>> callback);

}
