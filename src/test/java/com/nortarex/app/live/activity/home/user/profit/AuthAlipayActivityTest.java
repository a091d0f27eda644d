/*
 * Tests binding an Alipay account from the withdraw screen. The open helper seeds a user allowed
 * to withdraw and verified but with no account, reaches the withdraw screen and taps its binding
 * row. Tests fill account, name and SMS code and submit, checking local checks, the server's code
 * check, and that a successful binding returns to the withdraw screen showing the account.
 */
package com.nortarex.app.live.activity.home.user.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.charge.ChargeMoneyActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class AuthAlipayActivityTest extends UserScreens {
    /**
     * Kept so the first test can go back to it after binding.
     */
    private ChargeMoneyActivity withdraw;
    private int me;

    /** 绑定支付宝 on the withdraw screen of the wallet. */
    AuthAlipayActivity open(String phone) {
        me = meTab(phone, u -> {
            BackendServer.user(u).canWithdraw = true;
            BackendServer.user(u).verified = true;
        });
        WalletActivity w = fromMe(R.id.userWallet);
        waitFor(() -> w.findViewById(R.id.chargeMoneyBt).getVisibility() == View.VISIBLE);
        click(w.findViewById(R.id.chargeMoneyBt));
        withdraw = (ChargeMoneyActivity) next(w);
        assertEquals("绑定支付宝账号 >", text(withdraw, R.id.authAlipay));
        click(withdraw.findViewById(R.id.authAlipay));
        return (AuthAlipayActivity) next(withdraw);
    }

    static void fill(AuthAlipayActivity a, String account, String name, String code) {
        type(a, R.id.userRealId, account);
        type(a, R.id.userRealName, name);
        type(a, R.id.user_code, code);
        click(a.findViewById(R.id.next_step));
    }

    @Test
    public void a50_bindAnAlipayAccount() {
        AuthAlipayActivity a = open("13816000091");
        // The phone is shown masked, keeping its first three and last four digits.
        assertEquals("需要验证当前手机号: 138****0091 获取验证码, 请点击【发送】按钮获取验证码", text(a, R.id.phone_num));
        sendCode(a.findViewById(R.id.SendMsg));
        // Once a code has been sent the send button is disabled.
        assertFalse(a.findViewById(R.id.SendMsg).isEnabled());
        // The code is read from the server stub for this phone and purpose.
        fill(a, "zhang@example.com", "张三", BackendServer.code("13816000091", "alipay_verify"));
        waitFor(() -> "绑定成功".equals(lastToast()));
        // Success finishes the screen with result code 1001, which back then delivers so the
        // withdraw screen shows the new account.
        assertEquals(1001, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("zhang@example.com", BackendServer.user(me).alipay);
        back(a, withdraw);
        waitFor(() -> text(withdraw, R.id.authAlipay).equals("支付宝账号:zhang@example.com\n账户姓名:张三"));
    }

    @Test
    public void a50_accountNameAndCodeChecks() {
        AuthAlipayActivity a = open("13816000092");
        // Rows are account, name, code and expected toast: a bare word, a ten-digit number, a name
        // of only a space, and a four-digit code.
        String[][] bad = {{"zhang", "张三", "123456", "请输入正确的支付宝账号"}, {"1381600009", "张三", "123456", "请输入正确的支付宝账号"},
                {"13816000092", " ", "123456", "姓名不能为空"}, {"13816000092", "张三", "1234", "请输入正确的验证码"}};
        for (String[] b : bad) {
            fill(a, b[0], b[1], b[2]);
            assertEquals(b[3], lastToast());
        }
        fill(a, "13816000092", "张三", "123456");
        // A well-formed code that was never sent is refused by the server, and nothing is bound.
        waitFor(() -> "请求错误\n验证码错误".equals(lastToast()));
        assertEquals("", BackendServer.user(me).alipay);
    }
}
