/*
 * Drives the separate second-step screen, started with the code that step one sent, carried in the
 * "code" extra. It checks the empty-field and bad-format toasts. It then makes a full change with
 * the new number's code, expecting result code 1001, a finishing screen and the new phone in
 * BackendServer.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class UpdatePhoneNextActivityTest extends UserScreens {
    @Test
    public void a67_oldSecondStepWithTheFirstStepsCode() {
        int id = meTab("13817000111");
        UpdatePhoneActivity one = start(UpdatePhoneActivity.class);
        sendCode(one.findViewById(R.id.registerGetCode));
        // The intent is built from the step-one screen after it sent the code, so the code arrives
        // as an extra instead of being typed.
        UpdatePhoneNextActivity a = start(new Intent(one, UpdatePhoneNextActivity.class).putExtra("code", BackendServer.code("13817000111", "change_phone")));
        click(a.findViewById(R.id.updatePhoneNext));
        assertEquals("手机号码和验证码不能为空", lastToast());
        // A ten-digit number fails the format check when a code is requested.
        type(a, R.id.InputPhone, "1391700011");
        click(a.findViewById(R.id.SendMsg));
        assertEquals("手机号格式不正确", lastToast());
        type(a, R.id.InputPhone, "13917000112");
        sendCode(a.findViewById(R.id.SendMsg));
        type(a, R.id.PhoneInfo, BackendServer.code("13917000112", "change_phone"));
        click(a.findViewById(R.id.updatePhoneNext));
        waitFor(() -> "修改成功".equals(lastToast()));
        assertEquals(1001, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("13917000112", BackendServer.user(id).phone);
    }
}
