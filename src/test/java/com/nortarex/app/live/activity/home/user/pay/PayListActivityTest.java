/*
 * Checks the older recharge-record screen: a 98-yuan recharge settled on the server shows as one
 * +980 gold row, and its detail shows the 98 yuan paid.
 */
package com.nortarex.app.live.activity.home.user.pay;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

public class PayListActivityTest extends UserScreens {
    @Test
    public void a68_oldRechargeListShowsThePaidRecharges() {
        int me = meTab("13817000121");
        // The recharge is settled directly on the server, so no pay screen is involved.
        Paid.recharge(me, 98);
        PayListActivity a = start(PayListActivity.class);
        assertEquals("充值记录", text(a, R.id.topText));
        ListView list = a.findViewById(R.id.payList);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("+980金币", text(list.getChildAt(0), R.id.payCount));
        click(list.getChildAt(0).findViewById(R.id.conss));
        PayDetailActivity d = (PayDetailActivity) next(a);
        assertEquals("98元", text(d, R.id.payMoney));
    }
}
