/*
 * Checks the older withdrawal-record screen: one 300-diamond withdrawal made through the withdraw
 * test's helpers appears as a single row whose detail shows it under review.
 */
package com.nortarex.app.live.activity.home.user.charge;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;

import org.junit.Test;

public class ChargeListActivityTest extends UserScreens {
    @Test
    public void a68_oldWithdrawListShowsTheWithdrawals() {
        ChargeMoneyActivityTest.withdraw(ChargeMoneyActivityTest.open("13817000141", "zhang@example.com", "123456"), "300");
        payPassword("123456");
        waitFor(() -> "提现成功".equals(lastToast()));
        ChargeListActivity a = start(ChargeListActivity.class);
        assertEquals("提现记录", text(a, R.id.topText));
        ListView list = a.findViewById(R.id.payList);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("-300钻石", text(list.getChildAt(0), R.id.payCount));
        click(list.getChildAt(0).findViewById(R.id.conss));
        ChargeMoneyDetailActivity d = (ChargeMoneyDetailActivity) next(a);
        // Nothing in this test approves the withdrawal, so it is still in review.
        assertEquals("审核中", text(d, R.id.payType));
    }
}
