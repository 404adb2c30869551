// Stand-in for the app's HTTP API for local runs and tests: follows, fans, blacklist, private messages,
// room reports and admin operations (handed to the room stand-in).
package com.eldanex.stub.api;

import com.eldanex.stub.api.ApiServer.Refused;
import com.eldanex.stub.api.ApiServer.Request;
import com.eldanex.stub.api.ApiStore.Account;
import com.eldanex.stub.api.ApiStore.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.eldanex.stub.api.ApiServer.REFUSED;
import static com.eldanex.stub.api.ApiServer.object;
import static com.eldanex.stub.api.ApiServer.page;

final class SocialApi {

    static void register(ApiServer api) {
        final ApiStore store = api.store();
        api.route("/my/addfw.do", r -> follow(store, r, true));
        api.route("/my/cancelfw.do", r -> follow(store, r, false));
        api.route("/my/isfollow.do", r -> {
            long target = r.longParam("guagua_id", -1);
            Account viewer = r.caller();
            return object("result", viewer != null && viewer.follows.contains(target),
                    "fwstate", store.followState(viewer, target), "guagua_id", String.valueOf(target));
        });
        api.route("/my/followlist.do", r -> users(store, r, "guagua_id", false, "pagesize"));
        api.route("/my/fanslist.do", r -> users(store, r, "guagua_id", true, ""));
        api.route("/user/otherFollowList", r -> users(store, r, "targetUid", false, "size"));
        api.route("/user/otherFollowerList", r -> users(store, r, "targetUid", true, "size"));
        api.route("/room/addfwroom.do", r -> followRoom(store, r, true));
        api.route("/room/cancelfwroom.do", r -> followRoom(store, r, false));
        api.route("/room/isfwroom.do", r -> object("room_id", r.intParam("room_id", -1),
                "result", r.requireCaller().followedRooms.contains(r.intParam("room_id", -1))));
        api.route("/user/report", r -> {
            String report = r.requireCaller().id + ">" + existing(store, r.longParam("aid", -1)).id + "@" + r.intParam("rid", -1);
            store.reports.add(report);
            return object("report", report);
        });
        api.route("/admin/Operation", r -> {
            Account caller = r.requireCaller();
            ApiStore.Room room = store.roomOf(r.longParam("roomId", -1));
            int type = r.intParam("type", -1);
            long target = existing(store, r.longParam("targetUid", -1)).id;
            // admins kick and mute; the room's anchor only mutes
            if (room == null || type != 0 && type != 1 || caller.isAdmin != 1 && (type != 1 || room.ownerId != caller.id)) {
                throw new Refused(REFUSED, "没有权限");
            }
            // handed on outside the store's lock, which the room server takes under its own
            if (store.roomServer != null) new Thread(() -> {
                try {
                    store.roomServer.operate(room.id, target, type);
                } catch (IOException gone) {
                    // the room's connections are gone
                }
            }).start();
            return object("type", type, "targetUid", target, "roomId", room.id);
        });
        api.route("/user/toBlack", r -> {
            Account caller = r.requireCaller();
            long target = existing(store, r.longParam("tid", -1)).id;
            boolean add = Boolean.parseBoolean(r.param("isBye"));
            change(caller.blacklist, target, add);
            return object("uid", caller.id, "tid", target, "isBye", add, "msg", add ? "已加入黑名单" : "已移出黑名单");
        });
        api.route("/user/isBlack", r -> {
            Account viewer = r.viewer("uid");
            long target = r.longParam("tid", -1);
            return object("uid", viewer == null ? 0 : viewer.id, "tid", target, "isBye", viewer != null && viewer.blacklist.contains(target));
        });
        api.route("/user/isStranger", r -> {
            Account viewer = r.viewer("uid");
            Account target = store.account(r.longParam("tid", -1));
            boolean both = viewer != null && target != null;
            return object("rs", both && viewer.blacklist.contains(target.id) ? 1 : both && target.blacklist.contains(viewer.id) ? 2 : 0);
        });
        api.route("/user/getMyBlackList", r -> {
            Account viewer = r.viewer("userid");
            List<Object> list = new ArrayList<Object>();
            for (Account blocked : store.accounts(viewer == null ? new ArrayList<Long>() : viewer.blacklist)) {
                list.add(object("id", blocked.id, "nickname", blocked.nickname, "description", blocked.signature, "img", blocked.face));
            }
            return page(list, r.intParam("page", 1), r.intParam("size", 20));
        });
        api.route("/message/sendMsg", r -> {
            Account caller = r.requireCaller();
            Account target = existing(store, r.longParam("targetUid", -1));
            String content = r.param("content");
            if (content.trim().isEmpty()) {
                throw new Refused(REFUSED, "消息不能为空");
            }
            if (target.blacklist.contains(caller.id)) {
                throw new Refused(REFUSED, "对方已将你加入黑名单，消息发送失败");
            }
            for (String word : store.badWords.keySet()) {
                if (content.contains(word)) {
                    throw new Refused(REFUSED, "消息含有敏感词，发送失败");
                }
            }
            Message message = store.sendMessage(caller.id, target.id, content);
            return object("uuid", message.uuid, "targetUid", target.id, "content", content, "time", message.time);
        });
        api.route("/message/getOfflineMsg", r -> {
            Account caller = r.requireCaller();
            List<Object> list = new ArrayList<Object>();
            for (Message message : store.messages) {
                Account sender = store.account(message.from);
                if (message.to == caller.id && !message.delivered && sender != null) {
                    list.add(object("uuid", message.uuid, "senderUid", sender.id, "senderName", sender.nickname,
                            "senderHead", sender.face, "content", message.content, "time", message.time));
                }
            }
            return object("list", list);
        });
        api.route("/message/msgFeedback", r -> {
            Account caller = r.requireCaller();
            for (Message message : store.messages) {
                if (message.uuid.equals(r.param("uuid")) && message.to == caller.id) {
                    message.delivered = true;
                    return object("uuid", message.uuid);
                }
            }
            throw new Refused(REFUSED, "消息不存在");
        });
    }

