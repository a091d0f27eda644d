/*
 * Tests for the home screen's message tab. Each test logs in a new phone number, opens
 * MainActivity, and creates chats, privilege grants or gift announcements through the backend stub
 * and NimCloud. It then waits for the list to show them and checks which screen a tapped row
 * starts. home stores the activity in a field that messageTab reads, so home must run first. Rows
 * are read by position: the first opens system messages, the second the assistant and the third a
 * private chat. find walks a view tree to reach the chat screen's input and send button.
 */
package com.nortarex.app.live.activity.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class MessageFragmentTest extends AppTest {
    /**
     * Set by home and read by messageTab and the assertions; each test creates its own instance.
     */
    private MainActivity main;
    /**
     * Set only by messageTab; the waitFor lambdas read this field, so messageTab must run before
     * any of them.
     */
    private View list;

    /**
     * Returns the user id from login, which tests pass to the backend and NimCloud as the
     * receiver.
     */
    private int home(String phone) {
        int me = login(phone);
        main = startScreen(MainActivity.class, new Intent());
        idle(300);
        return me;
    }

    private void messageTab() {
        main.bottomNavigationBar.selectTab(2);
        idle(300);
        // The lookup comes after the idle so that the list is searched only once the selected tab
        // has had time to show.
        list = main.findViewById(R.id.messageList);
    }

    @Test
    public void a24_messageListShowsChatsAndSystemRow() {
        int me = home("13824000001");
        int b = BackendServer.createUser("13824000002", "pass1234", "阿乙");
        NimCloud.sendP2PMessage("" + b, "" + me, "你好呀");
        BackendServer.grantPrivilege(me, "medal", "新人勋章", 7);
        idle(300);
        messageTab();
        // Both previews must be present: the privilege grant of 7 days for 新人勋章 is rendered as
        // 获得[新人勋章]*7天.
        waitFor(() -> texts(list).contains("你好呀") && texts(list).contains("获得[新人勋章]*7天"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.systemRedPoint).getVisibility());
        View row = ((RecyclerView) list).getChildAt(2);
        // The nickname is concatenated untrimmed and the message trimmed, so the expected value
        // keeps a single space between them.
        assertEquals("阿乙 你好呀", texts(row.findViewById(R.id.tv_nickname)) + texts(row.findViewById(R.id.tv_message)).trim());
        // One message from the second user so far, so the unread badge reads 1.
        assertEquals("1", texts(row.findViewById(R.id.unreadCount)).trim());
        NimCloud.sendP2PMessage("" + b, "" + me, "在吗");
        // Compared untrimmed, so the trailing space that texts leaves is part of the expected "2 "
        // after the second message.
        waitFor(() -> texts(list).contains("在吗") && texts(((RecyclerView) list).getChildAt(2).findViewById(R.id.unreadCount)).equals("2 "));
        // The row is fetched again instead of reusing the earlier reference, since the list has
        // redrawn for the new message.
        row = ((RecyclerView) list).getChildAt(2);
        click(row);
        Intent chat = nextStarted(main);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is opened for the sender, whose id arrives as the account extra.
        assertEquals("" + b, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void a25_systemMessagesOpenFromSystemRow() {
        int me = home("13824000011");
        messageTab();
        // The grant comes after the tab is already showing, so the row must update while the
        // screen is open.
        BackendServer.grantPrivilege(me, "inroom", "座驾", 3);
        waitFor(() -> texts(list).contains("获得[座驾]*3天"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.systemRedPoint).getVisibility());
        click(((RecyclerView) list).getChildAt(0));
        Intent next = nextStarted(main);
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        SystemMessageActivity screen = startScreen(SystemMessageActivity.class, next);
        // On the system screen the grant text is followed by a new line holding the time it was
        // received.
        waitFor(() -> texts(screen.findViewById(R.id.assistantList)).contains("获得[座驾]*3天\n获得时间 : "));
        assertTrue(texts(screen.findViewById(R.id.assistantList)).contains("赶紧去我的特权看看吧"));
        idle(200);
        // Opening the system screen clears both the red point on the home list and the stored
        // UNREAD_SYSTEM_MESSAGE counter.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.systemRedPoint).getVisibility());
        assertEquals(0, PreferencesUtils.getInstance().getPreferenceInt("UNREAD_SYSTEM_MESSAGE"));
    }

    @Test
    public void a26_assistantMessagesOpenFromAssistantRow() {
        home("13824000021");
        messageTab();
        int a = BackendServer.createUser("13824000022", "pass1234", "阿甲");
        int b = BackendServer.createUser("13824000023", "pass1234", "阿乙");
        // a gift this big is announced to everyone
        BackendServer.giveGift(a, b, "跑车", 2, BackendServer.createRoom(b, "乙的房间"));
        // The announcement names giver, receiver, count and gift, as in 阿甲 送给 阿乙 2个跑车.
        waitFor(() -> texts(list).contains("阿甲 送给 阿乙 2个跑车，快来围观"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.assistantRedPoint).getVisibility());
        click(((RecyclerView) list).getChildAt(1));
        AssistantActivity screen = startScreen(AssistantActivity.class, nextStarted(main));
        waitFor(() -> texts(screen.findViewById(R.id.assistantList)).contains("阿甲 送给 阿乙 2个跑车"));
        idle(200);
        // Opening the assistant screen hides its red point on the home list.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.assistantRedPoint).getVisibility());
    }

    @Test
    public void a27_privateChatFromProfile() {
        int me = home("13824000031");
        int b = BackendServer.createUser("13824000032", "pass1234", "阿乙");
        // The profile screen is opened for the second user through the userId extra.
        UserDetailActivity profile = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", b));
        waitFor(() -> texts(profile.findViewById(R.id.userDetailName)).equals("阿乙 "));
        click(profile.findViewById(R.id.userDetailChat));
        Intent next = nextStarted(profile);
        assertEquals("" + b, next.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        P2PMessageActivity chat = startScreen(P2PMessageActivity.class, next);
        // find returns the first EditText and the first Button found under this frame.
        View root = chat.findViewById(android.R.id.widget_frame);
        find(root, EditText.class).setText("在吗");
        click(find(root, Button.class));
        NimCloud.sendP2PMessage("" + b, "" + me, "在的");
        // Own messages are prefixed with 我： and received ones with the sender's nickname.
        waitFor(() -> texts(root).contains("我：在吗") && texts(root).contains("阿乙：在的"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
