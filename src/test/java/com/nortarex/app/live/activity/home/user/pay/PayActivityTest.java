/*
 * Drives a gold recharge from the wallet and shows the client never credits coins itself. Choosing
 * a package and paying creates a server order that stays unpaid; with no WeChat installed the
 * screen only reports that. The test then settles the order from the payment side to see coins
 * appear, installs a fake WeChat package and pays again, so the order goes out as an intent to it
 * while credit stays unchanged.
 */
package com.nortarex.app.live.activity.home.user.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayActivityTest extends UserScreens {
    /** The certificate the WeChat SDK checks the installed WeChat app against. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** WeChat on the phone, with the pay entry it names in its metadata. */
    static void installWeChat() {
        // Builds the package record the package manager will report for WeChat.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        // The application info repeats the package name so lookups by package and by application
        // agree.
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Installing through the shadow makes later package queries in this test see the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    @Test
    public void a55_rechargeCreatesAnOrderThatStaysUnpaid() {
        int me = meTab("13817000021");
        WalletActivity w = fromMe(R.id.userWallet);
        click(w.findViewById(R.id.payBt));
        PayActivity p = (PayActivity) next(w);
        // A new user starts with no gold.
        assertEquals("我的金币：0", text(p, R.id.payGold));
        RecyclerView list = p.findViewById(R.id.payMoneyList);
        // Four packages load; the second is 300 gold for 30 yuan.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("300", text(list.getChildAt(1), R.id.gold));
        assertEquals("￥30", text(list.getChildAt(1), R.id.money));
        click(p.findViewById(R.id.payBt));
        // Paying with nothing selected is refused on the device.
        assertEquals("请选择充值金额", lastToast());
        click(list.getChildAt(1));
        click(p.findViewById(R.id.payBt));
        // The order is still created on the server before the missing app is reported.
        waitFor(() -> "没有安装微信,请先安装微信!".equals(lastToast()));
        idle(500);
        String order = Paid.lastOrder(me);
        assertNotNull(order);
        // The order exists but is unpaid, and credit is still zero.
        assertEquals("unpaid", Db.orders.get(order).get("status").getAsString());
        assertEquals(0, BackendServer.user(me).credit);

        // only the payment side can settle it; then the screen shows the coins
        Paid.order(order);
        // Reshowing makes the screen reload the balance, now 300 after the settled order.
        reshow(p);
        waitFor(() -> text(p, R.id.payGold).equals("我的金币：300"));

        // with WeChat on the phone the order goes to WeChat pay as the server made it, and stays unpaid
        installWeChat();
        click(p.findViewById(R.id.payBt));
        Intent pay = nextStarted(p);
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        // The prepay id handed to WeChat is "wx" followed by the server's order id, so the app
        // forwards the order as the server made it.
        assertEquals("wx" + Paid.lastOrder(me), pay.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("unpaid", Db.orders.get(Paid.lastOrder(me)).get("status").getAsString());
        // The second order is unpaid, so credit stays at the 300 from the first.
        assertEquals(300, BackendServer.user(me).credit);
    }
}
