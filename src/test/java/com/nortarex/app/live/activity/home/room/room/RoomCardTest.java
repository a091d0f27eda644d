/*
 * Tests the room owner's user card popup: following and unfollowing, both blocking directions,
 * sending a gift, starting a private chat, and opening a credit transfer from the avatar. Each
 * test enters a fresh room through RoomJobTest.enterRoom with its own phone number. It then sets
 * stub backend state (following, blacklist, credit, transfer right, pay password) before the card
 * is opened, because the card reads that state when it loads. openCard waits for the follow label
 * each case expects. After a click, the tests check both the card's texts and the backend's
 * records.
 */
package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.nimlib.cloud.NimCloud;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.chat.RoomChatP2PActivity;
import com.nortarex.app.live.activity.home.user.wallet.TransferCreditActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user card of the room owner, opened from the owner seat ("查看资料"). */
public class RoomCardTest extends RoomJobTest {
    /**
     * The card is reached from the owner seat's dialog. The wait covers three things: the popup is
     * shown, the follow button reads focusLabel, and the name is "房主" (the owner name enterRoom
     * creates). This keeps tests from reading a card whose server data has not arrived yet.
     */
    View openCard(String focusLabel) {
        click(act.findViewById(R.id.roomSeat));
        tap(dialog(), "查看资料");
        waitFor(() -> popup() != null && popup().isShown() && focusLabel.equals(text(popup(), R.id.userRoomFocus)) && "房主".equals(text(popup(), R.id.roomUserName)));
        return popup();
    }

    /**
     * A depth-first search in child order. It returns the first EditText found, or null if the
     * tree has none.
     */
    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void r23_followAndUnfollow() {
        enterRoom("13812230001");
        View card = openCard("关注");
        // A newly created owner starts with no fans.
        assertEquals("粉丝: 0", text(card, R.id.roomUserFans));
        click(card.findViewById(R.id.userRoomFocus));
        waitFor(() -> "关注成功".equals(lastToast()));
        // The follow is recorded in the stub backend's following set for me, not just shown on the
        // card.
        assertTrue(BackendServer.user(me).following.contains(owner));
        assertEquals("已关注", text(card, R.id.userRoomFocus));
        // The card updates its fan count itself after following, from 0 to 1, and back to 0 on
        // unfollow below.
        assertEquals("粉丝: 1", text(card, R.id.roomUserFans));
        click(card.findViewById(R.id.userRoomFocus));
        waitFor(() -> "取消关注成功".equals(lastToast()));
        assertFalse(BackendServer.user(me).following.contains(owner));
        assertEquals("关注", text(card, R.id.userRoomFocus));
        assertEquals("粉丝: 0", text(card, R.id.roomUserFans));
    }

    @Test
    public void r22_giftFromCardOfFollowedUser() {
        enterRoom("13812220004");
        // The stub credits ten gold per recharge unit, so 6 units gives the "60" balance the gift
        // panel waits for.
        Paid.recharge(me, 6);
        // Following is set before the card opens, so the card loads with the "已关注" label.
        BackendServer.user(me).following.add(owner);
        View card = openCard("已关注");
        click(card.findViewById(R.id.userRoomGift));
        View p = popup();
        waitFor(() -> find(p, "玫瑰") != null && "60".equals(text(p, R.id.giftBalance)));
        tap(p, "玫瑰");
        click(p.findViewById(R.id.giftSend));
        waitFor(() -> "赠送成功".equals(lastToast()));
        // One 玫瑰 adds one charm to the owner.
        assertEquals(1, BackendServer.user(owner).charm);
    }

    @Test
    public void r23_blockedFollowChecks() {
        enterRoom("13812230002");
        // The owner has blocked me: the server refuses, the card stays as it was.
        BackendServer.user(owner).blacklist.add(me);
        View card = openCard("关注");
        click(card.findViewById(R.id.userRoomFocus));
        waitFor(() -> String.valueOf(lastToast()).endsWith("对方已将你拉黑"));
        assertEquals("关注", text(card, R.id.userRoomFocus));
        // I have blocked the owner: the card sends me to the settings and sends nothing.
        BackendServer.user(me).blacklist.add(owner);
        card = openCard("取消黑名单");
        click(card.findViewById(R.id.userRoomFocus));
        assertEquals("请在设置里面取消拉黑", lastToast());
        // The idle lets any request that might have been sent finish before following is checked.
        idle(300);
        assertFalse(BackendServer.user(me).following.contains(owner));
    }

    @Test
    public void r24_privateChatFromCard() {
        enterRoom("13812240001");
        click(openCard("关注").findViewById(R.id.userRoomChat));
        Intent i = nextStarted(act);
        assertEquals(RoomChatP2PActivity.class.getName(), i.getComponent().getClassName());
        // contactId is the owner's id as a string.
        String peer = i.getStringExtra("contactId");
        assertEquals("" + owner, peer);
        RoomChatP2PActivity chat = Robolectric.buildActivity(RoomChatP2PActivity.class, i).setup().get();
        View root = chat.getWindow().getDecorView();
        NimCloud.sendP2PMessage(peer, "" + me, "你好呀");
        idle(300);
        edit(root).setText("在吗");
        tap(root, "发送");
        idle(300);
        // The received line comes first, then mine with the "我：" prefix. The list text doubles as
        // the failure message.
        assertTrue(list(chat.findViewById(R.id.container)), list(chat.findViewById(R.id.container)).contains("：你好呀|我：在吗|"));
        // history(peer, 0, 1) returns the newest message, which should be the one just sent.
        assertEquals("在吗", NimCloud.history(peer, 0, 1).get(0).getContent());
    }

    @Test
    public void r25_transferFromCardAvatar() {
        enterRoom("13812250001");
        Paid.recharge(me, 6);
        // The transfer right and pay password must be set before the card opens, since the account
        // loads with it.
        BackendServer.user(me).canTransfer = true;
        BackendServer.user(me).payPassword = "123456";
        View card = openCard("关注");
        idle(500); // the account (can transfer) loads with the first card
        click(card.findViewById(R.id.roomUserImg));
        Intent i = nextStarted(act);
        assertEquals(TransferCreditActivity.class.getName(), i.getComponent().getClassName());
        TransferCreditActivity t = Robolectric.buildActivity(TransferCreditActivity.class, i).setup().get();
        assertEquals("房主", text(t.getWindow().getDecorView(), R.id.toUserName));
        type(t, R.id.creditInput, "50");
        idle(500);
        click(t.findViewById(R.id.confirmBtn));
        ((EditText) popup().findViewById(R.id.room_pwd_code)).setText("123456");
        // After typing "50" and the password, the wait ends when the owner holds 50 credit.
        waitFor(() -> BackendServer.user(owner).credit == 50);
        assertEquals(10, BackendServer.user(me).credit);
    }

    @Test
    public void r25_noTransferWithoutRight() {
        enterRoom("13812250002");
        View card = openCard("关注");
        idle(500);
        click(card.findViewById(R.id.roomUserImg));
        idle(300);
        // Without canTransfer, tapping the avatar starts no screen.
        assertNull(org.robolectric.Shadows.shadowOf(act).getNextStartedActivity());
    }
}
