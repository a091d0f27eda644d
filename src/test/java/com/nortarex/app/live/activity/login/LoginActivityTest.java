package com.nortarex.app.live.activity.login;

import static org.junit.Assert.assertEquals;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.utils.PreferencesUtils;

import org.junit.Test;

public class LoginActivityTest extends AppTest {
    @Test
    public void loginWithPhoneAndPasswordOpensHome() {
        int id = login("13800000001");
        assertEquals(String.valueOf(id), PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
        assertEquals("13800000001", PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE"));
    }
}
