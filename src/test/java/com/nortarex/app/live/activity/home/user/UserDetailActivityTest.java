/*
 * Checks another user's profile screen: showing the user's data, copying the id, following and
 * unfollowing, reporting, and going to the room the user is in, with a password prompt when the
 * room has one. profileOfB() and profileInRoom() create a second user on the stub backend from my
 * phone number and open that user's profile. entersRoom() then checks the room start through the
 * main screen that profileInRoom() kept. tap() finds a visible text anywhere under a view, by
 * default in the newest dialog.
 */
package com.nortarex.app.live.activity.home.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test here runs on a 360 by 780 dp screen.
 */
@Config(qualifiers = "w360dp-h780dp")
public class UserDetailActivityTest extends AppTest {
    private int me, b;

    private UserDetailActivity profileOfB(String phone) {
        me = login(phone);
        // The other user's phone is mine with its last digit replaced by 9, so 13831000001 gives
        // 13831000009; the two differ as long as mine does not end in 9.
        b = BackendServer.createUser(phone.substring(0, 10) + "9", "pass1234", "阿乙");
        startScreen(MainActivity.class, new Intent());
        UserDetailActivity profile = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", b));
        // The name text is expected with a trailing space, in the form texts() returns it.
        waitFor(() -> texts(profile.findViewById(R.id.userDetailName)).equals("阿乙 "));
        idle(500); // the follow state arrives after the profile
        return profile;
    }

    /** Taps the visible TextView with this text under the view (the newest dialog when null). */
    static boolean tap(View view, String text) {
        if (view == null) view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (view.getVisibility() != View.VISIBLE) return false;
        // The match is exact, so a longer text that contains the word is not tapped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            click(view);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void a30_profileShowsUser() {
        me = login("13830000001");
        b = BackendServer.createUser("13830000002", "pass1234", "阿乙");
        Db.U u = BackendServer.user(b);
        u.gender = "F";
        u.signature = "今天\n开心";
        // Born on 06-15, the user shows as 双子座.
        u.birthday = "1995-06-15T00:00:00";
        // Three gifts of one kind show together as 棒棒糖x3.
        BackendServer.giveGift(me, b, "棒棒糖", 3, 0);
        // My following b makes b's profile show 1粉丝 and 已关注.
        BackendServer.user(me).following.add(b);
        UserDetailActivity profile = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", b));
        waitFor(() -> texts(profile.findViewById(R.id.giftList)).contains("棒棒糖x3") && texts(profile.findViewById(R.id.userFocus)).equals("已关注 "));
        String shown = texts(profile.getWindow().getDecorView());
        // The signature's line break is expected as a space in the collected text.
        for (String s : new String[]{"阿乙", "女", "双子座", "今天 开心", "1粉丝", "ID：" + b, "已关注"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // The edit button is hidden on someone else's profile.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.userDetailEdit).getVisibility());
        click(profile.findViewById(R.id.copyUserId));
        assertEquals("用户ID已复制", lastToast());
        ClipboardManager cm = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the id as plain text.
        assertEquals("" + b, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void a30_noUserIdClosesWithToast() {
        login("13830000011");
        // Without a userId extra, the screen toasts and finishes at once, with no wait.
        UserDetailActivity profile = startScreen(UserDetailActivity.class, new Intent());
        assertEquals("数据加载失败,请重试", lastToast());
        assertTrue(profile.isFinishing());
        // a user the server does not know: the screen's buttons do nothing
        UserDetailActivity unknown = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", 999999));
        // The toast carries the server's not-found message.
        waitFor(() -> "未找到\n用户不存在".equals(lastToast()));
        click(unknown.findViewById(R.id.copyUserId));
        click(unknown.findViewById(R.id.userDetailChat));
        // Neither button closes the screen.
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void a31_followAndUnfollow() {
        UserDetailActivity profile = profileOfB("13831000001");
        TextView focus = profile.findViewById(R.id.userFocus);
        click(focus);
        // The label changes only after the server answers, so the test waits for it.
        waitFor(() -> focus.getText().toString().equals("已关注"));
        assertTrue(BackendServer.user(me).following.contains(b));
        click(focus);
        waitFor(() -> focus.getText().toString().equals("关注"));
        assertFalse(BackendServer.user(me).following.contains(b));
        // the server refuses when the user blocked me
        BackendServer.user(b).blacklist.add(me);
        click(focus);
        waitFor(() -> String.valueOf(lastToast()).contains("对方已将你拉黑"));
        assertEquals("关注", focus.getText().toString());
    }

    @Test
    public void a32_reportUser() {
        UserDetailActivity profile = profileOfB("13832000001");
        click(profile.findViewById(R.id.userMore));
        // The reason list opens as a dialog, so tap searches the newest dialog.
        assertTrue(tap(null, "广告骚扰"));
        waitFor(() -> "举报成功".equals(lastToast()));
        // Exactly one report is stored, with the reason text and b's id as its target.
        assertEquals(1, Db.reports.size());
        assertEquals("广告骚扰", Db.reports.get(0).get("reason").getAsString());
        assertEquals(b, Db.reports.get(0).get("target").getAsInt());
    }

    /**
     * Kept by profileInRoom() for entersRoom(), which reads the room's start Intent through it.
     */
    private MainActivity main;

    private UserDetailActivity profileInRoom(String phone, String password) {
        me = login(phone);
        b = BackendServer.createUser(phone.substring(0, 10) + "9", "pass1234", "阿乙");
        int room = BackendServer.createRoom(b, "乙的房间");
        // An empty password makes an open room, and "1234" makes a locked one.
        BackendServer.room(room).password = password;
        // Marking b as in the room makes the profile show the go-to-room row.
        BackendServer.user(b).inRoom = room;
        main = startScreen(MainActivity.class, new Intent());
        waitForUser(main);
        UserDetailActivity profile = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", b));
        // The row shows the room's name after a fixed prefix.
        waitFor(() -> texts(profile.findViewById(R.id.roomName)).equals("去找TA：乙的房间 "));
        return profile;
    }

    private void entersRoom(UserDetailActivity profile) {
        Intent room = nextStarted(main);
        assertEquals(RoomNewActivity.class.getName(), room.getComponent().getClassName());
        // The room is passed as a serialized RoomBean, which is checked here by name.
        assertEquals("乙的房间", ((RoomBean) room.getSerializableExtra("roomBean")).getName());
        // Entering the room also closes the profile.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void a33_goToUsersRoom() {
        UserDetailActivity profile = profileInRoom("13833000001", "");
        click(profile.findViewById(R.id.roomName));
        entersRoom(profile);
    }

    @Test
    public void a33_lockedRoomAsksPassword() {
        UserDetailActivity profile = profileInRoom("13833000011", "1234");
        click(profile.findViewById(R.id.roomName));
        Dialog ask = ShadowDialog.getLatestDialog();
        // An empty password is refused, and the dialog stays open.
        click(ask.findViewById(R.id.pwdEnter));
        assertEquals("密码不能为空", lastToast());
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.pwdEt)).setText("9999");
        click(ask.findViewById(R.id.pwdEnter));
        // A wrong password brings up a new dialog, different from the first, instead of entering
        // the room.
        waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        // The profile stays open after the wrong password.
        assertFalse(profile.isFinishing());
        ((EditText) again.findViewById(R.id.pwdEt)).setText("1234");
        click(again.findViewById(R.id.pwdEnter));
        entersRoom(profile);
    }
}
