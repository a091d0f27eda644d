// Stand-in for the app's REST backend: rooms, their settings, managers, blacklist, seats and mic queue.
package com.nortarex.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.cloud.NimCloud;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.nortarex.stub.backend.Db.o;

class RoomApi {
    static int newRoom(int ownerId, String name) {
        Db.U u = Db.user(ownerId);
        if (u.roomId != 0) throw new Fail(409, "已有房间");
        Db.R r = new Db.R();
        r.id = ++Db.seq;
        r.owner = u.id;
        r.name = name;
        Db.rooms.put(r.id, r);
        u.roomId = r.id;
        nim(r);
        for (int i = 0; i < 9; i++) status(r, i);
        return r.id;
    }

    /** The IM room mirrors name, notice, mute and the settings the app reads from its extension. */
    static void nim(Db.R r) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("password", r.password);
        ext.put("tag", r.tag);
        ext.put("is_mc_gift", r.mcGift ? "1" : "0");
        ext.put("is_lineup", r.lineupOn ? "1" : "0");
        NimCloud.setRoomInfo("" + r.id, "" + r.owner, r.name, Db.notice(r), r.mute, ext);
    }

    static void status(Db.R r, int i) {
        NimCloud.queueOffer("" + r.id, i + ":status", Db.micJson(r, i).toString());
    }

    static boolean boss(Db.R r, int uid) {
        return r.owner == uid || r.managers.contains(uid);
    }

    static Db.R bossRoom(Req q) {
        Db.R r = Db.room(q.seg(1));
        if (!boss(r, q.uid())) throw new Fail(403, "没有权限");
        return r;
    }

    static JsonElement list(Req q) {
        q.uid();
        String tag = q.s("tag", "");
        List<Db.R> l = new ArrayList<>();
        for (Db.R r : Db.rooms.values()) if (tag.isEmpty() || tag.equals(r.tag)) l.add(r);
        l.sort((a, b) -> b.members.size() != a.members.size() ? b.members.size() - a.members.size() : a.id - b.id);
        List<JsonObject> out = new ArrayList<>();
        for (Db.R r : l) out.add(Db.roomJson(r));
        return o("rooms", Db.page(out, q));
    }

    static JsonElement tags(Req q) {
        q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, String> e : Db.tags.entrySet()) l.add(o("id", e.getKey(), "name", e.getValue()));
        return Db.arr(l);
    }

    static void mayEnter(Db.R r, int uid) {
        if (r.blacklist.contains(uid)) throw new Fail(403, "你已被房主拉黑,无法进入该房间");
    }

    static JsonElement get(Req q) {
        Db.R r = Db.room(q.seg(1));
        int uid = q.uid();
        mayEnter(r, uid);
        if (!r.password.isEmpty() && r.owner != uid && !r.password.equals(q.s("password")))
            throw new Fail(403, 40001, q.has("password") ? "房间密码错误" : "请输入房间密码");
        return Db.roomJson(r);
    }

    static JsonElement put(Req q) {
        Db.R r = bossRoom(q);
        if (q.has("name")) r.name = q.need("name");
        if (q.has("tag")) {
            if (!q.s("tag").isEmpty() && !Db.tags.containsKey(q.s("tag"))) throw new Fail(400, "房间标签不存在");
            r.tag = q.s("tag");
        }
        if (q.has("announcement_title")) r.title = q.s("announcement_title");
        if (q.has("announcement_content")) r.content = q.s("announcement_content");
        if (q.has("password")) {
            String p = q.s("password");
            if (!p.isEmpty() && p.length() < 4) throw new Fail(400, "密码至少4位");
            r.password = p;
        }
        if (q.has("is_mc_gift")) r.mcGift = q.i("is_mc_gift", 0) == 1;
        if (q.has("is_mute")) r.mute = q.i("is_mute", 0) == 1;
        if (q.has("is_lineup")) {
            r.lineupOn = q.i("is_lineup", 0) == 1;
            if (!r.lineupOn && !r.lineup.isEmpty()) {
                r.lineup.clear();
                lineupMsg(r, q.uid());
            }
        }
        if (q.i("clear_mc_gift", 0) == 1)
            for (int i = 0; i < 9; i++) {
                r.gift[i] = 0;
                status(r, i);
            }
        nim(r);
        return Db.roomJson(r);
    }

    static JsonElement enter(Req q) {
        Db.R r = Db.room(q.seg(1));
        Db.U u = q.me();
        mayEnter(r, u.id);
        if (u.inRoom != 0 && u.inRoom != r.id && Db.rooms.containsKey(u.inRoom)) out(Db.rooms.get(u.inRoom), u);
        r.members.add(u.id);
        u.inRoom = r.id;
        return new JsonObject();
    }

    static JsonElement leave(Req q) {
        out(Db.room(q.seg(1)), q.me());
        return new JsonObject();
    }

    /** The user leaves the room: off any seat and out of the queue. */
    static void out(Db.R r, Db.U u) {
        r.members.remove(u.id);
        if (u.inRoom == r.id) u.inRoom = 0;
        off(r, u.id);
        if (r.lineup.remove(u.id) != null) lineupMsg(r, u.id);
    }

    static void off(Db.R r, int uid) {
        for (int i = 1; i < 9; i++)
            if (r.seat[i] == uid) {
                r.seat[i] = 0;
                NimCloud.queuePoll("" + r.id, i + ":user");
            }
    }

    static void lineupMsg(Db.R r, int from) {
        BackendServer.roomMsg(r, from, o("type", "room_lineup", "id", "" + ++Db.seq, "room_lineup", o("lineup_number", r.lineup.size())), false);
    }

    static JsonElement share(Req q) {
        q.uid();
        Db.R r = Db.room(q.seg(1));
        return o("app_id", "wx_stub_app", "url", BackendServer.baseUrl() + "rooms/" + r.id, "title", r.name,
                "content", r.title.isEmpty() ? "快来" + r.name + "一起聊天吧" : r.title);
    }

    static JsonElement revenue(Req q) {
        Db.R r = bossRoom(q);
        long s, e;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            s = f.parse(q.need("start")).getTime();
            e = f.parse(q.need("end")).getTime() + 86400000L;
        } catch (ParseException x) {
            throw new Fail(400, "日期格式错误");
        }
        if (e <= s || e - s > 8 * 86400000L) throw new Fail(400, "时间跨度不能超过7天"); // end day included
        StringBuilder b = new StringBuilder("时间,送礼人,收礼人,礼物,数量,价值\n");
        for (Db.GiftLog g : Db.giftLogs)
            if (g.room == r.id && g.time >= s && g.time < e)
                b.append(Db.time(g.time)).append(',').append(Db.users.get(g.from).name).append(',').append(Db.users.get(g.to).name)
                        .append(',').append(Db.gifts.get(g.gift).name).append(',').append(g.number).append(',').append(g.value).append('\n');
        String name = "revenue-" + r.id + "-" + ++Db.seq + ".csv";
        Db.files.put(name, "text/csv; charset=UTF-8");
        Db.blobs.put(name, b.toString().getBytes(StandardCharsets.UTF_8));
        return o("url", BackendServer.baseUrl() + "files/" + name);
    }

    static JsonElement people(Req q, boolean managers) {
        Db.R r = managers ? Db.room(q.seg(1)) : bossRoom(q);
        q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (int id : managers ? r.managers : r.blacklist) l.add(Db.userJson(Db.users.get(id)));
        return o(managers ? "managers" : "blacklist", Db.page(l, q));
    }

    static JsonElement manager(Req q, boolean add) {
        Db.R r = Db.room(q.seg(1));
        if (r.owner != q.uid()) throw new Fail(403, "只有房主可以设置管理员");
        Db.U u = Db.user(q.needInt("user_id"));
        if (add) {
            if (u.id == r.owner) throw new Fail(400, "不能设置房主为管理员");
            if (r.blacklist.contains(u.id)) throw new Fail(403, "该用户已被拉黑");
            r.managers.add(u.id);
        } else r.managers.remove(u.id);
        NimCloud.setManager("" + r.id, "" + u.id, add);
        return new JsonObject();
    }

    static JsonElement block(Req q, boolean add) {
        Db.R r = bossRoom(q);
        Db.U u = Db.user(q.needInt("user_id"));
        if (add) {
            if (u.id == r.owner || u.id == q.uid() || (r.managers.contains(u.id) && r.owner != q.uid()))
                throw new Fail(403, "不能拉黑该用户");
            r.blacklist.add(u.id);
            if (r.managers.remove(u.id)) NimCloud.setManager("" + r.id, "" + u.id, false);
            if (r.members.contains(u.id)) {
                out(r, u);
                NimCloud.kickOut("" + r.id, "" + u.id);
            }
        } else r.blacklist.remove(u.id);
        return new JsonObject();
    }

    static JsonElement lineup(Req q) {
        Db.R r = Db.room(q.seg(1));
        int uid = q.uid();
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : r.lineup.entrySet()) {
            JsonObject u = Db.userJson(Db.users.get(e.getKey()));
            u.addProperty("lineup_timestamp", e.getValue());
            l.add(u);
        }
        return o("users", Db.page(l, q), "lineup_info", o("lineup_number", r.lineup.size(), "in_lineup", r.lineup.containsKey(uid)));
    }

    static JsonElement mic(Req q) {
        Db.R r = Db.room(q.seg(1));
        int me = q.uid(), pos = q.seg(3);
        boolean boss = boss(r, me);
        if (q.has("lineup_on")) {
            if (!r.lineupOn) throw new Fail(403, "房间未开启排麦");
            if (!r.members.contains(me)) throw new Fail(403, "请先进入房间");
            for (int i = 1; i < 9; i++) if (r.seat[i] == me) throw new Fail(409, "你已在麦上");
            if (r.lineup.containsKey(me)) throw new Fail(409, "你已在排麦中");
            r.lineup.put(me, System.currentTimeMillis());
            lineupMsg(r, me);
            return new JsonObject();
        }
        if (q.has("lineup_off")) {
            if (r.lineup.remove(me) != null) lineupMsg(r, me);
            return new JsonObject();
        }
        if (pos < 0 || pos > 8) throw new Fail(404, "麦位不存在");
        if (q.has("acquire") || q.has("release")) {
            boolean acq = q.has("acquire");
            int t = q.needInt(acq ? "acquire" : "release");
            if (t != me && !boss) throw new Fail(403, "没有权限");
            if (!acq) {
                if (r.seat[pos] != 0 && r.seat[pos] != t) throw new Fail(409, "麦位上的用户已变化");
                if (pos > 0 && r.seat[pos] == t) {
                    r.seat[pos] = 0;
                    NimCloud.queuePoll("" + r.id, pos + ":user");
                }
                return new JsonObject();
            }
            Db.U u = Db.user(t);
            if (pos == 0) {
                if (!boss) throw new Fail(403, "房主麦位不可上麦");
                // Seat 0 from the queue list (抱上麦): the first free, unlocked seat.
                do if (++pos == 9) throw new Fail(409, "麦位已满"); while (r.seat[pos] != 0 || r.locked[pos]);
            }
            if (!r.members.contains(t)) throw new Fail(403, "该用户不在房间内");
            if (t == me && r.lineupOn && !boss) throw new Fail(403, "请排麦等待上麦");
            if (r.locked[pos]) throw new Fail(403, "该麦位已上锁");
            if (r.seat[pos] == t) return new JsonObject();
            if (r.seat[pos] != 0) throw new Fail(409, "该麦位已有人");
            off(r, t);
            r.seat[pos] = t;
            NimCloud.queueOffer("" + r.id, pos + ":user", Db.userJson(u).toString());
            if (r.lineup.remove(t) != null) lineupMsg(r, t);
            return new JsonObject();
        }
        if (!boss) throw new Fail(403, "没有权限");
        if (q.has("mute")) r.muted[pos] = q.i("mute", 0) == 1;
        else if (q.has("lock")) r.locked[pos] = q.i("lock", 0) == 1;
        else if (q.has("clear_gift")) r.gift[pos] = 0;
        else throw new Fail(400, "缺少操作参数");
        status(r, pos);
        return new JsonObject();
    }
}
