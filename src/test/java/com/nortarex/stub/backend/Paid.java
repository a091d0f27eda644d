// Test helper: what only the payment side could do. The backend stand-in itself never marks an order paid.
package com.nortarex.stub.backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

import static com.nortarex.stub.backend.Db.o;

public class Paid {
    /** Pays the unpaid order with this transaction_id: credits the coins, logs it, notifies the user. */
    public static void order(String id) {
        synchronized (Db.class) {
            JsonObject o = Db.orders.get(id);
            if (o == null || !o.get("status").getAsString().equals("unpaid")) throw new IllegalStateException("no unpaid order " + id);
            o.addProperty("status", "paid");
            Db.U u = Db.user(o.get("uid").getAsInt());
            int c = o.get("credit").getAsInt();
            u.credit += c;
            u.recharges.add(o("created_at", Db.now(), "credit", c, "amount", o.get("amount").getAsString(), "recharge_channel",
                    o.get("recharge_channel").getAsString(), "status", "已支付", "invoice", id, "residual_credit", u.credit));
            WalletApi.points(u, "充值成功,获得" + c + "金币");
        }
    }

    /** The last order of the user (as the app created it), or null. */
    public static String lastOrder(int uid) {
        synchronized (Db.class) {
            String id = null;
            for (Map.Entry<String, JsonObject> e : Db.orders.entrySet()) if (e.getValue().get("uid").getAsInt() == uid) id = e.getKey();
            return id;
        }
    }

    /** A paid wechat order of the user for one of the server's packages (yuan). */
    public static void recharge(int uid, int yuan) {
        String id;
        synchronized (Db.class) {
            id = "t" + ++Db.seq;
            int credit = 0;
            for (int[] p : WalletApi.PACKAGES) if (p[0] == yuan) credit = p[1];
            Db.orders.put(id, o("uid", uid, "amount", yuan, "credit", credit, "recharge_channel", "wechat", "status", "unpaid"));
        }
        order(id);
    }

    /** Gifts bought with the giver's gold (from a paid recharge); the receiver earns diamonds from them. */
    public static void gift(int from, int to, String giftName, int num) {
        synchronized (Db.class) {
            for (Db.G g : Db.gifts.values())
                if (g.name.equals(giftName)) {
                    WalletApi.pay(Db.user(from), g, num, false);
                    WalletApi.send(Db.user(from), null, g, num, Collections.singletonList(Db.user(to)));
                    return;
                }
            throw new IllegalArgumentException(giftName);
        }
    }
}
