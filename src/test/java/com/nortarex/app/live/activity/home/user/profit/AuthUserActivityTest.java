/*
 * Tests real-name verification reached from the wallet. The helper seeds a user allowed to
 * withdraw but unverified, so tapping withdraw shows a tip whose confirm starts the verification
 * screen for result with request code 1001. Tests fill name, ID number and SMS code, checking
 * local format checks, server-side rejections and the masked values shown once verified.
 */
package com.nortarex.app.live.activity.home.user.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class AuthUserActivityTest extends UserScreens {
    private int me;

    /** 去认证 on the tip the wallet shows when an unverified user taps 提现. */
    AuthUserActivity fromWallet(String phone) {
        me = meTab(phone, id -> BackendServer.user(id).canWithdraw = true);
        WalletActivity w = fromMe(R.id.userWallet);
        waitFor(() -> w.findViewById(R.id.chargeMoneyBt).getVisibility() == View.VISIBLE);
        click(w.findViewById(R.id.chargeMoneyBt));
        // An unverified user gets this popup instead of the withdraw screen.
        click(popup().getContentView().findViewById(R.id.autoSure));
        assertEquals(1001, shadowOf(w).peekNextStartedActivityForResult().requestCode);
        AuthUserActivity a = (AuthUserActivity) next(w);
        // The form shows only after the screen has loaded the user's state.
        waitFor(() -> a.findViewById(R.id.auth_conss).getVisibility() == View.VISIBLE);
        return a;
    }

    static void fill(AuthUserActivity a, String name, String id, String code) {
        type(a, R.id.userRealName, name);
        type(a, R.id.userRealId, id);
        type(a, R.id.user_code, code);
        click(a.findViewById(R.id.next_step));
    }

    @Test
    public void a49_realNameFromTheWithdrawTip() {
        AuthUserActivity a = fromWallet("13816000081");
        assertEquals("需要验证当前手机号: 138****0081 获取验证码, 请点击【发送】按钮获取验证码", text(a, R.id.phone_num));
        sendCode(a.findViewById(R.id.SendMsg));
        fill(a, "张三", "110101199001011234", BackendServer.code("13816000081", "identity_verify"));
        waitFor(() -> "认证成功".equals(lastToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.auth_complete_conss).getVisibility());
        // The name keeps its first character; the 18-digit ID keeps its first twelve and last two
        // digits.
        assertEquals("张*", text(a, R.id.authName));
        assertEquals("110101199001****34", text(a, R.id.authId));
        assertTrue(BackendServer.user(me).verified);
    }

    @Test
    public void a49_formChecks() {
        AuthUserActivity a = fromWallet("13816000082");
        // Rows are name, ID, code and expected toast: an empty name, a 16-digit ID and a 5-digit
        // code.
        String[][] bad = {{"", "110101199001011234", "123456", "请填写真实姓名"}, {"张三", "1101011990010112", "123456", "身份证号码错误"},
                {"张三", "110101199001011234", "12345", "验证码格式错误"}};
        for (String[] b : bad) {
            fill(a, b[0], b[1], b[2]);
            assertEquals(b[3], lastToast());
        }
        // Well-formed input with an unsent code is refused by the server.
        fill(a, "张三", "110101199001011234", "123456");
        waitFor(() -> "请求错误\n验证码错误".equals(lastToast()));
        // A 19-digit ID passes the local check, and the server answers with its ID format error
        // rather than the code error.
        fill(a, "张三", "1101011990010112345", "123456");
        waitFor(() -> "请求错误\n身份证号格式错误".equals(lastToast()));
    }
}
