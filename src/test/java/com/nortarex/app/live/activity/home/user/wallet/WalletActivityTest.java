/*
 * Checks the wallet screen. Balances load from the stub backend, and the transfer and cash-out
 * controls show only when the account allows them. Each row opens its screen with the balances
 * passed along, and the balances reload when the screen is shown again.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.charge.ChargeGoldActivity;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

public class WalletActivityTest extends UserScreens {
    @Test
    public void a54_walletShowsBalancesAndOpensItsScreens() {
        // Both flags are set so that the charge-money button and the transfer box show.
        int me = meTab("13817000001", u -> {
            BackendServer.user(u).canTransfer = true;
            BackendServer.user(u).canWithdraw = true;
        });
        // A recharge of 30 gives the 300 gold shown.
        Paid.recharge(me, 30);
        receiveCars(me, 1);
        WalletActivity w = fromMe(R.id.userWallet);
        waitFor(() -> text(w, R.id.myGoldValue).equals("300"));
        assertEquals("657.0", text(w, R.id.myInComeValue));
        assertEquals(View.VISIBLE, w.findViewById(R.id.chargeMoneyBt).getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.box_trans).getVisibility());
        int[] rows = {R.id.payList, R.id.payBt, R.id.transfer_box, R.id.chargeGoldBt};
        Class<?>[] to = {BillActivity.class, PayActivity.class, TransferCreditActivity.class, ChargeGoldActivity.class};
        // After the loop, i holds the intent of the last row, ChargeGoldActivity, whose extras are
        // checked next.
        Intent i = null;
        for (int n = 0; n < rows.length; n++) {
            click(w.findViewById(rows[n]));
            i = nextStarted(w);
            assertEquals(to[n].getName(), i.getComponent().getClassName());
        }
        assertEquals(657.0, i.getDoubleExtra("point_balance", 0), 0);
        assertEquals(300, i.getLongExtra("credit_balance", 0));
        // The default passed is true, so reading false shows the extra was present and set to
        // false.
        assertFalse(i.getBooleanExtra("pay_password", true));
        // coming back to the wallet reloads the balances
        Paid.recharge(me, 6);
        reshow(w);
        waitFor(() -> text(w, R.id.myGoldValue).equals("360"));
    }

    @Test
    public void a54_noWithdrawOrTransferForAPlainAccount() {
        meTab("13817000002");
        WalletActivity w = fromMe(R.id.userWallet);
        // Without either flag, the transfer box is gone and the charge-money button is only
        // invisible.
        waitFor(() -> w.findViewById(R.id.box_trans).getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, w.findViewById(R.id.chargeMoneyBt).getVisibility());
        assertEquals("0", text(w, R.id.myGoldValue));
    }
}
