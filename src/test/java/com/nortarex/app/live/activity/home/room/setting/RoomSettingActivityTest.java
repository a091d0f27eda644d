/*
 * Exercises the room settings screen as owner or manager: it is opened from the room's action
 * sheet through open() or settings(), edited through its switches, sub-screens and tag dialog, and
 * saved, after which the stub backend's room record and the room screen are read. Each sub-screen
 * is started from the Intent the settings screen sent, and its result is fed back with result(),
 * so every edit reaches the settings screen as a real return would. save() clears the toast record
 * first, so lastToast() shows what that save produced.
 */
package com.nortarex.app.live.activity.home.room.setting;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs R41–R44: the room settings screen, opened from the room's action sheet, and its editors. */
public class RoomSettingActivityTest extends RoomSettingScreens {
    @Test
    public void r41_saveSettingsFromActionSheet() {
        open("13813410001");
        // open() leaves the room with these values: its name, the 交友 tag and the placeholder
        // notice.
        assertEquals("测试房", text(s, R.id.roomName));
        assertEquals("交友", text(s, R.id.roomTag));
        assertEquals("暂无公告", text(s, R.id.roomNotice));
        // The owner sees all five owner-only rows, including the clear-gift row that the gift-mic
        // switch hides.
        for (int id : new int[]{R.id.userManage, R.id.giftMicSw, R.id.roomUpMicSw, R.id.incomeDataList, R.id.clearGiftCount})
            assertEquals(View.VISIBLE, s.findViewById(id).getVisibility());
        // gift-mic off, then cancelled: the switch and the clear row come back
        assertEquals("确定关闭麦上礼物值吗？", flip(R.id.giftMicSw, "取消"));
        assertTrue(checked(R.id.giftMicSw));
        assertEquals(View.VISIBLE, s.findViewById(R.id.clearGiftCount).getVisibility());
        // flip() returns the confirm dialog's tip, which differs by switch and direction; turning
        // lineup on asks "确定开启排麦吗？".
        assertEquals("确定开启排麦吗？", flip(R.id.roomUpMicSw, "确定"));
        assertTrue(checked(R.id.roomUpMicSw));
        // Confirming gift-mic off hides the clear row, unlike the cancelled flip above.
        flip(R.id.giftMicSw, "确定");
        assertEquals(View.GONE, s.findViewById(R.id.clearGiftCount).getVisibility());
        // The server record is only checked after the success toast, because the changes are sent
        // on save.
        save();
        waitFor(() -> "房间信息修改成功".equals(lastToast()));
        // A successful save starts the room screen and finishes the settings screen.
        assertEquals(RoomNewActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        Db.R r = BackendServer.room(room);
        // The two switch changes reach the server as lineupOn true and mcGift false.
        assertTrue(r.lineupOn);
        assertFalse(r.mcGift);
        // the room hears of the change: the owner's lineup entry shows
        waitFor(() -> act.findViewById(R.id.managerUpLine).getVisibility() == View.VISIBLE);
    }

    @Test
    public void r41_checks() {
        open("13813410011");
        // the room's name can only be blank here: the name editor refuses one
        ((TextView) s.findViewById(R.id.roomName)).setText("  ");
        save();
        assertEquals("房间名不能为空", lastToast());
        // A refused save keeps the screen open.
        assertFalse(s.isFinishing());
        // the password switch is on but the password screen was left by the system back key
        ((TextView) s.findViewById(R.id.roomName)).setText("测试房");
        flip(R.id.roomPwdSw, "确定");
        Intent started = nextStarted(s);
        RoomSettingPwdActivity pwd = sub(RoomSettingPwdActivity.class, started);
        // The screen is left by the system back key, not its own back button; in
        // r43_backFromPasswordScreenClearsIt that button turns the switch off instead.
        pwd.onBackPressed();
        result(started, pwd);
        // The switch stays on with no password set, so save refuses and the server keeps its empty
        // password.
        assertTrue(checked(R.id.roomPwdSw));
        save();
        assertEquals("密码不能少于四位", lastToast());
        assertEquals("", BackendServer.room(room).password);
    }

    @Test
    public void r41_managerSeesNoOwnerRows() {
        // The room is entered first without the flag that open() passes. The server then makes me
        // a manager, and enter() runs again before the settings are opened.
        enterRoom("13813410031");
        BackendServer.room(room).managers.add(me);
        enter();
        settings();
        // A manager sees none of these four owner rows but keeps the blacklist row, and can still
        // save.
        for (int id : new int[]{R.id.userManage, R.id.giftMicSw, R.id.roomUpMicSw, R.id.incomeDataList})
            assertEquals(View.GONE, s.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.blackList).getVisibility());
        save();
        waitFor(() -> "房间信息修改成功".equals(lastToast()));
    }

