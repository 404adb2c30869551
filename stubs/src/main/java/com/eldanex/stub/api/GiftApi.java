// Stand-in for the app's HTTP API for local runs and tests: the room gift list, grouped by cid, and praise
// (RoomRequest.praise GETs the host root), counted per user.
package com.eldanex.stub.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.eldanex.stub.api.ApiServer.object;

final class GiftApi {

    static void register(ApiServer api) {
        final ApiStore store = api.store();
        api.route("/room/getgiftlist.do", r -> {
            Map<Object, List<Object>> groups = new LinkedHashMap<Object, List<Object>>();
            synchronized (store) {
                for (Map<String, Object> gift : store.gifts.values()) {
                    groups.computeIfAbsent(gift.get("cid"), cid -> new ArrayList<Object>()).add(gift);
                }
            }
            List<Object> list = new ArrayList<Object>();
            groups.forEach((cid, gifts) -> list.add(object("id", cid, "name", "礼物" + cid, "list", gifts)));
            return object("timestmap", r.param("timestamp"), "list", list);
        });
        final Map<Long, Integer> praises = new HashMap<Long, Integer>();
        api.route("/", r -> object("count", praises.merge(r.requireCaller().id, 1, Integer::sum)));
    }
}
