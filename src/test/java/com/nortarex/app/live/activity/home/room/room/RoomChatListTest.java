/*
 * Tests the private message entry points in a room: the unread badge, and the "more" menu's
 * message item with its follow tab. Both paths build RoomChatListActivity from the Intent the room
 * started, then check which screen a tapped row opens. The second test also checks the menu's box
 * and call items, using popupDismiss to close the box popup before reopening the menu.
 */
package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.chat.RoomChatListActivity;
import com.nortarex.app.live.activity.home.room.chat.RoomChatP2PActivity;
import com.nortarex.app.live.activity.home.room.room.bottom.BoxPopupWindow;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Private messages in the room (the message button and the "more" menu). */
public class RoomChatListTest extends RoomJobTest {
    @Test
    public void r35_privateMessagesFromRoom() {
        enterRoom("13812350001");
        // A message from the owner to me should raise the room's unread badge to "1".
        NimCloud.sendP2PMessage("" + owner, "" + me, "你好");
        idle(300);
        waitFor(() -> "1".equals(text(act, R.id.newMessageCount)));
        click(act.findViewById(R.id.newMessage));
        Intent i = nextStarted(act);
        assertEquals(RoomChatListActivity.class.getName(), i.getComponent().getClassName());
        RoomChatListActivity list = Robolectric.buildActivity(RoomChatListActivity.class, i).setup().get();
        View rows = list.findViewById(R.id.chatListRecycler);
        // list() lays the recycler out tall enough that its rows are bound before the text is
        // read.
        waitFor(() -> list(rows).contains("你好"));
        assertTrue(list(rows).contains("房主"));
        tap(rows, "你好");
        Intent chat = nextStarted(list);
        assertEquals(RoomChatP2PActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + owner, chat.getStringExtra("contactId"));
    }

    /**
     * Searches the whole window's decor view, so views outside the content layout are found too.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void r35_moreMenuAndFollowedUsers() {
        // The friend exists in the backend before entering the room. Following is added
        // afterwards, and read when the follow tab loads.
        int friend = BackendServer.createUser("13912359999", "pass1234", "好友甲");
        enterRoom("13812350002");
        BackendServer.user(me).following.add(friend);
        click(act.findViewById(R.id.moreOption));
        View more = popup();
        click(more.findViewById(R.id.moreMessage));
        // Choosing the message item closes the menu before the list opens.
        assertFalse(more.isShown());
        Intent i = nextStarted(act);
        assertEquals(RoomChatListActivity.class.getName(), i.getComponent().getClassName());
        RoomChatListActivity list = Robolectric.buildActivity(RoomChatListActivity.class, i).setup().get();
        click(list.findViewById(R.id.chatListFollow));
        View follow = list.findViewById(R.id.chatListContainer);
        waitFor(() -> list(follow).contains("好友甲"));
        tap(follow, "好友甲");
        Intent d = nextStarted(list);
        assertEquals(UserDetailActivity.class.getName(), d.getComponent().getClassName());
        // userId carries the friend's id. The 0 default makes a missing extra fail the check.
        assertEquals(friend, d.getIntExtra("userId", 0));
        // 宝箱 opens the lucky box; 喊话 and 取消 only close the menu.
        click(act.findViewById(R.id.moreOption));
        // The test reuses the first menu's content view, so it expects reopening to show that same
        // view.
        click(more.findViewById(R.id.moreBox));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof BoxPopupWindow);
        // The box popup is closed so that the next popup() call sees the reopened menu.
        popupDismiss();
        click(act.findViewById(R.id.moreOption));
        click(more.findViewById(R.id.moreCall));
        assertFalse(more.isShown());
    }

    /**
     * Dismisses the latest popup, then runs the queued main-looper tasks that the dismissal
     * posted.
     */
    static void popupDismiss() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        idle(0);
    }
}
