// Stand-in for the app's REST backend: gifts, backpack, lucky draws, balances, orders, transfers, ranks.
package com.nortarex.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.nortarex.stub.backend.Db.o;

/**
 * Serves wallet endpoints over Db: each handler reads parameters from Req, checks them, changes
 * balances, backpacks and logs in place, and returns JSON, reporting errors by throwing Fail with
 * a status and message. Handlers that call useTxn need an id from transaction, which useTxn
 * removes and matches to the caller and type, so an id works once. give takes coins or backpack
 * items through pay, then calls send, which logs each receiver, raises wealth, charm and points,
 * and posts room, global and level messages. Draw results and gift logs feed todayDraws, luckyLogs
 * and rankings.
 */
class WalletApi {
    static final Map<String, Integer> PRICE = new HashMap<>();
    static final Map<String, String> LUCKY_NAME = new HashMap<>();
    static final double POINT_RATE = 0.5;
    /** Gifts worth this much (in one sending) are announced to everyone. */
    static final int GLOBAL_GIFT_VALUE = 1314;
    /** Yuan paid out per withdrawn diamond. */
    static final double WITHDRAW_RATE = 0.097;

    static {
        PRICE.put("box", 20);
        PRICE.put("super_box", 200);
        PRICE.put("baoxiang", 500);
        LUCKY_NAME.put("box", "幸运宝箱");
        LUCKY_NAME.put("super_box", "超级宝箱");
        LUCKY_NAME.put("baoxiang", "宝藏");
    }

    static JsonArray rows(List<JsonObject> l, Req q) {
        List<JsonObject> r = new ArrayList<>(l);
        Collections.reverse(r);
        return Db.page(r, q);
    }

    static JsonElement gifts(Req q) {
        q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (Db.G g : Db.gifts.values()) l.add(Db.giftJson(g));
        return o("gifts", Db.page(l, q));
    }

