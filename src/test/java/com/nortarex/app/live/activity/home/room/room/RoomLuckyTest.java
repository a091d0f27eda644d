/*
 * Drives a room's lucky-draw panel through the UI and checks the results against the stub backend.
 * Each test enters a room under a fresh phone number, funds the user with Paid.recharge and opens
 * the draw popup through openDraw. openDraw waits until the balance reads as digits, so assertions
 * read settled numbers. Balances are checked both on screen and in the backend user record, and
 * prizes by summing the backpack. The @After hook dismisses the latest popup so a polling draw
 * window does not outlive its test.
 */
package com.nortarex.app.live.activity.home.room.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Lucky draws from the room's draw banner: the box (item 0) and the treasure chest (item 1). */
public class RoomLuckyTest extends RoomJobTest {
    /** A draw window polls the server while it shows: it closes with the test. */
    @After
    public void closeDraw() {
        // Robolectric's shadow application remembers the most recently shown PopupWindow; null
        // means this test opened no draw panel.
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w != null) w.dismiss();
    }

    View openDraw(int item) {
        // Item 0 of the banner's children is the box and item 1 the treasure chest; the click
        // opens the draw popup that popup() then returns.
        click(((ViewGroup) act.findViewById(R.id.luckyBanner)).getChildAt(item));
        View p = popup();
        // The balance is filled in from a server reply, so any text other than plain digits means
        // it has not arrived yet.
        waitFor(() -> text(p, R.id.creditBalance).matches("\\d+"));
        return p;
    }

    int backpackCount() {
        int n = 0;
        // Adds up the count of every backpack entry, so ten copies of one prize count as ten; an
        // empty backpack gives 0.
        for (int c : BackendServer.user(me).backpack.values()) n += c;
        return n;
    }

    @Test
    public void r33_drawLuckyBoxTenTimes() {
        enterRoom("13812330001");
        // A recharge of 30 shows as 300 gold just below, ten gold per unit recharged.
        Paid.recharge(me, 30);
        View p = openDraw(0);
        assertEquals("300", text(p, R.id.creditBalance));
        // Ten draws cost 200, so the balance goes from 300 to 100, checked both on screen and on
        // the server.
        assertEquals("x 200", text(p, R.id.take_10_value));
        click(p.findViewById(R.id.btn_take_10));
        waitFor(() -> p.findViewById(R.id.resultView).getVisibility() == View.VISIBLE);
        assertEquals("100", text(p, R.id.creditBalance));
        assertEquals(100, BackendServer.user(me).credit);
        // One backpack item per draw, ten in all.
        assertEquals(10, backpackCount());
        assertTrue(all(p.findViewById(R.id.resultView)).contains("恭喜获得"));
        // Each prize is announced in the room (a signed message the app checks).
        waitFor(() -> feed().contains("用户" + "0001在[幸运宝箱]中获得了"));
        // Closing goes back to the draw page first, then closes the panel.
        click(p.findViewById(R.id.close1));
        // The first close only leaves the result page, so the normal draw layout is showing again
        // and the panel is still open.
        assertEquals(View.VISIBLE, p.findViewById(R.id.normalLayout).getVisibility());
        click(p.findViewById(R.id.close1));
        assertFalse(p.isShown());
    }

    @Test
    public void r33_recordsRankRulesAndPool() {
        enterRoom("13812330002");
        // 6 gives 60 gold; one small-box draw costs 20, which leaves the 40 waited for below.
        Paid.recharge(me, 6);
        View p = openDraw(0);
        click(p.findViewById(R.id.btn_take_1));
        waitFor(() -> "40".equals(text(p, R.id.creditBalance)));
        click(p.findViewById(R.id.close1));
        click(p.findViewById(R.id.more1));
        click(p.findViewById(R.id.log));
        // The record list is read as its joined row texts, so " x1|" matches a row that ends with
        // a quantity of one.
        waitFor(() -> list(p.findViewById(R.id.recordView)).contains(" x1|"));
        click(p.findViewById(R.id.recordView));
        click(p.findViewById(R.id.luckyRank));
        waitFor(() -> list(p.findViewById(R.id.luckyRankView)).contains("用户0002获得了"));
        click(p.findViewById(R.id.luckyRankView));
        click(p.findViewById(R.id.more1));
        click(p.findViewById(R.id.pool));
        // Both pools must be listed with their gifts and values in exactly this order.
        waitFor(() -> list(p.findViewById(R.id.poolView)).contains("许愿奖池|玫瑰|1|棒棒糖|10|跑车|1314|星愿奖池|爱心|52|城堡|5200|"));
        click(p.findViewById(R.id.poolView));
        click(p.findViewById(R.id.more1));
        click(p.findViewById(R.id.rule));
        assertTrue(all(p.findViewById(R.id.ruleView)).contains("玩法介绍"));
    }

    @Test
    public void r33_superBoxGoldAndOpeningChecks() {
        enterRoom("13812330003");
        Paid.recharge(me, 6);
        View p = openDraw(0);
        // 60 gold: one draw of the small box (20), not ten; the recharge prompt leads to the pay screen.
        click(p.findViewById(R.id.btn_take_10));
        assertTrue(all(dialog()).contains("当前金币余额不足，请先充值"));
        tap(dialog(), "去充值");
        assertEquals(PayActivity.class.getName(), nextStarted(act).getComponent().getClassName());
        assertEquals(60, BackendServer.user(me).credit);
        // The balance opens the pay screen too.
        click(p.findViewById(R.id.creditBalance));
        assertEquals(PayActivity.class.getName(), nextStarted(act).getComponent().getClassName());
        // Switching to the super box raises the price of a single draw to 200, again above the 60
        // held.
        click(p.findViewById(R.id.superBox));
        assertEquals("x 200", text(p, R.id.take_1_value));
        click(p.findViewById(R.id.btn_take_1));
        assertTrue(all(dialog()).contains("当前金币余额不足，请先充值"));
        assertEquals(60, BackendServer.user(me).credit);
    }

    @Test
    public void r33_superBoxClosed() {
        enterRoom("13812330004");
        // The screen is closed and entered again so that the room's superBox flag, cleared on the
        // backend, is read on the new entry.
        act.finish();
        BackendServer.room(room).superBox = false;
        enter();
        View p = openDraw(0);
        click(p.findViewById(R.id.superBox));
        assertEquals("还未到达开放时间,谢谢关注!", lastToast());
        // The refused switch leaves the small box selected, so one draw still shows its price of
        // 20.
        assertEquals("x 20", text(p, R.id.take_1_value));
    }

    @Test
    public void r34_treasureChestDraw() {
        // another user's draw of the day is not counted as mine
        Paid.recharge(login("13812340002"), 98);
        draw("baoxiang", 0);
        enterRoom("13812340001");
        Paid.recharge(me, 98);
        View p = openDraw(1);
        // 98 recharged gives 980 gold.
        assertEquals("980", text(p, R.id.creditBalance));
        click(p.findViewById(R.id.btn_take_1));
        waitFor(() -> p.findViewById(R.id.resultView).getVisibility() == View.VISIBLE);
        // One chest draw costs 500: 980 - 500 = 480.
        assertEquals("480", text(p, R.id.creditBalance));
        waitFor(() -> text(p, R.id.todayGetCount).equals("今日已占卜: 1次"));
        assertEquals(1, backpackCount());
        waitFor(() -> feed().contains("在[宝藏]中获得了"));
        // 480 gold is short of one draw (500).
        click(p.findViewById(R.id.close1));
        click(p.findViewById(R.id.btn_take_1));
        assertTrue(all(dialog()).contains("当前金币余额不足，请先充值"));
        tap(dialog(), "去充值");
        assertEquals(PayActivity.class.getName(), nextStarted(act).getComponent().getClassName());
        assertEquals(480, BackendServer.user(me).credit);
    }
}
