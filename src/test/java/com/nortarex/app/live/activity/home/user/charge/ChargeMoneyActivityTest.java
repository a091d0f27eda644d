/*
 * Exercises withdrawing diamonds to a bound Alipay account. The open helper seeds a user allowed
 * to withdraw and verified, with the given account and pay password, gives them 657 diamonds from
 * one gift and reaches the withdraw screen once the wallet shows its button. One test follows a
 * full withdrawal into the record list; the other walks the screen's checks in the order it makes
 * them before asking for the pay password.
 */
package com.nortarex.app.live.activity.home.user.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.profit.AuthAlipayActivity;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletListActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChargeMoneyActivityTest extends UserScreens {
    static int me;

    /** 提现 on the wallet of a verified user who received 657 diamonds in gifts. */
    static ChargeMoneyActivity open(String phone, String alipay, String payPassword) {
        me = meTab(phone, u -> {
            Db.U x = BackendServer.user(u);
            x.canWithdraw = x.verified = true;
            x.alipay = alipay;
            // An empty account also gets an empty holder name, so the screen sees no binding at
            // all.
            x.alipayName = alipay.isEmpty() ? "" : "张三";
            x.payPassword = payPassword;
        });
        receiveCars(me, 1);
        WalletActivity w = fromMe(R.id.userWallet);
        // The withdraw button stays hidden until the wallet has loaded the account, so the click
        // waits for it.
        waitFor(() -> w.findViewById(R.id.chargeMoneyBt).getVisibility() == View.VISIBLE);
        click(w.findViewById(R.id.chargeMoneyBt));
        ChargeMoneyActivity a = (ChargeMoneyActivity) next(w);
        // This screen shows the balance with two decimals.
        waitFor(() -> text(a, R.id.myPoint).equals("657.00"));
        return a;
    }

    static void withdraw(ChargeMoneyActivity a, String points) {
        type(a, R.id.pointInput, points);
        click(a.findViewById(R.id.chargeMoney));
    }

    @Test
    public void a59_withdrawDiamondsToAlipayAndSeeTheRecord() {
        ChargeMoneyActivity a = open("13817000041", "zhang@example.com", "123456");
        assertEquals("支付宝账号:zhang@example.com\n账户姓名:张三", text(a, R.id.authAlipay));
        // Submit stays disabled until an amount is typed.
        assertFalse(a.findViewById(R.id.chargeMoney).isEnabled());
        type(a, R.id.pointInput, "200");
        // 200 diamonds show as 19.4 yuan, the same figure the record's detail shows later.
        assertEquals("￥19.4", text(a, R.id.cashAmount));
        withdraw(a, "200");
        payPassword("123456");
        waitFor(() -> "提现成功".equals(lastToast()));
        // 657 minus 200 leaves 457, on screen and on the server.
        assertEquals("457.00", text(a, R.id.myPoint));
        assertEquals(457.0, BackendServer.user(me).points, 0);

        click(a.findViewById(R.id.topRight));
        WalletListActivity l = (WalletListActivity) next(a);
        assertEquals("提现记录", text(l, R.id.payListTop));
        ListView list = l.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("审核中", text(list.getChildAt(0), R.id.payChannel));
        click(list.getChildAt(0).findViewById(R.id.conss));
        ChargeMoneyDetailActivity d = (ChargeMoneyDetailActivity) next(l);
        assertEquals("200", text(d, R.id.chargeCount));
        assertEquals("19.4元", text(d, R.id.payMoney));
    }

    @Test
    public void a59_checksInOrder() {
        // No account and no password, so both blocking checks fire.
        ChargeMoneyActivity a = open("13817000042", "", null);
        withdraw(a, "100");
        // The account check comes first; its dialog's confirm starts the binding screen.
        assertEquals("请先绑定支付宝账号", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pwdEnter));
        assertEquals(AuthAlipayActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        BackendServer.user(me).alipay = "13816000099";
        BackendServer.user(me).alipayName = "张三";
        reshow(a);
        waitFor(() -> text(a, R.id.authAlipay).startsWith("支付宝账号:13816000099"));
        withdraw(a, "100");
        // With an account bound, the next check is the pay password.
        assertEquals("请先设置支付密码", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pwdEnter));
        assertEquals(SetPayPwdActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        BackendServer.user(me).payPassword = "123456";
        reshow(a);
        // once the account has reloaded
        waitFor(() -> {
            // 700 exceeds the 657 held; retrying inside the wait covers the reload started by
            // reshow.
            withdraw(a, "700");
            return "钻石余额不足".equals(lastToast());
        });
        withdraw(a, "150");
        // 150 is within the balance but not a multiple of 100.
        assertEquals("提现钻石数量应为100的整数倍", lastToast());
        assertNull(payPopup());
        // 600 passes every local check, so only the server refuses it, and the points stay at 657.
        withdraw(a, "600");
        payPassword("654321");
        waitFor(() -> "操作失败\n支付密码错误".equals(dialogText()));
        assertEquals(657.0, BackendServer.user(me).points, 0);
    }
}
