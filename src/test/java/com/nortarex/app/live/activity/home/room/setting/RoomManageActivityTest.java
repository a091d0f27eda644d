/*
 * Checks that an owner can revoke a room manager. A user is made manager on the server, the
 * managers screen is opened from the settings row, and revoking through the dialog empties the
 * server set and the list, which brings up the empty-state view.
 */
package com.nortarex.app.live.activity.home.room.setting;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

/** Job R46: the room's managers, opened from the room settings (owner only). */
public class RoomManageActivityTest extends RoomSettingScreens {
    @Test
    public void r46_revokeManager() {
        open("13813460001");
        int a = BackendServer.createUser("13813460002", "pass1234", "阿丙");
        BackendServer.room(room).managers.add(a);
        click(s.findViewById(R.id.userManage));
        Intent i = nextStarted(s);
        assertEquals(room, i.getIntExtra("roomId", 0));
        RoomManageActivity manage = sub(RoomManageActivity.class, i);
        View list = manage.findViewById(R.id.blackList);
        waitFor(() -> list(list).contains("阿丙|"));
        // With one manager listed, the empty-state view must not be shown yet.
        assertNotEquals(View.VISIBLE, manage.findViewById(R.id.noGift).getVisibility());
        tap(list, "阿丙");
        tap(dialog(), "取消管理权限");
        waitFor(() -> "取消成功".equals(lastToast()));
        assertTrue(BackendServer.room(room).managers.isEmpty());
        // These are checked right after the toast with no further wait: the list string is empty
        // and the empty state is visible.
        assertEquals("", list(list));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.noGift).getVisibility());
    }
}
