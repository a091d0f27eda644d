/*
 * Drives the profit screen against BackendServer in two tests. The first uses a user who has a pay
 * password and the withdraw and verified flags, and who has 657.00 after receiveCars. It checks
 * that withdrawing is enabled only on Sunday by the device clock. It checks that an exchange must
 * be a multiple of ten, and that a 100-point exchange confirmed with the pay password moves that
 * amount from the shown balance to the backend credit. It also checks that the top-right link
 * opens the wallet list with type 2. The second test uses a plain user and expects no withdraw
 * entry and a zero balance.
 */
package com.nortarex.app.live.activity.home.user.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.charge.ChargeMoneyActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletListActivity;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

import java.util.Calendar;

public class ProfitActivityTest extends UserScreens {
    @Test
    public void a57_incomeExchangeAndWithdrawOnlyOnSunday() {
        int me = meTab("13817000071", u -> {
            BackendServer.user(u).payPassword = "123456";
            BackendServer.user(u).canWithdraw = BackendServer.user(u).verified = true;
        });
        receiveCars(me, 1);
        ProfitActivity p = fromMe(R.id.userProfit);
        waitFor(() -> text(p, R.id.pointBalance).equals("657.00"));
        View withdraw = p.findViewById(R.id.withdraw);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        // The expected state comes from today's weekday, so this passes on any day, and the click
        // into the charge screen below runs only when the test happens on a Sunday.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY, withdraw.isEnabled());
        if (withdraw.isEnabled()) {
            click(withdraw);
            assertEquals(ChargeMoneyActivity.class.getName(), nextStarted(p).getComponent().getClassName());
        }
        // With nothing typed yet, the exchange button is disabled.
        assertFalse(p.findViewById(R.id.pointExchangeButton).isEnabled());
        type(p, R.id.pointExchangeInput, "15");
        click(p.findViewById(R.id.pointExchangeButton));
        assertEquals("请输入10的倍数", lastToast());
        type(p, R.id.pointExchangeInput, "100");
        click(p.findViewById(R.id.pointExchangeButton));
        payPassword("123456");
        waitFor(() -> "兑换成功".equals(lastToast()));
        // Worked numbers: 657.00 minus the 100 exchanged leaves 557.00 on screen, and the backend
        // credit is then 100.
        assertEquals("557.00", text(p, R.id.pointBalance));
        assertEquals(100, BackendServer.user(me).credit);
        assertEquals("兑换记录", text(p, R.id.topRight));
        click(p.findViewById(R.id.topRight));
        Intent i = nextStarted(p);
        assertEquals(WalletListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("type", 0));
    }

    @Test
    public void a57_noWithdrawEntryWithoutTheRight() {
        meTab("13817000072");
        ProfitActivity p = fromMe(R.id.userProfit);
        waitFor(() -> p.findViewById(R.id.withdraw).getVisibility() == View.GONE);
        assertEquals("0.00", text(p, R.id.pointBalance));
    }
}
