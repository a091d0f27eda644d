package com.nortarex.app.live.activity.home.room.room;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.chat.RoomChatP2PActivity;
import com.nortarex.app.live.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.OnlineNumPopupWindow;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.activity.home.user.wallet.TransferCreditActivity;
import com.nortarex.app.live.adapter.PhotoAdapter;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GetUserInfo;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;
import com.nortarex.app.live.view.room.SeatBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Room screen. Seat, online-list and user-info popups lead to role-based actions on another user:
 * report, blacklist, manager changes, follow, gift, transfer and chat.
 */
public class RoomNewActivity extends BaseActivity {

    private QMUITipDialog tipDialog;

    private boolean isDestroy;

    //弹出用户信息
    private UserInfoPopupWindow userInfoPopupWindow;
    private RoomBean roomBean;

    private Context context;
    private RoleBean userRole;

    private List<SeatBean> seatBeans;

    private OnlineNumPopupWindow onlineNumPopupWindow;
    private AccountBean userAccount;

    @BindView(R.id.bottomScrollView)
    ScrollView bottomScrollView;

    @BindView(R.id.editTextMessage)
    EditText editTextMessage;

    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;

    private Map<String, String> userForMicPosition;

    private RoomUser roomUser;


    private GetUserInfo getUserInfo;


    private List<String> photoList;

    @BindView(R.id.userImgs)
    ViewPager2 userImgs;
    private PhotoAdapter photoAdapter;

