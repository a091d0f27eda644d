/*
 * Seeds two users into the logged-in user's blacklist and opens the blacklist screen. It then
 * removes the second entry through the row's dialog and checks that both the list and the
 * BackendServer record drop to one entry.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class BlackListActivityTest extends UserScreens {
    @Test
    public void a46_unblockAUserFromMyBlacklist() {
        int a = BackendServer.createUser("13816000042", "pass1234", "甲"), b = BackendServer.createUser("13816000043", "pass1234", "乙");
        int me = meTab("13816000041", id -> {
            BackendServer.user(id).blacklist.add(a);
            BackendServer.user(id).blacklist.add(b);
        });
        BlackListActivity l = start(BlackListActivity.class);
        ListView list = l.findViewById(R.id.blackList);
        // Both seeded entries must be loaded before the click, because getChildAt(1) needs a
        // second row to exist.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second row, so the entry removed should be user b, which the contains
        // check below confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        clickInDialog("取消黑名单");
        waitFor(() -> "取消成功".equals(lastToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(BackendServer.user(me).blacklist.contains(b));
        assertEquals(1, BackendServer.user(me).blacklist.size());
    }
}
