// Stand-in for the app's REST backend: one parsed request (query, form or JSON body, Bearer token).
package com.nortarex.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Req {
    final String method, path, auth, qua;
    final String[] seg;
    final Map<String, String> p = new HashMap<>();
    private int uid;

    Req(String method, String path, String query, byte[] body, String ctype, String auth, String qua) {
        this.method = method;
        this.path = path;
        this.auth = auth;
        this.qua = qua;
        seg = path.split("/");
        parse(query);
        String b = new String(body, StandardCharsets.UTF_8).trim();
        if (b.startsWith("{") && ctype != null && ctype.contains("json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            parse(b);
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                throw new Fail(400, "参数格式错误");
            }
        }
    }

    int uid() {
        if (uid == 0) {
            String a = auth == null ? "" : auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth;
            Object[] t = Db.access.get(a);
            if (t == null || (Long) t[1] < System.currentTimeMillis() || !Db.users.containsKey((Integer) t[0]))
                throw new Fail(401, "登录已失效,请重新登录");
            uid = (Integer) t[0];
        }
        return uid;
    }

    Db.U me() {
        return Db.users.get(uid());
    }

    boolean has(String k) {
        return p.containsKey(k);
    }

    String s(String k) {
        return p.get(k);
    }

    String s(String k, String def) {
        String v = p.get(k);
        return v == null ? def : v;
    }

    String need(String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数 " + k);
        return v.trim();
    }

    int i(String k, int def) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误 " + k);
        }
    }

    int needInt(String k) {
        need(k);
        return i(k, 0);
    }

    int seg(int n) {
        return Integer.parseInt(seg[n]);
    }

    String clientVersion() {
        try {
            JsonObject o = JsonParser.parseString(qua).getAsJsonObject();
            return o.get("client_version").getAsString();
        } catch (Exception e) {
            return "";
        }
    }
}
