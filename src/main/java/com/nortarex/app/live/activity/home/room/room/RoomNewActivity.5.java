package com.nortarex.app.live.activity.home.room.room;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.PopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.baoxiang.BxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.BoxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.GiftPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.MorePopupWindow;
import com.nortarex.app.live.activity.home.room.setting.RoomSettingActivity;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.service.AudioService;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.utils.show.DriverUtils;
import com.nortarex.app.live.utils.show.GiftUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;
import com.nortarex.app.live.view.room.SeatBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

/**
 * Room screen. It shows the gift, box, treasure-chest and "more" popups, builds the settings
 * action sheet for the user's role, and can shrink the room into a background service.
 */
public class RoomNewActivity extends BaseActivity {

    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;
    private RoomBean roomBean;
    private RoomUser roomUser;
    private Context context;
    private GiftPopupWindow giftPopupWindow;
    private boolean roomMute;
    private MorePopupWindow morePopupWindow;
    private BxPopupWindow bxPopupWindow;
    private UserBean userBean;
    private BoxPopupWindow boxPopupWindow;
    private AlertView alertView;
    private RoleBean userRole;
    private GiftUtils giftUtils;
    private DriverUtils driverUtils;
    //用户设置
    private JsonObject userSettingJson;
    /**
     * True means gift effects are off. Changing it must go through giftUtils and driverUtils as
     * well, or the two players fall out of step.
     */
    private boolean closeGiftSpecialBoolean;
    private boolean click_egg;

    /**
     * Kept in seat order. clearAllMic turns each index into a 1-based seat position, so the order
     * must not change.
     */
    private List<SeatBean> seatBeans;
    private boolean selfVoice;


    /**
     * Opens the gift panel with one fixed recipient, the given user. The panel is built once on
     * first use.
     */
    private void showGiftLayout(int userId,String username) {
        UMengEvent.getUMentEvent().clickGiftUmeng(String.valueOf(userBean.getId()),String.valueOf(roomBean.getId()));
        if (giftPopupWindow == null) {
            // The lucky-package flag and room id are read only when the panel is first built.
            // Later changes to roomBean do not reach an existing panel.
            GiftPopupWindow.Builder builder = new GiftPopupWindow.Builder(context,roomBean.isPackage_lucky(),roomBean.getId());

             giftPopupWindow = builder.setUserListener(new GiftPopupWindow.Builder.GiftListener() {
                @Override
                public void click_egg() {
                    giftPopupWindow.dismiss();
                }

                @Override
                public void pay() {
                    giftPopupWindow.dismiss();
                    EnterInterface(PayActivity.class, true);
                }

                @Override
                public void cancel() {
                    giftPopupWindow.dismiss();
                }
            }).build();


        }
        giftPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,click_egg);