    @Test
    public void r41_missingExtrasAndFailedTags() {
        login("13813410021");
        // Clearing the toast record first lets showedToast see only this screen's toast.
        ShadowToast.reset();
        // An Intent with no extras makes the screen show its error toast.
        startScreen(RoomSettingActivity.class, new Intent());
        assertTrue(ShadowToast.showedToast("数据获取失败,请重试"));
        // the tags do not load (the session is gone on the server): the screen closes
        enterRoom("13813410022", true);
        Intent i = fromSheet();
        // Both tables are cleared after fromSheet(), so the Intent is complete but the screen's
        // own tag request fails.
        Db.access.clear();
        Db.refresh.clear();
        ShadowToast.reset();
        s = startScreen(RoomSettingActivity.class, i);
        // The screen closes on its own, so the test waits for it instead of asserting at once.
        waitFor(() -> s.isFinishing());
        assertTrue(ShadowToast.showedToast("数据加载失败,请重试"));
    }

    @Test
    public void r42_editNameNoticeAndTag() {
        open("13813420001");
        click(s.findViewById(R.id.roomName));
        Intent started = nextStarted(s);
        RoomNameSettingActivity name = sub(RoomNameSettingActivity.class, started);
        // The name editor opens with the current name filled in.
        assertEquals("测试房", text(name, R.id.nickNameEt));
        // closeData empties the field, so the save that follows is refused and the editor stays
        // open.
        click(name.findViewById(R.id.closeData));
        click(name.findViewById(R.id.userDetailSave));
        assertEquals("请输入房间名称", lastToast());
        assertFalse(name.isFinishing());
        // The padded input is trimmed: "  夜聊 " comes back as "夜聊" here and on the server.
        type(name, R.id.nickNameEt, "  夜聊 ");
        click(name.findViewById(R.id.userDetailSave));
        result(started, name);
        assertEquals("夜聊", text(s, R.id.roomName));

        click(s.findViewById(R.id.roomNotice));
        started = nextStarted(s);
        RoomNoticeSettingActivity notice = sub(RoomNoticeSettingActivity.class, started);
        // Each counter shows length over limit. It reads 0/20 before typing; "欢迎" has 2
        // characters, giving 2/20, and "文明聊天" has 4, giving 4/1000.
        assertEquals("0/20", text(notice, R.id.titleNum));
        type(notice, R.id.noticeTitleEt, "欢迎");
        type(notice, R.id.noticeContentEt, "文明聊天");
        assertEquals("2/20", text(notice, R.id.titleNum));
        assertEquals("4/1000", text(notice, R.id.contentNum));
        click(notice.findViewById(R.id.userDetailSave));
        result(started, notice);
        // Only the notice title shows on the settings row.
        assertEquals("欢迎", text(s, R.id.roomNotice));

        click(s.findViewById(R.id.roomTag));
        // The tag comes from a dialog rather than a sub-screen, so no result() call is needed.
        tap(dialog(), "音乐");
        assertEquals("音乐", text(s, R.id.roomTag));
        save();
        waitFor(() -> "房间信息修改成功".equals(lastToast()));
        Db.R r = BackendServer.room(room);
        assertEquals("夜聊", r.name);
        assertEquals("欢迎", r.title);
        assertEquals("文明聊天", r.content);
        // The server stores the tag by code, so picking 音乐 saves "3".
        assertEquals("3", r.tag);
        // The room screen shows the new name once it has been saved.
        waitFor(() -> text(act, R.id.room_name).equals("夜聊"));
        // opened again, the screen shows what was saved
        settings();
        assertEquals("夜聊 音乐 欢迎", text(s, R.id.roomName) + " " + text(s, R.id.roomTag) + " " + text(s, R.id.roomNotice));
    }

