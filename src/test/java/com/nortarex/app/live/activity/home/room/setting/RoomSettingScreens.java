package com.nortarex.app.live.activity.home.room.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.room.RoomJobTest;
import com.nortarex.app.live.bean.RoleBean;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers for jobs R41–R47: the room settings screen opened from the room's action sheet, and what it opens. */
public abstract class RoomSettingScreens extends RoomJobTest {
    RoomSettingActivity s;

    /** I log in from the app's start, enter my own room and open its settings from the action sheet. */
    RoomSettingActivity open(String phone) {
        enterRoom(phone, true);
        return settings();
    }

    /** Opens the settings from the room's action sheet, as the user does; waits for the tag list. */
    RoomSettingActivity settings() {
        s = startScreen(RoomSettingActivity.class, fromSheet());
        waitFor(() -> !"未设置".equals(text(s, R.id.roomTag)));
        return s;
    }

    /** Taps 房间设置 in the room's action sheet; returns the Intent the room sends. */
    Intent fromSheet() {
        waitFor(() -> ((RoleBean) ReflectionHelpers.getField(act, "userRole")).getRole() != null);
        click(act.findViewById(R.id.room_setting));
        tap(dialog(), "房间设置");
        return nextStarted(act);
    }

    /** The sub-screen the settings screen opened, started with that Intent. */
    <T extends Activity> T sub(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return startScreen(type, started);
    }

    /** The sub-screen closed: its result goes back to the settings screen. */
    void result(Intent started, Activity sub) {
        assertTrue(sub.isFinishing());
        shadowOf(s).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** Taps the switch; answers its confirm dialog (确定 or 取消) and returns the dialog's tip. */
    String flip(int id, String answer) {
        click(s.findViewById(id));
        String tip = text(dialog(), R.id.pwdEt);
        tap(dialog(), answer);
        return tip;
    }

    void save() {
        ShadowToast.reset();
        click(s.findViewById(R.id.saveSetting));
        idle(300);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    boolean checked(int id) {
        return ((android.widget.Switch) s.findViewById(id)).isChecked();
    }
}
