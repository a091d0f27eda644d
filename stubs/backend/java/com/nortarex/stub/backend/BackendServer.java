// Stand-in for the app's REST backend: an in-process HTTP server on 127.0.0.1 (test class path only).
package com.nortarex.stub.backend;

import cn.jpush.android.api.JPushCloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.cloud.NimCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBALRscyiHZZuTSBJ9b1Etx+0tjLBgATAsVAzYY06YPsXrUgPfBhmCTBVF7pgNIA+yR6i3eqXcWJ2y2QnqQ91i+B3tJSKZPPCeVn9GlDZ4tt2bEoOMiO6dnQArTay8kcSwGFHUuRWZdp1URBBw9nxtqYSfzOv/Qzkk7p4ltuYuzwQXAgMBAAECgYApkJpvCdI0pxeBevg8IWnfkBDLSTK84Fl0pB0srBI6El5Qmf6Tvdq9Q+EVkmCCfTXY/nv43exkWCF8EUYVKIm0J5GnCeqOT/Ikga6fYtK+U5lnfsV8DKjGuJX7UggcjWVVhjsAZKd+kBOthcpw/eMH5kuIK4OjsFB35Sgu+3H74QJBAPElz5nmNXvlU8uDMXOwR6ajjuM8hLHTpDnAGJosqUyse+zD+NCwxLSU/9u7XBnLtwTtp63/ZSr9d0FLnkqAEqkCQQC/iTL99I1yZfimYvdc0jTcDi/VmsUbfIaMLceLXI0jBlJwAKpwiUsD9Pa3njy0yTA7WjBtajrMMT3bXQBpf1i/AkARmW/YTIvUufzummmOhuwDxmYUQYNxsv+GU3W4MtA8T05QDlFnca85erJdqAPlwg9eZbXaJgyNIaiFdG5eA5DZAkBh0jFv0Dl5ZqjyWXMaPeVvSfOWNWBbpGKXLz5NZ6xRagYqW7ywkv3z/GUQ7Ej20BXJCkvXZby30qJT6ZCvULHDAkA2/ozItoYj4TWFbRthQG9vORQXHmv8cgGsUeGeyESe8H2XL24sxlyTUK6klrIKgQPLUqaGSVsE7mIyCNsJIdEj";
    static final String PREFIX = "/xz/api/v1/";
    static final int EXPIRES_IN = 7200;
    /** target_env of custom notifications ("production", or "sit" when the app runs in its test environment). */
    public static String targetEnv = "production";
    /** When set and different from the client's version, check_for_update offers an update. */
    public static String latestVersion;
    /** The system_broadcast_switch the config hands out. */
    public static boolean systemBroadcast = true;
    private static HttpServer server;
    private static String base;

    public static synchronized String start() {
        if (server != null) return base;
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread t = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/", BackendServer::handle);
                s.setExecutor(Executors.newSingleThreadExecutor(r -> {
                    Thread x = new Thread(r, "backend-stub");
                    x.setDaemon(true);
                    return x;
                }));
                s.start();
                server = s;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (server == null) throw new IllegalStateException("backend stand-in did not start");
        base = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        synchronized (Db.class) {
            Db.clear();
        }
        return base;
    }

    public static String baseUrl() {
        return base;
    }

    /** Clears all server state (and the IM stand-in's cloud side). */
    public static void reset() {
        synchronized (Db.class) {
            Db.clear();
            NimCloud.reset();
            JPushCloud.reset();
            targetEnv = "production";
            latestVersion = null;
            systemBroadcast = true;
        }
    }

    // ---- seeding helpers for tests ----

    /** A registered user with a filled profile; returns the user id. */
    public static int createUser(String phone, String password, String name) {
        synchronized (Db.class) {
            Db.U u = UserApi.newUser(phone, password);
            u.name = name;
            u.filled = true;
            NimCloud.setUserInfo("" + u.id, u.name, u.avatar);
            return u.id;
        }
    }

    /** The user's state; tests may set its public fields (credit, points, canTransfer, verified, ...). */
    public static Db.U user(int id) {
        return Db.users.get(id);
    }

    /** A room owned by the user; returns the room id. */
    public static int createRoom(int ownerId, String name) {
        synchronized (Db.class) {
            return RoomApi.newRoom(ownerId, name);
        }
    }

    public static Db.R room(int id) {
        return Db.rooms.get(id);
    }

    /** The last verification code issued for phone and verification_type, or null. */
    public static String code(String phone, String type) {
        synchronized (Db.class) {
            return Db.codes.get(phone + "|" + type);
        }
    }

    /** Grants a privilege (type frame|medal|inroom) for some days; returns its id. */
    public static int grantPrivilege(int uid, String type, String name, int days) {
        synchronized (Db.class) {
            return UserApi.grant(uid, type, name, days);
        }
    }

    /** A gift (by name) from one user to another, in a room or (roomId 0) none, booked as if given: logs, levels, notices. */
    public static void giveGift(int from, int to, String giftName, int number, int roomId) {
        synchronized (Db.class) {
            for (Db.G g : Db.gifts.values())
                if (g.name.equals(giftName)) WalletApi.send(Db.user(from), roomId == 0 ? null : Db.room(roomId), g, number, java.util.Collections.singletonList(Db.user(to)));
        }
    }

    /** Books pieces for a user as the server's side does: a grant (prize null) or an exchange of them for a prize gift. */
    public static void pieces(int uid, String piece, int amount, String prize) {
        synchronized (Db.class) {
            Db.U u = Db.user(uid);
            u.pieceLogs.add(Db.o("id", ++Db.seq, "piece", Db.o("name", piece, "image", Db.pngUrl()), "change_type", prize == null ? "grant" : "exchange",
                    "increase", prize == null ? 1 : 0, "amount", amount, "change_desc", prize == null ? "获得碎片" : "兑换" + prize, "created_at", Db.now()));
            if (prize == null) return;
            for (Db.G g : Db.gifts.values())
                if (g.name.equals(prize)) {
                    u.backpack.merge(g.id, 1, Integer::sum);
                    u.pieceExchanges.add(Db.o("id", ++Db.seq, "exchange_time", Db.now(), "exchange", Db.o("id", g.id, "name", g.name, "exchange_type", "gift",
                            "exchange_name", piece, "image", g.icon, "amount", 1)));
                }
        }
    }

    /** Makes every access token expired, so the next request gets 401. */
    public static void expireAccessTokens() {
        synchronized (Db.class) {
            for (Object[] t : Db.access.values()) t[1] = 0L;
        }
    }

    // ---- server side ----

    static String sign(String content) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            s.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a custom chat-room message from a user; gift and lucky ones carry the signature. */
    static void roomMsg(Db.R r, int from, JsonObject msg, boolean signed) {
        String json = msg.toString();
        if (!signed) {
            NimCloud.sendRoomMessage("" + r.id, "" + from, json);
            return;
        }
        Db.U u = Db.users.get(from);
        Map<String, Object> ext = new HashMap<>();
        ext.put("signature", sign("attach=" + json + "&id=" + msg.get("id").getAsString()));
        ext.put("gender", u.gender);
        ext.put("avatar", u.avatar);
        ext.put("wealth", (int) Db.level(u.wealth));
        ext.put("charm", (int) Db.level(u.charm));
        NimCloud.sendRoomMessage("" + r.id, "" + from, json, ext);
    }

    static void notify(int uid, String type, JsonElement payload) {
        JsonObject c = Db.o("id", "" + ++Db.seq, "type", type, "target_env", targetEnv, "timestamp", System.currentTimeMillis() / 1000, type, payload);
        NimCloud.sendCustomNotification("" + uid, c.toString());
    }

    /** A JPush global message (type gift|lucky|...) to every device (tag "ty"), shown where msg.target says. */
    static void pushGlobal(String type, JsonObject payload, String text, String... targets) {
        com.google.gson.JsonArray t = new com.google.gson.JsonArray();
        for (String x : targets) t.add(x);
        JsonObject c = Db.o("id", "" + ++Db.seq, "type", type, "target_env", targetEnv, "timestamp", System.currentTimeMillis() / 1000,
                "msg", Db.o("target", t, "text", text), type, payload);
        JPushCloud.pushToTag("ty", c.toString());
    }

    private static void handle(HttpExchange ex) {
        int st = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                String name = path.substring(6);
                synchronized (Db.class) {
                    if (!Db.files.containsKey(name)) throw new Fail(404, "文件不存在");
                    if (ex.getRequestMethod().equals("PUT")) {
                        Db.blobs.put(name, body);
                        out = "{\"data\":{}}".getBytes(StandardCharsets.UTF_8);
                    } else {
                        out = Db.blobs.get(name);
                        if (out == null) throw new Fail(404, "文件不存在");
                        type = Db.files.get(name);
                    }
                }
            } else {
                Req q = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body,
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("qua"));
                JsonElement d;
                synchronized (Db.class) {
                    d = route(q);
                }
                out = Db.o("data", d).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            st = f.status;
            String reason = st == 401 ? "未授权" : st == 404 ? "未找到" : st == 409 ? "冲突" : st == 400 ? "请求错误" : "操作失败";
            out = Db.o("error", Db.o("code", f.code, "reason", reason, "message", f.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            st = e instanceof NumberFormatException ? 404 : 500;
            out = Db.o("error", Db.o("code", st, "reason", "服务器错误", "message", String.valueOf(e))).toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(st, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static JsonElement route(Req q) {
        String key = q.method + " " + q.path.replaceAll("(^|/)\\d+(?=/|$)", "$1*");
        switch (key) {
            case "POST login": return UserApi.login(q);
            case "POST refresh_token": return UserApi.refresh(q);
            case "POST register": return UserApi.register(q);
            case "POST forget_password": return UserApi.forget(q);
            case "GET verification": return UserApi.verification(q);
            case "POST change_password": return UserApi.changePassword(q);
            case "GET cloud-auth": return UserApi.cloudAuth(q);
            case "POST cloud-auth": return Db.accountJson(q.me());
            case "GET users/*": return UserApi.getUser(q);
            case "PUT users/*": return UserApi.putUser(q);
            case "GET user_media/*": return UserApi.photos(q);
            case "POST user_media/*": return UserApi.addPhotos(q);
            case "DELETE user_media/*": return UserApi.delPhotos(q);
            case "GET uploads": return UserApi.uploads(q);
            case "GET relationship/*": return UserApi.relationship(q);
            case "GET search": return UserApi.search(q);
            case "GET user/setting": return UserApi.settings(q.me());
            case "POST user/setting": return UserApi.putSetting(q);
            case "GET receive_gifts/*": return WalletApi.received(q);
            case "POST report": return UserApi.report(q);
            case "GET privileges": return UserApi.privileges(q);
            case "PUT privileges/*": return UserApi.usePrivilege(q);
            case "DELETE privileges/*": return UserApi.unusePrivilege(q);
            case "GET follow": return UserApi.follows(q, true);
            case "GET follower": return UserApi.follows(q, false);
            case "POST follow": return UserApi.follow(q, true);
            case "DELETE follow": return UserApi.follow(q, false);
            case "GET blacklist": return UserApi.blacklist(q);
            case "POST blacklist": return UserApi.block(q, true);
            case "DELETE blacklist": return UserApi.block(q, false);
            case "GET rooms": return RoomApi.list(q);
            case "GET room_tags": return RoomApi.tags(q);
            case "GET rooms/*": return RoomApi.get(q);
            case "PUT rooms/*": return RoomApi.put(q);
            case "POST rooms/*/enter": return RoomApi.enter(q);
            case "POST rooms/*/leave": return RoomApi.leave(q);
            case "GET rooms/*/share": return RoomApi.share(q);
            case "GET rooms/*/revenue": return RoomApi.revenue(q);
            case "GET rooms/*/managers": return RoomApi.people(q, true);
            case "GET rooms/*/blacklist": return RoomApi.people(q, false);
            case "PUT rooms/*/managers": return RoomApi.manager(q, true);
            case "DELETE rooms/*/managers": return RoomApi.manager(q, false);
            case "PUT rooms/*/blacklist": return RoomApi.block(q, true);
            case "DELETE rooms/*/blacklist": return RoomApi.block(q, false);
            case "GET rooms/*/roles/*": return Db.o("role", Db.role(Db.room(q.seg(1)), Db.user(q.seg(3)).id));
            case "GET rooms/*/microphones": return RoomApi.lineup(q);
            case "PUT rooms/*/microphones/*": return RoomApi.mic(q);
            case "GET gifts": return WalletApi.gifts(q);
            case "GET backpack": return WalletApi.backpack(q);
            case "POST give_gifts": return WalletApi.give(q);
            case "POST give_all_backpack_gifts": return WalletApi.giveAll(q);
            case "GET user_gift_log": return WalletApi.giftLog(q);
            case "GET user_piece_log": return WalletApi.rows(q.me().pieceLogs, q);
            case "GET piece_exchange_log": return WalletApi.rows(q.me().pieceExchanges, q);
            case "GET prizes": return WalletApi.prizes(q);
            case "POST get_lucky_using_gold": return WalletApi.draw(q);
            case "GET lucky/today_get_count": return Db.o("total", WalletApi.todayDraws(q.uid(), q.s("hammer_type", "")));
            case "GET get_lucky_logs": return WalletApi.luckyLogs(q);
            case "GET accounts": return Db.accountJson(q.me());
            case "PUT accounts": return WalletApi.putAccount(q);
            case "GET transaction": return WalletApi.transaction(q);
            case "POST exchange": return WalletApi.exchange(q);
            case "POST withdraw": return WalletApi.withdraw(q);
            case "GET recharge_list": return WalletApi.rechargeList(q);
            case "POST recharge": return WalletApi.recharge(q);
            case "POST post_recharge": return WalletApi.postRecharge(q);
            case "GET exchange_logs": return Db.o("exchange_logs", WalletApi.rows(q.me().exchanges, q));
            case "GET withdraw_logs": return Db.o("withdraw_logs", WalletApi.rows(q.me().withdraws, q));
            case "GET recharge_logs": return Db.o("recharge_logs", WalletApi.rows(q.me().recharges, q));
            case "GET transfer_credit_log": return Db.o("transfer_logs", WalletApi.rows(q.me().transfers, q));
            case "POST transfer_credit": return WalletApi.transfer(q);
            case "GET rankings": return WalletApi.rankings(q);
            case "GET sensitive_word": return UserApi.filter(q);
            case "GET system_config": q.uid(); return Db.o("system_broadcast_switch", systemBroadcast);
            case "GET check_for_update": return Db.o("new_version", latestVersion != null && !latestVersion.equals(q.clientVersion()),
                    "title", latestVersion == null ? "" : "发现新版本 " + latestVersion, "download_url", latestVersion == null ? "" : base + "files/app-" + latestVersion + ".apk");
            case "GET banners": return UserApi.banners(q);
            case "GET splash": return Db.o("splash", Db.splash);
            default: throw new Fail(404, "接口不存在: " + key);
        }
    }
}
