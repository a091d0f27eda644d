package com.nortarex.app.live;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.dao.AppDatabase;
import com.nortarex.app.live.liveRoom.MixRoom;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.uikit.session.extension.CustomAttachParser;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: app-wide context and database, the third-party SDKs (set up once the user has
 * accepted the agreement) and the state of the room the user is in.
 */
public class MyApplication extends Application {
    private static final String UMENG_APPKEY = "umeng_app_key";
    private static MyApplication instance;
    private AppDatabase appDatabase;
    private boolean sdkReady;

    /** The room the user is in (kept while the room screen is closed or shown as a mini window). */
    public MixRoom mixRoom;
    private UserBean userBean;
    private RoomBean roomBean;
    private boolean roomExist;
    private int roomExistId;
    private boolean enterNewRoom;
    private boolean roomMini;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized AppDatabase getAppDatabase() {
        if (instance.appDatabase == null) {
            // The app stores IM notifications from their main-thread callbacks.
            instance.appDatabase = Room.databaseBuilder(instance, AppDatabase.class, "nortarex.db").allowMainThreadQueries().build();
        }
        return instance.appDatabase;
    }

    /** IM (with the app's custom attachments), its UI kit, UMeng, JPush and WeChat; runs once. */
    public void initOtherSdk() {
        if (sdkReady) return;
        sdkReady = true;
        // Logs in again with the IM account saved at the last login, if any.
        String saved = PreferencesUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        LoginInfo loginInfo = saved.isEmpty() ? null : new Gson().fromJson(saved, LoginInfo.class);
        if (loginInfo != null) DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
        NIMClient.init(this, loginInfo, null);
        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        UMConfigure.init(this, UMENG_APPKEY, UMENG_COMMON.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        JPushInterface.init(this);
        WXAPIFactory.createWXAPI(this, Common.APP_ID, true).registerApp(Common.APP_ID);
    }

    public UserBean getUserBean() { return userBean; }
    public void setUserBean(UserBean userBean) { this.userBean = userBean; }
    public RoomBean getRoomBean() { return roomBean; }
    public void setRoomBean(RoomBean roomBean) { this.roomBean = roomBean; }
    public boolean getRoomExist() { return roomExist; }
    public void setRoomExist(boolean roomExist) { this.roomExist = roomExist; }
    public int getRoomExistId() { return roomExistId; }
    public void setRoomExistId(int roomExistId) { this.roomExistId = roomExistId; }
    public boolean getEnterNewRoom() { return enterNewRoom; }
    public void setEnterNewRoom(boolean enterNewRoom) { this.enterNewRoom = enterNewRoom; }
    public void setRoomMini(boolean roomMini) { this.roomMini = roomMini; }
}
