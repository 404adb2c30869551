package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_USER_INFO;

import java.util.ArrayList;

/**
 * The live room as one room activity sees it. The session itself is LiveRoomManager's CAS
 * session; this class answers the activity's questions about it (anchor, admin, upload, silence)
 * and holds the room stack's handlers. The room logic proxy (RLSP) has no known server, so its
 * requests are only logged: the fly screen and the mic states travel on CAS.
 */
public class RoomManager {
	private static final String TAG = "RoomManager";

	private long anchorId;
	private ArrayList<STRU_RLSP_SVR_USER_INFO> userList = new ArrayList<STRU_RLSP_SVR_USER_INFO>();
	private RlspCmdHandler rlspCmdHandler = new RlspCmdHandler();
	private MediaCmdHandler mediaCmdHandler = new MediaCmdHandler();

	public RoomManager() {
	}

	public void setAnchorId(long anchorId) {
		this.anchorId = anchorId;
	}

	public void clearUserList() {
		userList.clear();
	}

	/**
	 * Closes the room's CAS connection; a later login opens it again.
	 */
	public void close() {
		LiveRoomManager.getInstance().getRoomCmdHandler().close();
	}

	public void closeRoomProxy() {
		RoomProxyHandler.getInstance().close();
	}

	public boolean isUpload() {
		return LiveRoomManager.getInstance().isUpLoad;
	}

	public boolean isAdmin() {
		return LiveSDKManager.getInstance().getIsAdmin();
	}

	public boolean isAnchor() {
		return anchorId > 0 && anchorId == LiveSDKManager.getInstance().getUid();
	}

	/**
	 * True while the room has forbidden the user's public chat.
	 */
	public boolean silence() {
		RoomUser self = LiveRoomManager.getInstance().getUser(LiveSDKManager.getInstance().getUid());
		return self != null && self.isForbidText();
	}

	public int getRoomId() {
		return LiveRoomManager.roomID;
	}

	public long getPlaySessionKey() {
		return LiveRoomManager.getInstance().key;
	}

	/**
	 * Logs into the live room again with the password the user typed.
	 */
	public void loginNavigate(int roomId, String password) {
		LiveRoomManager.getInstance().roomPwd = password;
		LiveRoomManager.getInstance().login(roomId, LiveSDKManager.getInstance().getRoomUser());
	}

	public RlspCmdHandler getRlspCmdHandler() {
		return rlspCmdHandler;
	}

	public RoomProxyHandler getmRoomProxyHandler() {
		return RoomProxyHandler.getInstance();
	}

	public MediaCmdHandler getMediaCmdHandler() {
		return mediaCmdHandler;
	}

	/**
	 * Requests to the room logic proxy, which has no known server: they are logged and dropped.
	 */
	public static class RlspCmdHandler {

		public void reqSendFlyScreen(String message, String nickName, long anchorId) {
			LogUtils.i(TAG, "RLSP reqSendFlyScreen not sent (no RLSP server): " + nickName + " -> " + anchorId);
		}

		public void reqGetMicState(int micIndex) {
			LogUtils.i(TAG, "RLSP reqGetMicState not sent (no RLSP server): " + micIndex);
		}
	}

	/**
	 * The media channels the player listens to.
	 */
	public static class MediaCmdHandler {

		public void setChannel(long audioChannelID, long videoChannelID) {
			LiveRoomManager.getInstance().alAudioChannelID = audioChannelID;
			LiveRoomManager.getInstance().alVideoChannelID = videoChannelID;
		}
	}
}