    private void showMicUserLayout(int clickUserId) {
        // User info is requested before the destroyed check, so the request is sent even when the
        // activity is already gone.
        getUserInfo.getUserInfo(String.valueOf(clickUserId), roomBean.getId());
        if (isDestroy) {
            return;
        }
        // The popup and its listener are built once and reused; the listener reads the activity
        // fields at call time, not at build time.
        if (userInfoPopupWindow == null) {
            userInfoPopupWindow = new UserInfoPopupWindow.Builder(
                    context)
                    .setUserListener(new UserInfoPopupWindow.Builder.UserListener() {

                        @Override
                        public void more(int user_id, RoleBean myRole, RoleBean clickedRole) {
                            userInfoPopupWindow.dismiss();
                            // Owners and managers get an action menu; everyone else, and any user
                            // with no room role, only gets the report dialog.
                            if (myRole.getRole().equals("owner") || myRole.getRole().equals("manager")) {
                                if (EmptyUtils.isEmpty(clickedRole)) {
                                    showReport(false, user_id);
                                } else {

                                    // A manager cannot act on an owner or another manager, and an
                                    // owner cannot act on an owner; those cases fall back to
                                    // report.
                                    if (myRole.getRole().equals("manager")) {
                                        if (clickedRole.getRole().equals("owner") || clickedRole.getRole().equals("manager")) {
                                            showReport(false, user_id);
                                        } else {
                                            // The menu items are chosen from the activity's own
                                            // userRole field, not from myRole.
                                            showMoreOption(1, user_id, userRole.getRole());
                                        }
                                    } else {
                                        if (myRole.getRole().equals("owner")) {
                                            if (clickedRole.getRole().equals("owner")) {
                                                showReport(false, user_id);
                                            } else if (clickedRole.getRole().equals("manager")) {
                                                // Only an owner clicking a manager gets the option
                                                // to remove the manager.
                                                showMoreMangerOption(user_id);

                                            } else {
                                                showMoreOption(1, user_id, userRole.getRole());
                                            }
                                        } else {
                                            showReport(false, user_id);
                                        }
                                    }

                                }
                            } else {
                                showReport(false, user_id);
                            }

                        }

                        @Override
                        public void transfer_credit(int uid, String avatar, String name) {
                            // A transfer starts only when the account has loaded, allows
                            // transfers, and the target is not the current user; otherwise the tap
                            // is ignored with no message.
                            if (userAccount != null && userAccount.canTransfer() && userAccount.getUser_id() != uid) {
                                Intent intent = new Intent(RoomNewActivity.this, TransferCreditActivity.class);
                                intent.putExtra("user_id", uid);
                                intent.putExtra("avatar", avatar);
                                intent.putExtra("name", name);

                                startActivity(intent);
                            }


                        }

                        @Override
                        public void report(int user_id) {
                            userInfoPopupWindow.dismiss();
                            showReport(false, user_id);
                        }

                        @Override
                        public void manager(int user_id, String userRole) {
                            // The menu is chosen from the activity's own role; the userRole
                            // parameter is shadowed and not read.
                            showManager(user_id, RoomNewActivity.this.userRole.getRole());
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void send_gift(int user_id, String user_name) {
                            userInfoPopupWindow.dismiss();
                            boolean believe_know = false;
                            // Seated users are found by matching the seat's RoomUser id. A seated
                            // user gets the gift layout by id alone; anyone else is also passed by
                            // name.
                            for (SeatBean mic_user : seatBeans) {
                                if (mic_user.getRoomUser() != null && mic_user.getRoomUser().getId() == user_id) {
                                    believe_know = true;
                                    break;
                                }
                            }
                            if (believe_know) {
                                showGiftLayout(user_id);
                            } else {
                                showGiftLayout(user_id, user_name);

                            }

                        }

                        @Override
                        public void user_home(int user_id) {
                            userInfoPopupWindow.dismiss();
                            Intent intent = new Intent(context, UserDetailActivity.class);
                            intent.putExtra("userId", user_id);
                            EnterInterface(intent, true);


                        }

                        @Override
                        public void user_chat(String user_id) {
                            startActivity(new Intent(context, RoomChatP2PActivity.class).putExtra("contactId", user_id));
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void user_focus(int user_id, String toString) {
                            // This matches on the label text of the follow button, so these
                            // strings must equal the labels the popup shows. There is no default,
                            // so any other label does nothing.
                            switch (toString) {
                                case "已关注":
                                    followUser(false, user_id);
                                    break;
                                case "关注":
                                    followUser(true, user_id);
                                    break;
                                case "取消黑名单":
                                    ToastUtils.ToastShow("请在设置里面取消拉黑");

                            }
                        }

                        @Override
                        public void show_photos(List<PhotoBean> user_photos) {
                            userInfoPopupWindow.dismiss();
                            // The pager list is cleared and refilled in place so the adapter keeps
                            // the same list. With no photos it is emptied but its visibility is
                            // left as it was.
                            photoList.clear();
                            for (PhotoBean photoBean : user_photos) {
                                photoList.add(photoBean.getUrl());
                            }
                            photoAdapter.notifyDataSetChanged();
                            if (user_photos.size() != 0) {
                                userImgs.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void cancel() {
                            setBackgroundAlpha(1.0f);
                            userInfoPopupWindow.dismiss();
                        }
                    }).build();
            //获取用户账户信息
            if (userAccount == null) {
                // The account is fetched only when the popup is first built. If this request
                // fails, userAccount stays null and transfer_credit does nothing for the life of
                // the popup.
                APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody error = jsonObjectResponse.errorBody();
                            JsonObject resultBody = jsonObjectResponse.body();
                            if (resultBody != null) {
                                JsonObject Json = resultBody.getAsJsonObject("data");
                                Gson gson = new Gson();
                                userAccount = gson.fromJson(Json, AccountBean.class);
                            } else if (error != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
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
        }
        // The tip dialog covers the wait for user info. It is dismissed after 1500 ms, or earlier
        // by showMicUserDetail.
        tipDialog.show();
        roomBg.postDelayed((Runnable) () -> tipDialog.dismiss(), 1500);
    }

    private void showMoreMangerOption(int user_id) {
        // Item order must match the switch below: 0 report, 1 blacklist, 2 remove manager.
        String[] items = {"举报用户", "加入黑名单", "取消管理员"};
        new AlertView.Builder()
                .setContext(context)
                .setStyle(com.nortarex.app.live.view.BottomAlert.AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            showReport(false, user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                        case 2:
                            unManagerList(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    private void unManagerList(int user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + user_id);
        APIRequest.getRequestInterface().deleteRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomBean.getId(), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> resultBodyResponse) {
                // Any 2xx code counts as success; any other code shows the server's error text.
                if (resultBodyResponse.code() >= 200 && resultBodyResponse.code() < 300) {
                    ToastUtils.ToastShow("取消成功");
                } else {
                    try {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(resultBodyResponse.errorBody().string()));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 显示更多操作
     */
    private void showMoreOption(int type, int user_id, String role) {
        String[] items;
        if (role.equals("owner")) {
            // The "set as manager" item, position 2, is only listed for the owner, so case 2 below
            // can only be reached from the owner's menu.
            items = new String[]{"举报用户", "加入黑名单", "设为管理员"};
        } else {
            items = new String[]{"举报用户", "加入黑名单"};
        }
        new AlertView.Builder()
                .setContext(context)
                .setStyle(com.nortarex.app.live.view.BottomAlert.AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            showReport(false, user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                        case 2:
                            setManager(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }


    private void followUser(boolean follow, int user_id) {
        if (follow) {
            APIRequest.getRequestInterface().postFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // On success the popup's follow state is updated so its button matches
                            // the server.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {

                                ToastUtils.ToastShow("关注成功");
                                userInfoPopupWindow.setFocus(true);

                            } else {
                                try {
                                    // requireNonNull throws rather than passing null on if a
                                    // non-2xx response has no error body.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Unfollow sends the user id in a form map, while follow passes it as a plain
            // argument.
            Map<String, String> map = new HashMap<>();
            map.put("user_id", "" + user_id);
            APIRequest.getRequestInterface().postUnFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {

                                ToastUtils.ToastShow("取消关注成功");
                                userInfoPopupWindow.setFocus(false);
                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void showMicUserDetail() {
        // The window is dimmed before the destroyed check, so an early return still leaves it at
        // half alpha.
        setBackgroundAlpha(0.5f);
        if (isDestroy) {
            return;
        }
        tipDialog.dismiss();
        // This assumes showMicUserLayout has already built the popup; otherwise
        // userInfoPopupWindow is null here.
        userInfoPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 管理员请求
     *
     * @param user_id
     */
    private void showManager(int user_id, String identy) {
        String[] items;
        if (identy.equals("owner")) {
            // For the owner, position 0 sets manager and position 1 blacklists, matching the
            // switch below.
            items = new String[]{"设为管理员", "加入黑名单"};
        } else {
            items = new String[]{"加入黑名单"};
        }
        new AlertView.Builder()
                .setContext(context)
                .setStyle(com.nortarex.app.live.view.BottomAlert.AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            setManager(user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }


    private void setRoomBlacklist(int user_id) {
        APIRequest.getRequestInterface().putRoomBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                String.valueOf(roomBean.getId()), "" + user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<ResponseBody> resultBodyResponse) {
                try {
                    ResponseBody error = resultBodyResponse.errorBody();
                    ResponseBody resultBody = resultBodyResponse.body();
                    // Retrofit gives a non-null body only for a successful response and an error
                    // body only for a failed one, so the body decides the outcome.
                    if (resultBody != null) {
                        ToastUtils.ToastShow("设置成功");
                    } else if (error != null) {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                    } else {
                        // This is reached when the response has neither a body nor an error body.
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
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


    @Override
    public void onBackPressed() {
        // Back closes layers in order: first the photo pager, then the input and bottom panel, and
        // only then opens settings.
        if (userImgs.getVisibility() == View.VISIBLE) {
            userImgs.setVisibility(View.GONE);
        } else {
            if (bottomScrollView.getVisibility() == View.VISIBLE) {
                showInput(false);
                showBottom(false);
            } else {
                showSetting();
            }
        }


    }


    private void showAllNumLayout(int all) {
        // The popup is built once. A tap on a user closes it and opens that user's info popup.
        if (onlineNumPopupWindow == null) {
            onlineNumPopupWindow = new OnlineNumPopupWindow.Builder(
                    context)
                    .setShareListener(new OnlineNumPopupWindow.Builder.ShareListener() {
                        @Override
                        public void showMic(String userId) {
                            showMicUserLayout(BaseUtils.Str2Num(userId));
                            onlineNumPopupWindow.dismiss();
                        }

                        @Override
                        public void shareCancel() {
                            setBackgroundAlpha(1.0f);
                            onlineNumPopupWindow.dismiss();
                        }
                    }).build();
        }
        setBackgroundAlpha(0.5f);
        // Data is pushed on every call because the popup is reused; the latest total, role, room
        // ids and seat map replace the earlier ones.
        onlineNumPopupWindow.setData(all, userRole.getRole(), roomBean.getYunxin_room_id(), String.valueOf(roomBean.getId()), userForMicPosition);
        onlineNumPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0);
    }


    //显示输入框
    private void showInput(boolean input) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (input) {
            // This toggles the keyboard rather than forcing it open; HIDE_NOT_ALWAYS lets a later
            // toggle close it unless it was opened explicitly.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Hiding needs the window token of the focused field, and clearing focus stops the
            // keyboard reopening on it.
            imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
            editTextMessage.clearFocus();
        }
    }


    //显示底部选项
    private void showBottom(boolean show) {
        // INVISIBLE keeps the panel's layout space, and onBackPressed treats any state other than
        // VISIBLE as closed.
        bottomScrollView.setVisibility((show) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 隐藏键盘
     */
    private void showInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    @Override
    public void setBackgroundAlpha(float f) {
        // The alpha applies to the whole activity window. Popups set it to 0.5 while shown, and
        // their cancel paths restore it to 1.0.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().setAttributes(attributes);
    }


    private void payResult(int code) {
        String status;
        // Only a code of 0 counts as success; every other value, negative ones included, is
        // reported as "fail".
        if (code == 0) {
            status = "success";
        } else {
            status = "fail";
        }
        // A TreeMap keeps the keys sorted, so the signature is always computed over "status" then
        // "transaction_id", whatever order they are put in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("status", status);
        // The same transaction id is sent both inside the signed map and as its own argument.
        map.put("transaction_id", Common.transaction_id);
        String signStr = SignUtils.getSignStr(map);
        APIRequest.getRequestInterface().postRechargeOk("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), Common.transaction_id, signStr, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> resultBodyResponse) {
                // A 2xx response needs no action here; only failures are shown.
                if (resultBodyResponse.code() >= 200 && resultBodyResponse.code() < 300) {

                } else {
                    try {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(resultBodyResponse.errorBody().string()));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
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

}
