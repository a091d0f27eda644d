/*
 * Drives the gold transfer screen from the wallet. open prepares a sender with transfers enabled
 * and 300 gold, plus a friend with cute id 8888. to looks up a recipient and submits an amount,
 * and transfer completes a 120 gold payment. The static me and friend ids are set by open and read
 * by the tests, including the transfer log test, so open must run first.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

public class TransferCreditActivityTest extends UserScreens {
    static int me, friend;

    /** 转赠 from the wallet of a user with 300 gold (paid recharge); the friend 乙 has cute id 8888. */
    static TransferCreditActivity open(String phone, String payPassword) {
        // The friend's phone is the caller's with its first three digits replaced, so 13817000051
        // gives 13917000051.
        friend = BackendServer.createUser("139" + phone.substring(3), "pass1234", "乙");
        BackendServer.user(friend).cuteId = 8888;
        me = meTab(phone, u -> {
            BackendServer.user(u).canTransfer = true;
            BackendServer.user(u).payPassword = payPassword;
        });
        // The recharge of 30 is what produces the balance of 300 that the wait below expects.
        Paid.recharge(me, 30);
        WalletActivity w = fromMe(R.id.userWallet);
        waitFor(() -> w.findViewById(R.id.box_trans).getVisibility() == View.VISIBLE);
        click(w.findViewById(R.id.transfer_box));
        TransferCreditActivity t = (TransferCreditActivity) next(w);
        waitFor(() -> text(t, R.id.creditBalance).equals("300"));
        return t;
    }

    static void to(TransferCreditActivity t, String id, String credit) {
        // When a recipient is already shown from an earlier call, the button is clicked once
        // before typing so that a new id can be looked up.
        if (t.findViewById(R.id.toUserInfo).getVisibility() == View.VISIBLE) click(t.findViewById(R.id.toUserBtn));
        type(t, R.id.userIdInput, id);
        click(t.findViewById(R.id.toUserBtn));
        waitFor(() -> t.findViewById(R.id.toUserInfo).getVisibility() == View.VISIBLE);
        type(t, R.id.creditInput, credit);
        click(t.findViewById(R.id.confirmBtn));
    }

    /** A transfer of 120 gold to the friend, as the user makes it. */
    static TransferCreditActivity transfer(String phone) {
        TransferCreditActivity t = open(phone, "123456");
        to(t, "8888", "120");
        payPassword("123456");
        waitFor(() -> dialogText() != null);
        return t;
    }

    @Test
    public void a60_transferGoldToAnotherUser() {
        TransferCreditActivity t = transfer("13817000051");
        assertEquals("成功向用户 乙 转赠 120 金币", dialogText());
        assertEquals("ID: " + friend, text(t, R.id.toUserId));
        assertEquals("180", text(t, R.id.creditBalance));
        assertEquals(180, BackendServer.user(me).credit);
        assertEquals(120, BackendServer.user(friend).credit);
    }

    @Test
    public void a60_checksBalanceSelfPayPassword() {
        // A null pay password lets the third attempt reach the prompt to set one.
        TransferCreditActivity t = open("13817000052", null);
        // 301 is one more than the 300 balance.
        to(t, "8888", "301");
        assertEquals("您的金币余额不足", lastToast());
        to(t, "" + me, "10");
        assertEquals("不能给自己赠送金币", lastToast());
        to(t, "8888", "100");
        assertEquals("为了您的账户安全，请设置支付密码", lastToast());
        SetPayPwdActivity s = (SetPayPwdActivity) next(t);
        waitFor(() -> s.findViewById(R.id.layout_1).getVisibility() == View.VISIBLE);
        type(s, R.id.room_pwd_code, "123456");
        type(s, R.id.room_pwd_sure_code, "123456");
        click(s.findViewById(R.id.savePwd));
        waitFor(s::isFinishing);
        assertNull(payPopup());
        back(s, t);
        // the transfer goes on once the pay password is set
        assertNotNull(payPopup());
        // 123450 differs from the 123456 just set, so the transfer fails and the friend gets
        // nothing.
        payPassword("123450");
        waitFor(() -> "操作失败\n支付密码错误".equals(lastToast()));
        assertEquals(0, BackendServer.user(friend).credit);
    }
}
