/*
 * Tests the home shell and what reaches it from outside: tabs and the message badge, the
 * double-back exit, the startup user sync and update dialog, system notices, private messages,
 * gift broadcasts, deep links and room events, notifications, the floating room window, push tags
 * and room chat messages. Helpers log in through the app's start (home, open) and collect the
 * visible text of view trees (allText, badge, popup). Other helpers post EventBus events, start
 * services and send touches as the room screen would (enterRoom, minimise, touch). The stub
 * backend and the chat and push stubs produce the events; the tests read results back from the
 * preference singleton, the app database and the started intents.
 */
package com.nortarex.app.live.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushCloud;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.SplashActivity;
import com.nortarex.app.live.activity.home.message.AssistantActivity;
import com.nortarex.app.live.activity.home.message.MessageFragment;
import com.nortarex.app.live.activity.home.rank.RankFragment;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.activity.home.user.UserFragment;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.points.PointsBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.dao.GlobalMessageBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.service.AssistantService;
import com.nortarex.app.live.service.AudioService;
import com.nortarex.app.live.service.MyReceiver;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.view.DynamicImageView;
import com.nortarex.stub.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MainActivityTest extends AppTest {
    /** A new user logged in from the app's start, then the app opened again: the home shell. */
    static MainActivity home(String phone) {
        login(phone);
        return open();
    }

    static MainActivity open() {
        // The home screen is built from the intent the app's start flow produced, and the
        // one-second idle lets its startup requests finish.
        MainActivity a = startScreen(MainActivity.class, launch());
        idle(1000);
        return a;
    }

    /** Real time passes (the app reads the wall clock, which the looper's fake clock does not move). */
    static void realWait(long ms) {
        try {
            // The latch is never counted down, so await waits the full time. idle(0) then runs the
            // looper tasks that became due.
            new java.util.concurrent.CountDownLatch(1).await(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle(0);
    }

    static String allText(View v) {
        // A hidden view adds nothing, and neither do any of its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView's text is followed by one space, with a parent before its children in
        // child order. For example, the tab bar with a badge of 3 gives "首页 排行 消息 3 我的 ".
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static View tab(MainActivity a, int i) {
        // The bar's first child holds the tabs in order, and index 2 is the message tab.
        return ((ViewGroup) a.bottomNavigationBar.getChildAt(0)).getChildAt(i);
    }

    /** The badge on the 消息 tab: its text, or "" when hidden. */
    static String badge(MainActivity a) {
        // Child 1 of the message tab is its badge TextView.
        TextView t = (TextView) ((ViewGroup) tab(a, 2)).getChildAt(1);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static Fragment shown(MainActivity a) {
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    static int me() {
        // USER_ID is stored as a string, and Integer.parseInt throws if it is empty or not a
        // number, so me() works only after login.
        return Integer.parseInt(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
    }

    static List<PointsBean> systemMessages() {
        // blockingFirst waits for the first list the DAO's stream emits for the current user.
        return MyApplication.getAppDatabase().globalMessageDao().loadAllSystemMsg(me(), 0, 20).blockingFirst();
    }

    static String popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup was shown or the latest one is dismissed, so tests can wait on
        // popup() != null.
        return p != null && p.isShowing() ? allText(p.getContentView()) : null;
    }

    @Test
    public void a11_tabsBadgeAndDoubleBack() {
        login("13900000911");
        // The unread count is stored before the screen opens, so the badge shows it at startup.
        PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 3);
        MainActivity a = open();
        assertEquals("首页 排行 消息 3 我的 ", allText(a.bottomNavigationBar));
        click(tab(a, 1));
        assertTrue(shown(a) instanceof RankFragment);
        click(tab(a, 2));
        assertTrue(shown(a) instanceof MessageFragment);
        click(tab(a, 3));
        idle(1000);
        assertTrue(shown(a) instanceof UserFragment);
        assertTrue(allText(shown(a).getView()).contains("用户0911"));
        // The first back press only warns with a toast; a second press straight after finishes the
        // screen.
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
        // 2100 ms of wall-clock time passes between presses, so the second press warns again
        // instead of exiting. The next press, made after a second MainActivity opens, finishes
        // both screens.
        realWait(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        MainActivity other = startScreen(MainActivity.class, new Intent());
        a.onBackPressed();
        idle(100);
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void a11_badgeCapsAt99() {
        login("13900000913");
        // 120 has more than two digits, so the badge shows "99+" instead of the number.
        PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 120);
        MainActivity a = open();
        assertEquals("99+", badge(a));
    }

    @Test
    public void a12_startupSyncsUserInfoAndSwitches() {
        // The switch starts false, so a true value afterwards can only come from the startup sync.
        Common.system_broadcast_switch = false;
        home("13900000921");
        UserBean u = PreferencesUtils.getInstance().getPreferenceUserBean();
        assertEquals(me(), u.getId());
        assertEquals("用户0921", u.getName());
        assertTrue(Common.system_broadcast_switch);
    }

    @Test
    public void a13_forcedUpdateDialog() {
        // A latest version above the app's own brings up a dialog that neither back nor the
        // positive button closes.
        BackendServer.latestVersion = "9.9.9";
        MainActivity a = home("13900000931");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String t = allText(d.getWindow().getDecorView());
        assertTrue(t, t.contains("升级提示") && t.contains("发现新版本 9.9.9"));
        // Back leaves the dialog open. The positive button only starts the download link, and the
        // dialog stays.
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
        // Grants a 7-day medal. The result should be a popup, one unread on the badge and one
        // stored system message of type user_privilege.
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
        // Each private message adds one to the badge, 1 and then 2, and the stored unread count
        // matches.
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
        // The gift starts AssistantService with the text without its trailing phrase. The service
        // is built here by hand, and that is what posts the notification.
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
        home("13900000941").finish();
        // The first home screen was finished, so the link goes through the splash screen, which
        // passes the room number on as loadRoom.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nortarex://room?load_url=" + room));
        Intent main = nextStarted(startScreen(SplashActivity.class, link));
        assertEquals("" + room, main.getStringExtra("loadRoom"));
        MainActivity a = startScreen(MainActivity.class, main);
        Intent next = nextStarted(a);
        assertEquals(RoomNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room, roomOf(next).getId());
        // a room picked on another screen (search, profile) is entered through the shell
        idle(600);
        // ENTER_NEW_ROOM with a room id makes the shell start the room screen carrying that room's
        // RoomBean.
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", room2));
        assertEquals(room2, roomOf(nextStarted(a)).getId());
        // while the user is in a room, asking for it again reopens it without a request
        MyApplication app = (MyApplication) MyApplication.getContext();
        // ENTER_ROOM marks the app as in that room, so a later request for the same room reuses
        // the room already held.
        EventBus.getDefault().post(new MessageEvent<>("ENTER_ROOM", room2));
        idle(0);
        assertTrue(app.getRoomExist());
        // The backend name changes, yet the reopened room keeps the old name, which shows no new
        // request was made.
        BackendServer.room(room2).name = "改名了";
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", room2));
        assertEquals("二号房", roomOf(nextStarted(a)).getName());
        // EXIT_ROOM clears the in-room flag again.
        EventBus.getDefault().post(new MessageEvent<>("EXIT_ROOM", "EXIT_ROOM"));
        idle(0);
        assertFalse(app.getRoomExist());
    }

    /** A user at home whose room (of another user) is open: entered through the shell, as a room card does. */
    static Intent enterRoom(MainActivity a, int room) {
        waitForUser(a);
        // ENTER_NEW_ROOM makes the shell start the room screen, and ENTER_ROOM then marks the room
        // as entered. The 600 ms idle lets both take effect before the caller uses the returned
        // intent.
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", room));
        Intent i = nextStarted(a);
        EventBus.getDefault().post(new MessageEvent<>("ENTER_ROOM", room));
        idle(600);
        return i;
    }

    /** The room minimised, as the room screen does it: the event and its audio service (with the notification). */
    static Notification minimise(MainActivity a, int room, boolean muted) {
        // The MINI_ROOM payload carries the cover image, the room id as a string, the name and the
        // muted flag. a20 checks that muted reaches the floating window's start intent.
        JSONObject o = new JSONObject();
        o.put("img", "");
        o.put("roomId", "" + room);
        o.put("name", "房间");
        o.put("muted", muted);
        EventBus.getDefault().post(new MessageEvent<>("MINI_ROOM", o));
        idle(0);
        Intent audio = new Intent(a, AudioService.class).putExtra("name", "房间").putExtra("id", "" + room);
        // startCommand(0, 1) is the first start. The audio service posts the notification this
        // helper returns.
        Robolectric.buildService(AudioService.class, audio).create().startCommand(0, 1);
        // get(0) takes the first notification in the shadow's list.
        return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void a19_notificationTapsReopenRoomAndAssistant() throws Exception {
        int room = BackendServer.createRoom(BackendServer.createUser("13900000192", "pass1234", "房主"), "通知房");
        MainActivity a = home("13900000191");
        enterRoom(a, room);
        Notification n = minimise(a, room, false);
        assertEquals("点击返回房间", shadowOf(n).getContentText());
        // the notification of a later room carries that room
        int later = BackendServer.createRoom(BackendServer.createUser("13900000193", "pass1234", "房主"), "通知房2");
        // The later room's notification carries that room's id as roomId in its saved intent.
        assertEquals("" + later, shadowOf(minimise(a, later, false).contentIntent).getSavedIntent().getStringExtra("roomId"));
        // The earlier notification's PendingIntent still opens the room screen.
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
        // The loop keeps the last notification whose text is the notice, which passes over the
        // room notifications posted earlier.
        for (Notification x : shadowOf(nm).getAllNotifications()) if ("系统公告".equals(shadowOf(x).getContentText())) assistant = x;
        assistant.contentIntent.send();
        idle(0);
        assertEquals(AssistantActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /**
     * Records every MessageEvent it hears as "tag:message", so a test can check that an event was
     * posted.
     */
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
        // The app-op mode is set to MODE_ALLOWED for this app's uid and package before minimising.
        // After that, a WindowService start is expected.
        shadowOf(ops).setMode(24, android.os.Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        enterRoom(a, room);
        minimise(a, room, true);
        // Other services started earlier are skipped until the WindowService start is found.
        Intent start = shadowOf(a).getNextStartedService();
        while (!WindowService.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(a).getNextStartedService();
        assertEquals("" + room, start.getStringExtra("id"));
        assertTrue(start.getBooleanExtra("muted", false));
        ServiceController<WindowService> window = Robolectric.buildService(WindowService.class, start).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DynamicImageView bubble = bubble(wm);
        View cover = bubble.findViewById(R.id.roomImg);
        // a tap takes the user back into the room
        touch(cover, MotionEvent.ACTION_DOWN, 100, 100);
        // An UP one pixel from the DOWN completes a tap. The bubble then starts the room screen
        // with FLAG_ACTIVITY_NEW_TASK and leaves the window manager.
        touch(cover, MotionEvent.ACTION_UP, 101, 101);
        idle(0);
        Intent back = nextStarted(a);
        assertEquals(room, roomOf(back).getId());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(bubble(wm));
        // minimised again: dragging moves the bubble and is no tap; its close button leaves the room
        window.startCommand(0, 2);
        // A second start command, with startId 2, shows the bubble again. Its layout params are
        // read from the same bubble view as before.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) bubble.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(cover, MotionEvent.ACTION_DOWN, 100, 100);
        touch(cover, MotionEvent.ACTION_MOVE, 160, 180);
        touch(cover, MotionEvent.ACTION_UP, 160, 180);
        idle(0);
        // The drag from (100,100) to (160,180) moves the window by 60 and 80, so lp.x = x + 60 and
        // lp.y = y + 80, and no screen is started.
        assertEquals(x + 60, lp.x);
        assertEquals(y + 80, lp.y);
        assertNull(shadowOf(a).peekNextStartedActivity());
        // the tap right after a drag reopens the room
        touch(cover, MotionEvent.ACTION_DOWN, 160, 180);
        // DOWN and UP at the same point right after a drag still count as a tap.
        touch(cover, MotionEvent.ACTION_UP, 160, 180);
        idle(0);
        assertEquals(room, roomOf(nextStarted(a)).getId());
        // startId 3 shows the bubble once more for the close button. The recorder is registered
        // before the click so it hears the exit event.
        window.startCommand(0, 3);
        Events events = new Events();
        EventBus.getDefault().register(events);
        click(bubble.findViewById(R.id.closeRoom));
        assertTrue(events.seen.contains("EXIT_ROOM_EVENT:EXIT_ROOM_EVENT"));
        assertNull(bubble(wm));
    }

    static DynamicImageView bubble(WindowManager wm) {
        // Returns the first DynamicImageView among the views added to the window manager, or null
        // once the bubble is removed.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) if (v instanceof DynamicImageView) return (DynamicImageView) v;
        return null;
    }

    static void touch(View v, int action, int x, int y) {
        // Down time, event time and meta state are all 0. recycle hands the event back after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void a21_pushConnectionRegistersTags() {
        // Consent is stored so launch() gets past the prompt before the tags are checked.
        PreferencesUtils.getInstance().savePreferencesBoolean(SplashActivity.PREF_AGREE_AGREEMENT, true);
        launch();
        idle(500);
        // Before login only the shared "ty" tag is set; login adds the user id as a second tag.
        assertEquals(Collections.singleton("ty"), JPushCloud.tags());
        int me = login("13900000211");
        assertEquals(new HashSet<>(Arrays.asList("ty", "" + me)), JPushCloud.tags());
        // every JPush action the receiver handles reaches it
        Intent rich = new Intent(JPushInterface.ACTION_RICHPUSH_CALLBACK).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that ACTION_RICHPUSH_CALLBACK broadcasts for this package resolve to MyReceiver.
        assertEquals(MyReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(rich, 0).get(0).activityInfo.name);
    }

    static RoomNewActivity inRoom(String phone, int room) {
        MainActivity a = home(phone);
        RoomNewActivity r = startScreen(RoomNewActivity.class, enterRoom(a, room));
        idle(1500);
        return r;
    }

    static String comments(RoomNewActivity r) {
        RecyclerView list = r.findViewById(R.id.roomCommentList);
        // Measuring and laying out the list at exactly 1000 by 4000 pixels lets the adapter bind
        // its rows into child views that allText can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return allText(list);
    }

    @Test
    public void a22_roomGiftMessageParsed() {
        int owner = BackendServer.createUser("13900000222", "pass1234", "房主");
        int room = BackendServer.createRoom(owner, "聊天房");
        int from = BackendServer.createUser("13900000223", "pass1234", "送礼人");
        RoomNewActivity r = inRoom("13900000221", room);
        // The sender joins the room in the chat stub before the gift. The gift line shows sender,
        // owner, gift, price and count.
        NimCloud.enterRoom("" + room, "" + from, "送礼人", "", null);
        BackendServer.giveGift(from, owner, "玫瑰", 2, room);
        idle(500);
        assertTrue(comments(r), comments(r).contains("送礼人打赏房主    玫瑰（1金币）x2"));
    }

    @Test
    public void a22_unknownOrForgedMessagesIgnored() {
        int owner = BackendServer.createUser("13900000225", "pass1234", "房主");
        int room = BackendServer.createRoom(owner, "聊天房");
        RoomNewActivity r = inRoom("13900000224", room);
        String before = comments(r);
        // A message of the unknown type "vote" leaves the comment list unchanged.
        NimCloud.sendRoomMessage("" + room, "" + owner, "{\"type\":\"vote\",\"data\":{\"q\":\"?\"}}");
        idle(300);
        assertEquals(before, comments(r));
        // This gift JSON sent with no signature is dropped without a toast. The same JSON with a
        // signature that fails verification shows the failure toast. The list is unchanged both
        // times.
        String gift = "{\"type\":\"gift\",\"id\":\"77\",\"gift\":{\"from_user\":{\"id\":" + owner + ",\"name\":\"房主\",\"profile\":{}},"
                + "\"to_user\":[{\"id\":" + owner + ",\"name\":\"房主\"}],\"gift\":{\"id\":1,\"name\":\"城堡\",\"animate_type\":\"svga\"},\"number\":9}}";
        NimCloud.sendRoomMessage("" + room, "" + owner, gift);
        idle(300);
        assertEquals(before, comments(r));
        NimCloud.sendRoomMessage("" + room, "" + owner, gift, Collections.singletonMap("signature", "Zm9yZ2Vk"));
        idle(300);
        assertEquals("礼物验证失败", lastToast());
        assertEquals(before, comments(r));
    }

    static void notice(String type, String env, long secondsAgo, String payload) {
        // The timestamp is in seconds: now / 1000 minus secondsAgo, so 600 makes the notice ten
        // minutes old. The payload goes under a key named after the type.
        NimCloud.sendCustomNotification("" + me(), "{\"id\":\"9\",\"type\":\"" + type + "\",\"target_env\":\"" + env + "\",\"timestamp\":"
                + (System.currentTimeMillis() / 1000 - secondsAgo) + ",\"" + type + "\":" + payload + "}");
        idle(300);
    }

    static void closePopup() {
        // Throws if no popup was ever shown, so it is called only after popup() returned text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    @Test
    public void a15_noticeRules() {
        MainActivity a = home("13900000952");
        notice("points", "production", 0, "{\"msg\":\"兑换成功,获得100金币\",\"credit_balance\":100}");
        assertEquals("points", systemMessages().get(0).getType());
        assertEquals("兑换成功,获得100金币", systemMessages().get(0).getMsg());
        assertEquals("1", badge(a));
        // another environment's notices are not for this app
        notice("points", "sit", 0, "{\"msg\":\"测试环境\"}");
        // Notices for "sit" leave the one stored message and show no popup.
        notice("user_privilege", "sit", 0, "{\"days_expired\":3,\"privilege\":{\"privilege_name\":\"座驾\"}}");
        assertEquals(1, systemMessages().size());
        assertNull(popup());
        // a notice asking for a popup pops up while fresh, and is kept either way
        notice("default", "production", 0, "{\"msg\":\"欢迎来到语音房，祝你玩得开心\",\"need_pop\":true}");
        assertTrue(popup().contains("欢迎来到语音房\n祝你玩得开心"));
        closePopup();
        // A notice 600 seconds old that asks for a popup shows none but is still stored, giving 3
        // stored messages and a badge of 3.
        notice("default", "production", 600, "{\"msg\":\"旧消息\",\"need_pop\":true}");
        assertNull(popup());
        assertEquals(3, systemMessages().size());
        assertEquals("3", badge(a));
        // an old privilege is neither shown nor kept
        notice("user_privilege", "production", 600, "{\"days_expired\":3,\"privilege\":{\"privilege_name\":\"座驾\"}}");
        // A privilege notice 600 seconds old is neither shown nor stored, so the count stays at 3.
        assertNull(popup());
        assertEquals(3, systemMessages().size());
    }

    @Test
    public void a17_globalMessageRules() {
        // The backend reports broadcasts switched off before this user logs in.
        BackendServer.systemBroadcast = false;
        MainActivity a = home("13900000974");
        int from = BackendServer.createUser("13900000975", "pass1234", "大哥");
        int to = BackendServer.createUser("13900000976", "pass1234", "主播");
        int room = BackendServer.createRoom(to, "热闹房");
        // small gifts are not announced
        BackendServer.giveGift(from, to, "爱心", 1, room);
        idle(500);
        assertEquals("", badge(a));
        // with broadcasts switched off only the assistant gets it
        BackendServer.giveGift(from, to, "城堡", 1, room);
        waitFor(() -> badge(a).equals("1"));
        // No AssistantService start and no banner, although the badge rose to 1.
        assertNull(shadowOf(a).getNextStartedService());
        assertNull(a.findViewById(R.id.globalText));
        // another environment's pushes are not for this app
        BackendServer.targetEnv = "sit";
        // From here on the backend marks its pushes for "sit", so the badge stays at 1.
        BackendServer.giveGift(from, to, "城堡", 1, room);
        idle(500);
        assertEquals("1", badge(a));
        // an old broadcast still notifies, but shows no banner
        Common.system_broadcast_switch = true;
        // With the app switch turned on, a server_broadcast notice 600 seconds old still starts
        // the assistant service with its text but adds no banner.
        JPushCloud.pushToTag("ty", "{\"id\":\"5\",\"type\":\"notice\",\"target_env\":\"production\",\"timestamp\":"
                + (System.currentTimeMillis() / 1000 - 600) + ",\"msg\":{\"target\":[\"server_broadcast\"],\"text\":\"维护通知\"}}");
        idle(500);
        assertEquals("维护通知", shadowOf(a).getNextStartedService().getStringExtra("msg"));
        assertNull(a.findViewById(R.id.globalText));
        // a "room" push shows its text in the room the user is in
        RoomNewActivity r = startScreen(RoomNewActivity.class, enterRoom(a, room));
        idle(1500);
        // A fresh notice that targets "room" puts its rich_text text into the comment list of the
        // room being shown.
        JPushCloud.pushToTag("ty", "{\"id\":\"6\",\"type\":\"notice\",\"target_env\":\"production\",\"timestamp\":"
                + System.currentTimeMillis() / 1000 + ",\"msg\":{\"target\":[\"room\"],\"rich_text\":{\"user_id\":\"" + from + "\",\"text\":\"全服强弹\"}}}");
        idle(500);
        assertTrue(comments(r), comments(r).contains("全服强弹"));
    }

    @Test
    public void a18_bannerAndPopupOnAnyScreen() {
        MainActivity a = home("13900000181");
        int from = BackendServer.createUser("13900000182", "pass1234", "大哥");
        int to = BackendServer.createUser("13900000183", "pass1234", "主播");
        int room = BackendServer.createRoom(to, "热闹房");
        // AssistantActivity starts after home, so it is the screen in front when the gift arrives.
        AssistantActivity front = startScreen(AssistantActivity.class, new Intent());
        BackendServer.giveGift(from, to, "城堡", 1, room);
        waitFor(() -> front.findViewById(R.id.globalText) != null);
        assertNull(a.findViewById(R.id.globalText));
        assertEquals("大哥  送给  主播1个城堡，快来围观", ((TextView) front.findViewById(R.id.globalText)).getText().toString());
        BackendServer.grantPrivilege(me(), "frame", "金色头像框", 30);
        waitFor(() -> popup() != null);
        // The popup is built on the front screen's context, not on the home screen's.
        assertSame(front, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
        assertTrue(popup().contains("获得金色头像框*30天"));
    }
}