    static Account existing(ApiStore store, long id) throws Refused {
        if (store.account(id) == null) {
            throw new Refused(REFUSED, "用户不存在");
        }
        return store.account(id);
    }

    private static <T> void change(Set<T> set, T item, boolean add) {
        if (add) {
            set.add(item);
        } else {
            set.remove(item);
        }
    }

    private static Map<String, Object> follow(ApiStore store, Request r, boolean add) throws Refused {
        Account caller = r.requireCaller();
        Account target = existing(store, r.longParam("guagua_id", -1));
        if (target.id == caller.id) {
            throw new Refused(REFUSED, "不能关注自己");
        }
        change(caller.follows, target.id, add);
        return object("isfollow", add, "guagua_id", String.valueOf(target.id), "is_anchor", store.roomOf(target.id) != null);
    }

    private static Map<String, Object> followRoom(ApiStore store, Request r, boolean add) throws Refused {
        Account caller = r.requireCaller();
        if (store.room(r.intParam("room_id", -1)) == null) {
            throw new Refused(REFUSED, "房间不存在");
        }
        change(caller.followedRooms, r.intParam("room_id", -1), add);
        return object("room_id", r.intParam("room_id", -1), "result", add);
    }

    /** A page of the follows (or fans) of the account named by idParam; fwstate seen from the caller, else from that account. */
    private static Map<String, Object> users(ApiStore store, Request r, String idParam, boolean fans, String sizeParam) throws Refused {
        Account owner = existing(store, r.longParam(idParam, -1));
        List<Object> list = new ArrayList<Object>();
        for (Account account : fans ? store.fans(owner.id) : store.accounts(owner.follows)) {
            list.add(store.person(account, r.caller() != null ? r.caller() : owner));
        }
        return page(list, r.intParam("page", 1), r.intParam(sizeParam, 20));
    }
}
