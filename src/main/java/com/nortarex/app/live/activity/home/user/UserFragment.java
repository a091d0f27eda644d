/*
 * Shows the signed-in user's name, display ID and avatar, and opens the user's own screens from a
 * fixed set of rows. It first fills the header from the user stored in preferences. It then
 * refreshes from the server whenever it resumes or becomes visible again, saving the fresh user
 * back to preferences under "USERINFO". All clicks go through onClick: logout and settings work at
 * any time, while every other row needs a loaded user and otherwise shows a retry toast.
 */
package com.nortarex.app.live.activity.home.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseFragment;
import com.nortarex.app.live.activity.home.user.profit.ProfitActivity;
import com.nortarex.app.live.activity.home.user.update.UserPhotoActivity;
import com.nortarex.app.live.activity.home.user.userdetail.FansActivity;
import com.nortarex.app.live.activity.home.user.userdetail.FollowActivity;
import com.nortarex.app.live.activity.home.user.userdetail.GiftActivity;
import com.nortarex.app.live.activity.home.user.userdetail.LevelActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;

/**
 * 我的: own profile summary and the entries to the user's own screens
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id must exist in fragment_user, since the lookup result gets a listener without a null
     * check; onClick sends any id it does not test for to the gift screen, so a new row needs its
     * own branch there.
     */
    private static final int[] ROWS = {R.id.userHome, R.id.userPhoto, R.id.userWallet, R.id.userProfit, R.id.userPrivilege,
            R.id.userLevel, R.id.userFans, R.id.userFollow, R.id.userGift, R.id.userSetting, R.id.userLogout};
    private ImageView userAvatar;
    private TextView userName;
    private TextView userId;
    /**
     * The last user shown; null until a cached or fetched user arrives, and the gate for most rows
     * in onClick.
     */
    private UserBean userBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userAvatar = view.findViewById(R.id.userAvatar);
        userName = view.findViewById(R.id.userName);
        userId = view.findViewById(R.id.userId);
        userAvatar.setOnClickListener(this);
        for (int id : ROWS) view.findViewById(id).setOnClickListener(this);
        // The cached user fills the header before the network answer; if none is cached, showUser
        // returns early.
        showUser(PreferencesUtils.getInstance().getPreferenceUserBean());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display too, so the header is refreshed each time the screen comes back to
        // the front.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by hide and show gets no onResume, so this refreshes the header when
        // it reappears.
        if (!hidden) getUserInfo();
    }

    private void showUser(UserBean bean) {
        // The isAdded check drops network results that arrive after the fragment has left its
        // activity.
        if (bean == null || !isAdded()) return;
        userBean = bean;
        userName.setText(bean.getName());
        Integer cuteId = bean.getProfile() == null ? null : bean.getProfile().getCute_id();
        // Prefers the profile's cute_id: a cute_id of 8888 shows "ID:8888", while a missing
        // profile or cute_id shows the account id.
        userId.setText("ID:" + (cuteId == null ? bean.getId() : cuteId));
        GlideUtils.getGlideUtils().glideLoadToImg(getContext(), bean.getAvatar(), userAvatar);
    }

    private void getUserInfo() {
        // The token and user id are read from preferences on each call, and the token is sent as a
        // bearer header.
        APIRequest.getRequestInterface().getUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    JsonObject body = response.body();
                    if (body != null) {
                        // Only the "data" member is parsed into the user, and it is saved to
                        // preferences before it is shown.
                        UserBean bean = new Gson().fromJson(body.getAsJsonObject("data"), UserBean.class);
                        PreferencesUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(bean, UserBean.class));
                        showUser(bean);
                    } else if (response.errorBody() != null) {
                        // Reading the error body can throw IOException, which is only printed.
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userLogout) {
            // Logs out of the NIM session and posts an EXITLOGIN event; no navigation happens in
            // this fragment, so what follows is up to the event's subscribers.
            NIMClient.getService(AuthService.class).logout();
            EventBus.getDefault().post(new MessageEvent<>("EXITLOGIN", "EXITLOGIN"));
            return;
        }
        if (id == R.id.userSetting) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            return;
        }
        // The rows below need user data, so they stay blocked until a user has been shown.
        if (userBean == null) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            return;
        }
        Intent intent;
        // The avatar and the home row both open the detail page with the account id, not the
        // cute_id.
        if (id == R.id.userHome || id == R.id.userAvatar) {
            intent = new Intent(getContext(), UserDetailActivity.class).putExtra("userId", userBean.getId());
        } else if (id == R.id.userPhoto) {
            intent = new Intent(getContext(), UserPhotoActivity.class);
        } else if (id == R.id.userWallet) {
            intent = new Intent(getContext(), WalletActivity.class);
        } else if (id == R.id.userProfit) {
            intent = new Intent(getContext(), ProfitActivity.class);
        } else if (id == R.id.userPrivilege) {
            intent = new Intent(getContext(), PrivilegeActivity.class).putExtra("userBean", userBean);
        } else if (id == R.id.userLevel) {
            intent = new Intent(getContext(), LevelActivity.class).putExtra("userBean", userBean).putExtra("type", 1);
        } else if (id == R.id.userFans) {
            intent = new Intent(getContext(), FansActivity.class);
        } else if (id == R.id.userFollow) {
            intent = new Intent(getContext(), FollowActivity.class);
        } else {
            intent = new Intent(getContext(), GiftActivity.class);
        }
        startActivity(intent);
    }
}
