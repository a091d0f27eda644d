/*
 * Robolectric tests drive the register screen, reached from the login screen's registerNow or
 * forgetPwd link, against the in-process BackendServer. fromLogin builds RegisterActivity from the
 * intent the login screen started for result. Screens keeps both activities and that intent, so
 * returnResult can hand the register result back and the tests can check which activity the login
 * screen opens next. sendCode and fill enter the form. The tests then read what the server stored,
 * through Db or BackendServer, to check the outcome.
 */
package com.nortarex.app.live.activity.login;

import static com.nortarex.app.live.activity.login.LoginActivityTest.open;
import static com.nortarex.app.live.activity.login.LoginActivityTest.started;
import static com.nortarex.app.live.activity.login.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RegisterActivityTest extends AppTest {
    /**
     * No account has this phone in a05 or in unknownPhoneGetsNoCode, while a06_resetPassword seeds
     * an account with it before opening the screen.
     */
    static final String PHONE = "13800000805";

    /** Opens the register screen from the login screen's link. */
    static Screens fromLogin(int link) {
        LoginActivity login = open();
        // The login screen's own tick: the login that follows the result checks it.
        click(login.findViewById(R.id.agreeCheck));
        click(login.findViewById(link));
        // The register screen must be started for result with request code 1001, which the next
        // line checks.
        ShadowActivity.IntentForResult r = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1001, r.requestCode);
        // Robolectric queues a start-for-result in the plain started-activity queue as well.
        // Draining it here means nextStarted(s.login) after returnResult sees the activity opened
        // in reaction to the result, not the register screen.
        shadowOf(login).getNextStartedActivity();
        return new Screens(login, Robolectric.buildActivity(RegisterActivity.class, r.intent).setup().get(), r.intent);
    }

    static class Screens {
        final LoginActivity login;
        final RegisterActivity register;
        /**
         * This is the exact intent object the login screen started for result. receiveResult uses
         * it to find the request code, so returnResult must pass this instance.
         */
        final Intent intent;

        Screens(LoginActivity login, RegisterActivity register, Intent intent) {
            this.login = login;
            this.register = register;
            this.intent = intent;
        }

        /** Hands the register screen's result back to the login screen. */
        void returnResult() {
            ShadowActivity s = shadowOf(register);
            // Calls the login screen's onActivityResult with the code and data the register screen
            // set before finishing, as the framework would.
            shadowOf(login).receiveResult(intent, s.getResultCode(), s.getResultIntent());
        }
    }

    static Db.U account(String phone) {
        // Returns the first user whose phone matches, or null if none does. phone.equals also
        // copes with a user that has no phone.
        for (Db.U u : Db.users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    static String sendCode(RegisterActivity r, String phone, String type) {
        type(r, R.id.registerPhone, phone);
        click(r.findViewById(R.id.registerGetCode));
        // The code request is asynchronous, so the test polls until the success toast appears.
        waitFor(() -> "发送成功".equals(lastToast()));
        assertFalse(r.findViewById(R.id.registerGetCode).isEnabled());
        assertEquals("60s", text(r.findViewById(R.id.registerGetCode)));
        // Reads the code the server issued for this phone and verification type, so no SMS is
        // needed.
        return BackendServer.code(phone, type);
    }

    static void fill(RegisterActivity r, String code, String pwd, String pwd2) {
        type(r, R.id.room_pwd_code, code);
        type(r, R.id.registerPwd, pwd);
        type(r, R.id.registerPwd2, pwd2);
    }

    @Test
    public void a05_registerThenLoginOpensProfileCompletion() {
        Screens s = fromLogin(R.id.registerNow);
        RegisterActivity r = s.register;
        String code = sendCode(r, PHONE, "register");
        fill(r, code, "pass1234", "pass1234");
        // The register screen has its own agreement tick, separate from the one fromLogin ticked
        // on the login screen.
        click(r.findViewById(R.id.agreeCheck));
        click(r.findViewById(R.id.registerComplete));
        waitFor(r::isFinishing);
        assertEquals("注册成功", lastToast());
        Db.U u = account(PHONE);
        assertNotNull(u);
        assertEquals("pass1234", u.password);
        s.returnResult();
        // A new account has no profile yet.
        assertEquals(AddUserInfoActivity.class.getName(), started(nextStarted(s.login)));
    }

    @Test
    public void a05_inputRulesAndServerErrors() {
        Screens s = fromLogin(R.id.registerNow);
        RegisterActivity r = s.register;
        View done = r.findViewById(R.id.registerComplete);
        // A number starting with 12 fails the local phone check. The toast is there at once, with
        // no waitFor, and no countdown starts.
        type(r, R.id.registerPhone, "12800000805");
        click(r.findViewById(R.id.registerGetCode));
        assertEquals(r.getString(R.string.please_input_phone_detail), lastToast());
        assertTrue(r.findViewById(R.id.registerGetCode).isEnabled());
        // A five-digit code keeps the complete button disabled; the six-digit code below enables
        // it.
        fill(r, "12345", "pass1234", "pass1234");
        assertFalse(done.isEnabled());
        fill(r, "123456", "pass1234", "pass1234");
        assertTrue(done.isEnabled());
        // Enabling the button does not skip validation: the bad phone is caught again on submit.
        click(done);
        assertEquals(r.getString(R.string.please_input_phone_detail), lastToast());
        type(r, R.id.registerPhone, PHONE);
        // The spaced passwords fail the password rule even though both fields match.
        fill(r, "123456", " pass12 ", " pass12 ");
        click(done);
        assertEquals(r.getString(R.string.please_input_pwd_detail), lastToast());
        fill(r, "123456", "pass1234", "pass4321");
        click(done);
        assertEquals(r.getString(R.string.please_check_two_paddword), lastToast());
        // Everything else is valid, so only the unticked agreement stops the request here.
        fill(r, "123456", "pass1234", "pass1234");
        click(done);
        assertEquals("请阅读并同意用户协议和隐私政策", lastToast());
        click(r.findViewById(R.id.agreeCheck));
        click(done);
        // The server answers 400 for the wrong code 123456. The toast joins the reason and the
        // message with a newline.
        waitFor(() -> "请求错误\n验证码错误".equals(lastToast()));
        assertFalse(r.isFinishing());
        // A rejected code leaves the screen open and creates no account.
        assertNull(account(PHONE));
        // A phone that has an account gets no code; the button is free again at once.
        BackendServer.createUser("13800000806", "pass1234", "小红");
        type(r, R.id.registerPhone, "13800000806");
        click(r.findViewById(R.id.registerGetCode));
        // The server answers 409 for an existing phone; its reason text heads the toast.
        waitFor(() -> "冲突\n该手机号已注册".equals(lastToast()));
        assertTrue(r.findViewById(R.id.registerGetCode).isEnabled());
        // After a failed request the button shows the re_get label instead of a countdown.
        assertEquals(r.getString(R.string.re_get), text(r.findViewById(R.id.registerGetCode)));
    }

    @Test
    public void a06_resetPasswordThenLoginOpensHome() {
        int id = BackendServer.createUser(PHONE, "oldpass12", "小明");
        Screens s = fromLogin(R.id.forgetPwd);
        RegisterActivity r = s.register;
        // The forgetPwd link reuses RegisterActivity with the password-recovery title.
        assertEquals("找回密码", text(r.findViewById(R.id.topTitle)));
        // The code is issued and stored under the forget_password type rather than register.
        String code = sendCode(r, PHONE, "forget_password");
        fill(r, code, "newpass12", "newpass12");
        click(r.findViewById(R.id.agreeCheck));
        click(r.findViewById(R.id.registerComplete));
        waitFor(r::isFinishing);
        assertEquals("密码重置成功", lastToast());
        assertEquals("newpass12", BackendServer.user(id).password);
        s.returnResult();
        // createUser marks the profile as filled, so after the reset the login goes straight to
        // MainActivity instead of AddUserInfoActivity.
        assertEquals(MainActivity.class.getName(), started(nextStarted(s.login)));
    }

    @Test
    public void a06_unknownPhoneGetsNoCode() {
        RegisterActivity r = fromLogin(R.id.forgetPwd).register;
        type(r, R.id.registerPhone, PHONE);
        click(r.findViewById(R.id.registerGetCode));
        // The server answers 404 for a phone with no account, and the countdown does not start.
        waitFor(() -> "未找到\n该手机号未注册".equals(lastToast()));
        assertTrue(r.findViewById(R.id.registerGetCode).isEnabled());
    }
}
