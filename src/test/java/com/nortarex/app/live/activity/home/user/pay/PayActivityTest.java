package com.nortarex.app.live.activity.home.user.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

public class PayActivityTest extends UserScreens {
    @Test
    public void a55_rechargeCreatesAnOrderThatStaysUnpaid() {
        int me = meTab("13817000021");
        WalletActivity w = fromMe(R.id.userWallet);
        click(w.findViewById(R.id.payBt));
        PayActivity p = (PayActivity) next(w);
        assertEquals("我的金币：0", text(p, R.id.payGold));
        RecyclerView list = p.findViewById(R.id.payMoneyList);
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("300", text(list.getChildAt(1), R.id.gold));
        assertEquals("￥30", text(list.getChildAt(1), R.id.money));
        click(p.findViewById(R.id.payBt));
        assertEquals("请选择充值金额", lastToast());
        click(list.getChildAt(1));
        click(p.findViewById(R.id.payBt));
        waitFor(() -> "没有安装微信,请先安装微信!".equals(lastToast()));
        idle(500);
        String order = Paid.lastOrder(me);
        assertNotNull(order);
        assertEquals("unpaid", Db.orders.get(order).get("status").getAsString());
        assertEquals(0, BackendServer.user(me).credit);

        // only the payment side can settle it; then the screen shows the coins
        Paid.order(order);
        reshow(p);
        waitFor(() -> text(p, R.id.payGold).equals("我的金币：300"));
    }
}
