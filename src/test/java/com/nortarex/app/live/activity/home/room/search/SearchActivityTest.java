/*
 * Tests of the search screen reached from the home search box, covering user search, room search,
 * locked rooms, the clear button and cancel. search logs in through HomeNewFragmentTest.home, taps
 * the box and builds SearchActivity from the intent it starts. It stores the home activity in
 * main, which the room tests later read for the room launch, so search must run first. find types
 * a keyword and waits until the list shows the given number of rows, and tapRow clicks one of
 * them.
 */
package com.nortarex.app.live.activity.home.room.search;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.HomeNewFragmentTest;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job R6: search users or rooms from home, open a profile or enter a room. */
public class SearchActivityTest extends AppTest {
    /**
     * Set by search. The room tests look for the room launch on this activity, not on the search
     * screen.
     */
    private MainActivity main;

    /** Home, then a tap on its search box. */
    SearchActivity search(String phone) {
        main = HomeNewFragmentTest.home(phone);
        click(main.findViewById(R.id.searchView));
        Intent next = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the lifecycle up to resume, so the views exist before the test clicks.
        return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
    }

    /** Types a keyword and waits for the rows after the typing pause. */
    static ListView find(SearchActivity s, String keyword, int rows) {
        type(s, R.id.editText, keyword);
        ListView list = s.findViewById(R.id.searchList);
        // Both counts are checked because tapRow reads laid-out children with getChildAt. An
        // adapter count alone could be right before the rows are laid out.
        waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    static void tapRow(ListView list, int i) {
        // Passes the row index as both position and id. The idle lets posted work from the click
        // run.
        list.performItemClick(list.getChildAt(i), i, i);
        idle(100);
    }

    static int me() {
        // The user id is stored as a string. parseInt throws if it is absent, so a login must have
        // happened first.
        return Integer.parseInt(PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));
    }

    @Test
    public void r6_searchUserOpensProfile() {
        // Only the first nickname contains the keyword, so exactly one row proves the search
        // filters.
        int xm = BackendServer.createUser("13910106001", "pass1234", "小明同学");
        BackendServer.createUser("13910106002", "pass1234", "小红");
        SearchActivity s = search("13810106001");
        ListView list = find(s, "小明", 1);
        assertEquals("小明同学", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
        assertEquals("ID: " + xm, ((TextView) list.getChildAt(0).findViewById(R.id.userId)).getText().toString());
        tapRow(list, 0);
        Intent next = nextStarted(s);
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(xm, next.getIntExtra("userId", 0));
    }

    @Test
    public void r6_searchRoomEntersIt() {
        int room = HomeNewFragmentTest.room("13910106003", "音乐小屋");
        SearchActivity s = search("13810106002");
        // Switches to room search before typing.
        click(s.findViewById(R.id.roomTv));
        ListView list = find(s, "音乐", 1);
        tapRow(list, 0);
        // Entering a room closes the search screen.
        assertTrue(s.isFinishing());
        HomeNewFragmentTest.open(nextStarted(main), room, me());
    }

    @Test
    public void r6_emptyKeywordLockedRoomClearAndCancel() {
        int room = HomeNewFragmentTest.room("13910106004", "密室");
        // A password on the stub room makes it locked.
        BackendServer.room(room).password = "1234";
        SearchActivity s = search("13810106003");
        ListView list = s.findViewById(R.id.searchList);
        // no keyword: a tab tap sends nothing, the tip stays
        click(s.findViewById(R.id.roomTv));
        // Waits long enough that a delayed search would have run and filled the list.
        idle(1500);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, s.findViewById(R.id.searchTip).getVisibility());
        // a locked room asks for its password
        find(s, "密室", 1);
        tapRow(list, 0);
        Dialog d = HomeNewFragmentTest.pwdDialog();
        assertNotNull(d);
        // An empty password is rejected with a toast, and no request is needed.
        click(d.findViewById(R.id.pwdEnter));
        assertEquals("密码不能为空", lastToast());
        ((TextView) d.findViewById(R.id.pwdEt)).setText("0000");
        click(d.findViewById(R.id.pwdEnter));
        // A wrong password brings up a new dialog instance while search stays open, so the wait
        // compares identity with the first dialog.
        waitFor(() -> HomeNewFragmentTest.pwdDialog() != null && HomeNewFragmentTest.pwdDialog() != d);
        assertFalse(s.isFinishing());
        Dialog d2 = HomeNewFragmentTest.pwdDialog();
        ((TextView) d2.findViewById(R.id.pwdEt)).setText("1234");
        click(d2.findViewById(R.id.pwdEnter));
        waitFor(s::isFinishing);
        HomeNewFragmentTest.open(nextStarted(main), room, me());
        // The accepted password is saved under the room id as a string key.
        assertEquals("1234", PreferencesUtils.getInstance().getPreferenceRoomPwd("" + room));
        // the clear button empties the box; cancel closes search
        SearchActivity s2 = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(s2, R.id.editText, "密");
        assertEquals(View.VISIBLE, s2.findViewById(R.id.closeData).getVisibility());
        click(s2.findViewById(R.id.closeData));
        assertEquals("", ((TextView) s2.findViewById(R.id.editText)).getText().toString());
        // The clear button becomes INVISIBLE, not GONE, once the box is empty.
        assertEquals(View.INVISIBLE, s2.findViewById(R.id.closeData).getVisibility());
        click(s2.findViewById(R.id.cancelTv));
        assertTrue(s2.isFinishing());
    }
}
