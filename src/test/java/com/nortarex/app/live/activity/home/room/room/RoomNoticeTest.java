/*
 * Robolectric tests for two notices shown over the live room, each entering a room through
 * enterRoom and driving the stub backend. The first test grants a privilege and checks the popup
 * text. It also checks that the window is dimmed while the popup shows and restored when it
 * closes. The second test sends a gift from the gift popup, waits for the global banner and
 * follows it to the sender's profile and back to the room.
 */
package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

/** Notices over the room: the privilege popup and the global gift banner. */
public class RoomNoticeTest extends RoomJobTest {
    @Test
    public void r39_privilegeNoticePopup() {
        enterRoom("13812390001");
        BackendServer.grantPrivilege(me, "medal", "新人勋章", 7);
        // The grant reaches the room asynchronously, so the wait needs a popup that holds this
        // view and is on screen, not just any popup.
        waitFor(() -> popup() != null && popup().findViewById(R.id.privilegeDesc) != null && popup().isShown());
        View p = popup();
        assertEquals("获得新人勋章*7天\n赶紧去我的特权看看吧", text(p, R.id.privilegeDesc));
        // A delta of 0 demands exactly half alpha, the dim applied behind the popup.
        assertEquals(0.5f, act.getWindow().getAttributes().alpha, 0);
        click(p.findViewById(R.id.closePrivilege));
        assertFalse(p.isShown());
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void r40_globalGiftBannerTap() {
        enterRoom("13812400001");
        // Funds this user through the stub so the send below can succeed.
        Paid.recharge(me, 298);
        click(act.findViewById(R.id.roomGift));
        View p = popup();
        // The gift list and the balance both load from the backend, so the test cannot tap or send
        // until both have arrived.
        waitFor(() -> find(p, "跑车") != null && !text(p, R.id.giftBalance).isEmpty());
        tap(p, "跑车");
        click(p.findViewById(R.id.giftSend));
        waitFor(() -> "赠送成功".equals(lastToast()));
        // A gift this big is announced to everyone: the banner shows over the room.
        waitFor(() -> act.findViewById(R.id.globalText) != null);
        View banner = act.findViewById(R.id.globalText);
        // The banner's whole text is the failure message, so a mismatch shows what was displayed.
        assertTrue(all(banner), all(banner).contains("跑车"));
        click(banner);
        Intent i = nextStarted(act);
        assertEquals(UserDetailActivity.class.getName(), i.getComponent().getClassName());
        // The banner opens the profile of the sender, who here is the current user.
        assertEquals(me, i.getIntExtra("userId", 0));
        assertTrue(i.getBooleanExtra("room_activity", false));
        // Back from that screen goes back to the room, once; from Android 12 the system finishes it
        // after the press
        UserDetailActivity detail = startScreen(UserDetailActivity.class, i);
        detail.onBackPressed();
        // Calling finish here stands in for the system finishing the screen after the back press.
        detail.finishAfterTransition();
        assertEquals(RoomNewActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        idle(100);
        // After idling, no second start may follow, so back returns to the room only once.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
