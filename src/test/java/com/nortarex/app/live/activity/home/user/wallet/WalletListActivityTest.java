/*
 * Checks the recharge list reached through the bill screen. Two recharges show as two rows, newest
 * first, and a row opens its payment detail.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.pay.PayDetailActivity;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

public class WalletListActivityTest extends UserScreens {
    @Test
    public void a62_a63_rechargeRecordsAndTheirDetail() {
        int me = meTab("13817000081");
        // Recharges of 6 and 30 give 60 and 300 gold, as the row and the detail below show.
        Paid.recharge(me, 6);
        Paid.recharge(me, 30);
        WalletActivity w = fromMe(R.id.userWallet);
        click(w.findViewById(R.id.payList));
        BillActivity b = (BillActivity) next(w);
        click(b.findViewById(R.id.billPay));
        WalletListActivity l = (WalletListActivity) next(b);
        assertEquals("充值记录", text(l, R.id.payListTop));
        ListView list = l.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        // Row 0 is the recharge of 30, the later one, worth 300 gold.
        assertEquals("+300金币", text(list.getChildAt(0), R.id.payCount));
        assertEquals("wechat", text(list.getChildAt(0), R.id.payChannel));
        // Row 1 is the recharge of 6, whose detail shows 60 gold for 6 yuan.
        click(list.getChildAt(1).findViewById(R.id.conss));
        PayDetailActivity d = (PayDetailActivity) next(l);
        assertEquals("60", text(d, R.id.chargeCount));
        assertEquals("6元", text(d, R.id.payMoney));
        assertEquals("60", text(d, R.id.payEndMoney));
    }
}
