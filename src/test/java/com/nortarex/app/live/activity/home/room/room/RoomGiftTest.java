/*
 * Tests the room gift panel: paying for a gift with gold, the app's signature check on gift
 * messages, a server-sent gift playing its animation, backpack gifts (including send-all), and the
 * checks on recipient, gift and balance. Tests set the sender's credit or backpack in the stub
 * backend, then open the panel with openGifts, which waits until the gift list and balance have
 * loaded. Results are checked in the panel text, the room feed, toasts, and the backend's credit,
 * charm and backpack values.
 */
package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.app.live.uikit.session.extension.GiftAttachment;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;
import com.nortarex.stub.backend.Paid;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;

import java.util.List;

public class RoomGiftTest extends RoomJobTest {
    /**
     * Finds a gift's id by name in the stub gift table. If the name is absent, it throws an
     * AssertionError naming it.
     */
    static int gift(String name) {
        for (Db.G g : Db.gifts.values()) if (g.name.equals(name)) return g.id;
        throw new AssertionError(name);
    }

    /** Opens the gift panel from the room's gift button; the owner is the preselected recipient. */
    View openGifts() {
        click(act.findViewById(R.id.roomGift));
        View p = popup();
        // Waiting for both "城堡" and a non-empty balance means the gift list and the account have
        // both loaded.
        waitFor(() -> find(p, "城堡") != null && !text(p, R.id.giftBalance).isEmpty());
        return p;
    }

    @Test
    public void r22_sendGiftToOwner() {
        enterRoom("13812220001");
        // At ten gold per unit, 98 units shows as "980".
        Paid.recharge(me, 98);
        View p = openGifts();
        assertEquals("980", text(p, R.id.giftBalance));
        click(p.findViewById(R.id.giftCount));
        tap(p.findViewById(R.id.giftNumChose), "10");
        tap(p, "棒棒糖");
        click(p.findViewById(R.id.giftSend));
        waitFor(() -> "赠送成功".equals(lastToast()));
        // 10 棒棒糖 at 10 gold each cost 100: 980 − 100 = 880. The owner gains 100 charm.
        assertEquals("880", text(p, R.id.giftBalance));
        assertEquals(880, BackendServer.user(me).credit);
        assertEquals(100, BackendServer.user(owner).charm);
        // The server's signed gift message passes the app's RSA check and shows in the feed.
        waitFor(() -> feed().contains("打赏房主    棒棒糖（10金币）x10"));

        // A copy with a changed count keeps the old signature: the app refuses it.
        List<ChatRoomMessage> h = NimCloud.roomHistory("" + room);
        // The last room message is the gift message just sent.
        ChatRoomMessage m = h.get(h.size() - 1);
        // Only the count in the attachment JSON is changed. The remote extension is passed on as
        // it was, so the old signature no longer matches.
        String forged = ((GiftAttachment) m.getAttachment()).getAttach().replace("\"number\":10", "\"number\":99");
        NimCloud.sendRoomMessage("" + room, "" + me, forged, m.getRemoteExtension());
        idle(500);
        assertEquals("礼物验证失败", lastToast());
        assertFalse(feed().contains("x99"));
        // a 跑车 plays its animation from the server's .svga
        NimCloud.enterRoom("" + room, "" + owner, "房主", "", null);
        BackendServer.giveGift(owner, me, "跑车", 1, room);
        waitFor(() -> playing(act.getWindow().getDecorView()));
    }

    /**
     * A depth-first search for any SVGAImageView that is currently animating.
     */
    static boolean playing(View v) {
        if (v instanceof SVGAImageView && ((SVGAImageView) v).isAnimating()) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (playing(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void r22_backpackGiftsAndSendAll() {
        enterRoom("13812220002");
        Db.U u = BackendServer.user(me);
        // Backpack counts are written straight into the stub user, keyed by gift id.
        u.backpack.put(gift("玫瑰"), 5);
        u.backpack.put(gift("爱心"), 2);
        View p = openGifts();
        click(p.findViewById(R.id.backpackTv));
        waitFor(() -> find(p.findViewById(R.id.packageGiftLayout), "玫瑰x5") != null);
        tap(p.findViewById(R.id.packageGiftLayout), "玫瑰x5");
        click(p.findViewById(R.id.giftCount));
        tap(p.findViewById(R.id.giftNumChose), "10");
        click(p.findViewById(R.id.giftSend));
        // Asking for 10 when only 5 roses are held is refused by the panel.
        assertEquals("背包礼物不足", lastToast());
        click(p.findViewById(R.id.giftCount));
        tap(p.findViewById(R.id.giftNumChose), "全部(5)");
        click(p.findViewById(R.id.giftSend));
        waitFor(() -> "赠送成功".equals(lastToast()));
        // Sending all 5 roses removes their entry rather than leaving a zero.
        assertNull(u.backpack.get(gift("玫瑰")));
        // Send the whole backpack to the one chosen user, after the confirm dialog.
        click(p.findViewById(R.id.send_all_gift_btn));
        assertTrue(all(dialog()).contains("确定要把所有背包礼物送给该用户吗？"));
        click(dialog().findViewById(R.id.pwdEnter));
        waitFor(() -> u.backpack.isEmpty());
        waitFor(() -> "0".equals(text(p, R.id.gift_total_value)));
        // The five roses add 5 charm. The two 爱心 left in the backpack add the other 104.
        assertEquals(104 + 5, BackendServer.user(owner).charm);
        // Nothing is left to send.
        click(p.findViewById(R.id.send_all_gift_btn));
        // Once the backpack is empty, send-all has nothing to send.
        assertEquals("暂无礼物可以送出", lastToast());
    }

    @Test
    public void r22_recipientGiftAndBalanceChecks() {
        enterRoom("13812220003");
        Paid.recharge(me, 6);
        BackendServer.user(me).backpack.put(gift("玫瑰"), 1);
        View p = openGifts();
        View recipients = p.findViewById(R.id.micRecycleView);
        // The owner comes preselected as the first recipient. Clicking the owner deselects them.
        click(recipients.getTouchables().get(0)); // unselect the owner
        click(p.findViewById(R.id.giftSend));
        assertEquals("请选择要赠送的人", lastToast());
        click(p.findViewById(R.id.backpackTv));
        waitFor(() -> find(p.findViewById(R.id.packageGiftLayout), "玫瑰x1") != null);
        click(p.findViewById(R.id.send_all_gift_btn));
        // Send-all needs exactly one chosen recipient.
        assertEquals("请选择1位用户送出全部礼物", lastToast());
        // Back on the gift tab, the owner is selected again so the gift check is reached next.
        click(p.findViewById(R.id.giftTv));
        click(recipients.getTouchables().get(0));
        click(p.findViewById(R.id.giftSend));
        assertEquals("请选择要赠送的礼物", lastToast());
        // Short of gold: the panel closes and the recharge screen opens.
        tap(p, "城堡");
        click(p.findViewById(R.id.giftSend));
        // 城堡 costs more than the 60 gold held.
        assertEquals("余额不足", lastToast());
        assertEquals(PayActivity.class.getName(), nextStarted(act).getComponent().getClassName());
        // Credit stays at 60, so nothing was deducted for the refused gift.
        assertEquals(60, BackendServer.user(me).credit);
    }
}
