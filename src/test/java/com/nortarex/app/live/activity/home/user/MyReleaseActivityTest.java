/*
 * Opens the release list screen for a freshly logged-in user, checks that its list has no rows,
 * and checks that the finish button closes the screen.
 */
package com.nortarex.app.live.activity.home.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nortarex.app.live.R;

import org.junit.Test;

public class MyReleaseActivityTest extends UserScreens {
    @Test
    public void a66_leftoverReleaseListOpensEmptyAndCloses() {
        meTab("13817000101");
        MyReleaseActivity a = start(MyReleaseActivity.class);
        ListView list = a.findViewById(R.id.releaseList);
        assertEquals(0, list.getCount());
        click(a.findViewById(R.id.finishRelease));
        assertTrue(a.isFinishing());
    }
}
