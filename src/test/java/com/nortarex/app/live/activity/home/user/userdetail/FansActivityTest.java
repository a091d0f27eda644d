/*
 * Checks the fans screen against the stub backend. 25 users follow the logged-in user, and the
 * first page shows 20 rows. A simulated scroll to the end loads the last 5, and tapping a row
 * opens that fan's detail screen. A second test checks the empty state when nobody follows.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class FansActivityTest extends AppTest {
    @Test
    public void a40_fansPagedAndOpened() {
        int me = login("13840000001");
        int first = 0;
        // Fans are made with phones 13840000111 to 13840000135 and names 粉丝11 to 粉丝35. Only the
        // first id is kept, for the detail check.
        for (int i = 1; i <= 25; i++) {
            int fan = BackendServer.createUser("138400001" + (10 + i), "pass1234", "粉丝" + (10 + i));
            BackendServer.user(fan).following.add(me);
            if (i == 1) first = fan;
        }
        FansActivity fans = startScreen(FansActivity.class, new Intent());
        ListView list = fans.findViewById(R.id.fansListView);
        waitFor(() -> list.getCount() == 20);
        assertEquals("粉丝列表", texts(fans.findViewById(R.id.topText)).trim());
        // scrolled to the end, the next page comes
        list.setSelection(19);
        idle(100);
        // Robolectric does not scroll a list by itself, so the listener is fed a scroll with 20
        // total items. It then gets state 0, the idle state, which triggers the next page.
        shadowOf(list).getOnScrollListener().onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), 20);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        waitFor(() -> list.getCount() == 25);
        list.setSelection(0);
        idle(100);
        View row = list.getChildAt(0);
        // Row 0 belongs to the fan made at i == 1, so the list is expected in creation order.
        assertEquals("粉丝11", texts(row.findViewById(R.id.fansName)).trim());
        click(row.findViewById(R.id.focusUser)); // does nothing
        assertNull(shadowOf(fans).getNextStartedActivity());
        click(row.findViewById(R.id.conss));
        Intent open = nextStarted(fans);
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getIntExtra("userId", 0));
    }

    @Test
    public void a40_noFans() {
        login("13840000002");
        FansActivity fans = startScreen(FansActivity.class, new Intent());
        waitFor(() -> fans.findViewById(R.id.noFans).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) fans.findViewById(R.id.fansListView)).getCount());
    }
}
