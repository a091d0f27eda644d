/*
 * Tests for ChatMessageActivity opened directly with "account" and "name" extras. One test checks
 * that the screen lists only the given peer's messages, shows the name, and shows a sent text in
 * the form the server filtered it to. The other checks that a missing account gives a toast and
 * finishes the screen.
 */
package com.nortarex.app.live.activity.home.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatMessageActivityTest extends AppTest {
    @Test
    public void a28_chatScreenStartedWithItsExtras() {
        int me = login("13828000001");
        int b = BackendServer.createUser("13828000002", "pass1234", "阿乙");
        startScreen(MainActivity.class, new Intent());
        waitFor(() -> PreferencesUtils.getInstance().getPreferenceUserBean() != null); // the chat rows read it
        NimCloud.sendP2PMessage("" + b, "" + me, "早上好");
        // The account extra selects whose messages are shown; the name extra fills the title.
        ChatMessageActivity chat = startScreen(ChatMessageActivity.class, new Intent().putExtra("account", "" + b).putExtra("name", "阿乙"));
        View list = chat.findViewById(R.id.messageRecycleView);
        waitFor(() -> texts(list).contains("早上好"));
        assertEquals("阿乙", texts(chat.findViewById(R.id.userName)).trim());
        // the text goes out as the server filtered it
        ((MessageInputView) chat.findViewById(R.id.messageInputView)).getInputEdit().setText("一起赌博吗");
        // Tapping the second child of sendView is what sends the typed text.
        click(((ViewGroup) chat.findViewById(R.id.sendView)).getChildAt(1));
        // The filtered word is replaced with one asterisk per character: 赌博 becomes **.
        waitFor(() -> texts(list).contains("一起**吗"));
        // another user's message stays out of this chat
        int c = BackendServer.createUser("13828000003", "pass1234", "阿丙");
        // The third user's message is sent before the peer's, so it has been delivered by the time
        // the peer's reply appears.
        NimCloud.sendP2PMessage("" + c, "" + me, "别人的");
        NimCloud.sendP2PMessage("" + b, "" + me, "不了");
        waitFor(() -> texts(list).contains("不了"));
        // The original, unfiltered text never appears in the list.
        assertFalse(texts(list).contains("赌博"));
        assertFalse(texts(list).contains("别人的"));
    }

    @Test
    public void a28_noAccountClosesWithToast() {
        login("13828000011");
        // a screen that finishes in onCreate is not started or shown
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, new Intent()).create().get();
        assertEquals("数据错误,请重试!", lastToast());
        assertTrue(chat.isFinishing());
    }
}
