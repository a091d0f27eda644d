/*
 * Checks the session behind the home screen as the saved token state and the stub backend change.
 * The cases are a refresh during a request and before expiry, the end of the session when the
 * refresh is refused or the tokens are too old, a kick by the chat stub, logout from the user tab,
 * and the environment switch in settings. Tests log in, change the saved tokens or the backend,
 * then build MainActivity through home(), which records each controller for closeHomes. Assertions
 * read the preference singleton, the chat stub's current account and the next started screen.
 */
package com.nortarex.app.live.activity.home;

import static com.nortarex.app.live.activity.login.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;

import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.SettingActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.activity.login.LoginActivityTest.NoExit;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The session behind the home screen: silent token refresh (A09), logout and kick-out (A10). */
public class MainActivitySessionTest extends AppTest {
    /**
     * Filled only by home(); homeLoadsUser builds through home() too, so every home screen a test
     * opens is torn down after it.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    /** Home screens of this test leave, so they hear no events of later tests. */
    @After
    public void closeHomes() {
        // Pause, stop and destroy take each screen back down the lifecycle that setup() brought it
        // up.
        for (ActivityController<MainActivity> c : homes) c.pause().stop().destroy();
    }

    static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance();
    }

    MainActivity home() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        homes.add(c);
        return c.get();
    }

    /** Home loads the user with the stored token; waits until it is saved. */
    MainActivity homeLoadsUser() {
        MainActivity main = home();
        // USERINFO reads as an empty string until the user info is stored, so the wait ends at the
        // first non-empty value.
        waitFor(() -> !prefs().getPreferenceStr("USERINFO").isEmpty());
        return main;
    }

    @Test
    public void a09_expiredAccessTokenIsRefreshedOnTheFly() {
        login("13800000810");
        String old = prefs().getPreferenceStr("ACCESS_TOKEN");
        // With the stored access token expired on the backend, loading the user needs a refresh.
        // The new token must differ from the old one and be held in the backend's access table.
        BackendServer.expireAccessTokens();
        homeLoadsUser();
        assertEquals("用户0810", prefs().getPreferenceUserBean().getName());
        assertNotEquals(old, prefs().getPreferenceStr("ACCESS_TOKEN"));
        assertTrue(Db.access.containsKey(prefs().getPreferenceStr("ACCESS_TOKEN")));
    }

    @Test
    public void a09_refreshBeforeExpiryAndEndOfSession() {
        login("13800000811");
        String old = prefs().getPreferenceStr("ACCESS_TOKEN");
        // Within 15 minutes of expiry: refreshed before the request goes out.
        prefs().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 6600 * 1000L);
        homeLoadsUser();
        assertNotEquals(old, prefs().getPreferenceStr("ACCESS_TOKEN"));
        // The server refuses the refresh: the session ends.
        prefs().savePreferencesStr("USERINFO", "");
        BackendServer.expireAccessTokens();
        // Now both the access token and the refresh token are refused, so the session can only
        // end.
        Db.refresh.clear();
        home();
        waitFor(() -> prefs().getPreferenceStr("ACCESS_TOKEN").isEmpty());
        // The extra 300 ms lets the remaining logout steps run after the token is cleared, before
        // the other stored values are checked.
        idle(300);
        assertEquals("", prefs().getPreferenceStr("USERINFO"));
        assertEquals("", prefs().getPreferenceStr("REFRESH_TOKEN"));
        assertNull(NimCloud.account());
    }

    @Test
    public void a09_tokensOlderThan30DaysEndTheSession() {
        login("13800000812");
        // 31 days in milliseconds. The long literal keeps the product, 2,678,400,000, from
        // overflowing int, whose maximum is 2,147,483,647.
        prefs().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        home();
        waitFor(() -> prefs().getPreferenceStr("REFRESH_TOKEN").isEmpty());
        idle(300);
        assertEquals("", prefs().getPreferenceStr("USERINFO"));
        assertNull(NimCloud.account());
        assertEquals(LoginActivity.class.getName(), started(launch()));
    }

    @Test
    public void a10_kickedOfflineOpensLogin() {
        int id = login("13800000813");
        MainActivity main = home();
        // The kicked account is named by the user id that login returned, as a decimal string.
        NimCloud.kickAccount(String.valueOf(id));
        assertEquals(LoginActivity.class.getName(), started(nextStarted(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void a10_logoutEndsSession() {
        login("13800000814");
        MainActivity main = homeLoadsUser();
        // Index 3 is the fourth tab. The idle gives its fragment time to show before the logout
        // view is looked up.
        main.bottomNavigationBar.selectTab(3);
        idle(300);
        click(main.findViewById(R.id.userLogout));
        assertEquals(LoginActivity.class.getName(), started(nextStarted(main)));
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getPreferenceStr("ACCESS_TOKEN"));
        assertEquals("", prefs().getPreferenceStr("YUNXIN_LOGININFO"));
        assertNull(NimCloud.account());
        assertEquals(LoginActivity.class.getName(), started(launch()));
    }

    @Test
    public void a08_settingsSwitchEnvironmentLogsOutAndRestarts() {
        String channel = UMENG_COMMON.UMENG_CHANNEL;
        // The channel is saved first so the finally block can put it back after the test changes
        // it.
        UMENG_COMMON.UMENG_CHANNEL = "app_test";
        NoExit noExit = new NoExit();
        // The security manager is installed so the restart's exit attempt is counted in
        // noExit.exits.
        System.setSecurityManager(noExit);
        try {
            login("13800000815");
            MainActivity main = homeLoadsUser();
            main.bottomNavigationBar.selectTab(3);
            idle(300);
            click(main.findViewById(R.id.userSetting));
            // The settings screen is built from the intent the click queued, because Robolectric
            // does not start it by itself.
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            click(settings.findViewById(R.id.releaseEnv));
            click(settings.findViewById(R.id.saveEnv));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否要切换APP预发布环境?\n切换需重启和重新登录APP", shadowOf(dialog).getMessage().toString());
            // Confirming is expected to log out, switch the environment, schedule an alarm and
            // attempt an exit; each is checked below.
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertTrue(noExit.exits > 0);
            assertEquals(UMENG_COMMON.ServerEnvironment.kDev, UMENG_COMMON.getEnvironment());
            assertEquals("", prefs().getPreferenceStr("ACCESS_TOKEN"));
            assertNull(NimCloud.account());
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
            // After the restart the user logs in again.
            assertEquals(LoginActivity.class.getName(), started(launch()));
        } finally {
            // Puts back the security manager, the channel and the stored environment, written with
            // commit as production, so later tests start in the normal environment.
            System.setSecurityManager(null);
            UMENG_COMMON.UMENG_CHANNEL = channel;
            PreferencesUtils.getInstance().savePreferencesIntCommit("ENVIRONMENT", UMENG_COMMON.ServerEnvironment.kProduction.ordinal());
        }
    }
}
