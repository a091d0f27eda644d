// Stand-in for the app's REST backend: accounts, tokens, profiles, media, social, privileges, config.
package com.nortarex.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.cloud.NimCloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.nortarex.stub.backend.Db.o;

class UserApi {
    static final Set<String> CODE_TYPES = new LinkedHashSet<>(Arrays.asList("register", "forget_password", "alipay_verify",
            "identity_verify", "change_phone", "modify_password"));
    public static final Set<String> SENSITIVE = new LinkedHashSet<>(Arrays.asList("赌博", "代练", "外挂"));

    static Db.U newUser(String phone, String password) {
        if (Db.byPhone(phone) != null) throw new Fail(409, "该手机号已注册");
        Db.U u = new Db.U();
        u.id = ++Db.seq;
        u.phone = phone;
        u.password = password;
        u.yunxinToken = UUID.randomUUID().toString().replace("-", "");
        u.settings.put("SEND_ROOM_LUCKY_NOTIF", true);
        Db.users.put(u.id, u);
        NimCloud.registerAccount("" + u.id, u.yunxinToken);
        return u;
    }

    static JsonObject tokens(int uid) {
        String a = UUID.randomUUID().toString(), r = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        Db.access.put(a, new Object[]{uid, now + BackendServer.EXPIRES_IN * 1000L});
        Db.refresh.put(r, new Object[]{uid, now + 60L * 24 * 3600 * 1000});
        return o("access_token", a, "refresh_token", r, "expires_in", BackendServer.EXPIRES_IN);
    }

    static JsonElement login(Req q) {
        if (!"phone".equals(q.s("identity_type"))) throw new Fail(400, "不支持的登录方式");
        Db.U u = Db.byPhone(q.need("identifier"));
        if (u == null || !u.password.equals(q.s("credential"))) throw new Fail(400, "账号或密码错误");
        JsonObject d = tokens(u.id);
        NimCloud.registerAccount("" + u.id, u.yunxinToken);
        d.addProperty("yunxin_id", "" + u.id);
        d.addProperty("yunxin_token", u.yunxinToken);
        d.addProperty("user_id", u.id);
        d.addProperty("agora_id", u.id);
        d.addProperty("zego_id", "" + u.id);
        d.addProperty("fill_in", !u.filled);
        d.addProperty("room_id", u.roomId);
        return d;
    }

    static JsonElement refresh(Req q) {
        Object[] t = Db.refresh.get(q.need("refresh_token"));
        if (t == null || (Long) t[1] < System.currentTimeMillis() || !Db.users.containsKey((Integer) t[0]))
            throw new Fail(401, "登录已失效,请重新登录");
        return tokens((Integer) t[0]);
    }

    static boolean codeOk(String phone, String type, String code) {
        return code != null && code.equals(Db.codes.get(phone + "|" + type));
    }

    static void checkCode(String phone, String type, String code) {
        if (!codeOk(phone, type, code)) throw new Fail(400, "验证码错误");
        Db.codes.remove(phone + "|" + type);
    }

