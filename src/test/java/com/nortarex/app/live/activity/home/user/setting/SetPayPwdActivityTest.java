/*
 * Tests the pay-password screen, which moves between layouts as steps. It opens at layout_1 when
 * the user has no pay password and at layout_0 when one is stored, and it shows layout_2 once a
 * new code is typed. The first test sets a password, expecting result code 1001 and a finishing
 * screen, then changes it through the old-password step. The second test covers the mismatch toast
 * and the dialog for a wrong old password. It also checks how back and the top back button step
 * through the layouts.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class SetPayPwdActivityTest extends UserScreens {
    /**
     * The layout that becomes visible tells which step the screen opened at, so callers pass
     * layout_1 for a first-time setup and layout_0 when a password exists.
     */
    static SetPayPwdActivity open(int shown) {
        SetPayPwdActivity a = start(SetPayPwdActivity.class);
        waitFor(() -> a.findViewById(shown).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void a53_setThenChangeThePayPassword() {
        int id = meTab("13816000071");
        SetPayPwdActivity a = open(R.id.layout_1);
        assertFalse(a.findViewById(R.id.savePwd).isEnabled());
        type(a, R.id.room_pwd_code, "123456");
        // Typing the first code reveals the confirmation layout.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_2).getVisibility());
        type(a, R.id.room_pwd_sure_code, "123456");
        click(a.findViewById(R.id.savePwd));
        waitFor(() -> "支付密码设置成功!".equals(lastToast()));
        assertEquals(1001, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("123456", BackendServer.user(id).payPassword);

        a = open(R.id.layout_0);
        type(a, R.id.room_old_pwd, "123456");
        type(a, R.id.room_pwd_code, "654321");
        type(a, R.id.room_pwd_sure_code, "654321");
        click(a.findViewById(R.id.savePwd));
        waitFor(() -> "支付密码修改设置成功!".equals(lastToast()));
        assertEquals("654321", BackendServer.user(id).payPassword);
    }

    @Test
    public void a53_mismatchWrongOldPasswordAndStepsBack() {
        int id = meTab("13816000072", u -> BackendServer.user(u).payPassword = "111111");
        SetPayPwdActivity a = open(R.id.layout_0);
        type(a, R.id.room_old_pwd, "222222");
        type(a, R.id.room_pwd_code, "333333");
        type(a, R.id.room_pwd_sure_code, "333334");
        click(a.findViewById(R.id.savePwd));
        // The mismatch is asserted at once, with no wait, unlike the backend error below.
        assertEquals("两次密码不一致,请重新输入", lastToast());
        type(a, R.id.room_pwd_sure_code, "333333");
        click(a.findViewById(R.id.savePwd));
        waitFor(() -> "操作失败\n原支付密码错误".equals(dialogText()));
        // After the refused change, the backend still holds the original password.
        assertEquals("111111", BackendServer.user(id).payPassword);
        // After the failure, back returns to the new-password layout and the top back button to
        // the old-password layout, and only a third back finishes the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_1).getVisibility());
        click(a.findViewById(R.id.topBack));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_0).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
