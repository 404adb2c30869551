// Stand-in for the app's HTTP API for local runs and tests: the in-memory data behind ApiServer
// (accounts, sessions, rooms, follows, blacklist, messages, banners, sensitive words, orders, withdrawals).
package com.eldanex.stub.api;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiStore {

    public static class Account {
        public final long id;
        String password;
        public String nickname;
        public String gender = "男";
        public String signature = "";
        public String province = "";
        public String face = "";
        public long coins;
        public long peas;
        public int level = 1;
        public int isAdmin;
        public boolean pushOpen = true;
        /** The push settings last reported: main|sound|vibrate|notify|from|to (0 = on). */
        public String pushSettings = "";
        boolean loggedInBefore;
        String meck;
        String authtoken;
        String guaguaAuthtoken;
        public final Set<Long> follows = new LinkedHashSet<Long>();
        final Set<Integer> followedRooms = new LinkedHashSet<Integer>();
        public final Set<Long> blacklist = new LinkedHashSet<Long>();
        /** Withdraw applications, newest first: rmbAmount, date, state (0 under review). */
        public final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();

        Account(long id) {
            this.id = id;
        }
    }

    public static class Room {
        public int id;
        public long ownerId;
        public String name;
        public String category;
        public String face = "";
        public String title = "";
        public int online;
        public boolean live;
        /** The service agent that takes this room's recharge orders ("" none). */
        public String agentId = "";
        long liveSince;
    }

    /** A private message, kept until the receiver acknowledges it (message/msgFeedback). */
    public static class Message {
        public final String uuid = UUID.randomUUID().toString();
        public final long from, to, time = System.currentTimeMillis();
        public final String content;
        public boolean delivered;

        Message(long from, long to, String content) {
            this.from = from;
            this.to = to;
            this.content = content;
        }
    }

    final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    final Map<String, Long> tokens = new HashMap<String, Long>();
    final Map<String, Long> thirdParty = new HashMap<String, Long>();
    final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
    final Map<String, Long> badWords = new LinkedHashMap<String, Long>();
    /** User reports from rooms: reporter>reported@room. */
    public final List<String> reports = java.util.Collections.synchronizedList(new ArrayList<String>());
    public final List<Message> messages = new ArrayList<Message>();
    /** Push tokens (Getui client ids, XG tokens) reported by devices, with the reporter's id (-1: unknown). */
    public final Map<String, Long> pushTokens = new LinkedHashMap<String, Long>();
    /** Files served as they are, by path (a release's download). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Goods sold through createMobileOrder.jspa: goods id → price in yuan. */
    public final Map<String, Integer> goods = new HashMap<String, Integer>();
    /** Billing orders by number; the stand-in never pays them. */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();

    /** The app version served for download, if any. */
    public static class Release {
        public final String ver, url, desc;

        public Release(String ver, String url, String desc) {
            this.ver = ver;
            this.url = url;
            this.desc = desc;
        }
    }

    public Release release;
    /** The room stand-in that admin operations reach (RoomServer.start sets it). */
    public com.eldanex.stub.room.RoomServer roomServer;
    String roomServerHost = "127.0.0.1";
    int roomServerPort = 8000;
    private long nextId = 100000;
    private final SecureRandom random = new SecureRandom();

    /** Registers an account: the path main() and tests use to create users. */
    public synchronized Account addAccount(long id, String password, String nickname) {
        Account account = new Account(id);
        account.password = password;
        account.nickname = nickname;
        accounts.put(id, account);
        nextId = Math.max(nextId, id + 1);
        return account;
    }

    public synchronized Account account(long id) {
        return accounts.get(id);
    }

    /** The account whose session the token belongs to (the room servers' login check); null if none. */
    public synchronized Account session(String token) {
        return byToken(token);
    }

    Account byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    /** The account bound to a third-party openId, created on first use. */
    Account bindThirdParty(String openId, String partyId) {
        Long id = thirdParty.get(partyId + ":" + openId);
        if (id == null) {
            id = addAccount(nextId, null, "用户" + nextId).id;
            thirdParty.put(partyId + ":" + openId, id);
        }
        return accounts.get(id);
    }

    /** A new session: fresh meck and tokens; the account's earlier ones stop working. */
    void newSession(Account account) {
        tokens.values().removeIf(id -> id == account.id);
        tokens.put(account.meck = token(), account.id);
        tokens.put(account.authtoken = token(), account.id);
        tokens.put(account.guaguaAuthtoken = token(), account.id);
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public synchronized Room addRoom(int id, long ownerId, String name, String category) {
        Room room = new Room();
        room.id = id;
        room.ownerId = ownerId;
        room.name = name;
        room.category = category;
        rooms.put(id, room);
        return room;
    }

    public synchronized Room room(int id) {
        return rooms.get(id);
    }

    /** The room the account hosts, null if none. */
    Room roomOf(long ownerId) {
        for (Room room : rooms.values()) {
            if (room.ownerId == ownerId) {
                return room;
            }
        }
        return null;
    }

    /** The room a user goes live in, created on first use. */
    Room ownRoom(Account account) {
        int id = 20001;
        while (roomOf(account.id) == null && rooms.containsKey(id)) {
            id++;
        }
        return roomOf(account.id) != null ? roomOf(account.id) : addRoom(id, account.id, account.nickname + "的直播间", "热门");
    }

    public synchronized void setLive(int roomId, boolean live, String title) {
        Room room = rooms.get(roomId);
        room.live = live;
        room.title = title == null ? room.title : title;
        room.liveSince = live ? System.nanoTime() : room.liveSince;
    }

    /** A banner shown where getbanner.do asks for it: place "index" (home) or "room". */
    public synchronized Map<String, Object> addBanner(String place, String title, String img, String type, String activityId) {
        Map<String, Object> banner = ApiServer.object("place", place, "title", title, "desc", "", "btn_desc", "", "isqualif", 0, "box_isview", 0,
                "activity_id", activityId, "act_type", "", "img", img, "toast", "", "type", type, "game_type", "");
        banners.add(banner);
        return banner;
    }

    /** Seeds follow relations: the fan follows these users. */
    public synchronized void follow(long fan, long... users) {
        for (long user : users) {
            accounts.get(fan).follows.add(user);
        }
    }

    /** Seeds room follows: the fan follows these rooms. */
    public synchronized void followRooms(long fan, int... roomIds) {
        for (int id : roomIds) {
            accounts.get(fan).followedRooms.add(id);
        }
    }

    /** Stores a private message for its receiver (message/sendMsg; tests: a message another user sent). */
    public synchronized Message sendMessage(long from, long to, String content) {
        Message message = new Message(from, to, content);
        messages.add(message);
        return message;
    }

    /** The room gift catalog (room/getgiftlist.do), by base goods id; the room stand-in prices presents by it. */
    public final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<Integer, Map<String, Object>>();

    /** A gift of group cid (3001-3006 are shown in the gift dialog) at price coins each. */
    public synchronized void addGift(int goodId, int baseGoodId, String name, int price, int cid) {
        gifts.put(baseGoodId, ApiServer.object("good_id", goodId, "base_good_id", baseGoodId, "name", name,
                "price", price, "cid", cid, "pack", 0, "unit", "个", "url", "", "desc", name));
    }

    public synchronized void addBadWord(String word) {
        badWords.put(word, System.currentTimeMillis());
    }

    /** Fans of an account: those who follow it. */
    List<Account> fans(long id) {
        List<Account> fans = new ArrayList<Account>();
        for (Account account : accounts.values()) {
            if (account.follows.contains(id)) {
                fans.add(account);
            }
        }
        return fans;
    }

    List<Account> accounts(Iterable<Long> ids) {
        List<Account> list = new ArrayList<Account>();
        for (Long id : ids) {
            if (accounts.containsKey(id)) {
                list.add(accounts.get(id));
            }
        }
        return list;
    }

    /** fwstate as the app reads it: 0 none, 1 viewer follows target, 2 target follows viewer, 3 both. */
    int followState(Account viewer, long targetId) {
        Account target = accounts.get(targetId);
        int state = viewer != null && viewer.follows.contains(targetId) ? 1 : 0;
        return state + (viewer != null && target != null && target.follows.contains(viewer.id) ? 2 : 0);
    }

    /** One user as the app's user beans read it (LiveUserInfo, RoomUserInfo, UserBean, SearchResult, HomeAnchor). */
    Map<String, Object> person(Account account, Account viewer) {
        Room room = roomOf(account.id);
        return ApiServer.object("guagua_id", account.id, "guagua_name", account.nickname, "face", account.face,
                "imgurl", account.face, "imgurl_min", account.face, "imgurl_mid", account.face, "imgurl_max", account.face,
                "gender", account.gender, "signature", account.signature, "province", account.province,
                "room_id", room == null ? "" : String.valueOf(room.id), "room_name", room == null ? "" : room.name,
                "is_author", room != null, "state", room != null && room.live ? 1 : 0, "live_data", "",
                "coin", String.valueOf(account.coins), "user_level", String.valueOf(account.level),
                "follow_num", account.follows.size(), "fans_num", fans(account.id).size(), "isOpenPush", account.pushOpen ? 1 : 0,
                "isfollow", viewer != null && viewer.follows.contains(account.id), "fwstate", followState(viewer, account.id));
    }

    /** The sample data main() starts with. */
    public synchronized void seed() {
        addAccount(10001, "123456", "小明");
        addAccount(10002, "123456", "小红").gender = "女";
        addAccount(10003, "123456", "阿强");
        addRoom(20001, 10002, "小红的直播间", "热门").online = 12;
        room(20001).agentId = "30091";
        goods.put("3517", 200);
        addRoom(20002, 10003, "阿强唱歌", "音乐");
        setLive(20001, true, "晚上好");
        addBanner("index", "新人活动", "", "1", "1");
        addBadWord("坏词");
        addGift(4001, 1001, "玫瑰", 10, 3001);
        addGift(4002, 1002, "跑车", 5000, 3002);
        addGift(2226, 2226, "弹幕", 1000, 0);
    }
}