    static JsonElement verification(Req q) {
        String phone = q.need("identifier"), type = q.need("verification_type");
        if (!"phone".equals(q.s("identity_type")) || !phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式错误");
        if (!CODE_TYPES.contains(type)) throw new Fail(400, "验证类型错误");
        boolean exists = Db.byPhone(phone) != null;
        if (type.equals("register") && exists) throw new Fail(409, "该手机号已注册");
        if (type.equals("forget_password") && !exists) throw new Fail(404, "该手机号未注册");
        Db.codes.put(phone + "|" + type, String.format("%06d", Db.rnd.nextInt(1000000)));
        return new JsonObject();
    }

    static JsonElement register(Req q) {
        String phone = q.need("phone_number"), pwd = q.need("password");
        if (Db.byPhone(phone) != null) throw new Fail(409, "该手机号已注册");
        checkCode(phone, "register", q.s("verification_code"));
        newUser(phone, pwd);
        return new JsonObject();
    }

    static JsonElement forget(Req q) {
        String phone = q.need("phone_number"), pwd = q.need("password");
        Db.U u = Db.byPhone(phone);
        if (u == null) throw new Fail(404, "该手机号未注册");
        checkCode(phone, "forget_password", q.s("verification_code"));
        u.password = pwd;
        return new JsonObject();
    }

    static JsonElement changePassword(Req q) {
        Db.U u = q.me();
        if (!u.password.equals(q.s("old_password"))) throw new Fail(400, "原密码错误");
        String n = q.need("new_password");
        if (n.length() < 8) throw new Fail(400, "新密码至少8位");
        checkCode(u.phone, "modify_password", q.s("change_pwd_code"));
        u.password = n;
        return new JsonObject();
    }

    static JsonElement cloudAuth(Req q) {
        JsonObject d = Db.userJson(q.me());
        d.addProperty("VerifyToken", UUID.randomUUID().toString().replace("-", ""));
        return d;
    }

    static JsonElement getUser(Req q) {
        q.uid();
        int id = q.seg(1);
        Db.U u = null;
        if ("1".equals(q.s("is_cute_id")))
            for (Db.U x : Db.users.values()) if (x.cuteId != null && x.cuteId == id) u = x;
        if (u == null) u = Db.user(id);
        JsonObject d = Db.userJson(u);
        if (q.has("need_online_room") && Db.rooms.containsKey(u.inRoom)) d.add("online_room", Db.roomJson(Db.rooms.get(u.inRoom)));
        return d;
    }

    static JsonElement putUser(Req q) {
        Db.U u = q.me();
        if (q.seg(1) != u.id) throw new Fail(403, "只能修改自己的资料");
        if (q.has("name")) {
            String n = q.need("name");
            if (n.length() > 20) throw new Fail(400, "昵称过长");
            u.name = n;
        }
        if (q.has("gender")) {
            if (!q.s("gender").matches("[MF]")) throw new Fail(400, "性别错误");
            u.gender = q.s("gender");
        }
        if (q.has("avatar")) u.avatar = q.s("avatar");
        if (q.has("birthday")) u.birthday = q.s("birthday");
        if (q.has("signature")) u.signature = q.s("signature");
        if (q.has("phone")) {
            String p = q.need("phone");
            if (!p.matches("1\\d{10}")) throw new Fail(400, "手机号格式错误");
            if (Db.byPhone(p) != null) throw new Fail(409, "该手机号已被绑定");
            if (!codeOk(p, "change_phone", q.s("new_phone_code"))) throw new Fail(400, "验证码错误");
            checkCode(u.phone, "change_phone", q.s("old_phone_code"));
            checkCode(p, "change_phone", q.s("new_phone_code"));
            u.phone = p;
        }
        u.filled = !u.name.isEmpty();
        NimCloud.setUserInfo("" + u.id, u.name, u.avatar);
        return Db.userJson(u);
    }

    static JsonElement photos(Req q) {
        q.uid();
        return Db.arr(Db.user(q.seg(1)).photos);
    }

    static JsonElement addPhotos(Req q) {
        Db.U u = q.me();
        if (q.seg(1) != u.id) throw new Fail(403, "只能修改自己的相册");
        for (JsonElement e : json(q.need("urls"))) u.photos.add(o("id", ++Db.seq, "url", e.getAsString(), "media_type", q.s("media_type", "image")));
        return new JsonObject();
    }

    static JsonElement delPhotos(Req q) {
        Db.U u = q.me();
        if (q.seg(1) != u.id) throw new Fail(403, "只能修改自己的相册");
        for (JsonElement e : json(q.need("media_ids"))) u.photos.removeIf(p -> p.get("id").getAsString().equals(e.getAsString()));
        return new JsonObject();
    }

    static JsonArray json(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonArray();
        } catch (Exception e) {
            throw new Fail(400, "参数格式错误");
        }
    }

    static JsonElement uploads(Req q) {
        q.uid();
        String type = q.need("file_type");
        if (!type.matches("png|jpg|jpeg|gif")) throw new Fail(400, "不支持的文件类型");
        String name = q.need("upload_type") + "-" + UUID.randomUUID().toString().replace("-", "") + "." + type;
        Db.files.put(name, "image/" + type.replace("jpg", "jpeg"));
        String url = BackendServer.baseUrl() + "files/" + name;
        return o("upload_url", url, "download_url", url);
    }

    static JsonElement relationship(Req q) {
        Db.U me = q.me();
        int id = Db.user(q.seg(1)).id;
        return o("relationship", me.blacklist.contains(id) ? "blacklist" : me.following.contains(id) ? "following" : "");
    }

    static JsonElement search(Req q) {
        q.uid();
        String k = q.s("keyword", "").trim();
        List<JsonObject> l = new ArrayList<>();
        if (!k.isEmpty() && "room".equals(q.s("search_type"))) {
            for (Db.R r : Db.rooms.values())
                if (r.name.contains(k) || k.equals("" + r.id) || k.equals("" + r.cuteId)) l.add(Db.roomJson(r));
            return o("rooms", Db.arr(l));
        }
        if (!k.isEmpty())
            for (Db.U u : Db.users.values())
                if (u.name.contains(k) || k.equals("" + u.id) || k.equals("" + u.cuteId)) l.add(Db.userJson(u));
        return o("users", Db.arr(l));
    }

    static JsonElement settings(Db.U u) {
        JsonObject d = new JsonObject();
        for (Map.Entry<String, Boolean> e : u.settings.entrySet()) d.addProperty(e.getKey(), e.getValue());
        return d;
    }

