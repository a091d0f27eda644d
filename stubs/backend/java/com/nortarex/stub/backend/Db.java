// Stand-in for the app's REST backend: the in-memory state and the JSON shapes the app reads.
package com.nortarex.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Db {
    public static class U {
        public int id;
        public String phone, password, name = "", avatar = "", gender = "M", birthday = "2000-01-01T00:00:00", signature = "";
        public String yunxinToken, realName = "", idNumber = "", alipay = "", alipayName = "", payPassword;
        public Integer cuteId;
        public boolean isManager, canTransfer, canWithdraw, filled, verified;
        public long credit, wealth, charm;
        public double points;
        public int roomId, inRoom;
        public final LinkedHashSet<Integer> following = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>();
        public final Map<String, Boolean> settings = new LinkedHashMap<>();
        public final LinkedHashMap<Integer, Integer> backpack = new LinkedHashMap<>();
        public final List<JsonObject> photos = new ArrayList<>(), recharges = new ArrayList<>(), exchanges = new ArrayList<>(),
                withdraws = new ArrayList<>(), transfers = new ArrayList<>(), pieceLogs = new ArrayList<>(), pieceExchanges = new ArrayList<>();
        public final Map<String, Integer> inUse = new HashMap<>();
    }

    public static class R {
        public int id, owner;
        public Integer cuteId;
        public String name, tag = "", title = "", content = "", password = "", avatar = "", background = "";
        public boolean mute, lineupOn, mcGift = true, lucky = true, baoxiang = true, superBox = true;
        public final LinkedHashSet<Integer> managers = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>(), members = new LinkedHashSet<>();
        public final int[] seat = new int[9], gift = new int[9];
        public final boolean[] muted = new boolean[9], locked = new boolean[9];
        public final LinkedHashMap<Integer, Long> lineup = new LinkedHashMap<>();
    }

    public static class G {
        public int id, value;
        public String name, icon = "", url = "", type;
    }

    public static class GiftLog {
        public int from, to, gift, number, value, room;
        public long time;
    }

    public static class Priv {
        public int id, uid, days;
        public String type, name, medalText = "", image = "", image2 = "", color = "#FFB400";
        public long expires;
    }

    public static class Prize {
        public int id, perCount;
        public String hammer;
        public G gift;
        public double rate;
    }

    public static final Map<Integer, U> users = new LinkedHashMap<>();
    public static final Map<Integer, R> rooms = new LinkedHashMap<>();
    public static final Map<Integer, G> gifts = new LinkedHashMap<>();
    public static final Map<String, String> tags = new LinkedHashMap<>();
    public static final List<Prize> prizes = new ArrayList<>();
    public static final List<GiftLog> giftLogs = new ArrayList<>();
    public static final List<JsonObject> luckyLogs = new ArrayList<>(), reports = new ArrayList<>(), banners = new ArrayList<>();
    public static final Map<Integer, Priv> privs = new LinkedHashMap<>();
    public static final Map<String, Object[]> access = new HashMap<>(), refresh = new HashMap<>();
    public static final Map<String, String> codes = new HashMap<>(), txns = new HashMap<>(), files = new HashMap<>();
    public static final Map<String, byte[]> blobs = new HashMap<>();
    public static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public static JsonObject splash;
    public static int seq;
    public static final Random rnd = new Random();

    static void clear() {
        users.clear(); rooms.clear(); gifts.clear(); tags.clear(); prizes.clear(); giftLogs.clear(); luckyLogs.clear();
        reports.clear(); banners.clear(); privs.clear(); access.clear(); refresh.clear(); codes.clear(); txns.clear();
        files.clear(); blobs.clear(); orders.clear();
        // placeholder art the seeded gifts and privileges point at: a plain PNG and an SVGA still
        files.put("placeholder.png", "image/png");
        blobs.put("placeholder.png", java.util.Base64.getDecoder().decode(PNG));
        files.put("placeholder.svga", "application/octet-stream");
        blobs.put("placeholder.svga", "{\"w\":100,\"h\":100,\"color\":\"#FF8F00\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        seq = 1000;
        splash = o("click_url", "", "icon_url", "", "start_time", "", "end_time", "", "activity_time", "", "can_click", false);
        String[][] tg = {{"1", "聊天"}, {"2", "交友"}, {"3", "音乐"}};
        for (String[] t : tg) tags.put(t[0], t[1]);
        Object[][] gs = {{"玫瑰", 1, "frame"}, {"棒棒糖", 10, "frame"}, {"爱心", 52, "frame"}, {"跑车", 1314, "svga"}, {"城堡", 5200, "svga"}};
        for (Object[] g : gs) {
            G x = new G();
            x.id = ++seq; x.name = (String) g[0]; x.value = (Integer) g[1]; x.type = (String) g[2];
            x.icon = pngUrl();
            if (x.type.equals("svga")) x.url = svgaUrl();
            gifts.put(x.id, x);
        }
        List<G> gl = new ArrayList<>(gifts.values());
        Object[][] ps = {{"box", 0, 0.70}, {"box", 1, 0.25}, {"box", 3, 0.05}, {"super_box", 2, 0.80}, {"super_box", 4, 0.20},
                {"baoxiang", 2, 0.85}, {"baoxiang", 3, 0.15}};
        for (Object[] p : ps) {
            Prize z = new Prize();
            z.id = ++seq; z.hammer = (String) p[0]; z.gift = gl.get((Integer) p[1]); z.perCount = 1; z.rate = (Double) p[2];
            prizes.add(z);
        }
    }

    /** A 16x16 solid orange PNG. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4389AEmIY1TCqYfhqAACVzo4QUKHs+AAAAABJRU5ErkJggg==";

    static String pngUrl() {
        return BackendServer.baseUrl() + "files/placeholder.png";
    }

    static String svgaUrl() {
        return BackendServer.baseUrl() + "files/placeholder.svga";
    }

    // ---- helpers ----
    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(ms));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Iterable<? extends JsonElement> it) {
        JsonArray a = new JsonArray();
        for (JsonElement e : it) a.add(e);
        return a;
    }

    static JsonArray page(List<? extends JsonElement> l, Req q) {
        int off = Math.max(0, q.i("offset", 0)), lim = q.i("limit", 100);
        return arr(l.subList(Math.min(off, l.size()), Math.min(l.size(), off + Math.max(0, lim))));
    }

    static U user(int id) {
        U u = users.get(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    static R room(int id) {
        R r = rooms.get(id);
        if (r == null) throw new Fail(404, "房间不存在");
        return r;
    }

    static U byPhone(String phone) {
        for (U u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    // level = floor(sqrt(value / 100)); the next level starts at 100 * (level + 1)^2; *_exp_class is the level's span
    static long level(long v) {
        return (long) Math.sqrt(v / 100.0);
    }

    static JsonObject userJson(U u) {
        long wl = level(u.wealth), cl = level(u.charm);
        int fans = 0;
        for (U x : users.values()) if (x.following.contains(u.id)) fans++;
        JsonObject p = o("rich_value", u.wealth, "charm_value", u.charm, "yunxin_id", "" + u.id, "agora_id", u.id, "zego_id", "" + u.id,
                "current_wealth_class", wl, "current_wealth_exp_class", 100 * (2 * wl + 1), "current_charm_class", cl,
                "current_charm_exp_class", 100 * (2 * cl + 1), "value_to_next_wealth_class", 100 * (wl + 1) * (wl + 1) - u.wealth,
                "value_to_next_charm_class", 100 * (cl + 1) * (cl + 1) - u.charm);
        if (u.cuteId != null) p.addProperty("cute_id", u.cuteId);
        JsonObject pr = new JsonObject();
        for (Map.Entry<String, Integer> e : u.inUse.entrySet()) {
            Priv v = privs.get(e.getValue());
            if (v != null && v.expires > System.currentTimeMillis())
                pr.add(e.getKey(), o("id", v.id, "medal_text", v.medalText, "privilege_name", v.name, "image", v.image, "image2", v.image2, "medal_color", v.color));
        }
        return o("id", u.id, "name", u.name, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday, "signature", u.signature,
                "phone", u.phone, "follower_count", fans, "is_manager", u.isManager, "is_cute", u.cuteId != null, "profile", p, "privileges", pr);
    }

    static JsonObject roomJson(R r) {
        U ow = user(r.owner);
        JsonObject sw = o("start", "00:00", "end", "23:59", "is_open", true);
        JsonObject j = o("id", r.id, "owner", r.owner, "owner_name", ow.name, "owner_sex", ow.gender, "owner_info", userJson(ow),
                "owner_yunxin_id", "" + ow.id, "yunxin_room_id", "" + r.id, "agora_channel", "" + r.id, "agora_token", "t" + r.id,
                "zego_room_id", "" + r.id, "name", r.name, "avatar", r.avatar.isEmpty() ? ow.avatar : r.avatar, "background", r.background,
                "tag", r.tag, "announcement", notice(r),
                "system_announcement", "", "password", r.password, "online_user_count", r.members.size(), "priority", 0, "vip_level", 0,
                "lucky", r.lucky, "baoxiang", r.baoxiang, "package_lucky", false, "lucky_need_certification", false,
                "baoxiang_switch", sw, "super_box_switch", o("start", "00:00", "end", "23:59", "is_open", r.superBox), "is_lineup", r.lineupOn, "is_revenue", true, "is_mc_gift", r.mcGift);
        if (r.cuteId != null) j.addProperty("cute_id", r.cuteId);
        return j;
    }

    static String notice(R r) {
        return r.title.isEmpty() && r.content.isEmpty() ? "" : o("title", r.title, "content", r.content).toString();
    }

    static JsonObject accountJson(U u) {
        return o("user_id", u.id, "real_name", u.realName, "id_number", u.idNumber, "phone", u.phone, "alipay_account", u.alipay,
                "alipay_account_name", u.alipayName, "credit_balance", u.credit, "point_balance", u.points, "hammer", 0, "diamond_hammer", 0,
                "luck_point", 0, "box_ticket", 0, "can_transfer", u.canTransfer, "fill_in", !u.verified, "pay_password", u.payPassword != null,
                "withdraw", u.canWithdraw);
    }

    static JsonObject giftJson(G g) {
        return o("id", g.id, "name", g.name, "icon", g.icon, "url", g.url, "value", g.value, "animate_type", g.type);
    }

    static JsonObject micJson(R r, int i) {
        return o("id", r.id * 10 + i, "room_id", r.id, "position", i, "gift_value", r.gift[i], "is_lock", r.locked[i], "is_mute", r.muted[i]);
    }

    static String role(R r, int uid) {
        return r.owner == uid ? "owner" : r.managers.contains(uid) ? "manager" : "member";
    }
}