        // Recipients are sent after showAtLocation, so they go to the panel that is already open.
        getAllMicUser(userId,username);

    }
    /**
     * Opens the gift panel with everyone on a seat as possible recipients. userId picks the
     * preselected one, and -1 preselects the room user.
     */
    private void showGiftLayout(int userId) {
        UMengEvent.getUMentEvent().clickGiftUmeng(String.valueOf(userBean.getId()),String.valueOf(roomBean.getId()));
        if (giftPopupWindow == null) {
            GiftPopupWindow.Builder builder = new GiftPopupWindow.Builder(context,roomBean.isPackage_lucky(),roomBean.getId());

            giftPopupWindow = builder.setUserListener(new GiftPopupWindow.Builder.GiftListener() {
                @Override
                public void click_egg() {
                    giftPopupWindow.dismiss();
                }

                @Override
                public void pay() {
                    giftPopupWindow.dismiss();
                    EnterInterface(PayActivity.class, true);
                }

                @Override
                public void cancel() {
                    giftPopupWindow.dismiss();
                }
            }).build();


        }
        giftPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,click_egg);

        getAllMicUser(userId);

    }

    /**
     * Builds the recipient list: roomUser first if set, then seat occupants in seat order. Exactly
     * the entries whose id equals userId are marked chosen. With -1, only roomUser is.
     */
    private void getAllMicUser(int userId) {
        List<RoomUser> users = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(roomUser)){
            // roomUser is chosen when its id matches or when userId is -1. Every other value
            // clears it.
            if (roomUser.getId() != userId && userId != -1){
                roomUser.setChose(false);
            }else {
                roomUser.setChose(true);
            }

            users.add(roomUser);
        }
        for (SeatBean seatBean : seatBeans) {
            RoomUser user = seatBean.getRoomUser();
            if (user != null){
                if (userId == user.getId()){
                    user.setChose(true);
                }else {
                    user.setChose(false);
                }
                users.add(user);
            }
        }
        // The current user is removed by comparing the stored "USER_ID" string with each id. If
        // the preselected user is the current user, no entry stays chosen.
        Iterator<RoomUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            RoomUser item = iterator.next();
            if (EmptyUtils.isNotEmpty(item)){
                if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(""+item.getId())){//剔除自身

                    iterator.remove();
                }
            }
        }
        // The panel can still be null here, and then the list is dropped.
        if (giftPopupWindow != null) {
            giftPopupWindow.send_mic_info(users);
        }
    }

    /**
     * Builds a one-entry list for a direct gift. The local roomUser hides the field of the same
     * name, so the field is never touched.
     */
    private void getAllMicUser(int userId,String username) {
        List<RoomUser> users = new ArrayList<>();
        RoomUser roomUser = new RoomUser(userId,username);
        // The owner gets the room's owner name. Anyone else gets position -1.
        if (userId == roomBean.getOwner()){
            roomUser.setName(roomBean.getOwner_name());

        }else{
            roomUser.setPosition(-1);
        }
        roomUser.setChose(true);
                users.add(roomUser);
        // If the target is the current user, this empties the list and the panel gets no
        // recipient.
        Iterator<RoomUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            RoomUser item = iterator.next();
            if (EmptyUtils.isNotEmpty(item)){
                if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(""+item.getId())){//剔除自身

                    iterator.remove();
                }
            }
        }
        if (giftPopupWindow != null) {
            giftPopupWindow.send_mic_info(users);
        }
    }

    /**
     * Dismisses only a popup that exists and is on screen, so it can be called at any time.
     */
    private void disPopView(PopupWindow popupWindow) {
        if (EmptyUtils.isNotEmpty(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * isSuper_box picks the "super_box" or "box" mode. The room's super-box switch is passed on
     * each time the popup opens.
     */
    private void showBoxLayout(boolean isSuper_box) {
        if (boxPopupWindow == null) {
            boxPopupWindow = new BoxPopupWindow(context, String.valueOf(roomBean.getId()));
        }
        boxPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0,isSuper_box?"super_box":"box",roomBean.getSuper_box_switch());
    }


    private void showBaoxiangLayout() {
        if (bxPopupWindow == null) {
            bxPopupWindow = new BxPopupWindow(context, String.valueOf(roomBean.getId()));
        }
        bxPopupWindow.showAtLocation(roomBg, 0, 0, 0);
    }

    /**
     * The "more" popup is built once. Each action closes it after starting the next view.
     */
    private void showMoreLayout() {
        if (morePopupWindow == null) {
            MorePopupWindow.Builder builder = new MorePopupWindow.Builder(context);
            morePopupWindow = builder.setPopupListener(new MorePopupWindow.Builder.PopupListener() {
                @Override
                public void box() {
                    showBoxLayout(false);
                    morePopupWindow.dismiss();
                }

                @Override
                public void share() {
                    shareRoomLayout();
                    morePopupWindow.dismiss();
                }

                @Override
                public void message() {
                    showNewMessage();
                    morePopupWindow.dismiss();
                }

                @Override
                public void cancel() {
                    morePopupWindow.dismiss();
                }

                @Override
                public void call() {
                    morePopupWindow.dismiss();
                }
            }).build();

        }

        morePopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Turns the room into a floating mini view. The event tells listeners about it, and the audio
     * service keeps running after the task goes to the back.
     */
    private void miniRoom() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("img", roomBean.getAvatar());
        jsonObject.put("roomId", String.valueOf(roomBean.getId()));
        jsonObject.put("name", String.valueOf(roomBean.getName()));
        // muted is the opposite of selfVoice. With voice on this is false.
        jsonObject.put("muted", !selfVoice);
        MessageEvent<JSONObject> messageEvent = new MessageEvent<>("MINI_ROOM", jsonObject);
        EventBus.getDefault().post(messageEvent);
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra("name", roomBean.getName());
        intent.putExtra("id", ""+roomBean.getId());
        // From API 26 on, a service started from the background must use startForegroundService.
        // That service then has to call startForeground soon, or the system stops it.
        if(Build.VERSION.SDK_INT>=26){
            this.startForegroundService(intent);
        }else{
            this.startService(intent);
        }
        // Sends the task to the back and does not finish this activity, so the room can be
        // reopened.
        this.moveTaskToBack(true);

    }

    /**
     * Shows the settings action sheet. Calling it while the sheet is showing closes it, so the
     * button toggles.
     */
    private void showSetting() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return;
        }
        String tx;
        // The label offers the opposite of the current state. With effects closed it reads "open".
        tx = closeGiftSpecialBoolean ? getString(R.string.openGiftSpecial) :  getString(R.string.closeGiftSpecial) ;
        String xb ="开启公屏" ;
        if (!roomMute){
            xb = "关闭公屏";
        }else  {xb="开启公屏" ;}
        String sx;
          // The offer to turn reminders on shows only when the setting exists and is false. A
          // missing setting counts as on.
          if (userSettingJson != null && userSettingJson.get("SEND_ROOM_LUCKY_NOTIF")!= null && !userSettingJson.get("SEND_ROOM_LUCKY_NOTIF").getAsBoolean() ){
           sx =  "开启活动提醒" ;}
        else  {sx="关闭活动提醒" ;}
        // One intent is built per call and shared by the "room settings" items. Results come back
        // with request code 1001.
        Intent intent = new Intent(context, RoomSettingActivity.class);

        // Role split: a role other than "manager" and "owner" gets the short list, and "owner"
        // gets the clear-seat lists. "manager", or a null or empty userRole, falls to the six-item
        // list at the end.
        if (EmptyUtils.isNotEmpty(userRole) && (!userRole.getRole().equals("manager"))){
            if (EmptyUtils.isNotEmpty(userRole) && (!userRole.getRole().equals("owner"))){
                String[] others;
                others = new String[]{tx, sx,"举报房间", "退出房间"};
                alertView = new AlertView.Builder().setContext(context)
                        .setStyle(AlertView.Style.ActionSheet)
                        .setCancelText("取消")
                        .setOthers(others)
                        .setTitle("选择操作")
                        .setOnItemClickListener((o, position) -> {
                            // Case numbers are indexes into others. Adding or moving a label means
                            // renumbering every case after it.
                            switch (position) {
                                case 0:
                                   closeGiftSpecialBoolean = ! closeGiftSpecialBoolean;
                                    giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                    driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                    if (closeGiftSpecialBoolean){
                                        ToastUtils.ToastShow("已关闭礼物特效");
                                    }else {
                                        ToastUtils.ToastShow("已开启礼物特效");
                                    }
                                    break;
                                case 1:
                                   updateUserSettingSendRoomLuckyNotif();
                                    break;
                                case 2:
                                    showReport(true,roomBean.getId());
                                    break;
                                case 3:
                                    sendRoomExit();
                                    break;
                            }


                        })
                        .build()
                        .setCancelable(true);
            }else {

                // Only with is_mc_gift does the owner see "clear reward stats". Every later index
                // then moves up by one compared with the other list.
                if (roomBean.is_mc_gift()) {
                    //有打赏功能
                    String[] others;
                    others = new String[]{tx,sx, "清空全部麦位", "打赏统计全部清零","房间设置","举报房间", xb, "退出房间",};
                    alertView = new AlertView.Builder().setContext(context).setTitle("选择操作")
                            .setStyle(AlertView.Style.ActionSheet)
                            .setCancelText("取消")
                            .setOthers(others)
                            .setOnItemClickListener((o, position) -> {
                                switch (position) {
                                    case 0:
                                        closeGiftSpecialBoolean = !closeGiftSpecialBoolean;
                                        giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        if (closeGiftSpecialBoolean){
                                            ToastUtils.ToastShow("已关闭礼物特效");
                                        }else {
                                            ToastUtils.ToastShow("已开启礼物特效");
                                        }
                                        break;
                                    case 1:
                                        updateUserSettingSendRoomLuckyNotif();
                                        break;
                                    case 2:
                                        clearAllMic();
                                        break;
                                    case 3:
                                        clearAllGift();
                                        break;
                                    case 4:
                                        intent.putExtra("roomBean", roomBean);
                                        intent.putExtra("userRole", userRole);
                                        EnterInterface(intent, true,1001);
                                        break;
                                    case 5:
                                        showReport(true,roomBean.getId());
                                        break;
                                    case 6:
                                        closeComment();
                                        break;
                                    case 7:
                                        sendRoomExit();
                                        break;

                                }
                            })
                            .build()
                            .setCancelable(true);

                } else {
                    //无打赏功能

                    String[] others;
                    others = new String[]{tx, sx,"清空全部麦位","房间设置","举报房间", xb,"退出房间",};
                    alertView = new AlertView.Builder().setContext(context).setTitle("选择操作")
                            .setStyle(AlertView.Style.ActionSheet)
                            .setCancelText("取消")
                            .setOthers(others)
                            .setOnItemClickListener((o, position) -> {
                                switch (position) {
                                    case 0:
                                        closeGiftSpecialBoolean = !closeGiftSpecialBoolean;
                                        giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        if (closeGiftSpecialBoolean){
                                            ToastUtils.ToastShow("已关闭礼物特效");
                                        }else {
                                            ToastUtils.ToastShow("已开启礼物特效");
                                        }
                                        break;
                                    case 1:
                                        updateUserSettingSendRoomLuckyNotif();
                                        break;
                                    case 2:
                                        clearAllMic();
                                        break;
                                    case 3:
                                        intent.putExtra("roomBean", roomBean);
                                        intent.putExtra("userRole", userRole);
                                        EnterInterface(intent, true,1001);
                                        break;
                                    case 4:
                                        showReport(true,roomBean.getId());
                                        break;
                                    case 5:
                                        closeComment();
                                        break;

                                    case 6:
                                        sendRoomExit();
                                        break;

                                }
                            })
                            .build()
                            .setCancelable(true);

                }

            }
        }else {
            String[] others;
            others = new String[]{tx, sx,"房间设置","举报房间", xb,"退出房间",};
            // Indexes here differ from the owner lists: room settings is 2 and exit is 5.
            alertView = new AlertView.Builder().setContext(context).setTitle("选择操作")
                    .setStyle(AlertView.Style.ActionSheet)
                    .setCancelText("取消")
                    .setOthers(others)
                    .setOnItemClickListener((o, position) -> {
                        switch (position) {
                            case 0:
                                closeGiftSpecialBoolean = !closeGiftSpecialBoolean;
                                giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                if (closeGiftSpecialBoolean){
                                    ToastUtils.ToastShow("已关闭礼物特效");
                                }else {
                                    ToastUtils.ToastShow("已开启礼物特效");
                                }
                                break;
                            case 1:
                                updateUserSettingSendRoomLuckyNotif();
                                break;
                            case 2:
                                intent.putExtra("roomBean", roomBean);
                                intent.putExtra("userRole", userRole);
                                EnterInterface(intent, true,1001);
                                break;
                            case 3:
                                showReport(true,roomBean.getId());
                                break;

                            case 4:
                                closeComment();
                                break;
                            case 5:
                                sendRoomExit();
                                break;
                        }
                    })
                    .build()
                    .setCancelable(true);
        }
        alertView.show();
    }

    /**
     * Resets the per-seat reward totals through the room-setting call, with clear_mc_gift as a "1"
     * flag.
     */
    private void clearAllGift() {
        Map<String, String> map = new HashMap<>();
        map.put("clear_mc_gift","1");//真假值
        APIRequest.getRequestInterface()
                .upRoomSetting("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ""+roomBean.getId(),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> rs) {
                        try {
                            ResponseBody errorBody = rs.errorBody();
                            JsonObject responseBody = rs.body();

                            // Success is shown only when the body is non-null. A failure with no
                            // error body shows the generic network message.
                            if (responseBody != null) {
                                ToastUtils.ToastShow("麦位统计清零完成");

                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are dropped without any message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes every seated user off the mic. Seat index i becomes position i+1, so the first seat is
     * 1. Empty seats are skipped.
     */
    private void clearAllMic() {
        for (int i = 0; i < seatBeans.size(); i++) {
            SeatBean seatBean = seatBeans.get(i);
            RoomUser roomUser = seatBean.getRoomUser();
            if (roomUser != null){
                takeOneDownMic(i+1,String.valueOf(roomUser.getId()));
            }

        }
    }

    /**
     * Shows the report reasons. The chosen label text itself is sent as the reason.
     */
    private void showReport(boolean isRoom,int tarId) {

        String[] others;
        others = new String[]{ "言语攻击","广告骚扰", "政治敏感", "色情低俗"};
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(others)
                .setOnItemClickListener((o, position) -> {
                    // Positions outside the reason list, such as the cancel button, send nothing.
                    if (position >= 0 && position < others.length) {
                        showReport(isRoom,tarId,others[position]);
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * isRoom picks the report type and whether tarId goes out as room_id or user_id.
     */
    private void showReport(boolean isRoom,int tarId,String type) {
        Map<String, String> map = new HashMap<>();
        if (isRoom){
            map.put("type","room");
            map.put("room_id", ""+tarId);

        }else {
            map.put("type","user");
            map.put("user_id",""+ tarId);

        }
        map.put("reason", type );

        APIRequest.getRequestInterface()
                .postReport("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> rs) {
                        // Any 2xx code counts as success, even with no body.
                        if (200<=rs.code() && rs.code()<300) {
                            ToastUtils.ToastShow("举报成功");

                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(rs.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this error path closes the progress dialog.
                        ProDismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Sends 1 when the public chat is open now, and 0 when it is muted. roomMute is not changed
     * here, so the menu label stays as it was until roomMute is changed elsewhere.
     */
    private void closeComment() {
        APIRequest.getRequestInterface()
                .upRoomComment("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ""+roomBean.getId(),
                        !roomMute?1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> rs) {
                        // Only errors are shown. A successful change gives no message.
                        ResponseBody errorBody = rs.errorBody();
                        try {
                            if (errorBody != null) ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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

}
