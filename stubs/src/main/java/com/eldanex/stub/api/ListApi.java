// Stand-in for the app's HTTP API for local runs and tests: rooms and anchors lists, banners, search,
// room info and going live, sensitive words.
package com.eldanex.stub.api;

import com.eldanex.stub.api.ApiServer.Refused;
import com.eldanex.stub.api.ApiServer.Request;
import com.eldanex.stub.api.ApiStore.Account;
import com.eldanex.stub.api.ApiStore.Room;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.eldanex.stub.api.ApiServer.REFUSED;
import static com.eldanex.stub.api.ApiServer.object;
import static com.eldanex.stub.api.ApiServer.page;
import static com.eldanex.stub.api.ApiServer.page0;

final class ListApi {

    static void register(ApiServer api) {
        final ApiStore store = api.store();
        api.route("/index/halllist.do", r -> {
            List<Room> rooms = new ArrayList<Room>();
            if ("follow".equals(r.param("type"))) {
                Account viewer = r.viewer("userid");
                for (Account followed : store.accounts(viewer == null ? new ArrayList<Long>() : viewer.follows)) {
                    if (store.roomOf(followed.id) != null) {
                        rooms.add(store.roomOf(followed.id));
                    }
                }
                rooms.sort(Comparator.comparing((Room room) -> !room.live));
            } else {
                for (Room room : store.rooms.values()) {
                    if (room.live) {
                        rooms.add(room);
                    }
                }
                rooms.sort(Comparator.comparing((Room room) -> "new".equals(r.param("type")) ? -room.liveSince : -room.online));
            }
            return page0(anchors(store, rooms, r), r.intParam("page", 0), 10);
        });
        api.route("/room/getfwroomlist.do", r -> {
            Account viewer = r.viewer("guagua_id");
            List<Room> rooms = new ArrayList<Room>();
            for (Integer id : viewer == null ? new LinkedHashSet<Integer>() : viewer.followedRooms) {
                rooms.add(store.room(id));
            }
            return page(anchors(store, rooms, r), 1, r.intParam("pagesize", 20));
        });
        api.route("/index/roomlist.do", r -> {
            Map<String, List<Object>> byCategory = new LinkedHashMap<String, List<Object>>();
            List<Room> rooms = new ArrayList<Room>(store.rooms.values());
            rooms.sort(Comparator.comparing((Room room) -> -room.online));
            for (Room room : rooms) {
                Account owner = store.account(room.ownerId);
                byCategory.computeIfAbsent(room.category, key -> new ArrayList<Object>()).add(object("roomid", room.id, "id", room.id,
                        "name", room.name, "roomname", room.name, "nickname", owner == null ? "" : owner.nickname, "guagua_id", room.ownerId,
                        "online", room.online, "imgurl", owner == null ? "" : owner.face, "imgurl_hd", owner == null ? "" : owner.face,
                        "roomface", room.face, "micnum", 1, "ranktype", 0, "rank", "", "ranklist", new ArrayList<Object>()));
            }
            List<Object> categories = new ArrayList<Object>();
            for (Map.Entry<String, List<Object>> entry : byCategory.entrySet()) {
                categories.add(object("cat_id", categories.size() + 1, "cat_name", entry.getKey(), "iconid", 0, "cat_color", "", "list", entry.getValue()));
            }
            return object("list", categories, "page", object("curpage", 1, "totalpage", 1));
        });
        api.route("/activity/getbanner.do", r -> {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> banner : store.banners) {
                if (banner.get("place").equals(r.param("type"))) {
                    list.add(banner);
                }
            }
            return object("list", list);
        });
        api.route("/index/autopop.do", r -> {
            Set<String> prompts = new LinkedHashSet<String>();
            for (Account account : search(store, r.param("key"))) {
                prompts.add(account.nickname);
            }
            return object("list", new ArrayList<String>(prompts).subList(0, Math.min(10, prompts.size())));
        });
        api.route("/index/resultlist.do", r -> {
            List<Object> results = new ArrayList<Object>();
            for (Account account : search(store, r.param("key"))) {
                results.add(store.person(account, r.viewer("userid")));
            }
            return page0(results, r.intParam("page", 0), 10);
        });
        api.route("/room/getroominfo.do", r -> {
            Room room = store.room(r.intParam("room_id", -1));
            if (room == null) {
                throw new Refused(REFUSED, "房间不存在");
            }
            return object("room_id", room.id, "room_name", room.name, "room_face", room.face, "room_desc", room.title,
                    "alert", 0, "song", 0, "guagua_id", room.ownerId, "online", room.online, "live", room.live ? 1 : 0);
        });
        api.route("/index/isreadymic.do", r -> {
            Room room = store.ownRoom(r.requireCaller());
            return object("is_anchor", "1", "room_id", String.valueOf(room.id), "room_name", room.name, "micKey", store.token());
        });
        api.route("/index/mobinfo.do", r -> {
            Room room = ownedRoom(store, r, r.intParam("room_id", -1));
            room.title = r.param("title");
            return object("room_id", room.id, "title", room.title);
        });
        api.route("/report/micClient", r -> {
            Room room = ownedRoom(store, r, r.intParam("rid", -1));
            boolean up = "up".equals(r.param("action"));
            store.setLive(room.id, up, up ? r.param("livename") : null);
            return object("rid", room.id, "action", up ? "up" : "down");
        });
        api.route("/setting/badWords", r -> {
            long latest = r.longParam("timestamp", 0);
            List<String> lib = new ArrayList<String>();
            for (Map.Entry<String, Long> word : store.badWords.entrySet()) {
                if (word.getValue() > r.longParam("timestamp", 0)) {
                    lib.add(word.getKey());
                    latest = Math.max(latest, word.getValue());
                }
            }
            return object("lib", lib, "timestamp", latest);
        });
    }

    /** Anchors (rooms with their hosts) as the app's HomeAnchor reads them. */
    private static List<Object> anchors(ApiStore store, List<Room> rooms, Request r) {
        List<Object> list = new ArrayList<Object>();
        for (Room room : rooms) {
            if (store.account(room.ownerId) == null) {
                continue;
            }
            Map<String, Object> anchor = store.person(store.account(room.ownerId), r.caller());
            anchor.putAll(object("online", room.online, "score", room.online, "live_title", room.title));
            anchor.put("imgurl", room.face.isEmpty() ? anchor.get("imgurl") : room.face);
            list.add(anchor);
        }
        return list;
    }

    /** Users whose id, nickname or room name contains the key (case-insensitive). */
    private static List<Account> search(ApiStore store, String key) {
        String needle = key.trim().toLowerCase();
        List<Account> found = new ArrayList<Account>();
        for (Account account : store.accounts.values()) {
            Room room = store.roomOf(account.id);
            if (!needle.isEmpty() && (String.valueOf(account.id).contains(needle) || account.nickname.toLowerCase().contains(needle)
                    || room != null && room.name.toLowerCase().contains(needle))) {
                found.add(account);
            }
        }
        return found;
    }

    private static Room ownedRoom(ApiStore store, Request r, int roomId) throws Refused {
        Account caller = r.requireCaller();
        Room room = store.room(roomId);
        if (room == null || room.ownerId != caller.id) {
            throw new Refused(REFUSED, "不是你的直播间");
        }
        return room;
    }
}
