package com.nortarex.app.live.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.message.MessageFragment;
import com.nortarex.app.live.activity.home.rank.RankFragment;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.activity.home.user.UserFragment;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.activity.SplashActivity;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.bean.points.PointsBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.dao.GlobalMessageBean;
import com.nortarex.app.live.service.AssistantService;
import com.nortarex.app.live.service.AudioService;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.view.DynamicImageView;
import com.nortarex.app.live.activity.home.message.AssistantActivity;
import com.alibaba.fastjson.JSONObject;
import cn.jpush.android.api.JPushCloud;
import android.app.AppOpsManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.android.controller.ServiceController;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {
    /**
     * The unread counters live in preferences that outlast a test (AppTest only resets the token), and
     * screens of earlier tests stay subscribed to the default EventBus: both start fresh here.
     */
    @Before
    public void noUnread() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (String k : new String[]{"UNREAD_COUNT", "UNREAD_ASSISTANT", "UNREAD_SYSTEM_MESSAGE"}) PreferencesUtils.getInstance().savePreferencesInt(k, 0);
    }

    /** A new user logged in from the app's start, then the app opened again: the home shell. */
    static MainActivity home(String phone) {
        return start(() -> login(phone));
    }

    /** Runs the steps, then opens the home shell; screens that finished meanwhile are destroyed, as the system does. */
    static MainActivity start(Runnable steps) {
        List<Activity> seen = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { seen.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        steps.run();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        for (Activity x : seen) if (x.isFinishing() && !x.isDestroyed()) destroy(x);
        idle(1000);
        return a;
    }

    static void destroy(Activity x) {
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(x);
        system.callActivityOnStop(x);
        system.callActivityOnDestroy(x);
    }

    /** Real time passes (the app reads the wall clock, which the looper's fake clock does not move). */
    static void realWait(long ms) {
        try {
            new java.util.concurrent.CountDownLatch(1).await(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle(0);
    }

    static String allText(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static View tab(MainActivity a, int i) {
        return ((ViewGroup) a.bottomNavigationBar.getChildAt(0)).getChildAt(i);
    }

    /** The badge on the 消息 tab: its text, or "" when hidden. */
    static String badge(MainActivity a) {
        TextView t = (TextView) ((ViewGroup) tab(a, 2)).getChildAt(1);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static Fragment shown(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    static int me() {
        return Integer.parseInt(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
    }

    static List<PointsBean> systemMessages() {
        return MyApplication.getAppDatabase().globalMessageDao().loadAllSystemMsg(me(), 0, 20).blockingFirst();
    }

    static String popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? allText(p.getContentView()) : null;
    }

    @Test
    public void a11_tabsBadgeAndDoubleBack() {
        MainActivity a = start(() -> {
            login("13900000911");
            PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 3);
        });
        assertEquals("首页 排行 消息 3 我的 ", allText(a.bottomNavigationBar));
        click(tab(a, 1));
        assertTrue(shown(a) instanceof RankFragment);
        click(tab(a, 2));
        assertTrue(shown(a) instanceof MessageFragment);
        click(tab(a, 3));
        idle(1000);
        assertTrue(shown(a) instanceof UserFragment);
        assertTrue(allText(shown(a).getView()).contains("用户0911"));
        a.onBackPressed();
        assertEquals("再按一次退出应用", lastToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void a11_backTwiceSlowlyStaysAndExitClosesEveryScreen() {
        MainActivity a = home("13900000912");
        a.onBackPressed();
        realWait(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onBackPressed();
        idle(100);
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void a11_badgeCapsAt99() {
        MainActivity a = start(() -> {
            login("13900000913");
            PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 120);
        });
        assertEquals("99+", badge(a));
    }

    @Test
    public void a12_startupSyncsUserInfoAndSwitches() {
        Common.system_broadcast_switch = false;
        home("13900000921");
        UserBean u = PreferencesUtils.getInstance().getPreferenceUserBean();
        assertEquals(me(), u.getId());
        assertEquals("用户0921", u.getName());
        assertTrue(Common.system_broadcast_switch);
    }

    @Test
    public void a13_forcedUpdateDialog() {
        BackendServer.latestVersion = "9.9.9";
        MainActivity a = home("13900000931");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String t = allText(d.getWindow().getDecorView());
        assertTrue(t, t.contains("升级提示") && t.contains("发现新版本 9.9.9"));
        d.onBackPressed();
        assertTrue(d.isShowing());
        click(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BackendServer.baseUrl() + "files/app-9.9.9.apk", view.getDataString());
        assertTrue(d.isShowing());
    }

    @Test
    public void a13_noDialogWhenUpToDate() {
        home("13900000932");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void a15_privilegeNoticeBecomesSystemMessage() {
        MainActivity a = home("13900000951");
        BackendServer.grantPrivilege(me(), "medal", "闪耀勋章", 7);
        waitFor(() -> popup() != null);
        assertTrue(popup().contains("获得闪耀勋章*7天\n赶紧去我的特权看看吧"));
        assertEquals("1", badge(a));
        List<PointsBean> rows = systemMessages();
        assertEquals(1, rows.size());
        assertEquals("user_privilege", rows.get(0).getType());
        assertEquals("获得[闪耀勋章]*7天", rows.get(0).getMsg());
    }

    @Test
    public void a16_privateMessageRaisesBadge() {
        MainActivity a = home("13900000961");
        int other = BackendServer.createUser("13900000962", "pass1234", "小明");
        NimCloud.sendP2PMessage("" + other, "" + me(), "你好");
        waitFor(() -> badge(a).equals("1"));
        NimCloud.sendP2PMessage("" + other, "" + me(), "在吗");
        waitFor(() -> badge(a).equals("2"));
        assertEquals(2, PreferencesUtils.getInstance().getPreferenceInt("UNREAD_COUNT"));
    }

    @Test
    public void a17_bigGiftPushReachesAssistantAndBroadcast() {
        MainActivity a = home("13900000971");
        int from = BackendServer.createUser("13900000972", "pass1234", "大哥");
        int to = BackendServer.createUser("13900000973", "pass1234", "主播");
        int room = BackendServer.createRoom(to, "热闹房");
        BackendServer.giveGift(from, to, "跑车", 1, room);
        waitFor(() -> badge(a).equals("1"));
        assertEquals(1, PreferencesUtils.getInstance().getPreferenceInt("UNREAD_ASSISTANT"));
        List<GlobalMessageBean> rows = MyApplication.getAppDatabase().globalMessageDao().loadAllUsers(me(), 0, 10).blockingFirst();
        assertEquals("大哥 送给 主播 1个跑车，快来围观", rows.get(0).getMsg());
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(AssistantService.class.getName(), service.getComponent().getClassName());
        assertEquals("大哥 送给 主播 1个跑车", service.getStringExtra("msg"));
        Robolectric.buildService(AssistantService.class, service).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("大哥 送给 主播 1个跑车", shadowOf(n).getContentText());
        // A18: the banner on the screen in front; a tap opens the sender's profile
        View banner = a.findViewById(R.id.globalText);
        assertNotNull(banner);
        assertEquals("大哥  送给  主播1个跑车，快来围观", ((TextView) banner).getText().toString());
        click(banner);
        Intent profile = nextStarted(a);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(from, profile.getIntExtra("userId", 0));
    }

    static RoomBean roomOf(Intent i) {
        return (RoomBean) i.getSerializableExtra("roomBean");
    }

    @Test
    public void a14_deepLinkAndEventsOpenRooms() {
        int room = BackendServer.createRoom(BackendServer.createUser("13900000942", "pass1234", "房主"), "一号房");
        int room2 = BackendServer.createRoom(BackendServer.createUser("13900000943", "pass1234", "房主二"), "二号房");
        // the user used the app before, closed it, and now opens a link to a room
        MainActivity before = home("13900000941");
        before.finish();
        destroy(before);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nortarex://room?load_url=" + room));
        Intent main = nextStarted(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
        assertEquals("" + room, main.getStringExtra("loadRoom"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent next = nextStarted(a);
        assertEquals(RoomNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room, roomOf(next).getId());
        // a room picked on another screen (search, profile) is entered through the shell
        idle(600);
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", room2));
        assertEquals(room2, roomOf(nextStarted(a)).getId());
        // while the user is in a room, asking for it again reopens it without a request
        MyApplication app = (MyApplication) MyApplication.getContext();
        EventBus.getDefault().post(new MessageEvent<>("ENTER_ROOM", room2));
        idle(0);
        assertTrue(app.getRoomExist());
        BackendServer.room(room2).name = "改名了";
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", room2));
        assertEquals("二号房", roomOf(nextStarted(a)).getName());
        EventBus.getDefault().post(new MessageEvent<>("EXIT_ROOM", "EXIT_ROOM"));
        idle(0);
        assertFalse(app.getRoomExist());
    }

    /** A user at home whose room (of another user) is open: entered through the shell, as a room card does. */
    static Intent enterRoom(MainActivity a, int room) {
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", room));
        Intent i = nextStarted(a);
        EventBus.getDefault().post(new MessageEvent<>("ENTER_ROOM", room));
        idle(600);
        return i;
    }

    /** The room minimised, as the room screen does it: the event and its audio service (with the notification). */
    static Notification minimise(MainActivity a, int room, boolean muted) {
        JSONObject o = new JSONObject();
        o.put("img", "");
        o.put("roomId", "" + room);
        o.put("name", "房间");
        o.put("muted", muted);
        EventBus.getDefault().post(new MessageEvent<>("MINI_ROOM", o));
        idle(0);
        Intent audio = new Intent(a, AudioService.class).putExtra("name", "房间").putExtra("id", "" + room);
        Robolectric.buildService(AudioService.class, audio).create().startCommand(0, 1);
        return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void a19_notificationTapsReopenRoomAndAssistant() throws Exception {
        int room = BackendServer.createRoom(BackendServer.createUser("13900000192", "pass1234", "房主"), "通知房");
        MainActivity a = home("13900000191");
        enterRoom(a, room);
        Notification n = minimise(a, room, false);
        assertEquals("点击返回房间", shadowOf(n).getContentText());
        n.contentIntent.send();
        idle(0);
        assertEquals(RoomNewActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // screen and network changes reach the shell without disturbing it
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        a.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertFalse(a.isFinishing());
        // a tap on an assistant notification opens the assistant
        Intent notice = new Intent(a, AssistantService.class).putExtra("msg", "系统公告");
        Robolectric.buildService(AssistantService.class, notice).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification assistant = null;
        for (Notification x : shadowOf(nm).getAllNotifications()) if ("系统公告".equals(shadowOf(x).getContentText())) assistant = x;
        assistant.contentIntent.send();
        idle(0);
        assertEquals(AssistantActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent<Object> e) {
            seen.add(e.getTag() + ":" + e.getMessage());
        }
    }

    @Test
    public void a20_floatingRoomWindow() {
        int room = BackendServer.createRoom(BackendServer.createUser("13900000202", "pass1234", "房主"), "漂浮房");
        MainActivity a = home("13900000201");
        AppOpsManager ops = (AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(24, android.os.Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        enterRoom(a, room);
        minimise(a, room, true);
        Intent start = shadowOf(a).getNextStartedService();
        while (!WindowService.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(a).getNextStartedService();
        assertEquals("" + room, start.getStringExtra("id"));
        assertTrue(start.getBooleanExtra("muted", false));
        ServiceController<WindowService> window = Robolectric.buildService(WindowService.class, start).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DynamicImageView bubble = (DynamicImageView) shadowOf(wm).getViews().get(0);
        View cover = bubble.findViewById(R.id.roomImg);
        // dragging moves the bubble and is no tap
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) bubble.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(cover, MotionEvent.ACTION_DOWN, 100, 100);
        touch(cover, MotionEvent.ACTION_MOVE, 160, 180);
        touch(cover, MotionEvent.ACTION_UP, 160, 180);
        assertEquals(x + 60, lp.x);
        assertEquals(y + 80, lp.y);
        assertNull(shadowOf(a).peekNextStartedActivity());
        // a tap takes the user back into the room
        touch(cover, MotionEvent.ACTION_DOWN, 160, 180);
        touch(cover, MotionEvent.ACTION_UP, 161, 181);
        idle(0);
        Intent back = nextStarted(a);
        assertEquals(room, roomOf(back).getId());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(wm).getViews().isEmpty());
        // minimised again, its close button leaves the room
        window.startCommand(0, 2);
        Events events = new Events();
        EventBus.getDefault().register(events);
        click(bubble.findViewById(R.id.closeRoom));
        assertTrue(events.seen.contains("EXIT_ROOM_EVENT:EXIT_ROOM_EVENT"));
        assertTrue(shadowOf(wm).getViews().isEmpty());
    }

    static void touch(View v, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void a21_pushConnectionRegistersTags() {
        PreferencesUtils.getInstance().savePreferencesBoolean(SplashActivity.PREF_AGREE_AGREEMENT, true);
        launch();
        idle(500);
        assertEquals(Collections.singleton("ty"), JPushCloud.tags());
        int me = login("13900000211");
        assertEquals(new HashSet<>(Arrays.asList("ty", "" + me)), JPushCloud.tags());
    }
}
