/*
 * Checks that each bill row opens its record list with the right type and title, and that the
 * transfer row opens the transfer log.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;

import org.junit.Test;

public class BillActivityTest extends UserScreens {
    @Test
    public void a56_billOpensEachRecord() {
        meTab("13817000011");
        WalletActivity w = fromMe(R.id.userWallet);
        click(w.findViewById(R.id.payList));
        BillActivity b = (BillActivity) next(w);
        assertEquals("账单", text(b, R.id.screensTitle));
        int[] rows = {R.id.billPay, R.id.billExchange, R.id.billWithdraw, R.id.billGetGift, R.id.billSendGift, R.id.billPiece, R.id.billPieceExchange};
        for (int n = 0; n < rows.length; n++) {
            click(b.findViewById(rows[n]));
            Intent i = nextStarted(b);
            // Rows 0 to 2 open WalletListActivity with types 1 to 3. Rows 3 to 6 open
            // WalletPaeceActivity with type n - 2, which gives 1 to 4.
            assertEquals((n < 3 ? WalletListActivity.class : WalletPaeceActivity.class).getName(), i.getComponent().getClassName());
            assertEquals(n < 3 ? n + 1 : n - 2, i.getIntExtra("type", 0));
            // The title extra is the row's own label text.
            assertEquals(text(b, rows[n]), i.getStringExtra("topStr"));
        }
        click(b.findViewById(R.id.billTransfer));
        assertEquals(TransferCreditLogActivity.class.getName(), nextStarted(b).getComponent().getClassName());
    }
}
