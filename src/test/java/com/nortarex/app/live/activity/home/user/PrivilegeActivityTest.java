/*
 * Checks the privileges screen of the Me tab. open() logs in and grants a frame, two medals (one
 * already expired) and a vehicle on the stub backend, then reaches the screen from the Me tab.
 * item() finds a privilege's row in the list. Each tap is checked through its toast and through
 * the user's inUse map on the server, which maps a privilege kind to the id in use. Medals go
 * through a naming dialog whose button first previews the name and then confirms it.
 */
package com.nortarex.app.live.activity.home.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PrivilegeActivityTest extends AppTest {
    /**
     * These are the ids returned by grantPrivilege, kept so the tests can look the records up in
     * Db.privs.
     */
    private int me, frame, medal, old;
    private PrivilegeActivity screen;

    /** My privileges, opened from the Me tab. */
    private void open(String phone) {
        me = login(phone);
        frame = BackendServer.grantPrivilege(me, "frame", "金色头像框", 7);
        medal = BackendServer.grantPrivilege(me, "medal", "新人勋章", 7);
        old = BackendServer.grantPrivilege(me, "medal", "旧勋章", 1);
        // The expiry is set one second in the past, so this medal shows as expired.
        Db.privs.get(old).expires = System.currentTimeMillis() - 1000;
        BackendServer.grantPrivilege(me, "inroom", "跑车座驾", 3);
        MainActivity main = startScreen(MainActivity.class, new Intent());
        // Tab 3 is the Me tab; the wait that follows lets the user's id load before the privilege
        // row is tapped.
        main.bottomNavigationBar.selectTab(3);
        idle(300);
        waitFor(() -> ((TextView) main.findViewById(R.id.userId)).getText().length() > 0);
        click(main.findViewById(R.id.userPrivilege));
        screen = startScreen(PrivilegeActivity.class, nextStarted(main));
    }

    /**
     * Waits until the name shows in the list, then returns the first attached row whose text
     * contains it. Only rows currently laid out are searched, and a miss fails with the name.
     */
    private View item(String name) {
        RecyclerView list = screen.findViewById(R.id.privilegeList);
        waitFor(() -> texts(list).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        throw new AssertionError(name);
    }

    @Test
    public void a38_useFramesAndNameMedal() {
        open("13838000001");
        // The 7 passed to grantPrivilege shows as 7天 on the row.
        assertTrue(texts(item("金色头像框")).contains("7天"));
        click(item("金色头像框"));
        waitFor(() -> "使用成功!".equals(lastToast()));
        assertEquals(frame, (int) BackendServer.user(me).inUse.get("frame"));
        idle(600);
        // Tapping a privilege that is already in use cancels it and removes its kind from inUse.
        click(item("金色头像框"));
        waitFor(() -> "取消成功!".equals(lastToast()));
        assertNull(BackendServer.user(me).inUse.get("frame"));
        // a medal is named on first use: type, 预览, 确定
        click(screen.findViewById(R.id.medalTv));
        click(item("新人勋章"));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView enter = d.findViewById(R.id.pwdEnter);
        ((TextView) d.findViewById(R.id.pwdEt)).setText("大佬");
        // The first press with a name typed shows the preview image and relabels the button 确定;
        // the second press names and uses the medal.
        click(enter);
        assertEquals("确定", enter.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.privilegeImg).getVisibility());
        click(enter);
        waitFor(() -> "命名并使用成功!".equals(lastToast()));
        // The name is stored on the privilege record, and the medal becomes the one in use.
        assertEquals("大佬", Db.privs.get(medal).medalText);
        assertEquals(medal, (int) BackendServer.user(me).inUse.get("medal"));
        // the named medal shows its name on the profile
        UserDetailActivity profile = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", me));
        waitFor(() -> "大佬".equals(((TextView) profile.findViewById(R.id.userDetailMedal)).getText().toString()));
        // The vehicle sits under its own tab and is used with a single tap, with no dialog.
        click(screen.findViewById(R.id.driverSeatTv));
        click(item("跑车座驾"));
        waitFor(() -> "使用成功!".equals(lastToast()));
        assertTrue(BackendServer.user(me).inUse.containsKey("inroom"));
    }

    @Test
    public void a38_checks() {
        open("13838000011");
        click(screen.findViewById(R.id.medalTv));
        // An expired privilege is marked 过期, and tapping it only shows a toast.
        assertTrue(texts(item("旧勋章")).contains("过期"));
        click(item("旧勋章"));
        assertEquals("特权已过期", lastToast());
        idle(600);
        click(item("新人勋章"));
        Dialog d = ShadowDialog.getLatestDialog();
        // Pressing with an empty name is refused, and the dialog stays open.
        click(d.findViewById(R.id.pwdEnter));
        assertEquals("名字不能为空!", lastToast());
        assertTrue(d.isShowing());
        // the server takes at most 6 characters
        ((TextView) d.findViewById(R.id.pwdEt)).setText("一二三四五六七");
        // There are two presses: the first previews and the second sends, and the server refuses
        // the 7-character name.
        click(d.findViewById(R.id.pwdEnter));
        click(d.findViewById(R.id.pwdEnter));
        waitFor(() -> String.valueOf(lastToast()).contains("勋章文字过长"));
        // The refused name leaves the medal's text empty.
        assertEquals("", Db.privs.get(medal).medalText);
    }
}
