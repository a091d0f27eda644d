package com.nortarex.app.live.activity.home.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.SplashActivity;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


/** Jobs R1-R5: the home room lists and getting into a room from them. */
public class HomeNewFragmentTest extends AppTest {
    /** A room owned by a new user of the backend stand-in. */
    public static int room(String phone, String name) {
        return BackendServer.createRoom(BackendServer.createUser(phone, "pass1234", "房主" + phone.substring(7)), name);
    }

    /** A new user logs in from the app's start; returns home once its room lists have loaded. */
    public static MainActivity home(String phone) {
        login(phone);
        return home();
    }

    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the lists show and the user's own info has arrived (rooms are entered with it)
        waitFor(() -> page(main, "") != null && page(main, "").getView() != null);
        waitForUser(main);
        idle(500);
        return main;
    }

    /** A user who already exists (password pass1234) logs in from the app's start. */
    static void loginAs(String phone) {
        PreferencesUtils.getInstance().savePreferencesBoolean(SplashActivity.PREF_AGREE_AGREEMENT, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
        type(login, R.id.loginPhone, phone);
        type(login, R.id.loginPwd, "pass1234");
        click(login.findViewById(R.id.agreeCheck));
        click(login.findViewById(R.id.pwdLoginBtn));
        nextStarted(login);
    }

    /** The list page of the tab with the given tag ("" = 热门). */
    static HomeListFragment page(MainActivity main, String tag) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeNewFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (tag.equals(c.getArguments().getString("type"))) return (HomeListFragment) c;
        return null;
    }

    /** The first visible TextView under v showing exactly s, or null. */
    public static TextView text(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the room card that shows the given name. */
    static void tapRoom(View root, String name) {
        View v = text(root, name);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Opens the room screen with the intent home sent; returns it once it shows the room. */
    public static RoomNewActivity open(Intent intent, int roomId, int me) {
        assertEquals(RoomNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, ((RoomBean) intent.getSerializableExtra("roomBean")).getId());
        RoomNewActivity a = Robolectric.buildActivity(RoomNewActivity.class, intent).setup().get();
        waitFor(() -> BackendServer.room(roomId).members.contains(me));
        assertEquals(BackendServer.room(roomId).name, ((TextView) a.findViewById(R.id.room_name)).getText().toString());
        return a;
    }

    /** The password dialog showing now, or null. */
    public static Dialog pwdDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.pwdEt) != null) return d;
        return null;
    }

    /** Real time passes (the app's double-tap guards read the wall clock). */
    static void pause(long ms) throws InterruptedException {
        new CountDownLatch(1).await(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void r1_browseTagsBannerFeaturedAndGrid() {
        for (int i = 1; i <= 8; i++) BackendServer.room(room("1391010000" + i, "房间" + i)).tag = i <= 3 ? "1" : "2";
        int locked = room("13910100009", "密室");
        BackendServer.room(locked).password = "1234";
        int full = room("13910100010", "人气房");
        for (int k = 1; k <= 12000; k++) BackendServer.room(full).members.add(-k);
        JsonObject b = new JsonObject();
        b.addProperty("name", "活动");
        b.addProperty("url", "http://127.0.0.1/act");
        b.addProperty("picture", "");
        b.addProperty("position", "home");
        Db.banners.add(b);
        MainActivity main = home("13810100001");
        View tabs = main.findViewById(R.id.tabLayoutNew);
        for (String t : new String[]{"热门", "聊天", "交友", "音乐"}) assertNotNull(t, text(tabs, t));
        // 热门: a banner page, six featured rooms in the header, the rest as rows below
        View hot = page(main, "").getView();
        assertEquals(1, ((ViewGroup) hot.findViewById(R.id.banner)).getChildCount());
        ViewGroup featured = hot.findViewById(R.id.recommendRoomList);
        // the most visited room first, its count capped
        View top = text(featured, "人气房");
        while (top.findViewById(R.id.roomListNum) == null) top = (View) top.getParent();
        assertEquals("9999+", ((TextView) top.findViewById(R.id.roomListNum)).getText().toString());
        for (int i = 1; i <= 5; i++) assertNotNull(text(featured, "房间" + i));
        assertNull(text(featured, "房间6"));
        assertNotNull(text(hot, "房间6"));
        View lockedRow = text(hot, "密室");
        while (lockedRow.findViewById(R.id.lockBg) == null) lockedRow = (View) lockedRow.getParent();
        assertEquals(View.VISIBLE, lockedRow.findViewById(R.id.lockBg).getVisibility());
        // a tag tab: its own rooms in a two-column grid
        click((View) text(tabs, "聊天").getParent().getParent());
        idle(300);
        View chat = page(main, "1").getView();
        RecyclerView grid = chat.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertNotNull(text(chat, "房间2"));
        assertNull(text(chat, "房间4"));
        // a tag without rooms shows the empty view
        assertEquals(View.VISIBLE, page(main, "3").getView().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void r1_refreshMoreAndCachedList() throws Exception {
        int first = 0;
        for (int i = 1; i <= 25; i++) {
            int id = room("139101010" + (i < 10 ? "0" : "") + i, "房间" + i);
            if (i == 1) first = id;
        }
        MainActivity main = home("13810100002");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        RecyclerView list = page(main, "").getView().findViewById(R.id.recycler_view);
        // page 0: 20 rooms = header (6) + 14 rows + footer
        assertEquals(16, list.getAdapter().getItemCount());
        assertNull(text(list, "房间21"));
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        idle(300);
        assertNotNull(text(list, "房间25"));
        // offline: a refresh shows the cached page 0, not the server's new name
        BackendServer.room(first).name = "改名房";
        network(false);
        try {
            refresh.autoRefresh();
            idle(1500);
        } finally {
            network(true);
        }
        assertEquals(16, list.getAdapter().getItemCount());
        assertNotNull(text(list, "房间1"));
        assertNull(text(list, "房间25"));
        // online again: a refresh shows the server's list
        refresh.finishRefresh();
        idle(1000);
        refresh.autoRefresh();
        waitFor(() -> text(list, "改名房") != null);
        assertEquals(16, list.getAdapter().getItemCount());
    }

    @Test
    public void r3_enterRoomFromList() {
        int room = room("13910103001", "一号房");
        int me = login("13810103001");
        MainActivity main = home();
        tapRoom(main.findViewById(R.id.vpHomeNew), "一号房");
        open(nextStarted(main), room, me);
    }

    @Test
    public void r3_lockedRoomPassword() throws Exception {
        int room = room("13910103002", "密室");
        BackendServer.room(room).password = "1234";
        MainActivity main = home("13810103002");
        View vp = main.findViewById(R.id.vpHomeNew);
        tapRoom(vp, "密室");
        Dialog d = pwdDialog();
        assertNotNull(d);
        // empty password: a toast, the dialog stays
        click(d.findViewById(R.id.pwdEnter));
        assertEquals("密码不能为空", lastToast());
        assertTrue(d.isShowing());
        // wrong password: the dialog again, nothing stored, no room
        ((TextView) d.findViewById(R.id.pwdEt)).setText("9999");
        click(d.findViewById(R.id.pwdEnter));
        waitFor(() -> pwdDialog() != null && pwdDialog() != d);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", PreferencesUtils.getInstance().getPreferenceRoomPwd("" + room));
        // right password: the room opens and the password is remembered
        Dialog d2 = pwdDialog();
        ((TextView) d2.findViewById(R.id.pwdEt)).setText("1234");
        click(d2.findViewById(R.id.pwdEnter));
        assertEquals(RoomNewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("1234", PreferencesUtils.getInstance().getPreferenceRoomPwd("" + room));
        // once the owner changes it, the remembered one is refused and cleared, and the dialog shows
        BackendServer.room(room).password = "5678";
        pause(1000);
        tapRoom(vp, "密室");
        waitFor(() -> pwdDialog() != null && pwdDialog() != d2);
        assertEquals("", PreferencesUtils.getInstance().getPreferenceRoomPwd("" + room));
    }

    @Test
    public void r4_enterMyOwnRoom() {
        int me = BackendServer.createUser("13810104001", "pass1234", "我");
        int room = BackendServer.createRoom(me, "我的房");
        BackendServer.room(room).password = "1234";
        loginAs("13810104001");
        MainActivity main = home();
        click(main.findViewById(R.id.homeMyHouseNew));
        open(nextStarted(main), room, me);
    }

    @Test
    public void r4_noRoomOfMyOwn() {
        MainActivity main = home("13810104002");
        assertEquals(0, PreferencesUtils.getInstance().getPreferenceInt("ROOM_ID"));
        click(main.findViewById(R.id.homeMyHouseNew));
        waitFor(() -> "进入房间失败".equals(lastToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void r5_enterRoomByLink() {
        int room = room("13910105001", "链接房");
        home("13810105001");
        int me = Integer.parseInt(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
        // the app is opened again by a link to the room
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nortarex://room?load_url=" + room));
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
        assertEquals("" + room, next.getStringExtra("loadRoom"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        open(nextStarted(main), room, me);
    }

    @Test
    public void r5_anotherRoomWhileInOne() {
        int a = room("13910105002", "甲房"), b = room("13910105003", "乙房");
        MainActivity main = home("13810105002");
        int me = Integer.parseInt(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
        tapRoom(main.findViewById(R.id.vpHomeNew), "甲房");
        open(nextStarted(main), a, me);
        // a profile or a notification asks for another room: the first is left, then the second opens
        idle(600); // entries within 500 ms of the last are dropped
        EventBus.getDefault().post(new MessageEvent<>("ENTER_NEW_ROOM", b));
        Intent next = nextStarted(main);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        open(next, b, me);
        assertFalse(BackendServer.room(a).members.contains(me));
    }
}
