// Stand-in for the room servers (CQS directory and CAS chat room) for local runs and tests: one TCP
// server on 127.0.0.1 speaking the client's framing (TcpPackBuffer, AES_C with the CQS code's key)
// and packets (CqsWriteData, RoomCmdHandler). It answers the room lookup (4005 → 4023) with its own
// address as the room's CAS, logs the API stand-in's users into its rooms, keeps each room's users,
// sends each the user list, media config, the anchor's mic and CMS address (a chat-room client also
// the public mics and the room's name and welcome), and the joins and leaves of the others (the
// anchor's leaving as its mic going down), answers the heartbeat, relays chat (private lines and the
// refusal of a muted user's by ask action), tells an admin's kick or mute (1011, as from a PC admin),
// carries the API's admin operations (kick, mute) to the room, takes presents and fly-screen texts
// paid from the coins of the API stand-in (priced by its gift list), puts the costly presents on
// the runway the CQS keep-alive asks for, and keeps each user's free flowers (a daily allowance that
// sending spends). No media server stands behind the CMS address.
package com.eldanex.stub.room;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.stub.api.ApiStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomServer {

    private static final TcpPackBuffer FRAMING = TcpPackBuffer.newCProtocolsInstance(
            "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXX".getBytes(), CipherType.AES_C);

    private final ApiStore store;
    private final ServerSocket server;
    /** Room id → its users by uid, in the order they came. */
    private final Map<Integer, Map<Long, Member>> rooms = new HashMap<Integer, Map<Long, Member>>();
    private final List<Connection> connections = new ArrayList<Connection>();
    private Thread accept;
    /** The cost from which a present goes on the runway. */
    private static final int RUNWAY_COINS = 1000;
    /** The runway's entries (4010), oldest first. */
    private final List<ByteBuffer> runway = new ArrayList<ByteBuffer>();
    /** The public mics of a chat room (room mode). */
    private static final int PUBLIC_MICS = 3;
    /** Users a room takes; a login beyond it is refused. */
    public volatile int maxUsers = 100;
    /** Users whose state says they may not chat (user state bit 0 clear). */
    public final Set<Long> muted = Collections.synchronizedSet(new HashSet<Long>());
    /** Room id → its password; a login to such a room with another password is refused. */
    public final Map<Integer, String> passwords = Collections.synchronizedMap(new HashMap<Integer, String>());
    /** The free flowers each user gets a day; sending spends them. */
    public volatile int dailyFlowers = 10;
    /** "uid@day" → the free flowers the user sent that day. */
    private final Map<String, Integer> flowersSent = new HashMap<String, Integer>();
    /** The pack types received, in order. */
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());

    /** A user in a room: a logged-in client, or one that join() let in (no connection). */
    private static final class Member {
        final long uid;
        final String name;
        final Connection connection;

        Member(long uid, String name, Connection connection) {
            this.uid = uid;
            this.name = name;
            this.connection = connection;
        }
    }

    private RoomServer(ApiStore store, ServerSocket server) {
        this.store = store;
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), with the rooms and accounts of the API stand-in's store. */
    public static RoomServer start(int port, ApiStore store) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        final RoomServer room = new RoomServer(store, socket);
        store.roomServer = room;
        Thread accept = room.accept = new Thread(() -> {
            try {
                while (true) {
                    room.new Connection(socket.accept()).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "RoomServer-accept");
        accept.setDaemon(true);
        accept.start();
        return room;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Stops listening (the port is free again on return) and drops every connection. */
    public void stop() throws IOException, InterruptedException {
        server.close();
        accept.join();
        synchronized (this) {
            for (Connection connection : new ArrayList<Connection>(connections)) {
                connection.socket.close();
            }
        }
    }

    /** The uids in a room, in the order they came. */
    public synchronized List<Long> users(int roomId) {
        return new ArrayList<Long>(room(roomId).keySet());
    }

    /** The number of open client connections. */
    public synchronized int connections() {
        return connections.size();
    }

    /** Lets a user in who is not connected here (another device); the room's users are told. */
    public synchronized void join(int roomId, long uid, String name) throws IOException {
        enter(roomId, new Member(uid, name, null));
    }

    private void enter(int roomId, Member member) throws IOException {
        ByteBuffer joined = user(pack(1005), member);
        for (Member other : room(roomId).values()) {
            send(other, joined);
        }
        room(roomId).put(member.uid, member);
    }

    /** Takes a user out of a room; the others are told, and when it is the anchor, that the private mic 0 went down (1011). */
    public synchronized void leave(int roomId, long uid) throws IOException {
        if (room(roomId).remove(uid) == null) return;
        ByteBuffer left = pack(1006);
        left.writeInt(roomId);
        left.writeLong(uid);
        left.writeByte((byte) 0);
        ByteBuffer.writeGB2312String(left, "");
        ByteBuffer.writeGB2312String(left, "");
        ApiStore.Room room = store.room(roomId);
        ByteBuffer micDown = pack(1011);
        micDown.writeLong(uid);
        micDown.writeLong(0);
        micDown.writeByte((byte) 5);
        micDown.writeByte((byte) 1);
        micDown.writeInt(2 << 16);
        ByteBuffer.writeGB2312String(micDown, "");
        for (Member other : room(roomId).values()) {
            send(other, left);
            if (room != null && room.ownerId == uid) send(other, micDown);
        }
    }

    /** An admin operation (admin/Operation): a kick (0) logs the user out of the room (1019, with the reason) and
     *  tells the others it left; a mute (1) clears its chat bit, told to the room as its state change (1015). */
    public synchronized void operate(int roomId, long uid, int type) throws IOException {
        ByteBuffer data = pack(type == 0 ? 1019 : 1015);
        data.writeInt(roomId);
        data.writeLong(uid);
        if (type == 0) ByteBuffer.writeGB2312String(data, "您被管理员踢出了房间!");
        else data.writeInt(0);
        if (type == 1) muted.add(uid);
        for (Member member : room(roomId).values()) {
            if (type == 1 || member.uid == uid) send(member, data);
        }
        if (type == 0) leave(roomId, uid);
    }

    private Map<Long, Member> room(int roomId) {
        return rooms.computeIfAbsent(roomId, id -> new LinkedHashMap<Long, Member>());
    }

    private static ByteBuffer pack(int type) {
        ByteBuffer data = new ByteBuffer();
        data.writeShort((short) type);
        return data;
    }

    private static void send(Member member, ByteBuffer data) {
        try {
            if (member.connection != null) member.connection.send(data);
        } catch (IOException gone) {
            // its reader ends too and takes the user out
        }
    }

    /** A user as RoomCmdHandler reads one. */
    private ByteBuffer user(ByteBuffer data, Member member) throws IOException {
        ApiStore.Account account = store.account(member.uid);
        data.writeLong(member.uid);
        ByteBuffer.writeGB2312String(data, member.name);
        data.writeByte((byte) 0);
        data.writeLong(0);
        data.writeLong(0);
        data.writeInt(muted.contains(member.uid) ? 0 : 1); // user state: bit 0, may chat
        data.writeLong(0);
        ByteBuffer.writeGB2312String(data, account == null ? "" : account.face);
        ByteBuffer.writeGB2312String(data, account == null ? "" : account.province);
        ByteBuffer.writeGB2312String(data, "");
        return data;
    }

    /** 4005 (lookup by id text, type 0, or by id list, type 2) → 4023 with this server as each room's CAS. */
    private synchronized void lookup(ByteBuffer in, Connection connection) throws IOException {
        long uid = in.readLong();
        int session = in.readInt();
        byte searchType = in.readByte();
        int category = in.readInt();
        int count = in.readInt();
        String key = ByteBuffer.readGB2312String(in);
        in.readByte();
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            ids.add(in.readInt());
        }
        if (searchType == 0) ids = Collections.singletonList(Integer.valueOf(key.trim()));
        List<ApiStore.Room> found = new ArrayList<ApiStore.Room>();
        for (int id : ids) {
            if (store.room(id) != null) found.add(store.room(id));
        }
        byte[] ip = server.getInetAddress().getAddress();
        ByteBuffer out = pack(4023);
        out.writeLong(uid);
        out.writeInt(session);
        out.writeByte(searchType);
        out.writeInt(category);
        out.writeInt(0);
        out.writeInt(found.size());
        for (ApiStore.Room room : found) {
            out.writeInt(room.id);
            ByteBuffer.writeGB2312String(out, room.name);
            out.writeByte((byte) 0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeByte((byte) 1);
            out.writeInt((ip[0] & 0xFF) | (ip[1] & 0xFF) << 8 | (ip[2] & 0xFF) << 16 | (ip[3] & 0xFF) << 24);
            out.writeShort((short) getPort());
            out.writeByte((byte) 1);
            out.writeShort((short) maxUsers);
            out.writeShort((short) room(room.id).size());
            out.writeByte((byte) 0);
            for (int i = 0; i < 5; i++) out.writeInt(0);
        }
        connection.send(out);
    }

    /** A chat line (1007) from a user to a room, as if sent from another device; to 0 is everyone. */
    public synchronized void say(int roomId, long from, String text) throws IOException {
        message(roomId, from, 0, (byte) 0, (byte) 0, text, null);
    }

    /** To -1 (the live room's panel, which draws nothing itself) goes to everyone, its sender too; to 0 to
     *  everyone but the sender, and to one user to that user only (the chat room draws its own line). */
    private void message(int roomId, long from, long to, byte isPrivate, byte style, String text, Connection sender)
            throws IOException {
        ByteBuffer message = pack(1007);
        message.writeInt(roomId);
        message.writeLong(to);
        message.writeLong(from);
        message.writeByte(isPrivate);
        message.writeByte(style);
        ByteBuffer.writeGB2312String(message, text);
        for (Member member : room(roomId).values()) {
            if (to < 0 || (to == 0 ? member.connection != sender : member.uid == to)) send(member, message);
        }
    }

    /** A private line from a user to another, as if sent from another device. */
    public synchronized void whisper(int roomId, long from, long to, String text) throws IOException {
        chatAction(roomId, from, to, text, null);
    }

    /** A chat line told by ask action (1030, action 0): a muted sender's line comes back to it refused
     *  (result 0), a private line goes to its target alone. */
    private void chatAction(int roomId, long from, long to, String text, Connection sender) throws IOException {
        boolean refused = muted.contains(from);
        ByteBuffer action = askAction(pack(1030), roomId, from, to, (byte) 0, 0, refused ? 0 : 1,
                refused ? "您已被管理员禁止了文字发言的权利" : text);
        if (refused && sender != null) sender.send(action);
        else if (!refused && room(roomId).containsKey(to)) send(room(roomId).get(to), action);
    }

    /** An admin's operation on a user, as from another device (a PC admin client): told to the room
     *  (1011, result 1); a kick (0) takes the user out, a mute (3, param 0; 1 lifts it) stops its lines. */
    public synchronized void manage(int roomId, long managerId, long uid, int opt, int param, String reason) throws IOException {
        ByteBuffer notice = pack(1011);
        notice.writeLong(managerId);
        notice.writeLong(uid);
        notice.writeByte((byte) opt);
        notice.writeByte((byte) 1);
        notice.writeInt(param);
        ByteBuffer.writeGB2312String(notice, reason);
        for (Member member : room(roomId).values()) send(member, notice);
        if (opt == 0) leave(roomId, uid);
        if (opt == 3 && param == 0) muted.add(uid);
        if (opt == 3 && param == 1) muted.remove(uid);
    }

    /** A present from a user (1045) or another device (connection null): priced by the API stand-in's gift
     *  list and paid from the sender's coins, then shown to the room (1047); beyond the balance 1046 result 0. */
    public synchronized void present(int roomId, long from, long to, int baseGoodsId, int goodsId, int count,
            Connection sender) throws IOException {
        ApiStore.Account account = store.account(from);
        Map<String, Object> gift = store.gifts.get(baseGoodsId);
        long cost = gift == null ? -1 : (long) (Integer) gift.get("price") * count;
        if (account == null || cost < 0 || cost > account.coins) {
            ByteBuffer failed = pack(1046);
            failed.writeInt(roomId);
            failed.writeLong(from);
            failed.writeLong(to);
            failed.writeInt(baseGoodsId);
            failed.writeInt(goodsId);
            failed.writeInt(count);
            failed.writeByte((byte) 0);
            failed.writeByte((byte) 0);
            ByteBuffer.writeGB2312String(failed, "余额不足");
            if (sender != null) sender.send(failed);
            return;
        }
        account.coins -= cost;
        Member receiver = room(roomId).get(to);
        ApiStore.Account recvAccount = store.account(to);
        ByteBuffer shown = pack(1047);
        shown.writeInt(roomId);
        shown.writeLong(from);
        ByteBuffer.writeGB2312String(shown, room(roomId).containsKey(from) ? room(roomId).get(from).name : account.nickname);
        shown.writeLong(to);
        ByteBuffer.writeGB2312String(shown, receiver != null ? receiver.name : recvAccount != null ? recvAccount.nickname : "");
        shown.writeInt(baseGoodsId);
        shown.writeInt(goodsId);
        shown.writeInt(count);
        ByteBuffer.writeGB2312String(shown, "");
        for (Member member : room(roomId).values()) {
            send(member, shown);
        }
        if (cost >= RUNWAY_COINS) runway(roomId, from, account, to, baseGoodsId, goodsId, count);
    }

    /** A present worth RUNWAY_COINS or more goes on the runway of every room (4010, numbered from 1). */
    private void runway(int roomId, long from, ApiStore.Account sender, long to, int baseGoodsId, int goodsId, int count)
            throws IOException {
        ApiStore.Account receiver = store.account(to);
        ByteBuffer entry = pack(4010);
        entry.writeInt(roomId);
        ByteBuffer.writeGB2312String(entry, store.room(roomId) == null ? "" : store.room(roomId).name);
        entry.writeLong(from);
        ByteBuffer.writeGB2312String(entry, room(roomId).containsKey(from) ? room(roomId).get(from).name : sender.nickname);
        entry.writeLong(to);
        ByteBuffer.writeGB2312String(entry, receiver == null ? "" : receiver.nickname);
        entry.writeInt(goodsId);
        entry.writeInt(baseGoodsId);
        entry.writeInt(count);
        entry.writeLong(System.currentTimeMillis() / 1000);
        entry.writeInt(runway.size() + 1);
        entry.writeInt(0);
        for (int i = 0; i < 5; i++) entry.writeLong(0);
        ByteBuffer.writeGB2312String(entry, "");
        runway.add(entry);
    }

    /** 4008 (the CQS keep-alive asking for the runway, type 0, after the last entry it has) → the later entries. */
    private void runwaySince(ByteBuffer in, Connection connection) throws IOException {
        in.readLong();
        in.readInt();
        in.readInt();
        short type = in.readShort();
        long last = in.readLong();
        for (int i = (int) Math.max(0, last); type == 0 && i < runway.size(); i++) {
            connection.send(runway.get(i));
        }
    }

    /** A fly-screen text (1169): count × the gift list's price of its goods, paid from the sender's coins,
     *  then 1170 result 1 to the room; beyond the balance 1170 result 0 to the sender alone. */
    private void barrage(ByteBuffer in, Connection sender) throws IOException {
        int roomId = in.readInt();
        long from = in.readLong();
        in.readLong();
        String name = ByteBuffer.readGB2312String(in);
        in.readInt();
        in.readLong();
        in.readLong();
        Map<String, Object> goods = store.gifts.get(in.readInt());
        int count = in.readInt();
        in.readInt();
        in.readByte();
        in.readByte();
        String text = ByteBuffer.readGB2312String(in);
        ApiStore.Account account = store.account(from);
        long cost = goods == null ? -1 : (long) (Integer) goods.get("price") * count;
        boolean paid = account != null && cost >= 0 && cost <= account.coins;
        if (paid) account.coins -= cost;
        ByteBuffer answer = pack(1170);
        answer.writeByte((byte) (paid ? 1 : 0));
        answer.writeLong(from);
        ByteBuffer.writeGB2312String(answer, name);
        ByteBuffer.writeGB2312String(answer, text);
        if (!paid) sender.send(answer);
        else for (Member member : room(roomId).values()) send(member, answer);
    }

    /** An ask action (1029) about free flowers, answered by 1030 with the count in its param: the flowers left
     *  today (17), or those sent (18), which are spent and shown to the room (1183, with both users). */
    private void flowerAction(ByteBuffer in, Connection connection) throws IOException {
        int roomId = in.readInt();
        long from = in.readLong();
        long to = in.readLong();
        byte opt = in.readByte();
        int count = in.readInt();
        if (opt != 17 && opt != 18) return;
        String day = from + "@" + LocalDate.now();
        int left = Math.max(0, dailyFlowers - flowersSent.getOrDefault(day, 0));
        boolean sent = opt == 18 && count > 0 && count <= left && room(roomId).containsKey(from);
        if (sent) flowersSent.merge(day, count, Integer::sum);
        ByteBuffer answer = pack(1030);
        askAction(answer, roomId, from, to, opt, opt == 17 ? left : sent ? count : 0, opt == 17 || sent ? 1 : 0, "");
        connection.send(answer);
        if (!sent) return;
        ApiStore.Account receiver = store.account(to);
        Member dest = room(roomId).containsKey(to) ? room(roomId).get(to) : new Member(to, receiver == null ? "" : receiver.nickname, null);
        ByteBuffer shown = askAction(pack(1183), roomId, from, to, opt, count, 1, "");
        user(user(shown, room(roomId).get(from)), dest);
        for (Member member : room(roomId).values()) send(member, shown);
    }

    /** An ask action's fields, as RoomCmdHandler reads them. */
    private static ByteBuffer askAction(ByteBuffer data, int roomId, long from, long to, byte opt, int param, int result,
            String describe) throws IOException {
        data.writeInt(roomId);
        data.writeLong(from);
        data.writeLong(to);
        data.writeByte(opt);
        data.writeInt(param);
        data.writeInt(result);
        ByteBuffer.writeGB2312String(data, describe);
        return data;
    }

    /** 1001 → 1002, then the user list, media config and mic state to the user, and the join to the others.
     *  A guest (no session key) is refused: the rooms here have no places for guests. */
    private synchronized void login(ByteBuffer in, Connection connection) throws IOException {
        int roomId = in.readInt();
        long uid = in.readLong();
        String name = ByteBuffer.readGB2312String(in);
        String meck = ByteBuffer.readGB2312String(in);
        String password = ByteBuffer.readGB2312String(in);
        in.readShort();
        in.readInt();
        boolean chatRoom = in.readByte() == 1;
        ApiStore.Room room = store.room(roomId);
        ApiStore.Account account = store.session(meck);
        String refused = room == null ? "房间不存在" : meck.isEmpty() ? "游客人数已满，请登录后进入"
                : account == null || account.id != uid ? "登录已过期，请重新登录"
                : passwords.containsKey(roomId) && !passwords.get(roomId).equals(password) ? "房间密码不正确"
                : room(roomId).size() >= maxUsers && !room(roomId).containsKey(uid) ? "房间人数已满" : "";
        ByteBuffer answer = pack(1002);
        answer.writeInt(roomId);
        answer.writeByte((byte) (refused.isEmpty() ? 1 : 0));
        ByteBuffer.writeGB2312String(answer, refused);
        ByteBuffer.writeGB2312String(answer, "127.0.0.1");
        answer.writeShort((short) getPort());
        answer.writeByte((byte) (chatRoom ? PUBLIC_MICS : 1));
        connection.send(answer);
        if (!refused.isEmpty()) return;
        leave(roomId, uid);
        Member member = new Member(uid, name, connection);
        connection.roomId = roomId;
        connection.uid = uid;
        ByteBuffer list = pack(1004);
        list.writeShort((short) (room(roomId).size() + 1));
        for (Member other : room(roomId).values()) {
            user(list, other);
        }
        connection.send(user(list, member));
        enter(roomId, member);
        connection.send(mediaConfig(2, 1));
        connection.send(micState(room));
        if (chatRoom) chatRoomState(room, connection);
    }

    /** A chat room's (room mode) public mics and properties: the media config of its three mics (1009),
     *  who is on them (1025: the anchor on mic 0 while the room is live) and its name and welcome text
     *  (1016: the room's title). */
    private void chatRoomState(ApiStore.Room room, Connection connection) throws IOException {
        connection.send(mediaConfig(0, PUBLIC_MICS));
        ApiStore.Account anchor = store.account(room.ownerId);
        ByteBuffer mics = pack(1025);
        mics.writeShort((short) PUBLIC_MICS);
        for (int i = 0; i < PUBLIC_MICS; i++) {
            long speaker = i == 0 && room.live && anchor != null ? anchor.id : 0;
            mics.writeShort((short) i);
            mics.writeByte((byte) 0);
            mics.writeLong(speaker);
            mics.writeLong(speaker == 0 ? 0 : room.id * 2L);
            mics.writeLong(speaker == 0 ? 0 : room.id * 2L + 1);
            mics.writeShort((short) 0);
            mics.writeInt(speaker == 0 ? 0 : 1);
            mics.writeLong(0);
        }
        connection.send(mics);
        ByteBuffer properties = pack(1016);
        properties.writeShort((short) 2);
        properties.writeShort((short) 0);
        ByteBuffer.writeGB2312String(properties, room.name);
        properties.writeShort((short) 3);
        ByteBuffer.writeGB2312String(properties, room.title);
        connection.send(properties);
    }

    /** The media config of the public (type 0, 1009) or private (type 2, 1058) mics, as the app's players take it. */
    private static ByteBuffer mediaConfig(int type, int mics) {
        ByteBuffer config = pack(type == 0 ? 1009 : 1058);
        config.writeByte((byte) type);
        config.writeByte((byte) mics);
        config.writeByte((byte) 7);
        config.writeInt(48000);
        config.writeShort((short) 2);
        config.writeShort((short) 16);
        config.writeShort((short) 24);
        config.writeShort((short) 40);
        config.writeByte((byte) 1);
        config.writeByte((byte) 0x1A);
        config.writeShort((short) 368);
        config.writeShort((short) 640);
        config.writeShort((short) 24);
        config.writeShort((short) 12);
        config.writeByte((byte) 100);
        return config;
    }

    /** The mobile mic state (1171): the anchor on mic 0 while the room is live, else no mic. */
    private ByteBuffer micState(ApiStore.Room room) throws IOException {
        ApiStore.Account anchor = store.account(room.ownerId);
        boolean live = room.live && anchor != null;
        ByteBuffer state = pack(1171);
        state.writeInt(room.id);
        state.writeByte((byte) 2);
        state.writeShort((short) (live ? 1 : 0));
        if (live) {
            state.writeShort((short) 0);
            state.writeLong(anchor.id);
            state.writeLong(room.id * 2L);
            state.writeLong(room.id * 2L + 1);
            state.writeShort((short) 0);
            state.writeInt(1);
            state.writeLong(0);
            ByteBuffer.writeGB2312String(state, anchor.nickname);
            ByteBuffer.writeGB2312String(state, anchor.face);
        }
        return state;
    }

    private synchronized void receive(ByteBuffer in, Connection connection) throws IOException {
        int type = in.readShort() & 0xFFFF;
        received.add(type);
        switch (type) {
        case 4005:
            lookup(in, connection);
            break;
        case 1001:
            login(in, connection);
            break;
        case 1019:
            leave(in.readInt(), in.readLong());
            connection.uid = 0;
            break;
        case 1035: {
            ByteBuffer alive = pack(1035);
            alive.writeInt(in.readInt());
            alive.writeLong(in.readLong());
            alive.writeInt(in.readInt());
            connection.send(alive);
            break;
        }
        case 1007: {
            int roomId = in.readInt();
            long to = in.readLong();
            long from = in.readLong();
            byte isPrivate = in.readByte();
            byte style = in.readByte();
            String text = ByteBuffer.readGB2312String(in);
            if (connection.uid != from) break; // a line only from the user logged in on this connection (not a refused guest)
            if (muted.contains(from) || isPrivate == 1 && to > 0) chatAction(roomId, from, to, text, connection);
            else message(roomId, from, to, isPrivate, style, text, connection);
            break;
        }
        case 1045:
            present(in.readInt(), in.readLong(), in.readLong(), in.readInt(), in.readInt(), in.readInt(), connection);
            break;
        case 1029:
            flowerAction(in, connection);
            break;
        case 1169:
            barrage(in, connection);
            break;
        case 4008:
            runwaySince(in, connection);
            break;
        case 1057: {
            int roomId = in.readInt();
            in.readLong();
            in.readLong();
            ByteBuffer cms = pack(1057);
            cms.writeInt(roomId);
            cms.writeByte(in.readByte());
            cms.writeShort(in.readShort());
            ByteBuffer.writeGB2312String(cms, "127.0.0.1");
            cms.writeShort((short) getPort());
            connection.send(cms);
            break;
        }
        default:
            break;
        }
    }

    /** One client: CQS lookups and a CAS session may share it. */
    private final class Connection extends Thread {
        final Socket socket;
        int roomId;
        long uid;

        Connection(Socket socket) {
            super("RoomServer-" + socket.getPort());
            this.socket = socket;
            setDaemon(true);
        }

        synchronized void send(ByteBuffer data) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(FRAMING.pack(data.toByteArray()));
            out.flush();
        }

        @Override
        public void run() {
            synchronized (RoomServer.this) {
                connections.add(this);
            }
            try (InputStream in = socket.getInputStream()) {
                for (byte[] payload; (payload = FRAMING.readPack(in)) != null; ) {
                    receive(new ByteBuffer(payload), this);
                }
            } catch (IOException | RuntimeException ended) {
                // the client went away or sent what this stand-in cannot read
            }
            synchronized (RoomServer.this) {
                connections.remove(this);
                try {
                    socket.close();
                    if (uid != 0) leave(roomId, uid);
                } catch (IOException ignored) {
                    // the others' connections are gone too
                }
            }
        }
    }
}
