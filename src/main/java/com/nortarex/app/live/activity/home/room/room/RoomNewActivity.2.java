package com.nortarex.app.live.activity.home.room.room;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.WealthRankBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.utils.GetUserInfo;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.HeightProvider;
import com.nortarex.app.live.view.room.ContributionListView;
import com.nortarex.app.live.view.room.RoomSeatAdapter;
import com.nortarex.app.live.view.room.SeatBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class RoomNewActivity extends BaseActivity {
    @BindView(R.id.roomSeatRecycleView)
    RecyclerView roomSeatRecycleView;

    @BindView(R.id.contributionList)
    ContributionListView contributionList;
    @BindView(R.id.bottomScrollView)
    ScrollView bottomScrollView;

    private Context context;

    private GetUserInfo getUserInfo;
    private RoomSeatAdapter roomSeatAdapter;
    private RoomBean roomBean;
    private List<SeatBean> seatBeans;
    private RoomSeatAdapter.OnItemClickListener onItemClickListener;
    /**
     * Stays false until fetchRoomMembersByIds succeeds; failures leave it unchanged.
     */
    private boolean room_is_online;//房主的在线状态
    private RoomUser roomUser;//房主信息
    private JsonObject userSettingJson;


    /**
     * Checked by the rank callback so it does not update views once the activity is gone.
     */
    private boolean isDestroy;


    /**
     * Cuts str by a weighted length. Chars with codes 65 to 122 (A to Z, a to z and the six
     * symbols between them) cost 2, every other char costs 3. The budget is subSLength * 3.
     * Returns "" for empty input or a non-positive length.
     */
    public static String subStr(String str, int subSLength) {

        if (TextUtils.isEmpty(str) || subSLength <= 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            int strCount = 0;//当前长度
            int maxSubLength = subSLength * 3;//最大截取长度
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // The budget is checked before a char is added, so the total can pass the budget
                // by up to 2. With subSLength = 2 (budget 6), "abcd" gives "abc" (2, 4, 6, then
                // stop), and three chars that cost 3 each give two of them.
                if (strCount < maxSubLength) {
                    if (c > 64 && c < 123) {
                        sb.append(c);
                        strCount = strCount + 2;
                    } else {
                        sb.append(c);
                        strCount = strCount + 3;
                    }
                } else {
                    break;
                }

            }
            String finalText = sb.toString();

            return finalText;
        }

    }

    /**
     * 初始化麦位数据
     */
    private void initSeat() {
        // Always 8 empty seats. With 4 columns that makes 2 rows. roomBean must already be set,
        // because is_mc_gift() and the owner lookup read it.
        seatBeans = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            seatBeans.add(new SeatBean());
        }
        roomSeatAdapter = new RoomSeatAdapter(seatBeans, context, onItemClickListener);
        roomSeatAdapter.setShowGiftCount(roomBean.is_mc_gift());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        roomSeatRecycleView.setLayoutManager(layoutManager);
        // Change animations are turned off below, so seat updates redraw in place. requireNonNull
        // throws if the item animator has been set to null.
        roomSeatRecycleView.setAdapter(roomSeatAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(roomSeatRecycleView.getItemAnimator())).setSupportsChangeAnimations(false);
        //获取房主信息
        getRoomOwnInfo();
    }

    /**
     * 获取房主信息
     */
    private void getRoomOwnInfo() {
        List<String> accounts = new ArrayList<>();
        // Only the owner is looked up, so at most one member comes back. An empty result leaves
        // room_is_online unchanged.
        accounts.add(String.valueOf(roomBean.getOwner_yunxin_id()));
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomBean.getYunxin_room_id(), accounts)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> param) {
                        for (ChatRoomMember chatRoomMember : param) {
                            room_is_online = chatRoomMember.isOnline();
                            updateOwnerOnline();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private void initData() {
        getRankThree();

        getSelfRole();
    }

    /**
     * 获取财富总榜前三名
     */
    private void getRankThree() {
        // Offset 0 and count 3 request the first three of the total wealth ranking for this room.
        APIRequest.getRequestInterface().getRankList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "wealth", "total", 0, 3, roomBean.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> response) {
                // The response can arrive after the activity is destroyed; contributionList must
                // not be touched then.
                if (isDestroy) {
                    return;
                }
                try {
                    // An unsuccessful response has a null body. Its error body text is then turned
                    // into the toast. Reading it with string() is what can throw IOException.
                    ResponseBody responseBody = response.errorBody();
                    JsonObject response_l = response.body();
                    if (response_l != null) {
                        JsonObject returnData = response_l.get("data").getAsJsonObject();
                        JsonArray rankings = returnData.get("rankings").getAsJsonArray();
                        List<WealthRankBean> contributeBeanList = new ArrayList<>();
                        for (JsonElement r : rankings) {
                            WealthRankBean contributeBean = new Gson().fromJson(r, WealthRankBean.class);
                            contributeBeanList.add(contributeBean);
                        }
                        contributionList.setContributeList(contributeBeanList);
                    } else {
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        } else {
                            // Neither a body nor an error body is present, so a generic network
                            // error toast is shown.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取房主用户信息
     */
    private void getRoomUserInfo() {
        // subscribeOn applies to the source wherever it sits in the chain, so the request still
        // runs on io and onNext runs on the main thread.
        APIRequest.getRequestInterface().getUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomBean.getOwner())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody responseBody = response.errorBody();
                    JsonObject response_l = response.body();
                    if (response_l != null) {
                        JsonObject data = response_l.getAsJsonObject("data");
                        // Only stores roomUser. Nothing on screen is refreshed here.
                        roomUser = new Gson().fromJson(data, RoomUser.class);
                    } else {
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取当前登录用户设置
     */
    private void getUserSetting() {
        APIRequest.getRequestInterface().getUserSetting("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject response_l = response.body();
                            if (response_l != null) {
                                // Kept for the lucky notification toggle, which reads
                                // SEND_ROOM_LUCKY_NOTIF from it.
                                userSettingJson = response_l.getAsJsonObject("data");
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 切换幸运飘屏通知设置
     */
    private void updateUserSettingSendRoomLuckyNotif() {
        // Sends "true" only when the stored setting exists and is false. If settings are not
        // loaded, the key is missing, or the value is true, it sends "false".
        String SEND_ROOM_LUCKY_NOTIF = "false";
        if (userSettingJson != null && userSettingJson.get("SEND_ROOM_LUCKY_NOTIF") != null && !userSettingJson.get("SEND_ROOM_LUCKY_NOTIF").getAsBoolean()) {
            SEND_ROOM_LUCKY_NOTIF = "true";
        }
        APIRequest.getRequestInterface().updateUserSetting("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "SEND_ROOM_LUCKY_NOTIF", SEND_ROOM_LUCKY_NOTIF)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject response_l = response.body();
                            if (response_l != null) {
                                // The server's returned settings replace the local copy, so the
                                // next toggle flips from the saved state.
                                userSettingJson = response_l.getAsJsonObject("data");
                                ToastUtils.ToastShow("修改成功");
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //初始化底部监听
    private void initBottom() {
        new HeightProvider(this).init()
                .setHeightListener(height -> {
                    // A reported height of 0 also hides the bottom panel.
                    if (height == 0) {
                        showBottom(false);
                    }
                    // Lifts the scroll view by the reported height. A height of 0 puts it back in
                    // place.
                    bottomScrollView.setTranslationY(-height);
                });
    }

    private SoundBroadCast soundBroadCast;

    /**
     * Listens for wired headset plugging and Bluetooth headset connection changes.
     */
    private void initBroadCast() {
        soundBroadCast = new SoundBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG/*有线耳机*/);
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        // The receiver is kept in a field because unregisterReceiver needs the same instance to
        // remove it.
        registerReceiver(soundBroadCast, intentFilter);
    }

}
