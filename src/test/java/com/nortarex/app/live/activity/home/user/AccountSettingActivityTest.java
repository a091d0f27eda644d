/*
 * Checks the account and security screen reached from the Me tab's settings screen. account()
 * opens it and caches the settings screen, so later calls open a fresh account screen from the
 * same one. One test checks the masked phone number and which screen each row starts. The other
 * checks the real-person verification row before and after the server marks the user verified.
 */
package com.nortarex.app.live.activity.home.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.profit.AuthAlipayActivity;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.setting.UpdatePhoneActivity;
import com.nortarex.app.live.activity.home.user.setting.UpdatePwdActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class AccountSettingActivityTest extends UserScreens {
    /**
     * Set on the first account() call and reused afterwards.
     */
    private SettingActivity settings;

    /** 账号与安全, opened from the settings screen of the Me tab. */
    AccountSettingActivity account() {
        if (settings == null) settings = fromMe(R.id.userSetting);
        click(settings.findViewById(R.id.accountSetting));
        return (AccountSettingActivity) next(settings);
    }

    @Test
    public void a47_accountAndSecurityRows() {
        meTab("13816000011");
        AccountSettingActivity a = account();
        // The number is masked to keep the first three and last four digits, so 13816000011 shows
        // as 138****0011.
        assertEquals("138****0011", text(a, R.id.phoneNumber));
        // rows and to pair by index: each row must start the class at the same position.
        int[] rows = {R.id.updatePhone, R.id.bindAlipay, R.id.updatePwd, R.id.updatePayPwd};
        Class<?>[] to = {UpdatePhoneActivity.class, AuthAlipayActivity.class, UpdatePwdActivity.class, SetPayPwdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a.findViewById(rows[i]));
            assertEquals(to[i].getName(), nextStarted(a).getComponent().getClassName());
        }
    }

    @Test
    public void a48_realPersonVerificationEndsNotCompleted() {
        int id = meTab("13816000012");
        AccountSettingActivity a = account();
        // The stored user info is emptied first; the tap fills it again with this user's data,
        // which is checked below by the phone number.
        PreferencesUtils.getInstance().savePreferencesStr("USERINFO", "");
        click(a.findViewById(R.id.authUser));
        waitFor(() -> "未完成认证".equals(lastToast()));
        assertTrue(PreferencesUtils.getInstance().getPreferenceStr("USERINFO").contains("13816000012"));
        // a verified account needs no face check
        BackendServer.user(id).verified = true;
        a = account();
        click(a.findViewById(R.id.authUser));
        assertEquals("实名认证已完成", lastToast());
    }
}
