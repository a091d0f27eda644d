/*
 * Shows a popup that lists a chat room's members and lets the viewer act on them according to
 * their tag. setData resets state and starts a two-phase fetch through the NIM chat room service.
 * Regular online members are read in pages of 200, then one page of guests, and each member
 * becomes an OnlineNumBean appended to the list the adapter shows. A generation counter shared by
 * setClear and the fetch callbacks drops results that belong to an earlier setData call. A row tap
 * goes through onShowUserInfo to the listener, to a direct seat request, or to an action sheet
 * whose choices call the room management endpoints with the stored room id and a bearer token.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.OnlineNumBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class OnlineNumPopupWindow {

    /**
     * Holds the layout, adapter, listener and fetch state; the window takes its view and listener
     * from it.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private OnlineNumPopupWindow(Builder builder) {
        mBuilder = builder;
        View popupConnect = mBuilder.mPopupLayout;
        // Full width and 70% of the display height, so a 2000 px tall screen gives 1400 px; the
        // final true makes the window focusable.
        mPopupWindow = new PopupWindow(popupConnect, ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseUtils.getDisplayHeight() * 0.7), true);
        mPopupWindow.setContentView(popupConnect);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set so touches outside the window can dismiss it, which
        // PopupWindow needs on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether by outside touch, back key or dismiss(), notifies the listener
        // through shareCancel.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.shareListener != null)
                mBuilder.shareListener.shareCancel();
        });
        mPopupWindow.update();
    }

    /**
     * Does nothing when the window is not currently showing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View v, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(v, gravity, x, y);
    }

    /**
     * Order matters: setClear runs first so the old list is emptied and the generation advanced
     * before the new fetch captures it. Tag, position, NIM id and mic map are set before
     * getAllOnlineNum because the adapter and the fetch callbacks read them. The room id is read
     * only by the management and seat requests, which run later on user taps, so setting it last
     * is enough.
     */
    public void setData(int position, String tag, String yunxinId, String roomId, Map<String, String> userForMicPosition) {
        mBuilder.setClear();
        mBuilder.setPosition(position);
        mBuilder.setTag(tag);
        mBuilder.set_yunxin_id(yunxinId);

        mBuilder.setUserForMicPosition(userForMicPosition);
        mBuilder.getAllOnlineNum();
        mBuilder.set_room_id(roomId);
    }


    public static class Builder {

        /**
         * Root view, inflated once in the Builder constructor and reused as the popup content each
         * time setData refills the list.
         */
        private View mPopupLayout;
        private ListView numRecycle;
        private ShareListener shareListener;

        /**
         * Bound to onlineNumBeans; the fetch callbacks change that list in place and then call
         * notifyDataSetChanged.
         */
        private RoomOnlineNumAdapter onlineNumAdapter;
        private List<OnlineNumBean> onlineNumBeans;

        private Context context;

        /**
         * Page size for every fetchRoomMembers call; a regular-member page shorter than this ends
         * that phase.
         */
        private final int numCustomCount = 200;
        /**
         * False while regular online members are being paged, true once the guest query is due.
         */
        private boolean loadCustom = false;
        private boolean isCanLoad = true;
        /**
         * Paging cursor for the regular-member query: the update time of the last member received,
         * with 0 meaning start from the beginning.
         */
        private long updateTime = 0;
        /**
         * Same role for the guest query, holding the enter time of the last guest received.
         */
        private long enterTime = 0;
        /**
         * Incremented by setClear. Each fetch captures it, and its callback returns early if it
         * has changed, so a response from an older setData never lands in the new list.
         */
        private int fetchGeneration = 0;


        /**
         * Both start empty and are set through setData: yunxin_id selects the NIM chat room,
         * room_id the room in the REST requests.
         */
        private String room_id = "";
        private String yunxin_id = "";

        /**
         * Accounts currently on a seat, used only as keys: a member whose account is a key gets
         * the mic flag.
         */
        private Map<String, String> userForMicPosition;

        /**
         * Inflates the layout and binds the adapter; the popup itself is created in build().
         */
        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.num_layout, null, true);
            this.context = context;
            numRecycle = mPopupLayout.findViewById(R.id.numListView);

            initRecycler(context);
            initEvent();
        }

        //用户显示 头像点击事件
        RoomOnlineNumAdapter.onClickListener onShowUserInfo = (position, userId, isOwner, role) -> {
            // With no listener, a tap does nothing. A row marked owner always opens the info card.
            // For other rows the viewer's tag decides: "manager" and "owner" first call
            // shareCancel, then either request the seat or open their action sheet, and any other
            // tag opens the info card. For example, tag "owner" with position 3 calls
            // embraceOneUpMic(3, userId) with no sheet, while position 0 calls showOwnerOption.
            if (shareListener != null) {
                if (isOwner) {//房主直接弹出用户信息
                    shareListener.showMic(userId);
                } else {//非房主
                    if (onlineNumAdapter.getTag().equals("manager")) {//管理员
                        shareListener.shareCancel();
                        // Positions 1 to 8 go straight to the seat request; any other value, such
                        // as 0 or 9, opens the sheet instead.
                        if (position >= 1 && position <= 8) {
                            embraceOneUpMic(position, userId);
                        } else {
                            showManagerOption(position, userId);
                        }
                    } else if (onlineNumAdapter.getTag().equals("owner")) {//房主
                        shareListener.shareCancel();
                        if (position >= 1 && position <= 8) {
                            embraceOneUpMic(position, userId);
                        } else {
                            showOwnerOption(position, userId, role);
                        }
                    } else {//普通用户 直接弹业务卡
                        shareListener.showMic(userId);
                    }
                }
            }

        };

        //房主操作通道
        private void showOwnerOption(int position, String userId, String role) {

            // The third entry depends on role: a current manager is offered removal and anyone
            // else promotion. The click switch uses the array index, so the order of these entries
            // must match its cases.
            String[] manager;
            if (role.equals("manager")){
                manager=new String[]{"查看资料", "抱Ta上麦", "取消管理员", "加入黑名单"};
            }else {
                manager=new String[]{"查看资料", "抱Ta上麦", "设为管理员", "加入黑名单"};
            }

            new AlertView.Builder().setContext(context)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setCancelText("取消")
                    .setTitle("选择标签")
                    .setOthers(manager)
                    .setOnItemClickListener((o, i) -> {
                        // Cases 0 to 3 follow the order of the array built above.
                        switch (i) {
                            case 0:
                                if (shareListener != null)
                                    shareListener.showMic(userId);
                                break;
                            case 1:
                                embraceOneUpMic(position, userId);
                                break;
                            case 2:
                                // Checks role again, rather than the shown label, so the same
                                // index calls the matching request.
                                if (role.equals("manager"))
                                    unManagerList(userId);
                                else
                                setManager(userId);

                                break;
                            case 3:
                                setRoomBlacklist(userId);
                                break;
                        }
                    }).build().setCancelable(true).show();
        }


        //取消管理员
        private void unManagerList(String userId) {
            // The user id travels in a request map, unlike setManager and setRoomBlacklist, which
            // pass it directly.
            Map<String, String> complainMap = new HashMap<>();
            complainMap.put("user_id", "" + userId);
            // Sends the stored access token as a Bearer header and the room_id last set by
            // setData; the request runs on the IO scheduler and delivers on the main thread so the
            // toasts can touch the UI.
            APIRequest.getRequestInterface()
                    .deleteRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, complainMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Success is any 2xx status. Otherwise the error body text goes to
                            // HttPErrorUtils for the message; an IOException while reading it only
                            // prints a stack trace, and no toast is shown.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("取消成功");
                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Hands the failure to ErrorObserver's own handling.
                            super.onError(t);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        //管理员操作通道
        private void showManagerOption(int position, String userId) {
            // Managers get no role toggle, so this sheet has three entries and case 2 is the
            // blacklist.
            String[] manager={"查看资料", "抱Ta上麦", "加入黑名单"};
            new AlertView.Builder().setContext(context)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setCancelText("取消")
                    .setTitle("选择标签")
                    .setOthers(manager)
                    .setOnItemClickListener((o, i) -> {
                        switch (i) {
                            case 0:
                                if (shareListener != null)
                                    shareListener.showMic(userId);
                                break;
                            case 1:
                                embraceOneUpMic(position, userId);
                                break;
                            case 2:
                                setRoomBlacklist(userId);
                                break;
                        }
                    }).build().setCancelable(true).show();
        }


        /**
         * The list is created once and handed to the adapter; later fills change it in place
         * rather than replacing it, so the adapter's reference stays current.
         */
        private void initRecycler(Context context) {
            onlineNumBeans = new ArrayList<>();
            onlineNumAdapter = new RoomOnlineNumAdapter(context, onlineNumBeans);
            onlineNumAdapter.setShowUserInfo(onShowUserInfo);
            numRecycle.setAdapter(onlineNumAdapter);
        }

        private void initEvent() {


        }

        /**
         * Read at call time by the dismiss listener and the row handler, so it can be set before
         * or after build.
         */
        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        //设为管理员
        private void setManager(String userId) {
            // Same token and scheduling as unManagerList; the user id goes directly as an
            // argument.
            APIRequest.getRequestInterface()
                    .putRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody errorBody = responseBodyResponse.errorBody();
                                ResponseBody body = responseBodyResponse.body();
                                // Retrofit leaves body() null for unsuccessful responses, so a
                                // non-null body marks success. Otherwise the server's error text
                                // is shown, and with neither body a generic network toast appears.
                                if (body != null) {
                                    ToastUtils.ToastShow("设置成功");
                                } else if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport failures get the same generic network toast.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        //加入黑名单
        private void setRoomBlacklist(String userId) {
            // Same request shape and response handling as setManager, sent to the blacklist
            // endpoint.
            APIRequest.getRequestInterface()
                    .putRoomBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody errorBody = responseBodyResponse.errorBody();
                                ResponseBody body = responseBodyResponse.body();
                                if (body != null) {
                                    ToastUtils.ToastShow("设置成功");
                                } else if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Each call creates a new window around the same inflated layout and Builder state.
         */
        public OnlineNumPopupWindow build() {

            return new OnlineNumPopupWindow(this);
        }


        public void set_room_id(String room_id) {
            this.room_id = room_id;
        }

        public void set_yunxin_id(String yunxin_id) {
            this.yunxin_id = yunxin_id;
        }

        public void setUserForMicPosition(Map<String, String> userForMicPosition) {
            this.userForMicPosition = userForMicPosition;
        }


        /**
         * Resets the phase and both cursors so the next fetch starts with regular members from the
         * beginning. Bumping fetchGeneration voids callbacks still pending from the previous
         * fetch. The emptied list is not announced to the adapter here; it refreshes when the
         * first new response arrives.
         */
        public void setClear() {
            loadCustom = false;
            fetchGeneration++;
            onlineNumBeans.clear();
            updateTime = 0;
            enterTime = 0;

        }

        /**
         * Stored on the adapter; onShowUserInfo reads it back to choose between the manager, owner
         * and plain-user paths.
         */
        public void setTag(String tag) {
            onlineNumAdapter.setTag(tag);
        }

        public void setPosition(int position) {
            onlineNumAdapter.setPosition(position);
        }


        /**
         * Phase one queries ONLINE_NORMAL from updateTime in pages of numCustomCount; phase two,
         * chosen once loadCustom is true, queries GUEST from enterTime in a single page. The
         * generation is captured before the request so its callback can tell whether setClear ran
         * in the meantime.
         */
        private void getAllOnlineNum() {
            final int generation = fetchGeneration;

            if (!loadCustom) {
                NIMClient.getService(ChatRoomService.class)
                        .fetchRoomMembers(yunxin_id, MemberQueryType.ONLINE_NORMAL, updateTime, numCustomCount)
                        .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                            @Override
                            public void onResult(int code, List<ChatRoomMember> result, Throwable t) {
                                // A newer setData has started its own fetch; adding these members
                                // would mix two lists.
                                if (generation != fetchGeneration) return;

                                // Code 200 with a non-empty list is a page of members; anything
                                // else ends the regular phase.
                                if (200 == code && !EmptyUtils.isEmpty(result)) {
                                    //获取最后一个元素的时间
                                    for (ChatRoomMember enter : result) {
                                        // Overwritten for each member, so after the loop it holds
                                        // the last member's update time, the cursor for the next
                                        // page.
                                        updateTime = enter.getUpdateTime();
                                        OnlineNumBean onlineNumBean = new OnlineNumBean(enter.getAccount(), enter.getAvatar(), enter.getNick(), "female");

                                        //是否上麦
                                        onlineNumBean.setMic(userForMicPosition.containsKey(onlineNumBean.getUserId()));

                                        //是否房主
                                        if (MemberType.CREATOR.equals(enter.getMemberType())) {
                                            onlineNumBean.setOwner(true);
                                        }


                                        // Extension fields are optional: medal image, name and
                                        // color are set only when their keys exist, while sex and
                                        // birthday are read as they are, so a missing key gives
                                        // null.
                                        if (EmptyUtils.isNotEmpty(enter.getExtension())) {
                                            Map<String, Object> extension = enter.getExtension();

                                            //财富等级
                                            int wealth = 1;
                                            try {
                                                // Falls back to 1 when the value can't be converted,
                                                // and any exception also leaves 1, so the level is
                                                // always a number.
                                                wealth = BaseUtils.Str2Num(extension.get("wealth"), 1);
                                            } catch (Exception ignored) {
                                            }

                                            if (extension.containsKey("medal"))
                                                onlineNumBean.setPrivilege_img((String) extension.get("medal"));

                                            if (extension.containsKey("medal_name"))
                                                onlineNumBean.setPrivilege_name((String) extension.get("medal_name"));

                                            if (extension.containsKey("medal_color"))
                                                onlineNumBean.setMedal_color((String) extension.get("medal_color"));

                                            onlineNumBean.setSex((String) extension.get("sex"));

                                            onlineNumBean.setLevel(String.valueOf(wealth));

                                            onlineNumBean.setBirthday((String) extension.get("birthday"));

                                        } else {//无详细信息
                                            // Members without an extension get a fixed placeholder
                                            // sex, level 1 and a fixed birthday.
                                            onlineNumBean.setSex("F");
                                            onlineNumBean.setLevel("1");
                                            onlineNumBean.setBirthday("2000-01-01");

                                        }

                                        //角色
                                        if (enter.getMemberType().getValue() == MemberType.CREATOR.getValue()) {
                                            onlineNumBean.setRole("owner");
                                        } else if (enter.getMemberType().getValue() == MemberType.ADMIN.getValue()) {
                                            onlineNumBean.setRole("manager");
                                        }

                                        onlineNumBeans.add(onlineNumBean);
                                    }

                                    onlineNumAdapter.notifyDataSetChanged();

                                    // A page shorter than 200, such as 137 members, means there
                                    // are no more regular members, so the guest phase starts at
                                    // once within the same generation.
                                    if (result.size() < numCustomCount) {
                                        loadCustom = true;
                                        getAllOnlineNum();
                                    }


                                } else {
                                    // An empty or failed page still refreshes the list and moves
                                    // on to guests, so a room with no regular members shows only
                                    // guests.
                                    onlineNumAdapter.notifyDataSetChanged();
                                    loadCustom = true;
                                    getAllOnlineNum();
                                }
                            }
                        });
            } else {
                NIMClient.getService(ChatRoomService.class)
                        .fetchRoomMembers(yunxin_id, MemberQueryType.GUEST, enterTime, numCustomCount)
                        .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {

                            @Override
                            public void onResult(int code, List<ChatRoomMember> result, Throwable t) {
                                if (generation != fetchGeneration) return;

                                if (200 == code && !EmptyUtils.isEmpty(result)) {
                                    // The guest page is de-duplicated by account before
                                    // conversion.
                                    List<ChatRoomMember> enterRoomMembers = removeRepeatList(result);

                                    //获取最后一个元素的时间
                                    for (ChatRoomMember enter : enterRoomMembers) {
                                        // Ends as the last guest's enter time, just as updateTime
                                        // does above.
                                        enterTime = enter.getEnterTime();
                                        OnlineNumBean onlineNumBean = new OnlineNumBean(enter.getAccount(), enter.getAvatar(), enter.getNick(), "female");

                                        //是否上麦
                                        onlineNumBean.setMic(userForMicPosition.containsKey(onlineNumBean.getUserId()));

                                        //是否房主
                                        onlineNumBean.setOwner(false);


                                        if (EmptyUtils.isNotEmpty(enter.getExtension())) {
                                            Map<String, Object> extension = enter.getExtension();

                                            //财富等级
                                            int wealth = 1;
                                            try {
                                                wealth = BaseUtils.Str2Num(extension.get("wealth"), 1);
                                            } catch (Exception ignored) {
                                            }

                                            if (extension.containsKey("medal"))
                                                onlineNumBean.setPrivilege_img((String) extension.get("medal"));

                                            if (extension.containsKey("medal_name"))
                                                onlineNumBean.setPrivilege_name((String) extension.get("medal_name"));

                                            if (extension.containsKey("medal_color"))
                                                onlineNumBean.setMedal_color((String) extension.get("medal_color"));

                                            onlineNumBean.setSex((String) extension.get("sex"));

                                            onlineNumBean.setLevel(String.valueOf(wealth));

                                            onlineNumBean.setBirthday((String) extension.get("birthday"));

                                        } else {//无详细信息
                                            onlineNumBean.setSex("F");
                                            onlineNumBean.setLevel("1");
                                            onlineNumBean.setBirthday("2000-01-01");

                                        }

                                        //游客无角色
                                        onlineNumBean.setRole("");

                                        onlineNumBeans.add(onlineNumBean);
                                    }

                                    // No further guest page is requested; the list ends with this
                                    // single page.
                                    onlineNumAdapter.notifyDataSetChanged();

                                } else {
                                    // A failure in the guest phase refreshes the list with the
                                    // regular members already added.
                                    onlineNumAdapter.notifyDataSetChanged();

                                }
                            }
                        });
            }


        }

        //按账号去重，保留原顺序
        private List<ChatRoomMember> removeRepeatList(List<ChatRoomMember> members) {
            // LinkedHashMap keeps each account at its first position while a later duplicate
            // replaces the stored member. For example, members a1, b, a2, where a1 and a2 share an
            // account, give [a2, b].
            Map<String, ChatRoomMember> map = new LinkedHashMap<>();

            for (ChatRoomMember one : members) {
                map.put(one.getAccount(), one);
            }
            List<ChatRoomMember> milList = new ArrayList<>();
            for (Map.Entry<String, ChatRoomMember> entry : map.entrySet()) {
                milList.add(entry.getValue());
            }
            return milList;
        }


        /**
         * Callbacks to the host: shareCancel on every dismissal, on manager and owner taps before
         * acting, and after a successful seat request; showMic to open a user's info card.
         */
        public interface ShareListener {
            void shareCancel();

            void showMic(String userId);//直接弹业务卡
        }


        //上麦方法抱人
        private void embraceOneUpMic(int position, String userId) {
            // Sends the seat number as a string together with the target user, with the same token
            // and scheduling as the other requests.
            APIRequest.getRequestInterface()
                    .upMicInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, "" + position, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody errorBody = responseBodyResponse.errorBody();
                                ResponseBody body = responseBodyResponse.body();
                                // On success the listener gets shareCancel before the toast.
                                if (body != null) {
                                    if (shareListener != null)
                                        shareListener.shareCancel();
                                    ToastUtils.ToastShow("抱上麦成功");

                                } else if (errorBody != null) {
                                    // A failure shows the server's message and then a generic
                                    // failure toast.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    ToastUtils.ToastShow("抱上麦失败");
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


    }
}