    static JsonElement backpack(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : q.me().backpack.entrySet())
            if (e.getValue() > 0) l.add(o("number", e.getValue(), "gift", Db.giftJson(Db.gifts.get(e.getKey()))));
        return o("backpack", Db.page(l, q));
    }

    static JsonElement transaction(Req q) {
        int uid = q.uid();
        String t = q.need("transaction_type");
        q.need("nonce");
        q.need("sign");
        if (!t.matches("give_gift|exchange|withdraw|transfer_credit|recharge")) throw new Fail(400, "交易类型错误");
        String id = UUID.randomUUID().toString().replace("-", "");
        Db.txns.put(id, uid + "|" + t);
        return o("transaction_id", id);
    }

    static void useTxn(Req q, String type) {
        q.need("sign");
        if (!(q.uid() + "|" + type).equals(Db.txns.remove(q.need("transaction_id")))) throw new Fail(400, "交易已失效,请重试");
    }

    static void payPwd(Db.U u, Req q) {
        if (u.payPassword == null) throw new Fail(403, "请先设置支付密码");
        if (!u.payPassword.equals(q.s("pay_password"))) throw new Fail(403, "支付密码错误");
    }

    static JsonElement give(Req q) {
        useTxn(q, "give_gift");
        Db.U me = q.me();
        Db.G g = Db.gifts.get(q.needInt("gift_id"));
        int num = q.needInt("gift_num");
        if (g == null || num <= 0) throw new Fail(400, "礼物或数量错误");
        List<Db.U> to = new ArrayList<>();
        for (JsonElement e : UserApi.json(q.need("to"))) to.add(Db.user(e.getAsInt()));
        if (to.isEmpty()) throw new Fail(400, "请选择收礼人");
        pay(me, g, num * to.size(), "1".equals(q.s("from_backpack")));
        send(me, Db.rooms.get(q.i("room_id", 0)), g, num, to);
        return Db.accountJson(me);
    }

    static JsonElement giveAll(Req q) {
        useTxn(q, "give_gift");
        Db.U me = q.me(), to = Db.user(q.needInt("to"));
        if (me.backpack.isEmpty()) throw new Fail(400, "背包是空的");
        Map<Integer, Integer> all = new LinkedHashMap<>(me.backpack);
        me.backpack.clear();
        for (Map.Entry<Integer, Integer> e : all.entrySet())
            if (e.getValue() > 0) send(me, Db.rooms.get(q.i("room_id", 0)), Db.gifts.get(e.getKey()), e.getValue(), Collections.singletonList(to));
        return Db.accountJson(me);
    }

    static void pay(Db.U me, Db.G g, int count, boolean backpack) {
        if (backpack) {
            int have = me.backpack.getOrDefault(g.id, 0);
            if (have < count) throw new Fail(403, "背包礼物数量不足");
            if (have == count) me.backpack.remove(g.id);
            else me.backpack.put(g.id, have - count);
        } else {
            if (me.credit < (long) g.value * count) throw new Fail(403, "金币不足,请充值");
            me.credit -= (long) g.value * count;
        }
    }

    /** Books a paid gift: logs, wealth/charm/diamonds, seat gift values, the signed room message. */
    static void send(Db.U me, Db.R r, Db.G g, int num, List<Db.U> to) {
        long level = Db.level(me.wealth);
        List<JsonObject> tj = new ArrayList<>();
        for (Db.U u : to) {
            Db.GiftLog l = new Db.GiftLog();
            l.from = me.id; l.to = u.id; l.gift = g.id; l.number = num; l.value = g.value * num; l.room = r == null ? 0 : r.id;
            l.time = System.currentTimeMillis();
            Db.giftLogs.add(l);
            me.wealth += l.value;
            u.charm += l.value;
            u.points += l.value * POINT_RATE;
            tj.add(Db.userJson(u));
            if (r != null && r.mcGift)
                for (int i = 0; i < 9; i++)
                    if (i == 0 ? u.id == r.owner : r.seat[i] == u.id) {
                        r.gift[i] += l.value;
                        RoomApi.status(r, i);
                    }
        }
        if (r != null)
            BackendServer.roomMsg(r, me.id, o("type", "gift", "id", "" + ++Db.seq, "gift", o("from_user", Db.userJson(me),
                    "to_user", Db.arr(tj), "gift", Db.giftJson(g), "number", num)), true);
        if (r != null && (long) g.value * num * to.size() >= GLOBAL_GIFT_VALUE) {
            StringBuilder names = new StringBuilder();
            for (Db.U u : to) names.append(names.length() == 0 ? "" : "，").append(u.name);
            BackendServer.pushGlobal("gift", o("from_user", Db.userJson(me), "to_user", Db.arr(tj), "gift", Db.giftJson(g), "number", num,
                    "room", Db.roomJson(r)), me.name + " 送给 " + names + " " + num + "个" + g.name, "message", "server_broadcast");
        }
        if (Db.level(me.wealth) > level) BackendServer.notify(me.id, "level_change", o("wealth_level", "" + Db.level(me.wealth)));
    }

    static JsonElement received(Req q) {
        q.uid();
        int id = Db.user(q.seg(1)).id;
        Map<Integer, Integer> n = new LinkedHashMap<>();
        for (Db.GiftLog l : Db.giftLogs) if (l.to == id) n.merge(l.gift, l.number, Integer::sum);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : n.entrySet()) out.add(o("gift", Db.giftJson(Db.gifts.get(e.getKey())), "number", e.getValue()));
        return o("receive_gifts", Db.page(out, q));
    }

    static JsonElement giftLog(Req q) {
        int me = q.uid(), inc = q.i("increase", 0);
        List<JsonObject> l = new ArrayList<>();
        for (Db.GiftLog g : Db.giftLogs) {
            JsonObject gift = Db.giftJson(Db.gifts.get(g.gift));
            if (inc == 0 && g.from == me)
                l.add(o("gift", gift, "number", g.number, "increase", 0, "total_value", g.value, "created_at", Db.time(g.time), "receiver_name", Db.users.get(g.to).name));
            else if (inc == 1 && g.to == me)
                l.add(o("gift", gift, "number", g.number, "increase", 1, "total_value", g.value, "created_at", Db.time(g.time), "giver", Db.userJson(Db.users.get(g.from))));
        }
        return rows(l, q);
    }

    static JsonElement prizes(Req q) {
        q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (Db.Prize p : Db.prizes)
            if (p.hammer.equals(q.s("hammer_type"))) l.add(o("id", p.id, "gift", Db.giftJson(p.gift), "per_count", p.perCount, "win_rate", p.rate));
        return o("prizes", Db.page(l, q));
    }

    static JsonElement draw(Req q) {
        Db.U me = q.me();
        q.need("sign");
        String h = q.need("hammer_type");
        int count = q.needInt("count");
        if (!PRICE.containsKey(h) || count != 1 && count != 10 && count != 100) throw new Fail(400, "参数错误");
        List<Db.Prize> pool = new ArrayList<>();
        double total = 0;
        for (Db.Prize p : Db.prizes) if (p.hammer.equals(h)) { pool.add(p); total += p.rate; }
        if (pool.isEmpty()) throw new Fail(403, "奖池未开放");
        long cost = (long) PRICE.get(h) * count;
        if (me.credit < cost) throw new Fail(403, "金币不足,请充值");
        me.credit -= cost;
        Map<Db.Prize, Integer> won = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            double x = Db.rnd.nextDouble() * total;
            Db.Prize hit = pool.get(pool.size() - 1);
            for (Db.Prize p : pool) if ((x -= p.rate) < 0) { hit = p; break; }
            won.merge(hit, 1, Integer::sum);
        }
        Db.R r = Db.rooms.get(q.i("room_id", 0));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Db.Prize, Integer> e : won.entrySet()) {
            Db.Prize p = e.getKey();
            int n = e.getValue() * p.perCount;
            me.backpack.merge(p.gift.id, n, Integer::sum);
            JsonObject gift = Db.giftJson(p.gift);
            out.add(o("id", p.gift.id, "count", n, "gift", gift, "per_count", p.perCount, "win_rate", p.rate));
            Db.luckyLogs.add(o("id", ++Db.seq, "name", LUCKY_NAME.get(h), "is_broadcast", r != null, "get_count", n, "actual_count", n,
                    "total_value", n * p.gift.value, "created_at", Db.now(), "smash_log", "", "prize", o("id", p.id, "gift", gift,
                            "prize_type", "gift", "win_rate", "" + p.rate, "per_count", p.perCount, "hammer_type", h),
                    "_uid", me.id, "_room", r == null ? 0 : r.id, "_draws", e.getValue(), "_t", System.currentTimeMillis()));
            if (r != null && me.settings.getOrDefault("SEND_ROOM_LUCKY_NOTIF", true))
                BackendServer.roomMsg(r, me.id, o("type", "lucky", "id", "" + ++Db.seq, "lucky", o("type", "lucky", "user_info", Db.userJson(me),
                        "prize_info", o("prize_name", p.gift.name, "prize_count", n, "prize_img", p.gift.icon, "msg", "", "prize_value", p.gift.value),
                        "room_info", Db.roomJson(r), "lucky_name", LUCKY_NAME.get(h), "hammer_type", h)), true);
        }
        return o("prizes", Db.arr(out), "credit_balance", me.credit, "today_get_count", todayDraws(me.id, h));
    }

    /** Midnight, back days ago (by System.currentTimeMillis, the clock the rest of the server uses). */
    static long dayStart(int back) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -back);
        return c.getTimeInMillis();
    }

    static long todayDraws(int uid, String h) {
        long n = 0, s = dayStart(0);
        for (JsonObject l : Db.luckyLogs)
            if (l.get("_uid").getAsInt() == uid && l.get("_t").getAsLong() >= s && l.getAsJsonObject("prize").get("hammer_type").getAsString().equals(h)) n += l.get("_draws").getAsInt();
        return n;
    }

    static JsonElement luckyLogs(Req q) {
        int me = q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : Db.luckyLogs)
            if (x.get("_uid").getAsInt() == me && x.getAsJsonObject("prize").get("hammer_type").getAsString().equals(q.s("hammer_type", "")))
                l.add(x);
        return o("get_lucky_logs", rows(l, q));
    }

    static JsonElement rankings(Req q) {
        q.uid();
        String type = q.need("ranking_type"), range = q.s("range_type", "total");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int dow = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        long from = range.equals("day") ? dayStart(0) : range.equals("week") ? dayStart(dow) : 0;
        if (type.equals("lucky")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : Db.luckyLogs)
                if (x.get("_t").getAsLong() >= from && (!q.has("hammer_type") || x.getAsJsonObject("prize").get("hammer_type").getAsString().equals(q.s("hammer_type")))) {
                    Db.R r = Db.rooms.get(x.get("_room").getAsInt());
                    l.add(o("type", "lucky", "user_info", Db.userJson(Db.users.get(x.get("_uid").getAsInt())), "room_info", r == null ? new JsonObject() : Db.roomJson(r),
                            "lucky_info", x, "smash_info", o("created_at", x.get("created_at"))));
                }
            l.sort((a, b) -> b.getAsJsonObject("lucky_info").get("total_value").getAsInt() - a.getAsJsonObject("lucky_info").get("total_value").getAsInt());
            return Db.page(l, q);
        }
        boolean wealth = type.equals("wealth"), byRoom = type.equals("room");
        if (!wealth && !byRoom && !type.equals("charm")) throw new Fail(400, "排行类型错误");
        int room = q.i("room_id", 0);
        Map<Integer, Long> score = new HashMap<>();
        for (Db.GiftLog g : Db.giftLogs)
            if (g.time >= from && (room == 0 || g.room == room) && (!byRoom || Db.rooms.containsKey(g.room)))
                score.merge(byRoom ? g.room : wealth ? g.from : g.to, (long) g.value, Long::sum);
        List<Map.Entry<Integer, Long>> es = new ArrayList<>(score.entrySet());
        es.sort((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey() - b.getKey() : Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : es) {
            JsonObject u = byRoom ? Db.roomJson(Db.rooms.get(e.getKey())) : Db.userJson(Db.users.get(e.getKey()));
            u.addProperty("score", e.getValue());
            u.addProperty("ranking", l.size() + 1);
            l.add(u);
        }
        return o("rankings", Db.page(l, q));
    }

    static JsonElement putAccount(Req q) {
        Db.U u = q.me();
        String t = q.need("verification_type");
        if (t.equals("pay_password")) {
            String p = q.need("pay_password");
            if (!p.matches("\\d{6}")) throw new Fail(400, "支付密码为6位数字");
            if (u.payPassword != null && !u.payPassword.equals(q.s("old_pay_password"))) throw new Fail(403, "原支付密码错误");
            u.payPassword = p;
        } else if (t.equals("identity_verify")) {
            String name = q.need("real_name"), id = q.need("id_number");
            if (!id.matches("\\d{17}[\\dXx]")) throw new Fail(400, "身份证号格式错误");
            UserApi.checkCode(q.need("phone"), t, q.s("verification_code"));
            u.realName = name;
            u.idNumber = id;
            u.verified = true;
        } else if (t.equals("alipay_verify")) {
            String name = q.need("alipay_account_name"), acc = q.need("alipay_account");
            UserApi.checkCode(q.need("phone"), t, q.s("verification_code"));
            u.alipayName = name;
            u.alipay = acc;
        } else throw new Fail(400, "验证类型错误");
        return Db.accountJson(u);
    }

    static void points(Db.U u, String msg, Object... extra) {
        JsonObject p = o("msg", msg, "credit_balance", u.credit, "point_balance", u.points);
        for (int i = 0; i < extra.length; i += 2) p.add((String) extra[i], Db.el(extra[i + 1]));
        BackendServer.notify(u.id, "points", p);
    }

    static JsonElement exchange(Req q) {
        useTxn(q, "exchange");
        Db.U u = q.me();
        q.need("nonce");
        int n = q.needInt("points");
        if (n <= 0 || n % 10 != 0) throw new Fail(400, "兑换数量须为10的倍数");
        payPwd(u, q);
        if (u.points < n) throw new Fail(403, "钻石余额不足");
        u.points -= n;
        u.credit += n;
        u.exchanges.add(o("created_at", Db.now(), "amount", n, "credit", n, "status", "兑换成功", "residual_point", u.points, "invoice", q.s("transaction_id")));
        points(u, "兑换成功,获得" + n + "金币");
        return Db.accountJson(u);
    }

    static JsonElement withdraw(Req q) {
        useTxn(q, "withdraw");
        Db.U u = q.me();
        q.need("nonce");
        long n = Long.parseLong(q.need("points"));
        if (!u.canWithdraw) throw new Fail(403, "暂无提现权限");
        if (!"alipay".equals(q.s("withdraw_channel"))) throw new Fail(400, "不支持的提现方式");
        if (n <= 0) throw new Fail(400, "提现数量错误");
        payPwd(u, q);
        if (!u.verified) throw new Fail(403, "请先完成实名认证");
        if (u.alipay.isEmpty()) throw new Fail(403, "请先绑定支付宝");
        if (u.points < n) throw new Fail(403, "钻石余额不足");
        u.points -= n;
        String id = q.s("transaction_id"), cash = new java.text.DecimalFormat("###.##").format(n * WITHDRAW_RATE);
        u.withdraws.add(o("created_at", Db.now(), "amount", n, "cash", cash, "status", "审核中", "invoice", id));
        points(u, "提现申请已提交", "status", "审核中", "transaction_id", id, "money", (long) (n * WITHDRAW_RATE));
        return o("point_balance", u.points);
    }

    /** Recharge packages per channel: yuan -> coins. */
    static final int[][] PACKAGES = {{6, 60}, {30, 300}, {98, 980}, {298, 2980}};

    static JsonElement rechargeList(Req q) {
        q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (int[] p : PACKAGES) l.add(o("cash", p[0], "credit", p[1]));
        return o("recharge_list", Db.arr(Collections.singletonList(o("name", "wechat", "is_open", true, "desc", "微信支付", "list", Db.arr(l)))));
    }

    static JsonElement recharge(Req q) {
        useTxn(q, "recharge");
        Db.U u = q.me();
        int amount = q.needInt("amount"), credit = 0;
        for (int[] p : PACKAGES) if (p[0] == amount) credit = p[1];
        if (credit == 0) throw new Fail(400, "充值金额错误");
        String id = q.s("transaction_id");
        Db.orders.put(id, o("uid", u.id, "amount", amount, "credit", credit, "recharge_channel", q.need("recharge_channel"), "status", "unpaid"));
        // What the client hands to WeChat pay for this order; only the payment side can settle it.
        JsonObject pay = o("transaction_id", id, "amount", amount, "status", "unpaid", "appid", "wx_app_id", "partnerid", "wx_partner",
                "prepayid", "wx" + id, "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay");
        pay.addProperty("sign", BackendServer.sign(pay.toString()));
        return pay;
    }

    /** The client's own report decides nothing: the order stays as the payment side left it. */
    static JsonElement postRecharge(Req q) {
        JsonObject o = Db.orders.get(q.need("transaction_id"));
        if (o == null || o.get("uid").getAsInt() != q.uid()) throw new Fail(404, "订单不存在");
        return o("transaction_id", q.s("transaction_id"), "status", o.get("status").getAsString());
    }

    static JsonElement transfer(Req q) {
        useTxn(q, "transfer_credit");
        Db.U u = q.me();
        q.need("nonce");
        int n = q.needInt("number");
        Db.U to = Db.user(q.needInt("to_user_id"));
        if (!u.canTransfer) throw new Fail(403, "暂无转赠权限");
        if (to.id == u.id) throw new Fail(400, "不能转赠给自己");
        if (n <= 0) throw new Fail(400, "转赠数量错误");
        payPwd(u, q);
        if (u.credit < n) throw new Fail(403, "金币不足");
        u.credit -= n;
        to.credit += n;
        u.transfers.add(o("id", ++Db.seq, "created_at", Db.now(), "amount", n, "to_user", to.name));
        points(to, u.name + "转赠给你" + n + "金币");
        return Db.accountJson(u);
    }
}
