/*
 * Tests the two-step phone change. Step one sends a code to the current number and checks it, and
 * step two takes a new number with its own code. stepTwo drives step one and returns the screen at
 * step two, and newPhone fills in the new number with the code BackendServer issued for it. One
 * test makes a successful change and expects both the saved USER_PHONE preference and the backend
 * phone to update. The other checks the failures on the new number: an empty or malformed number,
 * a short input, a wrong code, and a number already bound to another user.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class UpdatePhoneActivityTest extends UserScreens {
    /**
     * A null oldCode types the code BackendServer issued for change_phone; otherwise the given
     * code is typed, and the second test reaches step two with a fixed one.
     */
    static UpdatePhoneActivity stepTwo(String phone, String oldCode) {
        UpdatePhoneActivity a = start(UpdatePhoneActivity.class);
        assertEquals("更换手机号 (1/2)", text(a, R.id.messageTopText));
        // Worked example: for an 11-digit number, substring(7) keeps the last four digits, so the
        // hint shows 138****0051 for a number ending in 0051.
        assertEquals("发送验证码至 138****" + phone.substring(7), text(a, R.id.register_tip));
        assertFalse(a.findViewById(R.id.stepOneNextStep).isEnabled());
        sendCode(a.findViewById(R.id.registerGetCode));
        assertEquals("发送成功", lastToast());
        // A five-digit code leaves the next button disabled, so a short code cannot move on.
        type(a, R.id.room_pwd_code, "12345");
        assertFalse(a.findViewById(R.id.stepOneNextStep).isEnabled());
        type(a, R.id.room_pwd_code, oldCode == null ? BackendServer.code(phone, "change_phone") : oldCode);
        click(a.findViewById(R.id.stepOneNextStep));
        assertEquals("更换手机号 (2/2)", text(a, R.id.messageTopText));
        return a;
    }

    static void newPhone(UpdatePhoneActivity a, String phone) {
        type(a, R.id.pwd1, phone);
        sendCode(a.findViewById(R.id.SendMsg));
        type(a, R.id.user_code, BackendServer.code(phone, "change_phone"));
    }

    @Test
    public void a51_changeTheBoundPhoneInTwoSteps() {
        int id = meTab("13816000051");
        UpdatePhoneActivity a = stepTwo("13816000051", null);
        assertFalse(a.findViewById(R.id.updatePwdIv).isEnabled());
        newPhone(a, "13916000052");
        // a wrong new code first: the right one still works after it
        String code = BackendServer.code("13916000052", "change_phone");
        // Picks a code that is sure to differ from the issued one: if the issued code is all zeros
        // it uses ones, and otherwise it uses zeros.
        type(a, R.id.user_code, code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.updatePwdIv));
        waitFor(() -> "请求错误\n验证码错误".equals(lastToast()));
        type(a, R.id.user_code, code);
        assertTrue(a.findViewById(R.id.updatePwdIv).isEnabled());
        click(a.findViewById(R.id.updatePwdIv));
        waitFor(() -> "修改成功".equals(lastToast()));
        assertTrue(a.isFinishing());
        // The new number must reach both the local USER_PHONE preference and the backend record.
        assertEquals("13916000052", PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE"));
        assertEquals("13916000052", BackendServer.user(id).phone);
    }

    @Test
    public void a51_checksOnTheNewPhoneAndCodes() {
        int id = meTab("13816000053");
        BackendServer.createUser("13916000055", "pass1234", "别人");
        UpdatePhoneActivity a = stepTwo("13816000053", "000000");
        click(a.findViewById(R.id.SendMsg));
        assertEquals("手机号不能为空", lastToast());
        type(a, R.id.pwd1, "12816000054");
        click(a.findViewById(R.id.SendMsg));
        assertEquals("手机号格式不正确", lastToast());
        // A ten-digit number keeps the confirm button disabled even with a six-digit code.
        type(a, R.id.pwd1, "1391600005");
        type(a, R.id.user_code, "123456");
        assertFalse(a.findViewById(R.id.updatePwdIv).isEnabled());
        newPhone(a, "13916000054");
        click(a.findViewById(R.id.updatePwdIv));
        waitFor(() -> "请求错误\n验证码错误".equals(lastToast()));
        // The number that createUser bound above yields the conflict toast, and the backend keeps
        // the user's old phone.
        type(a, R.id.pwd1, "13916000055");
        click(a.findViewById(R.id.updatePwdIv));
        waitFor(() -> "冲突\n该手机号已被绑定".equals(lastToast()));
        assertEquals("13816000053", BackendServer.user(id).phone);
        // back steps back, then closes
        a.onBackPressed();
        assertEquals("更换手机号 (1/2)", text(a, R.id.messageTopText));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
