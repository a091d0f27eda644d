/*
 * Exercises exchanging diamonds for gold. The shared open helper seeds a pay password, has another
 * user send one gift worth 657 diamonds, and enters the exchange screen from the wallet. Tests
 * type an amount, tap exchange and answer the pay-password popup, then check toasts, the shown
 * balance and the server's credit and points. The static me holds the user of the last open call
 * and is also read by other test classes that reuse the helper.
 */
package com.nortarex.app.live.activity.home.user.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletListActivity;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class ChargeGoldActivityTest extends UserScreens {
    static int me;

    /** 兑换 on the wallet of a user who received 657 diamonds in gifts. */
    static ChargeGoldActivity open(String phone, String payPassword) {
        // A null password leaves the user without one, which the last test relies on.
        me = meTab(phone, u -> BackendServer.user(u).payPassword = payPassword);
        receiveCars(me, 1);
        WalletActivity w = fromMe(R.id.userWallet);
        // The wallet loads income asynchronously; waiting for 657.0 confirms the gift reached the
        // account before the exchange screen opens.
        waitFor(() -> text(w, R.id.myInComeValue).equals("657.0"));
        click(w.findViewById(R.id.chargeGoldBt));
        return (ChargeGoldActivity) next(w);
    }

    /**
     * Only types and taps; callers wait for the toast or popup themselves.
     */
    static void exchange(ChargeGoldActivity a, String amount) {
        type(a, R.id.chargeGoldCount, amount);
        click(a.findViewById(R.id.chargeGoldBt));
    }

    @Test
    public void a58_exchangeDiamondsForGoldAndSeeTheRecord() {
        ChargeGoldActivity a = open("13817000031", "123456");
        assertEquals("657.0", text(a, R.id.myCharge));
        type(a, R.id.chargeGoldCount, "650");
        // The button label echoes the typed amount before anything is submitted.
        assertEquals("兑换650金币", text(a, R.id.chargeGoldBt));
        exchange(a, "650");
        payPassword("123456");
        waitFor(() -> "兑换成功".equals(lastToast()));
        // 657 minus 650 leaves 7.0 diamonds, and the 650 become gold credit.
        assertEquals("7.0", text(a, R.id.myCharge));
        assertEquals(650, BackendServer.user(me).credit);
        assertEquals(7.0, BackendServer.user(me).points, 0);
        // the balance check follows the new balance
        exchange(a, "10");
        assertEquals("钻石余额不足,请重新输入", lastToast());
        assertNull(payPopup());

        click(a.findViewById(R.id.exchangeList));
        WalletListActivity l = (WalletListActivity) next(a);
        assertEquals("兑换金币记录", text(l, R.id.payListTop));
        ListView list = l.findViewById(R.id.listView);
        // One exchange was made, so the record list settles at a single row.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("-650钻石", text(list.getChildAt(0), R.id.payCount));
        click(list.getChildAt(0).findViewById(R.id.conss));
        ChargeGoldDetailActivity d = (ChargeGoldDetailActivity) next(l);
        assertEquals("650", text(d, R.id.chargeCount));
        assertEquals("7.0", text(d, R.id.payEndMoney));
    }

    @Test
    public void a58_a65_checksCancelAndWrongPayPassword() {
        ChargeGoldActivity a = open("13817000032", "123456");
        // Each pair is input and expected toast: empty and 0 both ask for an amount, 15 is not a
        // multiple of 10, 660 exceeds the 657 held; none may open the popup.
        String[][] bad = {{"", "请输入要兑换的钻石数量"}, {"0", "请输入要兑换的钻石数量"}, {"15", "请输入10的倍数"}, {"660", "钻石余额不足,请重新输入"}};
        for (String[] b : bad) {
            exchange(a, b[0]);
            assertEquals(b[1], lastToast());
            assertNull(payPopup());
        }
        exchange(a, "100");
        // Closing the popup with its back arrow cancels without a request.
        click(payPopup().getContentView().findViewById(R.id.topBack));
        assertNull(payPopup());
        exchange(a, "100");
        payPassword("111111");
        // A wrong password is refused by the server as an error dialog, and both balances stay
        // unchanged.
        waitFor(() -> "操作失败\n支付密码错误".equals(dialogText()));
        assertEquals(657.0, BackendServer.user(me).points, 0);
        assertEquals(0, BackendServer.user(me).credit);
    }

    @Test
    public void a58_noPayPasswordSendsToSetIt() {
        ChargeGoldActivity a = open("13817000033", null);
        exchange(a, "100");
        assertEquals("请先设置支付密码!", lastToast());
        assertEquals(SetPayPwdActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertNull(payPopup());
        // once set, coming back to the screen lets the exchange go on
        BackendServer.user(me).payPassword = "123456";
        reshow(a);
        // Reshowing makes the screen reload the account; retrying the exchange inside the wait
        // lets it pass once the reload has seen the new password.
        waitFor(() -> {
            exchange(a, "100");
            return payPopup() != null;
        });
    }
}
