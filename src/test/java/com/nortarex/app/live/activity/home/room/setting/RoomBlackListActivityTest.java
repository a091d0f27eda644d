/*
 * Drives the room blacklist screen end to end against the stub backend. Two users are put on the
 * room's blacklist, the screen is opened from the settings row, each user is removed through its
 * dialog, and the emptied list is refreshed by a pull. The backend set and the rendered list are
 * checked after each step, so both the server call and the list update are covered.
 */
package com.nortarex.app.live.activity.home.room.setting;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortarex.app.live.R;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job R45: the room blacklist, opened from the room settings. */
public class RoomBlackListActivityTest extends RoomSettingScreens {
    @Test
    public void r45_unblockUser() {
        open("13813450001");
        int a = BackendServer.createUser("13813450002", "pass1234", "阿甲");
        int b = BackendServer.createUser("13813450003", "pass1234", "阿乙");
        BackendServer.room(room).blacklist.add(a);
        BackendServer.room(room).blacklist.add(b);
        click(s.findViewById(R.id.blackList));
        Intent i = nextStarted(s);
        // The settings screen passes the current room's id as the "roomId" extra, so a 0 here
        // would mean the extra was never set.
        assertEquals(room, i.getIntExtra("roomId", 0));
        RoomBlackListActivity black = sub(RoomBlackListActivity.class, i);
        View list = black.findViewById(R.id.blackList);
        // Each name is matched together with its trailing "|", the form in which entries appear in
        // the string list(list) builds.
        waitFor(() -> list(list).contains("阿甲|") && list(list).contains("阿乙|"));
        tap(list, "阿甲");
        tap(dialog(), "取消黑名单");
        waitFor(() -> "取消成功".equals(lastToast()));
        // Only the tapped user leaves the server's set, and the other user stays on it.
        assertFalse(BackendServer.room(room).blacklist.contains(a));
        assertTrue(BackendServer.room(room).blacklist.contains(b));
        waitFor(() -> !list(list).contains("阿甲|"));
        tap(list, "阿乙");
        tap(dialog(), "取消黑名单");
        waitFor(() -> BackendServer.room(room).blacklist.isEmpty() && list(list).isEmpty());
        // pulled to refresh, the empty list shows its empty state
        SwipeRefreshLayout swipe = black.findViewById(R.id.swipe_ly);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> black.findViewById(R.id.noGift).getVisibility() == View.VISIBLE && !swipe.isRefreshing());
    }
}
