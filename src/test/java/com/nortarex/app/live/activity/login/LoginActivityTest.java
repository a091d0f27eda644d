/*
 * Checks the login screen: a password login that saves the session and opens home, the rules that
 * enable the button, and the errors shown. It also checks the permission prompt and the
 * environment switch on the test channel, which restarts the app. open, text and started are
 * shared with the profile test. NoExit turns the restart's process exit into an exception so the
 * test can go on.
 */
package com.nortarex.app.live.activity.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.SplashActivity;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

public class LoginActivityTest extends AppTest {
    static final String PHONE = "13800000801";

    static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance();
    }

    /** The login screen as the app's start opens it for a user who agreed to the terms before. */
    static LoginActivity open() {
        // The flag must be saved before the activity is built, since setup runs its creation at
        // once.
        prefs().savePreferencesBoolean(SplashActivity.PREF_AGREE_AGREEMENT, true);
        return Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void a03_loginWithPhoneAndPasswordOpensHome() {
        int id = BackendServer.createUser(PHONE, "pass1234", "小明");
        LoginActivity login = open();
        type(login, R.id.loginPhone, PHONE);
        type(login, R.id.loginPwd, "pass1234");
        click(login.findViewById(R.id.agreeCheck));
        click(login.findViewById(R.id.pwdLoginBtn));
        assertEquals(MainActivity.class.getName(), started(nextStarted(login)));
        assertTrue(login.isFinishing());
        // The session is kept in preferences: the id, the phone, a non-empty token, and IM login
        // info that quotes the id. NimCloud reports the id as its account.
        assertEquals(String.valueOf(id), prefs().getPreferenceStr("USER_ID"));
        assertEquals(PHONE, prefs().getPreferenceStr("USER_PHONE"));
        assertFalse(prefs().getPreferenceStr("ACCESS_TOKEN").isEmpty());
        assertTrue(prefs().getPreferenceStr("YUNXIN_LOGININFO").contains("\"" + id + "\""));
        assertEquals(String.valueOf(id), NimCloud.account());
        // The next start goes home; the login screen keeps the phone.
        assertEquals(MainActivity.class.getName(), started(launch()));
        // A login screen built without an intent still shows the saved phone.
        assertEquals(PHONE, text(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.loginPhone)));
    }

    @Test
    public void a03_inputRulesAndServerErrors() {
        BackendServer.createUser(PHONE, "pass1234", "小明");
        LoginActivity login = open();
        View button = login.findViewById(R.id.pwdLoginBtn);
        // A ten-digit phone keeps the button off even with a valid password.
        type(login, R.id.loginPhone, "1380000080");
        type(login, R.id.loginPwd, "pass1234");
        assertFalse(button.isEnabled());
        type(login, R.id.loginPhone, PHONE);
        // A seven-character password keeps it off, while nine characters with the full phone turn
        // it on.
        type(login, R.id.loginPwd, "pass123");
        assertFalse(button.isEnabled());
        type(login, R.id.loginPwd, "pass12345");
        assertTrue(button.isEnabled());
        // Show-password swaps the transformation to one that reveals the text.
        click(login.findViewById(R.id.showPwd));
        assertTrue(((EditText) login.findViewById(R.id.loginPwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(button);
        // Without the agreement box checked, the click only shows a toast.
        assertEquals("请阅读并同意用户协议和隐私政策", lastToast());
        click(login.findViewById(R.id.agreeCheck));
        click(button);
        // pass12345 is not the stored pass1234, so the server error arrives as a toast and no
        // token is saved.
        waitFor(() -> "请求错误\n账号或密码错误".equals(lastToast()));
        idle(300);
        // The idle lets any late reply finish before the check that home was not opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getPreferenceStr("ACCESS_TOKEN"));
        click(login.findViewById(R.id.tppPrivacy));
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started(web));
        // The privacy link opens the web screen on the private protocol page.
        assertTrue(web.getStringExtra("url").endsWith("/private-protocol/"));
    }

    @Test
    public void a04_permissionPromptHidesWhateverTheAnswer() {
        LoginActivity login = open();
        View prompt = login.findViewById(R.id.permissionPrompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(login.getString(R.string.app_name) + "需要以下权限才能正常使用哦", text(login.findViewById(R.id.permissionDescText)));
        click(login.findViewById(R.id.grantPermissionBtn));
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // Code 1002 is used, and the three permissions are asked for in exactly this order.
        assertEquals(1002, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The system answers: all denied.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The result is delivered directly, and with every answer denied the prompt still hides.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(View.GONE, prompt.getVisibility());

        // A new screen is built to try the give-up button, which hides the prompt without any
        // request.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again.findViewById(R.id.giveupPermissionBtn));
        assertEquals(View.GONE, again.findViewById(R.id.permissionPrompt).getVisibility());
        assertNull(shadowOf(again).getLastRequestedPermission());

        // With two of the three permissions granted, the prompt is not shown at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity granted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, granted.findViewById(R.id.permissionPrompt).getVisibility());
    }

    /** Turns the process exit of a restart into an exception the test sees. */
    public static class NoExit extends SecurityManager {
        /**
         * Counts exit attempts; each one also throws.
         */
        public int exits;

        /**
         * Allowing every other check keeps the rest of the test running under this manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        /**
         * Throwing stops System.exit from ending the test JVM, so the caller must catch the
         * SecurityException.
         */
        @Override
        public void checkExit(int status) {
            exits++;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void a08_switchEnvironmentOnTestChannelRestarts() {
        // The channel is saved so that the finally block can restore it for other tests.
        String channel = UMENG_COMMON.UMENG_CHANNEL;
        LoginActivity plain = open();
        // On the normal channel the environment controls stay invisible.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.envGroup).getVisibility());
        UMENG_COMMON.UMENG_CHANNEL = "app_test";
        NoExit noExit = new NoExit();
        // The manager is installed before the screen is built so that the restart's exit is
        // caught, and it is removed in finally.
        System.setSecurityManager(noExit);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals(View.VISIBLE, login.findViewById(R.id.envGroup).getVisibility());
            assertEquals(View.VISIBLE, login.findViewById(R.id.saveEnv).getVisibility());
            // The label ends with the current environment, which is production at first.
            assertTrue(text(login.findViewById(R.id.userChangeEnv)).endsWith("(目前:正式环境)"));
            click(login.findViewById(R.id.testEnv));
            click(login.findViewById(R.id.saveEnv));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否要切换APP测试环境?\n切换需重启和重新登录APP", shadowOf(dialog).getMessage().toString());
            // Cancelling the confirm dialog leaves the environment on production.
            click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
            assertEquals(UMENG_COMMON.ServerEnvironment.kProduction, UMENG_COMMON.getEnvironment());
            click(login.findViewById(R.id.saveEnv));
            try {
                // Confirming switches to test and exits, which NoExit turns into this expected
                // exception.
                click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
            } catch (SecurityException expected) {
            }
            assertEquals(1, noExit.exits);
            assertEquals(UMENG_COMMON.ServerEnvironment.kTest, UMENG_COMMON.getEnvironment());
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            // The restart is a scheduled alarm whose pending intent relaunches the splash screen.
            Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), started(relaunch));
            // The restarted app shows the environment it now uses.
            LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
            assertTrue(text(restarted.findViewById(R.id.userChangeEnv)).endsWith("(目前:测试环境)"));
        } finally {
            // Restoring the manager, the channel and the saved environment ordinal, written with
            // commit, keeps later tests on production.
            System.setSecurityManager(null);
            UMENG_COMMON.UMENG_CHANNEL = channel;
            PreferencesUtils.getInstance().savePreferencesIntCommit("ENVIRONMENT", UMENG_COMMON.ServerEnvironment.kProduction.ordinal());
        }
    }
}