    @Test
    public void r43_setAndClearPassword() {
        open("13813430001");
        // Turning the password on asks for confirmation first, then opens the password screen.
        assertEquals("确定设置房间密码吗？", flip(R.id.roomPwdSw, "确定"));
        Intent started = nextStarted(s);
        RoomSettingPwdActivity pwd = sub(RoomSettingPwdActivity.class, started);
        // Three digits are refused with a toast and the screen stays open; four digits are
        // accepted.
        type(pwd, R.id.room_pwd_code, "123");
        click(pwd.findViewById(R.id.userDetailSave));
        assertEquals("请输入四位数字密码", lastToast());
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.room_pwd_code, "1234");
        click(pwd.findViewById(R.id.userDetailSave));
        result(started, pwd);
        // The settings row shows the chosen password in brackets.
        assertEquals("(密码:1234)", text(s, R.id.roomPwd));
        save();
        waitFor(() -> "房间信息修改成功".equals(lastToast()));
        assertEquals("1234", BackendServer.room(room).password);
        // Once a password is saved, the room shows its lock icon.
        waitFor(() -> act.findViewById(R.id.roomLock).getVisibility() == View.VISIBLE);

        // When reopened, the switch and the row reflect the saved password.
        settings();
        assertTrue(checked(R.id.roomPwdSw));
        assertEquals("(密码:1234)", text(s, R.id.roomPwd));
        // turning it off and cancelling keeps it; confirming clears it
        flip(R.id.roomPwdSw, "取消");
        assertTrue(checked(R.id.roomPwdSw));
        // Turning the password off has its own tip and clears the row at once; the server is
        // updated only on save.
        assertEquals("确定取消房间密码吗？", flip(R.id.roomPwdSw, "确定"));
        assertFalse(checked(R.id.roomPwdSw));
        assertEquals("", text(s, R.id.roomPwd));
        save();
        waitFor(() -> "房间信息修改成功".equals(lastToast()));
        assertEquals("", BackendServer.room(room).password);
        // The lock icon goes away once the empty password is saved.
        waitFor(() -> act.findViewById(R.id.roomLock).getVisibility() != View.VISIBLE);
    }

    @Test
    public void r43_backFromPasswordScreenClearsIt() {
        open("13813430011");
        flip(R.id.roomPwdSw, "确定");
        Intent started = nextStarted(s);
        RoomSettingPwdActivity pwd = sub(RoomSettingPwdActivity.class, started);
        type(pwd, R.id.room_pwd_code, "5678");
        // The screen's own back button, unlike the system back key in r41_checks, turns the switch
        // off even with four digits typed.
        click(pwd.findViewById(R.id.userDetailBack));
        result(started, pwd);
        assertFalse(checked(R.id.roomPwdSw));
        assertEquals("", text(s, R.id.roomPwd));
    }

    @Test
    public void r44_clearSeatGiftStats() {
        open("13813440001");
        Db.R r = BackendServer.room(room);
        // Two entries of the gift array are given nonzero counts directly in the server record.
        r.gift[2] = 52;
        r.gift[5] = 10;
        click(s.findViewById(R.id.clearGiftCount));
        // The confirm dialog puts its tip in the pwdEt view, the same view that flip() reads.
        assertEquals("确定清空麦上礼物值吗？", text(dialog(), R.id.pwdEt));
        tap(dialog(), "取消");
        // The test waits 300 ms after cancelling, then checks that the count is untouched.
        idle(300);
        assertEquals(52, r.gift[2]);
        click(s.findViewById(R.id.clearGiftCount));
        tap(dialog(), "确定");
        waitFor(() -> "麦位统计清零完成".equals(lastToast()));
        // Both counts are back to zero: they sum to 0, where 52 + 10 gave 62 before.
        assertEquals(0, r.gift[2] + r.gift[5]);
        // Clearing acts on the server at once and, unlike save, leaves the settings screen open.
        assertFalse(s.isFinishing());
    }
}
