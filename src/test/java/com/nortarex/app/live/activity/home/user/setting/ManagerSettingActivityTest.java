/*
 * Makes the user a manager and checks that the enter-room-message switch starts on. One tap must
 * turn the stored UserPreferences flag off.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.uikit.config.preference.UserPreferences;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class ManagerSettingActivityTest extends UserScreens {
    @Test
    public void a44_managerSwitchesOffEnterRoomMessage() {
        meTab("13816000021", id -> BackendServer.user(id).isManager = true);
        Switch s = start(ManagerSettingActivity.class).findViewById(R.id.enter_room_message);
        assertTrue(s.isChecked());
        click(s);
        assertFalse(UserPreferences.isManagerEnterRoomMessage());
        // A newly started screen reads the switch off, so its state comes from the preference and
        // not from the first screen's view.
        assertFalse(start(ManagerSettingActivity.class).<Switch>findViewById(R.id.enter_room_message).isChecked());
    }
}
