/*
 * Checks the settings screen opened from the Me tab. For a normal user it checks the rows, where
 * each one leads and what the notification switch stores. For a manager on a build whose channel
 * is app_test, it checks the environment switch. The channel is a static field, so the second test
 * swaps it and restores it in finally for the tests that follow.
 */
package com.nortarex.app.live.activity.home.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.setting.AboutActivity;
import com.nortarex.app.live.activity.home.user.setting.BlackListActivity;
import com.nortarex.app.live.activity.home.user.setting.ManagerSettingActivity;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends UserScreens {
    @Test
    public void a43_settingsFromTheMeTab() {
        meTab("13816000001");
        SettingActivity s = fromMe(R.id.userSetting);
        // For a non-manager the manager row is gone, and the environment save button is invisible
        // but still takes up space.
        assertEquals(View.GONE, s.findViewById(R.id.managertSetting).getVisibility());
        assertEquals(View.INVISIBLE, s.findViewById(R.id.saveEnv).getVisibility());
        click(s.findViewById(R.id.updateApk));
        // The update check reports the current build as the newest.
        assertEquals("当前已是最新版", lastToast());
        click(s.findViewById(R.id.notifSwitch));
        // One tap turns notifications off; the read defaults to true, so false means a value was
        // stored.
        assertFalse(PreferencesUtils.getInstance().getPreferenceBoolean("PREF_SHOW_NOTIFICATION", true));
        int[] rows = {R.id.accountSetting, R.id.blacklistSetting, R.id.aboutUs};
        Class<?>[] to = {AccountSettingActivity.class, BlackListActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(s.findViewById(rows[i]));
            assertEquals(to[i].getName(), nextStarted(s).getComponent().getClassName());
        }
        click(s.findViewById(R.id.settingBack));
        // The back button finishes the screen.
        assertTrue(s.isFinishing());
    }

    @Test
    public void a43_managerEntryAndTestBuildEnvironmentSwitch() {
        // The callback marks the new user as a manager on the server before the Me tab loads.
        meTab("13816000002", id -> BackendServer.user(id).isManager = true);
        String channel = UMENG_COMMON.UMENG_CHANNEL;
        // The channel is set before the settings screen opens, because the environment group is
        // checked as visible right after it opens.
        UMENG_COMMON.UMENG_CHANNEL = "app_test";
        try {
            SettingActivity s = fromMe(R.id.userSetting);
            click(s.findViewById(R.id.managertSetting));
            assertEquals(ManagerSettingActivity.class.getName(), nextStarted(s).getComponent().getClassName());
            assertEquals(View.VISIBLE, s.findViewById(R.id.envGroup).getVisibility());
            // Production is the preselected environment.
            assertTrue(s.<RadioButton>findViewById(R.id.proEnv).isChecked());
            click(s.findViewById(R.id.testEnv));
            click(s.findViewById(R.id.saveEnv));
            assertEquals("是否要切换APP测试环境?\n切换需重启和重新登录APP", dialogText());
            // 确定 would clear the session and restart the process (System.exit); 取消 keeps all as it was.
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
            // After cancelling, the access token is still stored and the environment is still
            // production.
            assertFalse(PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN").isEmpty());
            assertEquals(UMENG_COMMON.ServerEnvironment.kProduction, UMENG_COMMON.getEnvironment());
        } finally {
            UMENG_COMMON.UMENG_CHANNEL = channel;
        }
    }
}
