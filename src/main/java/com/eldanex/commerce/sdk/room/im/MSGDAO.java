/*
 * Static queries over the local chat database. They look up users, record one-way relationships
 * between a self id and a user id, and load or delete messages exchanged between two users in
 * either direction. Where clauses use "?" placeholders filled with stringified ids.
 */
package com.eldanex.commerce.sdk.room.im;

import com.eldanex.commerce.lib.db.BaseDatabaseDAO;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;

import java.util.List;

public class MSGDAO extends BaseDatabaseDAO {

	/**
	 * Returns the first row whose uid column matches, or null when none does. loadUserInfoByID
	 * instead goes by the record's primary key.
	 */
	public static LiveUserInfo loadUserInfo(long userID) {
		List<LiveUserInfo> list = LiveUserInfo.find(LiveUserInfo.class,
				"uid = ?", String.valueOf(userID));
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}

	}

	public static LiveUserInfo loadUserInfoByID(long id) {
		return LiveUserInfo.findById(LiveUserInfo.class, id);
	}

	public static long addOrUpdataLiveUserInfo(LiveUserInfo liveUserInfo) {
		return BaseDatabaseDAO.updateEntry(liveUserInfo);
	}

	/**
	 * True only when exactly one row matches, so a pair stored twice (count 2) yields false.
	 */
	public static boolean getUserRelationShip(long selfID, long userID) {
		long count = RelationShip.count(RelationShip.class,
				"self_id=? and user_id=?", new String[] { String.valueOf(selfID),
						String.valueOf(userID) });
		if (count == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static NowChatList findNowChatListItem(long selfID, long userID) {
		return findOnlyByQuery(NowChatList.class, "self_id=? and user_id=?",
				String.valueOf(selfID), String.valueOf(userID));
	}

	/**
	 * Matches the sender column against ID and the receiver against the given string, one
	 * direction only.
	 */
	public static List<MSG> loadMSGT(long ID, String userID) {
		List<MSG> msgList = MSG.find(MSG.class, "sender = ? and receiver = ?",
				String.valueOf(ID), userID);
		return msgList;
	}

	/**
	 * Covers both directions of the conversation, with no grouping, ordered by the date column and
	 * capped at 100 rows.
	 */
	public static List<MSG> loadMSG(final LiveUserInfo self,
                                    final LiveUserInfo user) {
		List<MSG> msgList = MSG
				.find(MSG.class,
						"((sender=? and receiver=?) or (sender=? and receiver=?))",
						new String[] { self.getStringIDValue(), user.getStringIDValue(),
								user.getStringIDValue(), self.getStringIDValue() }, "",
						"date", "100");
		return msgList;
	}

	/**
	 * Saves a new row only when isFriendShip reports no existing link for this pair.
	 */
	public static void addUserRelationShip(long selfID, long userID) {
		if (!isFriendShip(selfID, userID)) {
			RelationShip rs = new RelationShip();
			rs.selfId = selfID;
			rs.userId = userID;
			RelationShip.save(rs);
		}
	}

	public static boolean isFriendShip(long selfID, long userID) {
		long count = RelationShip.count(RelationShip.class,
				"self_id=? and user_id=?", new String[] { String.valueOf(selfID),
						String.valueOf(userID) });
		if (count == 1) {
			return true;
		}
		return false;
	}

	public static void deleteRelationShip(long selfID, long userID) {
		RelationShip rShip = findOnlyByQuery(RelationShip.class,
				"self_id = ? and user_id = ?", String.valueOf(selfID),
				String.valueOf(userID));
		if (rShip != null) {
			rShip.delete();
		}
	}

	/**
	 * Removes the messages in both directions between the two users, matching the pattern loadMSG
	 * uses.
	 */
	public static void deleteAllMSG(final LiveUserInfo self,
                                    final LiveUserInfo user) {
		deleteAll(MSG.class,
				"((sender=? and receiver=?) or (sender=? and receiver=?))",
				self.getStringIDValue(), user.getStringIDValue(), user.getStringIDValue(), self.getStringIDValue());
	}

	/**
	 * 加载消息列表
	 * 
	 * @param self
	 * @return
	 */
	public static List<NowChatList> loadChatList(final LiveUserInfo self) {
		// Filters on self.uid, not on getStringIDValue as the message queries do.
		List<NowChatList> chatLists = LiveUserInfo.find(NowChatList.class,
				"self_id=?", String.valueOf(self.uid));
		return chatLists;
	}
}
