/*
 * Tests the login-password form, which takes the old password, the new one twice and a
 * verification code. form starts a new screen and fills all four fields, so each case begins from
 * an untouched screen. The first test sends the code and then changes the password. The second
 * test covers the checks made on the screen and the two backend errors, and it ends with the
 * password unchanged.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class UpdatePwdActivityTest extends UserScreens {
    /**
     * Each call starts a separate activity, so a case never sees fields left from an earlier one.
     */
    static UpdatePwdActivity form(String old, String new1, String new2, String code) {
        UpdatePwdActivity a = start(UpdatePwdActivity.class);
        type(a, R.id.pwd1, old);
        type(a, R.id.pwd2, new1);
        type(a, R.id.pwd3, new2);
        type(a, R.id.room_pwd_code, code);
        return a;
    }

    @Test
    public void a52_changeTheLoginPassword() {
        int id = meTab("13816000061");
        UpdatePwdActivity a = start(UpdatePwdActivity.class);
        assertEquals("发送验证码至 138****0061", text(a, R.id.register_tip));
        assertFalse(a.findViewById(R.id.updatePwdIv).isEnabled());
        sendCode(a.findViewById(R.id.registerGetCode));
        assertEquals("发送成功", lastToast());
        // After a send, the send button is disabled.
        assertFalse(a.findViewById(R.id.registerGetCode).isEnabled());
        a = form("pass1234", "newpass99", "newpass99", BackendServer.code("13816000061", "modify_password"));
        assertTrue(a.findViewById(R.id.updatePwdIv).isEnabled());
        click(a.findViewById(R.id.updatePwdIv));
        waitFor(() -> "修改成功".equals(lastToast()));
        assertTrue(a.isFinishing());
        assertEquals("newpass99", BackendServer.user(id).password);
    }

    @Test
    public void a52_passwordChecks() {
        int id = meTab("13816000062");
        UpdatePwdActivity a = form("pass1234", "newpass9", "newpass9", "12345");
        // A five-character code keeps the button disabled even when the passwords are valid.
        assertFalse(a.findViewById(R.id.updatePwdIv).isEnabled());
        // Each row is the old password, the first new one, the second new one and the expected
        // toast. The rows cover a blank old password, a new one that reaches eight characters only
        // with its spaces, and two new ones that differ.
        String[][] bad = {{"        ", "newpass99", "newpass99", "密码不能为空"}, {"pass1234", " new567 ", "newpass99", "密码至少为8位数字、英文字母"},
                {"pass1234", "newpass99", "newpass98", "两次新密码不一样"}};
        for (String[] b : bad) {
            a = form(b[0], b[1], b[2], "123456");
            // With a six-digit code the button is enabled, so only the password checks can block
            // each case.
            assertTrue(a.findViewById(R.id.updatePwdIv).isEnabled());
            click(a.findViewById(R.id.updatePwdIv));
            assertEquals(b[3], lastToast());
        }
        // The old password and the code are both wrong here, and the old-password error is the one
        // expected.
        click(form("wrongpass", "newpass99", "newpass99", "123456").findViewById(R.id.updatePwdIv));
        waitFor(() -> "请求错误\n原密码错误".equals(lastToast()));
        click(form("pass1234", "newpass99", "newpass99", "123456").findViewById(R.id.updatePwdIv));
        waitFor(() -> "请求错误\n验证码错误".equals(lastToast()));
        // After both refusals, the backend still has the original password.
        assertEquals("pass1234", BackendServer.user(id).password);
    }
}
