// Stand-in for the NetEase NIM cloud: the in-process IM server (accounts, chat rooms, P2P store), its hooks for the backend stand-in, and the link of the one app client.
package com.netease.nimlib.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state is static and guarded by the class lock. Events for the app client are posted on the
 * main looper and reach the observers registered when they run.
 */
public final class NimCloud {
    public static final String STATUS = "status", ROOM_STATUS = "roomStatus", KICK = "kick", ROOM_MSG = "roomMsg",
            MSG = "msg", NOTIFY = "notify";

    private static final class Member {
        String account, nick, avatar;
        Map<String, Object> ext;
        long enterTime, updateTime;
    }

    private static final class Room {
        String creator = "", name = "", announcement = "";
        boolean mute;
        Map<String, Object> ext = new HashMap<>();
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final Set<String> admins = new HashSet<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
    }

    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, String[]> profiles = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, List<NimMessage>> p2p = new LinkedHashMap<>();
    private static final Map<String, Map<String, Integer>> unread = new HashMap<>();
    private static final Map<String, List<Observer<?>>> observers = new HashMap<>();
    private static MsgAttachmentParser parser;
    private static Context context;
    private static String me;
    private static long lastTime;

    private NimCloud() {
    }

    // ---------------- hooks for the backend stand-in ----------------

    /** Drops every account, room, message and the client session and observers (the parser stays). */
    public static synchronized void reset() {
        accounts.clear();
        profiles.clear();
        rooms.clear();
        p2p.clear();
        unread.clear();
        observers.clear();
        me = null;
    }

    public static synchronized void registerAccount(String account, String token) {
        accounts.put(account, token);
    }

    /** The account's nickname and avatar as the app server keeps them in the IM (the UI kit shows them). */
    public static synchronized void setUserInfo(String account, String name, String avatar) {
        profiles.put(account, new String[]{name, avatar});
    }

    /** The account's profile, or null when the server gave none. */
    public static synchronized com.netease.nimlib.sdk.uinfo.model.UserInfo userInfo(String account) {
        String[] p = profiles.get(account);
        return p == null ? null : new com.netease.nimlib.sdk.uinfo.model.UserInfo() {
            public String getAccount() { return account; }
            public String getName() { return p[0]; }
            public String getAvatar() { return p[1]; }
        };
    }

    /** The account logged in elsewhere: the app client, if it is that account, is kicked out. */
    public static synchronized void kickAccount(String account) {
        if (account.equals(me)) {
            leaveAll();
            me = null;
            setStatus(StatusCode.KICKOUT);
        }
    }

    public static synchronized void sendCustomNotification(String toAccount, String content) {
        if (toAccount.equals(me)) {
            emit(NOTIFY, new CustomNotification(content));
        }
    }

    /** A P2P text from another account; stored in the conversation and counted unread for the recipient. */
    public static synchronized void sendP2PMessage(String fromAccount, String toAccount, String text) {
        NimMessage m = new NimMessage(SessionTypeEnum.P2P, fromAccount, MsgTypeEnum.text, text, null);
        m.from = fromAccount;
        m.status = MsgStatusEnum.success;
        store(m, fromAccount, toAccount);
        if (toAccount.equals(me)) {
            emit(MSG, Collections.singletonList(m));
        }
    }

    public static void sendRoomMessage(String roomId, String fromAccount, String attachmentJson) {
        sendRoomMessage(roomId, fromAccount, attachmentJson, null);
    }

    /** A custom message, parsed by the registered parser, to every member (incl. fromAccount). */
    public static synchronized void sendRoomMessage(String roomId, String fromAccount, String attachmentJson,
                                                    Map<String, Object> remoteExtension) {
        MsgAttachment a = parser == null ? null : parser.parse(attachmentJson);
        deliver(roomId, received(roomId, fromAccount, MsgTypeEnum.custom, null, a, remoteExtension));
    }

    public static synchronized void sendRoomText(String roomId, String fromAccount, String text) {
        deliver(roomId, received(roomId, fromAccount, MsgTypeEnum.text, text, null, null));
    }