    static JsonElement putSetting(Req q) {
        Db.U u = q.me();
        String k = q.need("key"), v = q.need("value");
        if (!k.matches("[A-Z_]+") || !v.matches("true|false")) throw new Fail(400, "设置项错误");
        u.settings.put(k, Boolean.parseBoolean(v));
        return settings(u);
    }

    static JsonElement report(Req q) {
        int uid = q.uid();
        String type = q.need("type"), reason = q.need("reason");
        int target = type.equals("room") ? Db.room(q.needInt("room_id")).id : type.equals("user") ? Db.user(q.needInt("user_id")).id : -1;
        if (target < 0) throw new Fail(400, "举报类型错误");
        Db.reports.add(o("reporter", uid, "type", type, "target", target, "reason", reason, "created_at", Db.now()));
        return new JsonObject();
    }

    static int grant(int uid, String type, String name, int days) {
        Db.Priv p = new Db.Priv();
        p.id = ++Db.seq;
        p.uid = Db.user(uid).id;
        p.type = type;
        p.name = name;
        p.days = days;
        p.image = Db.pngUrl();
        p.image2 = type.equals("inroom") ? Db.svgaUrl() : p.image;
        p.expires = System.currentTimeMillis() + days * 86400000L;
        Db.privs.put(p.id, p);
        BackendServer.notify(uid, "user_privilege", privJson(p));
        return p.id;
    }

    static JsonObject privJson(Db.Priv p) {
        long left = p.expires - System.currentTimeMillis();
        return o("id", p.id, "medal_text", p.medalText, "expired_at", Db.time(p.expires), "is_expired", left <= 0,
                "days_expired", Math.max(0, (left + 86399999) / 86400000), "privilege", o("id", p.id, "privilege_type", p.type,
                        "privilege_name", p.name, "image", p.image, "image2", p.image2, "desc", p.name, "medal_color", p.color));
    }

    static JsonElement privileges(Req q) {
        int uid = q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (Db.Priv p : Db.privs.values())
            if (p.uid == uid && p.type.equals(q.s("privilege_type", p.type))) l.add(privJson(p));
        return Db.page(l, q);
    }

    static Db.Priv myPriv(Req q) {
        Db.Priv p = Db.privs.get(q.seg(1));
        if (p == null || p.uid != q.uid()) throw new Fail(404, "特权不存在");
        return p;
    }

    static JsonElement usePrivilege(Req q) {
        Db.Priv p = myPriv(q);
        if (p.expires < System.currentTimeMillis()) throw new Fail(403, "特权已过期");
        if (q.has("medal_text")) {
            String t = q.need("medal_text");
            if (t.length() > 6) throw new Fail(400, "勋章文字过长");
            p.medalText = t;
        }
        q.me().inUse.put(p.type, p.id);
        return new JsonObject();
    }

    static JsonElement unusePrivilege(Req q) {
        Db.Priv p = myPriv(q);
        q.me().inUse.remove(p.type, p.id);
        return new JsonObject();
    }

    static JsonElement follows(Req q, boolean following) {
        Db.U me = q.me();
        List<JsonObject> l = new ArrayList<>();
        if (following) for (int id : me.following) l.add(Db.userJson(Db.users.get(id)));
        else for (Db.U u : Db.users.values()) if (u.following.contains(me.id)) l.add(Db.userJson(u));
        return o(following ? "following" : "followers", Db.page(l, q));
    }

    static JsonElement follow(Req q, boolean on) {
        Db.U me = q.me(), u = Db.user(q.needInt("user_id"));
        if (on) {
            if (u.id == me.id) throw new Fail(400, "不能关注自己");
            if (u.blacklist.contains(me.id)) throw new Fail(403, "对方已将你拉黑");
            me.following.add(u.id);
        } else me.following.remove(u.id);
        return new JsonObject();
    }

    static JsonElement blacklist(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : q.me().blacklist) l.add(Db.userJson(Db.users.get(id)));
        return o("blacklist", Db.page(l, q));
    }

    static JsonElement block(Req q, boolean on) {
        Db.U me = q.me(), u = Db.user(q.needInt("user_id"));
        if (on) {
            if (u.id == me.id) throw new Fail(400, "不能拉黑自己");
            me.blacklist.add(u.id);
            me.following.remove(u.id);
        } else me.blacklist.remove(u.id);
        return new JsonObject();
    }

    static JsonElement filter(Req q) {
        q.uid();
        String t = q.s("text", "");
        for (String w : SENSITIVE) t = t.replace(w, new String(new char[w.length()]).replace('\0', '*'));
        return o("text", t);
    }

    static JsonElement banners(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : Db.banners) if (b.get("position").getAsString().equals(q.s("position", "home"))) l.add(b);
        return o("banners", Db.page(l, q));
    }
}
