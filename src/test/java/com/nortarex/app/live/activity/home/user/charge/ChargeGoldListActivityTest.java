/*
 * Checks the older exchange-record screen: after exchanging 300 of the 657 gifted diamonds through
 * the exchange test's helpers, it lists one -300 row whose detail shows 357.0 left.
 */
package com.nortarex.app.live.activity.home.user.charge;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;

import org.junit.Test;

public class ChargeGoldListActivityTest extends UserScreens {
    @Test
    public void a68_oldExchangeListShowsTheExchanges() {
        // Reuses the exchange screen only to create the single record this list must show.
        ChargeGoldActivityTest.exchange(ChargeGoldActivityTest.open("13817000131", "123456"), "300");
        payPassword("123456");
        waitFor(() -> "兑换成功".equals(lastToast()));
        ChargeGoldListActivity a = start(ChargeGoldListActivity.class);
        assertEquals("兑换金币记录", text(a, R.id.topText));
        ListView list = a.findViewById(R.id.chargeGoldList);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("-300钻石", text(list.getChildAt(0), R.id.payCount));
        click(list.getChildAt(0).findViewById(R.id.conss));
        ChargeGoldDetailActivity d = (ChargeGoldDetailActivity) next(a);
        assertEquals("357.0", text(d, R.id.payEndMoney));
    }
}
