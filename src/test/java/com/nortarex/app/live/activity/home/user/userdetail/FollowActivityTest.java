/*
 * Checks the follow screen. The logged-in user follows two others, the list shows both with the
 * empty view hidden, and tapping a row opens that user's detail.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class FollowActivityTest extends AppTest {
    @Test
    public void a41_followingListed() {
        int me = login("13841000001");
        int b = BackendServer.createUser("13841000002", "pass1234", "阿乙");
        int c = BackendServer.createUser("13841000003", "pass1234", "阿丙");
        // c is followed before b, and the name check expects 阿丙 first, so the rows are expected in
        // the order the follows were added.
        BackendServer.user(me).following.add(c);
        BackendServer.user(me).following.add(b);
        FollowActivity follow = startScreen(FollowActivity.class, new Intent());
        ListView list = follow.findViewById(R.id.fansListView);
        waitFor(() -> list.getCount() == 2);
        idle(100);
        assertEquals("关注列表", texts(follow.findViewById(R.id.topText)).trim());
        assertEquals(View.INVISIBLE, follow.findViewById(R.id.noFocus).getVisibility());
        assertEquals("阿丙 阿乙", (texts(list.getChildAt(0).findViewById(R.id.fansName)) + texts(list.getChildAt(1).findViewById(R.id.fansName))).trim());
        // The second row is b, whose id the opened intent must carry.
        click(list.getChildAt(1).findViewById(R.id.conss));
        assertEquals(b, nextStarted(follow).getIntExtra("userId", 0));
    }
}
