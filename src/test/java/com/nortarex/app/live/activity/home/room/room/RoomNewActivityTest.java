package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.home.room.setting.RoomSettingActivity;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.RequestInterface;
import com.nortarex.app.live.service.AudioService;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.uikit.config.preference.UserPreferences;
import com.nortarex.app.live.uikit.session.extension.EmojiAttachment;
import com.nortarex.app.live.uikit.session.extension.RoomEnterAttachment;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.view.DynamicImageView;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

/** Jobs R8–R21 and R26–R32 in the room. A tall screen: the placeholder seat grid leaves the message list no room on a 411x891dp phone. */
@Config(qualifiers = "w411dp-h1200dp")
public class RoomNewActivityTest extends AppTest {
    /**
     * User ids for the owner and for me, plus the room id; when setUp(true) runs, owner and me are
     * the same id.
     */
    int owner, room, me;
    /**
     * The bearer token for the owner's own API calls, such as settings, locks and blacklisting.
     */
    String ownerToken;
    MainActivity main;
    RoomNewActivity a;
    /**
     * The bearer token of each user id, filled by setUp and join, so a helper can call the API as
     * that user.
     */
    final Map<Integer, String> tokens = new HashMap<>();

    /** Screens an earlier test left registered (this JVM keeps EventBus) must not hear this test's room events. */
    @Before
    public void dropStaleSubscribers() {
        // Reads EventBus's private subscriber map by reflection; the keys are copied first because
        // unregister removes entries from that same map.
        for (Object o : new ArrayList<>(((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber")).keySet()))
            EventBus.getDefault().unregister(o);
    }

    static RequestInterface api() {
        return APIRequest.getRequestInterface();
    }

    /** The owner's room (mine or another user's) and me logged in from the app's start, home screen open. */
    void setUp(boolean iOwn) {
        if (iOwn) {
            // The owner is me: my access token is read only after login has stored it.
            me = owner = login("13911000001");
            room = BackendServer.createRoom(me, "聊天室");
            ownerToken = "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        } else {
            owner = BackendServer.createUser("13911000001", "pass1234", "房主");
            room = BackendServer.createRoom(owner, "聊天室");
            ownerToken = token("13911000001");
            me = login("13911000011");
        }
        tokens.put(owner, ownerToken);
        // Recording permission is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // MainActivity is kept in main, because the minimise tests look for the floating widget on
        // it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen stores my profile (a late reply of an earlier test may not stand in for it)
        waitFor(() -> PreferencesUtils.getInstance().getPreferenceUserBean() != null
                && PreferencesUtils.getInstance().getPreferenceUserBean().getId() == me);
        // A short idle lets any remaining replies settle before the test goes on.
        idle(300);
    }

    /** Another user logged in through the backend; returns the bearer token. */
    static String token(String phone) {
        // Logs in with the shared test password and returns data.access_token from the reply; a
        // reply without data throws on the missing object.
        return "Bearer " + api().postLogin(form("identity_type", "phone", "identifier", phone, "credential", "pass1234"))
                .blockingFirst().body().getAsJsonObject("data").get("access_token").getAsString();
    }

    /** Another user who enters the room (server and chat room); returns the user id. */
    int join(String phone, String name) {
        int id = BackendServer.createUser(phone, "pass1234", name);
        tokens.put(id, token(phone));
        // Enters on the server first, then in the chat room below, as the app does.
        api().postRoomEnter(tokens.get(id), "" + room).blockingFirst();
        Map<String, Object> ext = new HashMap<>();
        // The chat-room extension carries wealth 2 and gender F, matching the Lv.2 that the
        // arrival banner shows in r08.
        ext.put("wealth", "2");
        ext.put("gender", "F");
        NimCloud.enterRoom("" + room, "" + id, name, "", ext);
        // Waits so the screen has handled the arrival before the caller checks counts or messages.
        idle(300);
        return id;
    }

    int sit(String phone, String name, int seat) {
        int id = join(phone, name);
        // The user sits on the given seat through the API in their own name; seats are numbered
        // from 1 for members, and index 0 of the backend arrays is the owner's seat.
        api().upMicInfo(tokens.get(id), "" + room, "" + seat, "" + id).blockingFirst();
        idle(300);
        return id;
    }

    /** A user in the room sends another a gift through the backend. */
    void gift(int from, int to, String name, int number) {
        // Adds 100000 credit on the backend so that any gift used in these tests can be paid.
        BackendServer.user(from).credit += 100000;
        String t = tokens.get(from);
        // A transaction id comes from a first call and must be passed to postSendGift; sign is the
        // fixed text "s".
        String tx = api().getPaiId(t, "give_gift", "n", "s").blockingFirst().body().getAsJsonObject("data").get("transaction_id").getAsString();
        int id = 0;
        // Looks the gift up by name in the catalogue; an unknown name leaves id 0, and if names
        // repeat the last match wins.
        for (Db.G g : Db.gifts.values()) if (g.name.equals(name)) id = g.id;
        api().postSendGift(t, form("transaction_id", tx, "sign", "s", "gift_id", "" + id, "gift_num", "" + number,
                "room_id", "" + room, "to", "[" + to + "]")).blockingFirst();
        idle(300);
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Consecutive arguments are taken as key and value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps the later
        // value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Starts the room screen with the Intent its opener (HomeListFragment) sends. */
    void enter() {
        // The detail is fetched with my own stored token and its data object is parsed into a
        // RoomBean.
        RoomBean bean = new Gson().fromJson(api().getRoomDetailInfo("Bearer " + PreferencesUtils.getInstance()
                .getPreferenceStr("ACCESS_TOKEN"), "" + room).blockingFirst().body().get("data"), RoomBean.class);
        MyApplication app = (MyApplication) MyApplication.getContext();
        // The application and the Intent get the same room bean, and the Intent also gets my user
        // bean.
        app.setRoomBean(bean);
        Intent intent = new Intent(app, RoomNewActivity.class).putExtra("roomBean", bean).putExtra("userBean", app.getUserBean());
        a = Robolectric.buildActivity(RoomNewActivity.class, intent).setup().get();
        // entered on both sides, and my role, the owner and my settings loaded
        waitFor(() -> text(R.id.roomOnlineNum).contains("在线人数") && BackendServer.user(me).inRoom == room
                && ((RoleBean) ReflectionHelpers.getField(a, "userRole")).getRole() != null
                && ReflectionHelpers.getField(a, "roomUser") != null && ReflectionHelpers.getField(a, "userSettingJson") != null);
        idle(300);
    }

    String text(int id) {
        // Reads a view of the room screen a; a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the toast the last action shows. */
    static void toast(String t) {
        // Polls instead of checking once, because most toasts here follow an asynchronous server
        // reply.
        waitFor(() -> t.equals(lastToast()));
    }

    void tap(int id) {
        // Clears earlier toasts so that a following toast() check only sees what this tap causes.
        ShadowToast.reset();
        click(a.findViewById(id));
        idle(500);
    }

    @SuppressWarnings("unchecked")
    static List<View> windows() {
        // WindowManagerGlobal is hidden API, reached by reflection.
        Object g = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(AppTest.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        // mViews holds each window's root view in the order it was added; it is copied so the
        // reverse leaves the real list untouched, and the newest window comes first.
        List<View> l = new ArrayList<>((List<View>) ReflectionHelpers.getField(g, "mViews"));
        Collections.reverse(l);
        return l;
    }

    /** The shown view with that text (or description, for image buttons), topmost window first. */
    static View find(String s) {
        for (View w : windows()) {
            View t = find(w, s);
            if (t != null) return t;
        }
        return null;
    }

    static View find(View v, String s) {
        // A hidden view ends the search of its whole subtree, so only views shown on screen can
        // match.
        if (!v.isShown()) return null;
        // A view matches on its content description or on exact TextView text; the search is depth
        // first and the first match in child order wins.
        if (s.equals(v.getContentDescription()) || v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    static <T extends View> T first(View v, Class<T> type) {
        // The view itself is checked before its children, and only visible views of the type
        // count.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** The texts shown under a view. */
    static String shown(View v) {
        StringBuilder b = new StringBuilder();
        // Hidden views add nothing, and each TextView's text is followed by one space, which is
        // why "排麦 (0) " in r15 ends in a space.
        if (!v.isShown()) return "";
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** All texts shown in the windows, topmost first. */
    static String screen() {
        StringBuilder b = new StringBuilder();
        // Windows are joined with "||" in topmost-first order, so the indexOf comparisons in r19
        // measure order within and across windows.
        for (View w : windows()) b.append(shown(w)).append("||");
        return b.toString();
    }

    /** Taps the shown text (or the row holding it) and lets the app work. */
    static void pick(String s) {
        View v = find(s);
        // A failed lookup prints every shown text in the message to make the cause visible.
        assertNotNull("no " + s + " in " + screen(), v);
        ShadowToast.reset();
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
        idle(500);
    }

    View seat(int n) {
        // Seat n is child n-1 of the seat grid, so seat 1 is the first child; a child that has not
        // been laid out gives null.
        return ((RecyclerView) a.findViewById(R.id.roomSeatRecycleView)).getChildAt(n - 1);
    }

    void tapSeat(int n) {
        ShadowToast.reset();
        // The tap goes to the seat's Conss view, where the seat's click is handled.
        click(seat(n).findViewById(R.id.Conss));
        idle(500);
    }

    String messages() {
        return shown(a.findViewById(R.id.roomCommentList));
    }

    boolean micMuted() {
        // Reads the application's mixRoom, which the tests expect to be null after leaving a room,
        // so call it only while in one.
        return ((MyApplication) MyApplication.getContext()).mixRoom.getAudioRoom().isMicMuted();
    }

    /** The streams another listener in the room hears. */
    List<String> streams() {
        List<String> s = new ArrayList<>();
        // A second engine logs in as "ear". Its stream-update callback collects the IDs of the
        // streams being published during a 100 ms idle, then it logs out; an empty list means no
        // one is publishing.
        ZegoExpressEngine ear = new ZegoExpressEngine();
        ear.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onRoomStreamUpdate(String id, ZegoUpdateType t, ArrayList<ZegoStream> l, JSONObject e) {
                for (ZegoStream x : l) s.add(x.streamID);
            }
        });
        ear.loginRoom("" + room, new ZegoUser("ear"));
        idle(100);
        ear.logoutRoom("" + room);
        return s;
    }

    @Test
    public void r08_enterShowsRoomAndLiveFeed() {
        setUp(false);
        // The notice is set before entering so it is among the first messages in the feed.
        api().upRoomSetting(ownerToken, "" + room, form("announcement_title", "房规", "announcement_content", "文明聊天")).blockingFirst();
        enter();
        assertEquals("聊天室", text(R.id.room_name));
        assertEquals("ID " + room + "    在线人数 1", text(R.id.roomOnlineNum));
        assertEquals(room, BackendServer.user(me).inRoom);
        assertTrue(NimCloud.members("" + room).contains("" + me));
        // My default name is 用户 followed by the phone number's last four digits, so 13911000011
        // becomes 用户0011.
        assertTrue(messages(), messages().contains("房规\n文明聊天") && messages().contains("欢迎 用户0011"));
        int b = join("13911000012", "小红");
        assertEquals("ID " + room + "    在线人数 2", text(R.id.roomOnlineNum));
        assertTrue(messages().contains("欢迎 小红"));
        // The arrival banner shows the joiner's wealth level and name.
        assertEquals("Lv.2 小红 进入了房间", text(R.id.vipView));
        NimCloud.sendRoomText("" + room, "" + b, "大家好");
        idle(300);
        assertTrue(messages().contains("小红：大家好"));
        api().upMicInfo(tokens.get(b), "" + room, "3", "" + b).blockingFirst();
        idle(300);
        // Seat 3 is child 2 of the grid and shows the name once the seat update arrives.
        assertTrue(shown(seat(3)).contains("小红"));
        gift(b, owner, "玫瑰", 2);
        assertTrue(messages(), messages().contains("小红打赏房主"));
        // Two roses at 1 each put 2 on the owner seat's counter.
        assertTrue(shown(a.findViewById(R.id.roomSeat)).contains("2"));
        // a gift message whose signature does not verify is refused
        Map<String, Object> ext = new HashMap<>();
        // A signature that does not verify for this message: the app must show the failure toast
        // and leave the castle gift out of the feed.
        ext.put("signature", "Zm9yZ2Vk");
        NimCloud.sendRoomMessage("" + room, "" + b, "{\"type\":\"gift\",\"id\":\"7\",\"gift\":{\"from_user\":{\"id\":" + b
                + ",\"name\":\"小红\",\"profile\":{}},\"to_user\":[],\"gift\":{\"name\":\"城堡\",\"value\":5200},\"number\":9}}", ext);
        idle(300);
        toast("礼物验证失败");
        assertFalse(messages().contains("城堡"));
        // my own gift raises my wealth level: the profile and my chat-room extension follow
        tokens.put(me, "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"));
        // 95 hearts, at the 52 that the pool list gives a heart, make 4940 in all and lift my
        // wealth class to 7.
        gift(me, owner, "爱心", 95);
        // The stored profile must change first; only then is the chat-room extension checked for
        // the new level.
        waitFor(() -> PreferencesUtils.getInstance().getPreferenceUserBean().getProfile().getCurrent_wealth_class() == 7);
        idle(300);
        assertEquals("7", NimCloud.fetchMembers("" + room, Collections.singletonList("" + me)).get(0).getExtension().get("wealth"));
        // a member leaving takes one off the count
        NimCloud.exitRoom("" + room, "" + b);
        idle(300);
        assertEquals("ID " + room + "    在线人数 1", text(R.id.roomOnlineNum));
    }

    @Test
    public void r08_managerWithoutArrivalMessageStillJoinsTheChat() {
        setUp(false);
        BackendServer.user(me).isManager = true;
        UserBean u = PreferencesUtils.getInstance().getPreferenceUserBean();
        u.setIs_manager(true);
        PreferencesUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(u));
        UserPreferences.setManagerEnterRoomMessage(false);
        enter();
        assertTrue(NimCloud.members("" + room).contains("" + me));
        for (ChatRoomMessage m : NimCloud.roomHistory("" + room)) assertFalse(m.getAttachment() instanceof RoomEnterAttachment);
    }

    @Test
    public void r08_leavesRoomWithoutRoomOrWhenKicked() {
        setUp(false);
        // Built without an Intent, the screen has no room bean, so it must show the failure toast
        // and finish.
        RoomNewActivity bare = Robolectric.buildActivity(RoomNewActivity.class).setup().get();
        toast("进入房间失败,请重新进入");
        assertTrue(bare.isFinishing());
        enter();
        // the owner blacklists me: the chat room kicks me out and the screen leaves the room
        api().putRoomBlackList(ownerToken, "" + room, "" + me).blockingFirst();
        waitFor(() -> a.isFinishing());
        waitFor(() -> BackendServer.user(me).inRoom == 0);
        assertFalse(NimCloud.members("" + room).contains("" + me));
        assertNull(((MyApplication) MyApplication.getContext()).mixRoom);
    }

    @Test
    public void r09_roomBannerOpensWebPage() {
        setUp(false);
        // Two banners with position room; the second's url ends in callWall, and for that one the
        // test expects an extra top-right link.
        Db.banners.add(JsonParser.parseString("{\"position\":\"room\",\"name\":\"活动\",\"url\":\"http://h5/act\",\"picture\":\"\"}").getAsJsonObject());
        Db.banners.add(JsonParser.parseString("{\"position\":\"room\",\"name\":\"打call\",\"url\":\"http://h5/callWall\",\"picture\":\"\"}").getAsJsonObject());
        enter();
        ViewGroup banner = a.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 2);
        click(banner.getChildAt(0));
        Intent web = nextStarted(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("活动", web.getStringExtra("topStr"));
        assertEquals("http://h5/act", web.getStringExtra("url"));
        // A room banner opens WebActivity with the banner's name as title, its url, and the
        // room_activity flag set.
        assertTrue(web.getBooleanExtra("room_activity", false));
        click(banner.getChildAt(1));
        web = nextStarted(a);
        // The callWall banner adds a top-right link to the call list page on the common H5 base.
        assertEquals("打call榜", web.getStringExtra("topRightStr"));
        assertEquals(Common.getWebUrlCommonH5() + "callList", web.getStringExtra("topRightUrl"));
    }

    @Test
    public void r10_sendChatMessage() {
        setUp(false);
        enter();
        tap(R.id.roomComment);
        // Tapping the comment button shows the input area.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomScrollView).getVisibility());
        type(a, R.id.editTextMessage, "你好呀");
        tap(R.id.buttonSendMessage);
        assertTrue(messages().contains("用户0011：你好呀"));
        // The input is cleared after sending, and the message reaches the chat-room history under
        // my account.
        assertEquals("", text(R.id.editTextMessage));
        List<ChatRoomMessage> h = NimCloud.roomHistory("" + room);
        assertEquals("你好呀", h.get(h.size() - 1).getContent());
        assertEquals("" + me, h.get(h.size() - 1).getFromAccount());
    }

    @Test
    public void r10_chatRulesBlankAndMutedRoom() {
        setUp(false);
        enter();
        tap(R.id.roomComment);
        // Whitespace alone counts as empty and only brings a toast.
        type(a, R.id.editTextMessage, "   ");
        tap(R.id.buttonSendMessage);
        toast("请输入文字");
        // the owner closes the public chat while I type
        api().upRoomComment(ownerToken, "" + room, 1).blockingFirst();
        idle(300);
        type(a, R.id.editTextMessage, "在吗");
        tap(R.id.buttonSendMessage);
        toast("全体禁言");
        tap(R.id.roomComment);
        toast("公屏已关闭,无法发言");
    }

    @Test
    public void r11_ownerSendsGameEmoji() {
        setUp(true);
        enter();
        assertEquals(View.VISIBLE, a.findViewById(R.id.roomEmoji).getVisibility());
        tap(R.id.roomEmoji);
        // The emoji grid is the first AdapterView in the topmost window, which is the emoji panel
        // just opened.
        AdapterView<?> grid = first(windows().get(0), AdapterView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // the dice plays on the owner seat
        assertEquals(View.VISIBLE, a.findViewById(R.id.roomSeat).findViewById(R.id.emojiImg).getVisibility());
        idle(500);
        assertTrue(messages(), messages().contains("骰子结果"));
        List<ChatRoomMessage> h = NimCloud.roomHistory("" + room);
        assertTrue(h.get(h.size() - 1).getAttachment() instanceof EmojiAttachment);
    }

    @Test
    public void r11_mutedRoomBlocksEmoji() {
        setUp(false);
        enter();
        // Off a seat a member has no emoji button; taking seat 2 shows it, and a closed chat then
        // refuses emoji.
        assertEquals(View.GONE, a.findViewById(R.id.roomEmoji).getVisibility());
        tapSeat(2);
        waitFor(() -> a.findViewById(R.id.roomEmoji).getVisibility() == View.VISIBLE);
        api().upRoomComment(ownerToken, "" + room, 1).blockingFirst();
        idle(300);
        tap(R.id.roomEmoji);
        toast("公屏已关闭,无法发送表情");
    }

    @Test
    public void r12_toggleMyMicAndSeatMute() {
        setUp(false);
        enter();
        tapSeat(2);
        waitFor(() -> a.findViewById(R.id.roomMic).getVisibility() == View.VISIBLE);
        assertFalse(micMuted());
        tap(R.id.roomMic);
        assertTrue(micMuted());
        // another member's "mute_off" leaves my mic muted
        ZegoExpressEngine other = new ZegoExpressEngine();
        other.loginRoom("" + room, new ZegoUser("ear"));
        other.sendCustomCommand("" + room, "mute_off", new ArrayList<>(Collections.singletonList(new ZegoUser("" + me))), null);
        idle(100);
        other.logoutRoom("" + room);
        assertTrue(micMuted());
        tap(R.id.roomMic);
        assertFalse(micMuted());
        // the owner mutes my seat: the button is disabled and the mic muted
        api().takeMicMute(ownerToken, "" + room, "2", 1).blockingFirst();
        idle(300);
        assertFalse(a.findViewById(R.id.roomMic).isClickable());
        assertTrue(micMuted());
    }

    @Test
    public void r13_toggleRoomSound() {
        setUp(false);
        enter();
        tap(R.id.roomVideo);
        // The sound button toggles the engine's speaker mute on the first tap and off on the
        // second.
        assertTrue(ZegoExpressEngine.getEngine().isSpeakerMuted());
        tap(R.id.roomVideo);
        assertFalse(ZegoExpressEngine.getEngine().isSpeakerMuted());
    }

    @Test
    public void r14_takeAndLeaveSeat() {
        setUp(false);
        enter();
        tapSeat(2);
        waitFor(() -> BackendServer.room(room).seat[2] == me);
        idle(300);
        assertTrue(shown(seat(2)).contains("用户0011"));
        // My stream is named room id, underscore, user id; room 5 with user 11 gives "5_11".
        assertTrue(streams().contains(room + "_" + me));
        tapSeat(2);
        pick("下麦");
        waitFor(() -> BackendServer.room(room).seat[2] == 0);
        idle(300);
        assertFalse(shown(seat(2)).contains("用户0011"));
        // Leaving the seat stops my stream, so the listener hears nothing.
        assertTrue(streams().isEmpty());
    }

    @Test
    public void r14_seatRules() {
        setUp(false);
        api().takeMicLock(ownerToken, "" + room, "3", 1).blockingFirst();
        enter();
        tapSeat(3);
        toast("3麦被封了");
        tapSeat(2);
        waitFor(() -> BackendServer.room(room).seat[2] == me);
        idle(300);
        // another empty seat: I move there
        tapSeat(5);
        waitFor(() -> BackendServer.room(room).seat[5] == me);
        assertEquals(0, BackendServer.room(room).seat[2]);
        // The last permission request asks for recording; answering it with a denial under request
        // code 100 brings the failure toast.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        toast("权限获取失败,请先设置权限");
    }

    @Test
    public void r15_joinAndLeaveQueue() {
        setUp(false);
        // is_lineup 1 turns the queue on, which replaces the button's label with the queue count.
        api().upRoomSetting(ownerToken, "" + room, form("is_lineup", "1")).blockingFirst();
        enter();
        assertEquals("排麦 (0) ", shown(a.findViewById(R.id.roomUpMic)));
        tap(R.id.roomUpMic);
        toast("排麦成功");
        assertTrue(BackendServer.room(room).lineup.containsKey(me));
        // Once queued, the label shows the queued state and a count of one.
        assertEquals("已排麦 (1) ", shown(a.findViewById(R.id.roomUpMic)));
        tap(R.id.roomUpMic);
        waitFor(() -> find("排麦列表") != null);
        pick("取消排麦");
        toast("取消排麦成功");
        assertTrue(BackendServer.room(room).lineup.isEmpty());
        assertEquals("排麦 (0) ", shown(a.findViewById(R.id.roomUpMic)));
    }

    @Test
    public void r15_queueRules() {
        setUp(false);
        api().upRoomSetting(ownerToken, "" + room, form("is_lineup", "1")).blockingFirst();
        enter();
        // in a queue room an empty seat queues me
        tapSeat(4);
        toast("排麦成功");
        // once placed on a seat I can't queue again
        api().upMicInfo(ownerToken, "" + room, "1", "" + me).blockingFirst();
        idle(300);
        tapSeat(4);
        toast("已经在麦上!");
    }

    @Test
    public void r16_ownerPlacesQueuedUser() {
        setUp(true);
        api().upRoomSetting(ownerToken, "" + room, form("is_lineup", "1")).blockingFirst();
        int b = join("13911000012", "小红");
        int c = join("13911000013", "小明");
        api().upRoomUpMic(tokens.get(b), "" + room, "0", "1").blockingFirst();
        api().upRoomUpMic(tokens.get(c), "" + room, "0", "1").blockingFirst();
        enter();
        // The manager's queue button shows how many are waiting, here two.
        waitFor(() -> shown(a.findViewById(R.id.managerUpLine)).contains("排麦2"));
        tap(R.id.managerUpLine);
        waitFor(() -> find("小明") != null);
        ShadowToast.reset();
        // findViewById on the window root returns the first upMic in that window, so this relies
        // on 小红, who queued first, being listed first.
        click(find("小红").getRootView().findViewById(R.id.upMic));
        toast("抱上麦成功");
        idle(300);
        // 小红 goes to seat 1, the first free seat, and the queue count drops to one.
        assertEquals(b, BackendServer.room(room).seat[1]);
        assertTrue(shown(seat(1)).contains("小红"));
        assertTrue(shown(a.findViewById(R.id.managerUpLine)).contains("排麦1"));
        // 小明 left meanwhile: the pick fails
        api().postRoomLeave(tokens.get(c), "" + room).blockingFirst();
        idle(300);
        click(find("小明").getRootView().findViewById(R.id.upMic));
        toast("抱上麦失败");
        assertEquals(0, BackendServer.room(room).seat[2]);
    }

    @Test
    public void r17_ownerSeatMenu() {
        setUp(true);
        sit("13911000012", "小红", 3);
        enter();
        tapSeat(4);
        pick("封锁麦位");
        // Each menu action is checked on the backend's locked, muted and seat arrays, indexed by
        // seat number.
        waitFor(() -> BackendServer.room(room).locked[4]);
        tapSeat(4);
        pick("解除封锁");
        waitFor(() -> !BackendServer.room(room).locked[4]);
        tapSeat(3);
        pick("静音麦位");
        waitFor(() -> BackendServer.room(room).muted[3]);
        idle(300);
        // The seat's mute icon shows once the mute update reaches the screen.
        assertEquals(View.VISIBLE, seat(3).findViewById(R.id.seat_mute).getVisibility());
        tapSeat(3);
        pick("抱TA下麦");
        waitFor(() -> BackendServer.room(room).seat[3] == 0);
        idle(300);
        assertFalse(shown(seat(3)).contains("小红"));
    }

    @Test
    public void r17_managerSeatMenu() {
        setUp(false);
        enter();
        api().putRoomManage(ownerToken, "" + room, "" + me).blockingFirst();
        idle(300);
        tapSeat(2);
        pick("上麦");
        waitFor(() -> BackendServer.room(room).seat[2] == me);
        idle(300);
        tapSeat(2);
        pick("下麦");
        waitFor(() -> BackendServer.room(room).seat[2] == 0);
        // demoted while the menu is open: the server refuses
        tapSeat(4);
        api().deleteRoomManage(ownerToken, "" + room, form("user_id", "" + me)).blockingFirst();
        pick("封锁麦位");
        waitFor(() -> lastToast() != null && lastToast().endsWith("没有权限"));
        assertFalse(BackendServer.room(room).locked[4]);
    }

    @Test
    public void r18_ownerSeatMenuForOwner() {
        setUp(true);
        int b = join("13911000012", "小红");
        // Three lollipops at 10 each put 30 on the owner seat; clearing it empties gift[0], the
        // owner seat's slot.
        gift(b, owner, "棒棒糖", 3);
        enter();
        assertTrue(shown(a.findViewById(R.id.roomSeat)).contains("30"));
        tap(R.id.roomSeat);
        pick("麦位统计清零");
        waitFor(() -> BackendServer.room(room).gift[0] == 0);
        idle(300);
        assertFalse(shown(a.findViewById(R.id.roomSeat)).contains("30"));
    }

    @Test
    public void r18_ownerSeatMenuForMember() {
        setUp(false);
        enter();
        tap(R.id.roomSeat);
        // A member's menu on the owner seat offers gifting and the profile instead of the owner's
        // actions.
        assertNotNull(find("送礼物"));
        pick("查看资料");
        waitFor(() -> find("ID: " + owner) != null);
        assertNotNull(find("房主"));
    }

    @Test
    public void r19_contributionRanking() {
        setUp(false);
        int b = join("13911000012", "小红");
        int c = join("13911000013", "小明");
        // 小红 gives the owner a heart (52) and 小明 gives 小红 a lollipop (10): two givers, so the top
        // strip shows second place but no third.
        gift(b, owner, "爱心", 1);
        gift(c, b, "棒棒糖", 1);
        enter();
        View top = a.findViewById(R.id.contributionList);
        waitFor(() -> top.findViewById(R.id.second_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, top.findViewById(R.id.three_img).getVisibility());
        // wealth ranking: 小红 gave more than 小明; charm ranking: the owner got more than 小红
        tap(R.id.contributionList);
        // The wealth list ranks 小红, who gave 52, above 小明, who gave 10; the charm list then ranks
        // the owner, who received 52, above 小红, who received 10.
        waitFor(() -> screen().indexOf("小红") >= 0 && screen().indexOf("小红") < screen().indexOf("小明"));
        pick("魅力榜");
        waitFor(() -> screen().indexOf("房主") >= 0 && screen().indexOf("房主") < screen().indexOf("小红"));
        View panel = find("魅力榜").getRootView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.charmRankLine).getVisibility());
        // The tab underline moves to the charm tab and the wealth tab's underline becomes
        // invisible rather than gone.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.wealthRankLine).getVisibility());
        pick("小红");
        waitFor(() -> find("ID: " + b) != null);
    }

    @Test
    public void r20_roomNotice() {
        setUp(false);
        enter();
        tap(R.id.roomNoticeBg);
        assertNotNull(find("暂无公告"));
        // The empty notice is closed, then the owner's new notice must reach both the feed and the
        // notice panel.
        click(find("暂无公告").getRootView().findViewById(R.id.noticeComplete));
        api().upRoomSetting(ownerToken, "" + room, form("announcement_title", "新规", "announcement_content", "每晚八点开播")).blockingFirst();
        idle(500);
        assertTrue(messages().contains("新规\n每晚八点开播"));
        tap(R.id.roomNoticeBg);
        assertNotNull(find("新规"));
        assertNotNull(find("每晚八点开播"));
    }

    @Test
    public void r21_userCard() {
        setUp(false);
        int b = sit("13911000012", "小红", 3);
        // One uploaded photo, so the card's photo strip waits for exactly one child.
        api().uploadImgToService(tokens.get(b), "" + b, "[\"http://img/p1.png\"]", "image").blockingFirst();
        enter();
        tapSeat(3);
        waitFor(() -> find("ID: " + b) != null);
        assertNotNull(find("小红"));
        // Tapping the ID line copies the bare user id to the clipboard.
        pick("ID: " + b);
        toast("用户ID已复制");
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("" + b, cb.getPrimaryClip().getItemAt(0).getText().toString());
        // the photos open full screen; Back closes them
        ViewGroup photos = find("ID: " + b).getRootView().findViewById(R.id.userInfoPhoto);
        waitFor(() -> photos.getChildCount() == 1);
        click(photos);
        assertEquals(View.VISIBLE, a.findViewById(R.id.userImgs).getVisibility());
        // Back closes the full-screen photo view first instead of leaving the room.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.userImgs).getVisibility());
        tapSeat(3);
        waitFor(() -> find("ID: " + b) != null);
        pick("主页");
        Intent home = nextStarted(a);
        assertEquals(UserDetailActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(b, home.getIntExtra("userId", 0));
        // my own card: only the home button
        tapSeat(5);
        waitFor(() -> BackendServer.room(room).seat[5] == me);
        idle(300);
        tapSeat(5);
        pick("查看资料");
        waitFor(() -> find("ID: " + me) != null);
        assertNotNull(find("主页"));
        // My own card offers the home page but no private chat.
        assertNull(find("私聊"));
    }

    /** The owner opens the card of the user on a seat and taps its "more" button. */
    void moreOnCard(int seat, int user) {
        tapSeat(seat);
        pick("查看资料");
        waitFor(() -> find("ID: " + user) != null);
        // The idle lets the card finish loading before the more button is looked for.
        idle(300);
        pick("更多");
    }

    @Test
    public void r26_ownerModeratesFromCard() {
        setUp(true);
        int b = sit("13911000012", "小红", 3);
        enter();
        moreOnCard(3, b);
        pick("设为管理员");
        toast("设置成功");
        // Each choice from the more menu is checked against the backend's managers, reports and
        // blacklist.
        assertTrue(BackendServer.room(room).managers.contains(b));
        moreOnCard(3, b);
        pick("取消管理员");
        toast("取消成功");
        assertFalse(BackendServer.room(room).managers.contains(b));
        moreOnCard(3, b);
        pick("举报用户");
        pick("广告骚扰");
        toast("举报成功");
        // Counting reports as exactly one relies on this test being the first to add a report to
        // Db.reports.
        assertEquals(1, Db.reports.size());
        moreOnCard(3, b);
        pick("加入黑名单");
        toast("设置成功");
        assertTrue(BackendServer.room(room).blacklist.contains(b));
        idle(300);
        // A blacklisted user is also removed from the seat.
        assertFalse(shown(seat(3)).contains("小红"));
    }

    @Test
    public void r26_memberCanOnlyReport() {
        setUp(false);
        int b = sit("13911000012", "小红", 3);
        enter();
        tapSeat(3);
        waitFor(() -> find("ID: " + b) != null);
        idle(300);
        pick("更多");
        // For a member the more button leads straight to the report reasons, with no blacklist
        // entry.
        assertNull(find("加入黑名单"));
        pick("色情低俗");
        toast("举报成功");
    }

    @Test
    public void r27_onlineListPlacesUsers() {
        setUp(true);
        int b = join("13911000012", "小红");
        int c = join("13911000013", "小明");
        enter();
        tap(R.id.roomOnlineNum);
        assertNotNull(find("小明"));
        pick("小红");
        // The two entries differ in case (Ta here, TA from the seat menu) and find matches text
        // exactly, so each must be written as the app shows it.
        pick("抱Ta上麦");
        toast("抱上麦成功");
        // 小红 goes to the first free seat, seat 1.
        assertEquals(b, BackendServer.room(room).seat[1]);
        // from an empty seat's menu: the list places the picked user on that seat
        tapSeat(5);
        // Picking from an empty seat's menu places the chosen user on that very seat, here seat 5.
        pick("抱TA上麦");
        pick("小明");
        toast("抱上麦成功");
        assertEquals(c, BackendServer.room(room).seat[5]);
        idle(300);
        assertTrue(shown(seat(5)).contains("小明"));
    }

    @Test
    public void r28_shareNeedsWeChat() {
        setUp(false);
        enter();
        tap(R.id.roomShare);
        pick("微信好友");
        // Sharing to WeChat friends stops at the not-installed toast, and APP_ID holds the value
        // this test build configures.
        toast("没有安装微信,请先安装微信!");
        assertEquals("wx_stub_app", Common.APP_ID);
    }

    @Test
    public void r29_memberActionSheet() {
        setUp(false);
        enter();
        tap(R.id.room_setting);
        pick("关闭礼物特效");
        toast("已关闭礼物特效");
        tap(R.id.room_setting);
        pick("开启礼物特效");
        toast("已开启礼物特效");
        tap(R.id.room_setting);
        pick("关闭活动提醒");
        toast("修改成功");
        // Turning off activity alerts is saved on the backend as the user setting
        // SEND_ROOM_LUCKY_NOTIF.
        assertFalse(BackendServer.user(me).settings.get("SEND_ROOM_LUCKY_NOTIF"));
        tap(R.id.room_setting);
        pick("举报房间");
        pick("政治敏感");
        toast("举报成功");
        assertEquals(1, Db.reports.size());
        // Back opens the sheet, the setting button closes it again
        a.onBackPressed();
        assertNotNull(find("开启活动提醒"));
        assertNull(find("房间设置"));
        tap(R.id.room_setting);
        assertNull(find("开启活动提醒"));
    }

    @Test
    public void r29_ownerActionSheet() {
        setUp(true);
        int b = sit("13911000012", "小红", 2);
        sit("13911000013", "小明", 4);
        // The owner gives 小红 a heart so that seat 2 has a count to clear.
        gift(owner, b, "爱心", 1);
        enter();
        tap(R.id.room_setting);
        pick("关闭公屏");
        // Closing the public chat sets the room's mute flag, after which the sheet offers to open
        // it again.
        waitFor(() -> BackendServer.room(room).mute);
        idle(300);
        tap(R.id.room_setting);
        assertNotNull(find("开启公屏"));
        pick("清空全部麦位");
        waitFor(() -> BackendServer.room(room).seat[2] == 0 && BackendServer.room(room).seat[4] == 0);
        tap(R.id.room_setting);
        pick("打赏统计全部清零");
        toast("麦位统计清零完成");
        // Clearing all counts empties seat 2's count, which the heart had raised.
        assertEquals(0, BackendServer.room(room).gift[2]);
        tap(R.id.room_setting);
        pick("房间设置");
        Intent set = nextStarted(a);
        assertEquals(RoomSettingActivity.class.getName(), set.getComponent().getClassName());
        // The settings screen receives the room bean, with the same room id.
        assertEquals(room, ((RoomBean) set.getSerializableExtra("roomBean")).getId());
    }

    @Test
    public void r30_exitRoom() {
        setUp(false);
        enter();
        tapSeat(2);
        waitFor(() -> BackendServer.room(room).seat[2] == me);
        // without a network I stay in the room
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored once the no-network exit has been
        // refused.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With no active network the exit is refused with a toast and the screen stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.room_setting);
        pick("退出房间");
        toast("网络连接失败,请重试!");
        assertFalse(a.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        tap(R.id.room_setting);
        pick("退出房间");
        waitFor(() -> a.isFinishing());
        waitFor(() -> BackendServer.user(me).inRoom == 0);
        // Leaving also frees my seat, removes me from the chat room, clears mixRoom and marks no
        // room as open.
        assertEquals(0, BackendServer.room(room).seat[2]);
        assertFalse(NimCloud.members("" + room).contains("" + me));
        assertNull(((MyApplication) MyApplication.getContext()).mixRoom);
        assertFalse(((MyApplication) MyApplication.getContext()).getRoomExist());
    }

    /** The phone's overlay permission (app op 24, read by QMUIDeviceHelper) is off, as on a fresh install. */
    static void overlayOff(Context c) {
        AppOpsManager ops = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
        Object real = ReflectionHelpers.getField(ops, "mService");
        Class<?> itf = ReflectionHelpers.loadClass(AppTest.class.getClassLoader(), "com.android.internal.app.IAppOpsService");
        // The AppOpsManager's binder service is swapped for a proxy: op 24 checks get MODE_IGNORED
        // and every other call goes to the saved service. Each Context's manager is patched, so
        // minimise does this for both the room and home screens.
        ReflectionHelpers.setField(ops, "mService", Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[]{itf},
                (p, m, args) -> m.getName().startsWith("checkOperation") && (int) args[0] == 24 ? AppOpsManager.MODE_IGNORED : m.invoke(real, args)));
    }

    /** Minimises the room from its top bar on a phone without the overlay permission; returns the started service. */
    Intent minimise() {
        overlayOff(a);
        overlayOff(main);
        tap(R.id.room_mini);
        // The permission dialog only shows when it has not been shown today; cancelling goes on to
        // minimise without the overlay.
        if (find("去设置") != null) pick("取消");
        // Robolectric records the started service without running it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void r31_minimiseRoom() {
        setUp(false);
        enter();
        Intent service = minimise();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        assertEquals("聊天室", service.getStringExtra("name"));
        assertEquals("" + room, service.getStringExtra("id"));
        // Today's date in yyyy-MM-dd is saved, and it is what keeps the dialog from showing again
        // the same day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                PreferencesUtils.getInstance().getPreferenceStr("ROOM_MINI_REQUEST_PERMISSION"));
        // With no overlay, the widget is added to the home screen under view id 1001.
        assertNotNull(main.findViewById(1001));
        // the room stays entered
        assertEquals(room, BackendServer.user(me).inRoom);
        // asked once a day: the next time it minimises at once
        tap(R.id.room_mini);
        assertNull(find("去设置"));
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void r32_floatingWidget() {
        setUp(false);
        enter();
        minimise();
        View widget = main.findViewById(1001);
        click(widget.findViewById(R.id.volume));
        idle(300);
        // The widget's volume button mutes the speaker.
        assertTrue(ZegoExpressEngine.getEngine().isSpeakerMuted());
        click(widget.findViewById(R.id.roomImg));
        Intent back = nextStarted(main);
        assertEquals(RoomNewActivity.class.getName(), back.getComponent().getClassName());
        // Going back into the room removes the widget from the home screen.
        assertNull(main.findViewById(1001));
        minimise();
        // The close button leaves the room on the server and finishes the room screen.
        click(main.findViewById(1001).findViewById(R.id.closeRoom));
        waitFor(() -> BackendServer.user(me).inRoom == 0);
        waitFor(() -> a.isFinishing());
        assertNull(main.findViewById(1001));
    }

    @Test
    public void r32_floatingWindowWithOverlayPermission() {
        setUp(false);
        enter();
        // the overlay is allowed: the widget runs in WindowService, above every app
        tap(R.id.room_mini);
        // With the overlay allowed, two services start in order: WindowService with the room id,
        // then AudioService.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WindowService.class.getName(), start.getComponent().getClassName());
        assertEquals("" + room, start.getStringExtra("id"));
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The captured Intent is replayed into a built WindowService with start id 1, which shows
        // the widget in a window of its own.
        WindowService service = Robolectric.buildService(WindowService.class, start).create().startCommand(0, 1).get();
        View widget = null;
        // The widget is the window whose root is a DynamicImageView; if several match, the last
        // one in topmost-first order is kept.
        for (View w : windows()) if (w instanceof DynamicImageView) widget = w;
        click(widget.findViewById(R.id.roomImg));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), back.getComponent().getClassName());
        // Returning passes the room bean again, with the same room id.
        assertEquals(room, ((RoomBean) back.getSerializableExtra("roomBean")).getId());
        // minimised again, the widget's close button leaves the room
        tap(R.id.room_mini);
        // Minimising again sends a new start command, delivered by hand with start id 2, and the
        // existing widget must still be attached.
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        assertNotNull(widget.getParent());
        click(widget.findViewById(R.id.closeRoom));
        waitFor(() -> BackendServer.user(me).inRoom == 0);
        waitFor(() -> a.isFinishing());
    }
}