    /** Another account enters (its extension is what receivers see as sender extension). */
    public static synchronized void enterRoom(String roomId, String account, String nick, String avatar,
                                              Map<String, Object> extension) {
        Room r = room(roomId);
        Member m = new Member();
        m.account = account;
        m.nick = nick;
        m.avatar = avatar;
        m.ext = extension;
        m.enterTime = m.updateTime = now();
        r.members.remove(account);
        r.members.put(account, m);
        notifyRoom(roomId, account, new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberIn, account,
                Collections.singletonList(account)));
    }

    public static synchronized void exitRoom(String roomId, String account) {
        leave(roomId, account, NotificationType.ChatRoomMemberExit, account);
    }

    /** Removes the member; the app client, if it is that member, gets a kick-out event. */
    public static synchronized void kickOut(String roomId, String account) {
        Room r = rooms.get(roomId);
        if (r != null && leave(roomId, account, NotificationType.ChatRoomMemberKicked, r.creator) && account.equals(me)) {
            emit(KICK, new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
        }
    }

    public static synchronized void queueOffer(String roomId, String key, String value) {
        room(roomId).queue.put(key, value);
        notifyRoom(roomId, null, new ChatRoomQueueChangeAttachment(ChatRoomQueueChangeType.OFFER, key, value));
    }

    public static synchronized void queuePoll(String roomId, String key) {
        Room r = rooms.get(roomId);
        String old = r == null ? null : r.queue.remove(key);
        if (old != null) {
            notifyRoom(roomId, null, new ChatRoomQueueChangeAttachment(ChatRoomQueueChangeType.POLL, key, old));
        }
    }

    /** Sets the room's properties; members hear of a mute change and of the update. */
    public static synchronized void setRoomInfo(String roomId, String creator, String name, String announcement,
                                                boolean mute, Map<String, Object> extension) {
        Room r = room(roomId);
        boolean muteChanged = r.mute != mute;
        r.creator = creator == null ? "" : creator;
        r.name = name;
        r.announcement = announcement;
        r.mute = mute;
        r.ext = extension == null ? new HashMap<>() : new HashMap<>(extension);
        if (muteChanged) {
            notifyRoom(roomId, creator, new ChatRoomNotificationAttachment(
                    mute ? NotificationType.ChatRoomRoomMuted : NotificationType.ChatRoomRoomDeMuted, creator,
                    Collections.<String>emptyList()));
        }
        notifyRoom(roomId, creator, new ChatRoomNotificationAttachment(NotificationType.ChatRoomInfoUpdated, creator,
                Collections.<String>emptyList()));
    }

    public static synchronized void setManager(String roomId, String account, boolean manager) {
        Room r = room(roomId);
        if (manager ? r.admins.add(account) : r.admins.remove(account)) {
            notifyRoom(roomId, r.creator, new ChatRoomNotificationAttachment(
                    manager ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove, r.creator,
                    Collections.singletonList(account)));
        }
    }

    public static synchronized List<String> members(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? new ArrayList<>() : new ArrayList<>(r.members.keySet());
    }

    /** Every message the room carried, as a receiver gets it (attachments re-parsed). */
    public static synchronized List<ChatRoomMessage> roomHistory(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? new ArrayList<>() : new ArrayList<>(r.history);
    }

    // ---------------- the app client (called by the SDK classes) ----------------

    public static synchronized String account() {
        return me;
    }

    public static synchronized Context context() {
        return context;
    }

    public static synchronized void setParser(MsgAttachmentParser p) {
        parser = p;
    }

    public static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public static synchronized void autoLogin(Context c, LoginInfo info) {
        if (c != null) {
            context = c.getApplicationContext();
        }
        if (info != null && login(info) != 200) {
            setStatus(StatusCode.PWD_ERROR);
        }
    }

    /** 200, or 302 when the account is unknown or the token does not match. */
    public static synchronized int login(LoginInfo info) {
        String token = info == null ? null : accounts.get(info.getAccount());
        if (token == null || !token.equals(info.getToken())) {
            return 302;
        }
        if (me != null && !me.equals(info.getAccount())) {
            leaveAll();
        }
        me = info.getAccount();
        // Login goes straight from LOGINING to LOGINED, skipping the CONNECTING and SYNCING states
        // the NIM SDK passes through.
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        return 200;
    }

    public static synchronized void logout() {
        if (me != null) {
            leaveAll();
            me = null;
            setStatus(StatusCode.UNLOGIN);
        }
    }

    public static void observe(String topic, Observer<?> o, boolean register) {
        synchronized (NimCloud.class) {
            List<Observer<?>> l = observers.computeIfAbsent(topic, k -> new ArrayList<>());
            l.removeIf(x -> x == o);
            if (register) {
                l.add(o);
            }
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static synchronized EnterChatRoomResultData enter(EnterChatRoomData data) {
        if (me == null || data == null || data.getRoomId() == null) {
            return null;
        }
        String id = data.getRoomId();
        Room r = room(id);
        Member old = r.members.remove(me);
        Member m = new Member();
        m.account = me;
        m.nick = old == null ? null : old.nick;
        m.ext = data.getExtension();
        m.enterTime = m.updateTime = now();
        r.members.put(me, m);
        for (StatusCode s : new StatusCode[]{StatusCode.CONNECTING, StatusCode.LOGINING, StatusCode.LOGINED}) {
            emit(ROOM_STATUS, new ChatRoomStatusChangeData(id, s));
        }
        return new EnterChatRoomResultData(info(id));
    }

    /** Leaves silently: nobody else is a live client, and the leaver hears nothing. */
    public static synchronized void exit(String roomId) {
        Room r = rooms.get(roomId);
        if (r != null && me != null) {
            r.members.remove(me);
        }
    }

    /** The sender is not echoed; the room keeps what the others receive. */
    public static synchronized int sendRoom(ChatRoomMessage message) {
        NimMessage m = (NimMessage) message;
        Room r = rooms.get(m.sessionId);
        if (me == null || r == null || !r.members.containsKey(me)) {
            return 1000;
        }
        if (r.mute && memberType(r, me) == MemberType.GUEST) {
            return 13006;
        }
        m.status = MsgStatusEnum.success;
        MsgAttachment a = m.attachment;
        if (m.type == MsgTypeEnum.custom && a != null && parser != null) {
            try {
                a = parser.parse(a.toJson(true));
            } catch (RuntimeException e) {
                a = null;
            }
        }
        r.history.add(received(m.sessionId, me, m.type, m.content, a, m.remote));
        return 200;
    }

    public static synchronized boolean updateMe(String roomId, ChatRoomMemberUpdate update) {
        Room r = rooms.get(roomId);
        Member m = r == null || me == null ? null : r.members.get(me);
        if (m == null) {
            return false;
        }
        if (update.getNick() != null) {
            m.nick = update.getNick();
        }
        if (update.getExtension() != null) {
            m.ext = update.getExtension();
        }
        m.updateTime = now();
        return true;
    }

    /** ONLINE_NORMAL: creator and managers by update time; GUEST: the rest by enter time; newest first, before time (0 = now). */
    public static synchronized List<ChatRoomMember> fetchMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        boolean guest = type == MemberQueryType.GUEST;
        List<ChatRoomMember> out = new ArrayList<>();
        for (Member m : r.members.values()) {
            long t = guest ? m.enterTime : m.updateTime;
            // Anyone who is not the creator or a manager counts as a guest here; the NIM chat room
            // also has fixed normal members, a kind this stub never creates.
            if ((memberType(r, m.account) == MemberType.GUEST) == guest && (time <= 0 || t < time)) {
                out.add(member(r, m));
            }
        }
        out.sort((a, b) -> guest ? Long.compare(b.getEnterTime(), a.getEnterTime())
                : Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        return new ArrayList<>(out.subList(0, Math.min(Math.max(limit, 0), out.size())));
    }

    /** Online members among the accounts, plus the creator and managers when offline. */
    public static synchronized List<ChatRoomMember> fetchMembers(String roomId, List<String> accounts) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        List<ChatRoomMember> out = new ArrayList<>();
        for (String a : accounts) {
            Member m = r.members.get(a);
            if (m != null) {
                out.add(member(r, m));
            } else if (memberType(r, a) != MemberType.GUEST) {
                out.add(new ChatRoomMember(a, null, null, memberType(r, a), null, 0, 0, false));
            }
        }
        return out;
    }

    public static synchronized List<Entry<String, String>> queue(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        List<Entry<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : r.queue.entrySet()) {
            out.add(new Entry<>(e.getKey(), e.getValue()));
        }
        return out;
    }

    public static synchronized ChatRoomInfo info(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? null : new ChatRoomInfo(r.name, r.creator, r.announcement, r.mute, r.members.size(),
                new HashMap<>(r.ext));
    }

    public static synchronized ChatRoomMessageExtension senderExtension(String roomId, String account) {
        Room r = rooms.get(roomId);
        Member m = r == null || account == null ? null : r.members.get(account);
        return m == null ? new ChatRoomMessageExtension(null, null) : new ChatRoomMessageExtension(m.nick, m.ext);
    }

    /** Stored in the conversation with the peer; no other live client receives it. */
    public static synchronized int sendP2P(IMMessage message) {
        NimMessage m = (NimMessage) message;
        if (me == null) {
            return 1000;
        }
        m.status = MsgStatusEnum.success;
        store(m, me, m.sessionId);
        return 200;
    }

    public static synchronized List<IMMessage> history(String peer, long offset, int limit) {
        if (me == null || peer == null) {
            return null;
        }
        List<NimMessage> l = p2p.getOrDefault(key(me, peer), Collections.<NimMessage>emptyList());
        List<IMMessage> out = new ArrayList<>();
        for (long i = l.size() - 1 - offset; i >= 0 && out.size() < limit; i--) {
            out.add(l.get((int) i));
        }
        return out;
    }

    public static synchronized int unread() {
        int n = 0;
        for (int c : unread.getOrDefault(me, Collections.<String, Integer>emptyMap()).values()) {
            n += c;
        }
        return n;
    }

    public static synchronized void clearUnread(String peer) {
        Map<String, Integer> m = unread.get(me);
        if (m != null) {
            m.remove(peer);
        }
    }

    public static synchronized List<RecentContact> recents() {
        if (me == null) {
            return null;
        }
        List<RecentContact> out = new ArrayList<>();
        for (Map.Entry<String, List<NimMessage>> e : p2p.entrySet()) {
            String[] pair = e.getKey().split("\\|");
            if (pair[0].equals(me) || pair[1].equals(me)) {
                String peer = pair[0].equals(me) ? pair[1] : pair[0];
                out.add(new Recent(peer, e.getValue().get(e.getValue().size() - 1),
                        unread.getOrDefault(me, Collections.<String, Integer>emptyMap()).getOrDefault(peer, 0)));
            }
        }
        out.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return out;
    }

    // ---------------- internals ----------------

    private static Room room(String id) {
        return rooms.computeIfAbsent(id, k -> new Room());
    }

    private static MemberType memberType(Room r, String account) {
        return account.equals(r.creator) ? MemberType.CREATOR : r.admins.contains(account) ? MemberType.ADMIN : MemberType.GUEST;
    }

    private static ChatRoomMember member(Room r, Member m) {
        return new ChatRoomMember(m.account, m.nick, m.avatar, memberType(r, m.account), m.ext, m.enterTime,
                m.updateTime, true);
    }

    private static void leaveAll() {
        for (Room r : rooms.values()) {
            r.members.remove(me);
        }
    }

    private static boolean leave(String roomId, String account, NotificationType type, String operator) {
        Room r = rooms.get(roomId);
        Member m = r == null ? null : r.members.get(account);
        if (m == null) {
            return false;
        }
        NimMessage n = received(roomId, operator, MsgTypeEnum.notification, null,
                new ChatRoomNotificationAttachment(type, operator, Collections.singletonList(account)), null);
        r.members.remove(account);
        deliver(roomId, n);
        return true;
    }

    private static NimMessage received(String roomId, String from, MsgTypeEnum type, String content, MsgAttachment a,
                                       Map<String, Object> remote) {
        NimMessage m = new NimMessage(SessionTypeEnum.ChatRoom, roomId, type, content, a);
        m.from = from;
        m.roomExtension = senderExtension(roomId, from);
        m.fromNick = m.roomExtension.getSenderNick();
        m.status = MsgStatusEnum.success;
        if (remote != null) {
            // As after a JSON round trip: whole numbers that fit come back as Integer.
            m.remote = new HashMap<>();
            for (Map.Entry<String, Object> e : remote.entrySet()) {
                Object v = e.getValue();
                boolean small = v instanceof Long && (Long) v == ((Long) v).intValue();
                m.remote.put(e.getKey(), small ? (Object) ((Long) v).intValue() : v);
            }
        }
        return m;
    }

    private static void notifyRoom(String roomId, String operator, ChatRoomNotificationAttachment a) {
        deliver(roomId, received(roomId, operator, MsgTypeEnum.notification, null, a, null));
    }

    private static void deliver(String roomId, NimMessage m) {
        Room r = room(roomId);
        r.history.add(m);
        if (me != null && r.members.containsKey(me)) {
            emit(ROOM_MSG, Collections.singletonList((ChatRoomMessage) m));
        }
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static void store(NimMessage m, String from, String to) {
        p2p.computeIfAbsent(key(from, to), k -> new ArrayList<>()).add(m);
        unread.computeIfAbsent(to, k -> new HashMap<>()).merge(from, 1, Integer::sum);
    }

    private static void setStatus(StatusCode s) {
        emit(STATUS, s);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void emit(String topic, Object event) {
        post(() -> {
            List<Observer<?>> l;
            synchronized (NimCloud.class) {
                l = new ArrayList<>(observers.getOrDefault(topic, Collections.<Observer<?>>emptyList()));
            }
            for (Observer o : l) {
                o.onEvent(event);
            }
        });
    }

    private static final class Recent implements RecentContact {
        private final String peer;
        private final NimMessage m;
        private final int unread;

        Recent(String peer, NimMessage m, int unread) {
            this.peer = peer;
            this.m = m;
            this.unread = unread;
        }

        public String getContactId() {
            return peer;
        }

        public String getFromAccount() {
            return m.from;
        }

        public String getFromNick() {
            return m.fromNick;
        }

        public SessionTypeEnum getSessionType() {
            return SessionTypeEnum.P2P;
        }

        public String getRecentMessageId() {
            return m.uuid;
        }

        public MsgTypeEnum getMsgType() {
            return m.type;
        }

        public MsgStatusEnum getMsgStatus() {
            return m.status;
        }

        public int getUnreadCount() {
            return unread;
        }

        public String getContent() {
            return m.content;
        }

        public long getTime() {
            return m.time;
        }

        public MsgAttachment getAttachment() {
            return m.attachment;
        }
    }
}
