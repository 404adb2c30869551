/*
 * Runs one CAS room session. onRoomList, or a direct call to login, opens a TcpSocketClient to the
 * room's address and sends the login pack. CasTcpListener passes each incoming frame to receive,
 * which reads the pack type, decodes the fields into a pack object, and updates LiveRoomManager's
 * login state, users and mics where needed. It then posts the object on the event bus. Requests
 * are built with newPack, so each starts with its type and the room id. Session state is shared
 * through LiveRoomManager's statics and instance; socketClient marks the current connection, and
 * close or a lost connection clears it.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.callback.IRoomCallBack;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.PackConstants;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_PACKAGE_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RS_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RS_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGOUT_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * CAS (chat-room server) session. It connects to the room's CAS address with the same framing as
 * CQS (TcpSocketClient + TcpPackBuffer), logs in, decodes the server's packets into the pack
 * objects, keeps LiveRoomManager's users and mics up to date and posts every object on the event
 * bus. It also receives the CQS results through getHandler().
 * <p>
 * Wire format of every payload (little endian, strings [u16 len][GB2312]): a short pack type, then
 * the fields in the order the write and read methods below use. A user is written as
 * i64 uid, str name, u8 role, i64 equipState, i64 equipState2, i32 userState, i64 speakId,
 * str faceUrl, str city, str comeinTip.
 */
public class RoomCmdHandler {
	public static final String TAG = "RoomCmdHandler";
	/**
	 * Period and idle limit of the live check in milliseconds. Because the check runs every 30 s,
	 * an idle session is reported between 60 and 90 s after its last packet.
	 */
	private static final int LIVE_CHECK_INTERVAL = 30 * 1000;
	private static final int LIVE_TIMEOUT = 60 * 1000;
	/**
	 * Ask-action opt types. casKeepLiveAndReqestFlower uses 17 and sendFlower uses 18.
	 */
	private static final byte OPT_MY_FLOWER = 17;
	private static final byte OPT_FLOWER = 18;

	/**
	 * True from the login request until the session is closed or the connection is lost.
	 */
	public boolean isInit = false;
	/**
	 * Live mode only: checks that the CAS still answers.
	 */
	public Timer timer;
	/**
	 * The current connection, null when there is none. Listener callbacks compare their own client
	 * with this field to drop events from earlier connections.
	 */
	private TcpSocketClient socketClient;
	/**
	 * Optional. Each call site checks it for null before use.
	 */
	private IRoomCallBack roomDataListener;

	/**
	 * Bound to the main looper, so CQS results sent here are handled on the UI thread. The payload
	 * travels in the message's data Bundle under CqsCmdHandler.RECEIVE_DATA.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Serializable obj = msg.getData().getSerializable(CqsCmdHandler.RECEIVE_DATA);
			switch (msg.what) {
			// Room lists may start a login, so they go through onRoomList instead of the default
			// post.
			case PackConstants.PACK_CL_CQS_ROOM_LIST_ID_V3:
				onRoomList((STRU_CL_CQS_ROOM_LIST_ID_V3) obj);
				break;
			case PackConstants.ON_RE_LOGIN:
				// The keep-live object is posted before the listener hears of the re-login, so
				// event-bus subscribers see it first.
				postKeepLive("onReLogin");
				if (roomDataListener != null) {
					roomDataListener.onReLogin();
				}
				break;
			default:
				// Any other what value is forwarded as is; messages with no payload are dropped.
				if (obj != null) {
					RoomCmdHandler.this.post(obj);
				}
				break;
			}
		}
	};

	public RoomCmdHandler() {
		LogUtils.i(TAG, "new instance RoomCmdHandler");
	}

	public Handler getHandler() {
		return handler;
	}

	public void setRoomDataListener(IRoomCallBack listener) {
		roomDataListener = listener;
	}

	/**
	 * A room searched by id (search type 0) is the room being entered: its CAS address is used to
	 * log in. A locked room cannot be entered in live mode.
	 */
	private void onRoomList(STRU_CL_CQS_ROOM_LIST_ID_V3 list) {
		// Posted for every search type before any check, so subscribers get the list even when no
		// login follows.
		post(list);
		// Only an id search selects the room to enter; other search types stop after the post.
		if (list.m_bySearchType != PackConstants.e_cl_Cqs_Search_Type_ID) {
			return;
		}
		for (Room room : list.roomList) {
			// Only the entry whose id equals LiveRoomManager.roomID is acted on. The first match
			// ends the loop, and with no match nothing further happens.
			if (room.m_szRoomId != LiveRoomManager.roomID) {
				continue;
			}
			if (LiveRoomManager.isLiveOrRoom == 0 && room.isLock()) {
				STRU_CAS_CL_PACKAGE_RQ rq = new STRU_CAS_CL_PACKAGE_RQ();
				// The flagged package request is how subscribers learn that the login was not
				// attempted.
				rq.isFlag = true;
				post(rq);
			} else {
				login(room);
			}
			return;
		}
	}

	/**
	 * Connects to the room's CAS and sends the login request; the password is
	 * LiveRoomManager.roomPwd. The reply is STRU_CL_CAS_LOGIN_ROOM_RS.
	 */
	public void login(Room room) {
		LiveRoomManager manager = LiveRoomManager.getInstance();
		// Without an address the method returns before closing anything, so the old socket, room
		// and loginState stay as they were.
		if (room == null || TextUtils.isEmpty(room.CasAddress)) {
			LogUtils.e(TAG, "login without CAS address");
			return;
		}
		// Closing first resets isInit and replaces socketClient. Callbacks still arriving from the
		// old client then fail the CasTcpListener identity check and are ignored.
		closeSocket();
		room.m_szRoomPwd = manager.roomPwd;
		// Set before newPack runs, because each request, this login included, carries
		// LiveRoomManager.roomID as its room id.
		LiveRoomManager.roomID = room.m_szRoomId;
		manager.room = room;
		manager.loginState = LiveRoomManager.LOGIN_ING;
		// casPort & 0xFFFF reads the stored short as an unsigned port. For example, a stored -1
		// becomes 65535.
		LogUtils.i(TAG, "login roomId:" + room.m_szRoomId + " cas:" + room.CasAddress + ":" + (room.casPort & 0xFFFF));
		try {
			TcpSocketClient client = new TcpSocketClient(room.CasAddress, room.casPort & 0xFFFF);
			client.isWorkSleep = true;
			client.setTcpListener(new CasTcpListener(client));
			// packBuffer must be set before the first send, because send frames every payload with
			// client.packBuffer.pack. The frames use AES_C under the key bytes given here.
			client.packBuffer = TcpPackBuffer.newCProtocolsInstance(
					"XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXX".getBytes("GB2312"), CipherType.AES_C);
			socketClient = client;
			// isInit becomes true as soon as the client exists. A failed login reply later changes
			// loginState but leaves isInit true until closeSocket runs.
			isInit = true;
			// The field order of the login pack is the wire format the server reads: uid, name,
			// mesk, password, client version, OEM id, mode byte, then session key. Reordering
			// these writes breaks the login.
			RoomUser user = manager.roomUser;
			ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_LOGIN_ROOM_RQ);
			data.writeLong(user.uid);
			ByteBuffer.writeGB2312String(data, user.name);
			ByteBuffer.writeGB2312String(data, user.mesk);
			ByteBuffer.writeGB2312String(data, room.m_szRoomPwd);
			data.writeShort(LiveRoomManager.m_wClientVer);
			data.writeInt(LiveRoomManager.m_lOemID);
			data.writeByte((byte) LiveRoomManager.isLiveOrRoom);
			data.writeInt(manager.key);
			send(data);
		} catch (Exception e) {
			// A connect or send failure is only logged. loginState stays LOGIN_ING, and no
			// listener callback comes from this method.
			LogUtils.printStackTrace(e);
		}
		// Runs after the try block even when it failed, so every login attempt that had an address
		// starts the CQS connection check.
		manager.getCqsCmdHandler().startcheckConnectionTask();
	}

	/**
	 * Unlike a lost connection, close posts nothing and does not call the listener.
	 */
	public void close() {
		LogUtils.i(TAG, "close");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		closeSocket();
		// Set after closeSocket, so the heartbeat in casKeepLiveAndReqestFlower stops on both of
		// its conditions.
		LiveRoomManager.getInstance().loginState = LiveRoomManager.NOT_LOGIN;
	}

	private void closeSocket() {
		if (socketClient != null) {
			socketClient.close();
			socketClient = null;
		}
		isInit = false;
	}

	/**
	 * Called every 10 s by the CQS keep-alive: sends the CAS heartbeat (1035) and asks for the
	 * free flower count (ask action 17, answered with a 1030).
	 */
	public void casKeepLiveAndReqestFlower() {
		// Nothing is sent until the login reply sets LOGIN_FINISH, and nothing after close or a
		// lost connection resets it.
		if (socketClient == null || LiveRoomManager.getInstance().loginState != LiveRoomManager.LOGIN_FINISH) {
			return;
		}
		try {
			LiveRoomManager manager = LiveRoomManager.getInstance();
			ByteBuffer alive = newPack(PackConstants.PACK_CL_CAS_ALIVE_ID);
			alive.writeLong(manager.roomUser.uid);
			// The session key follows the uid, as in the login pack, so the server can match the
			// heartbeat to the session.
			alive.writeInt(manager.key);
			send(alive);
			// The flower query targets uid 0 with parameter 0. Its answer arrives through the
			// ask-action branch of receive.
			sendAskAction(0, OPT_MY_FLOWER, 0);
		} catch (Exception e) {
			// A failed send is only logged, so a dead connection shows up through the listener's
			// onError or onDisconnect, not here.
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * One free flower to dstUid (ask action 18); the room answers with the same action.
	 */
	public void sendFlower(long dstUid) throws IOException {
		sendAskAction(dstUid, OPT_FLOWER, 1);
	}

	/**
	 * dstUid 0 sends to everyone else in the room, -1 (the live room's panel) to everyone, its sender too.
	 */
	public void sendMsg(long dstUid, String text, boolean isPrivate) throws IOException {
		// After type and room id come the destination, the sender, the private flag, a zero
		// welcome byte and the text. The receive branch for the same pack type reads this order.
		ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_MESSAGE_DATA_ID);
		data.writeLong(dstUid);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeByte((byte) (isPrivate ? 1 : 0));
		data.writeByte((byte) 0);
		ByteBuffer.writeGB2312String(data, text);
		send(data);
	}

	public void sendUserStateChange(long uid, int state) throws IOException {
		// The receive branch for this pack type skips the room id and reads the uid and state in
		// this order.
		ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_USER_STATE_CHG_ID);
		data.writeLong(uid);
		data.writeInt(state);
		send(data);
	}

	/**
	 * Paid fly-screen message (1169); the answer is STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS.
	 */
	public void sendBarrage(byte type, byte scope, int baseGoodsId, int count, String text, RoomUser recvUser)
			throws IOException {
		// recvUser must not be null; its uid and first equip state are both written.
		RoomUser self = LiveRoomManager.getInstance().roomUser;
		ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_MOBILE_DEPLETE_GOODS_RQ);
		data.writeLong(self.uid);
		data.writeLong(self.m_i64EquipState);
		ByteBuffer.writeGB2312String(data, self.name);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(recvUser.uid);
		data.writeLong(recvUser.m_i64EquipState);
		data.writeInt(baseGoodsId);
		data.writeInt(count);
		// The OEM id and the type and scope bytes sit between the count and the text. The server
		// reads them by position, so their order is fixed.
		data.writeInt(LiveRoomManager.m_lOemID);
		data.writeByte(type);
		data.writeByte(scope);
		ByteBuffer.writeGB2312String(data, text);
		send(data);
	}

	/**
	 * Gift (1045); failures come back as STRU_CL_CAS_PRESENT_GOODS_RQ (1046), success as a gift
	 * broadcast. recvName travels in the describe field.
	 */
	public void sendGoods(long recvUid, String recvName, int goodsId, int baseGoodsId, int count) throws IOException {
		// Writes sender, receiver, base goods id before goods id, and count. The two zero bytes
		// come next, where the reply carries its private flag and result, and recvName goes in as
		// the describe string.
		ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_PRESENT_GOODS_RQ);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeLong(recvUid);
		data.writeInt(baseGoodsId);
		data.writeInt(goodsId);
		data.writeInt(count);
		data.writeByte((byte) 0);
		data.writeByte((byte) 0);
		ByteBuffer.writeGB2312String(data, recvName);
		send(data);
	}

	/**
	 * Asks for the CMS address of a private mic; the answer is a CMSAddress (1057).
	 */
	public void reqPrivateMicCMS(long anchorId, int micIndex) {
		// Failures, including having no connection, are only logged and not thrown.
		try {
			ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_CMS_INFO_ID);
			data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
			data.writeLong(anchorId);
			// Mic type 2, the type this class treats as private in addMicUser and the mic-state
			// branch. micIndex is cut to 16 bits.
			data.writeByte((byte) 2);
			data.writeShort((short) micIndex);
			send(data);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	public void reqLogout() {
		// Does nothing without a connection or a user. The server's logout notice arrives as
		// STRU_CL_CAS_LOGOUT_ROOM_ID.
		if (socketClient == null || LiveRoomManager.getInstance().roomUser == null) {
			return;
		}
		try {
			ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_LOGINOUT_ROOM_ID);
			data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
			send(data);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * Writes sender, target, opt type, parameter, a zero result and an empty describe string.
	 * readAskAction reads the same fields after the room id, so requests and replies share one
	 * layout.
	 */
	private void sendAskAction(long dstUid, byte optType, int otherParam) throws IOException {
		ByteBuffer data = newPack(PackConstants.PACK_CL_CAS_ASK_ACTION_RQ);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeLong(dstUid);
		data.writeByte(optType);
		data.writeInt(otherParam);
		data.writeInt(0);
		ByteBuffer.writeGB2312String(data, "");
		send(data);
	}

	/**
	 * Every request starts with its pack type and the room id.
	 */
	private ByteBuffer newPack(int packType) {
		// The int room id follows the short type. receive consumes the type itself, and most
		// branches then read the room id as their first field.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) packType);
		data.writeInt(LiveRoomManager.roomID);
		return data;
	}

	private void send(ByteBuffer data) throws IOException {
		// socketClient is read once into a local, so the null check and the send use the same
		// client even if close runs in between.
		TcpSocketClient client = socketClient;
		if (client == null) {
			// With no connection, the IOException reaches the public send methods' callers.
			// Methods that catch exceptions only log it.
			throw new IOException("CAS not connected");
		}
		client.send(client.packBuffer.pack(data.toByteArray()));
	}

	private void post(Object obj) {
		EventBusManager.getInstance().post(obj);
	}

	/**
	 * Tells subscribers the cause in m_describ. The uid is 0 when no user is set yet.
	 */
	private void postKeepLive(String describe) {
		STRU_CHECK_CAS_KEEP_LIVE_ID keepLive = new STRU_CHECK_CAS_KEEP_LIVE_ID();
		keepLive.m_roomId = LiveRoomManager.roomID;
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		keepLive.m_uid = user == null ? 0 : user.uid;
		keepLive.m_sessionKey = LiveRoomManager.getInstance().key;
		keepLive.m_describ = describe;
		post(keepLive);
	}

	/**
	 * Live mode: every 30 s, a session that got nothing from CAS for 60 s is reported as
	 * "alreadyLogout".
	 */
	private void startLiveCheck() {
		// Cancels any earlier timer first, so a second login does not leave the first check
		// running.
		if (timer != null) {
			timer.cancel();
		}
		// Only live mode, isLiveOrRoom 0, gets the check.
		if (LiveRoomManager.isLiveOrRoom != 0) {
			return;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// getPackFromCas is refreshed for each frame received. With the last packet at 0 s
				// and checks at 30, 60 and 90 s, 60 is not over the limit, so the report comes at
				// 90 s.
				if (System.currentTimeMillis() - LiveRoomManager.getPackFromCas > LIVE_TIMEOUT) {
					// The task cancels itself after one report, so each timer reports at most
					// once.
					cancel();
					postKeepLive("alreadyLogout");
				}
			}
		}, LIVE_CHECK_INTERVAL, LIVE_CHECK_INTERVAL);
	}

	/**
	 * Ignores the callbacks of a client that has since been replaced or closed.
	 */
	private class CasTcpListener implements TcpListener {
		/**
		 * The client this listener was created for, compared with socketClient on each callback.
		 */
		private final TcpSocketClient client;

		CasTcpListener(TcpSocketClient client) {
			this.client = client;
		}

		@Override
		public void onReceiveData(byte[] data) {
			// Frames from a replaced or closed client are dropped before they touch the clock or
			// shared state.
			if (client != socketClient) {
				return;
			}
			// The timestamp is set before decoding, so a frame that fails to parse still counts as
			// activity for the live check.
			LiveRoomManager.getPackFromCas = System.currentTimeMillis();
			try {
				receive(new ByteBuffer(data));
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}

		@Override
		public void onDisconnect(int what, String msg) {
			lost("onDisconnect", msg);
		}

		@Override
		public void onError(int what, String msg) {
			lost("onError", msg);
		}

		/**
		 * Tears the session down as close does, then posts a keep-live object with the cause. It
		 * also tells the listener, through onError for errors and onDisconnect otherwise.
		 */
		private void lost(String describe, String msg) {
			if (client != socketClient) {
				return;
			}
			LogUtils.e(TAG, "CAS " + describe + ": " + msg);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			closeSocket();
			LiveRoomManager.getInstance().loginState = LiveRoomManager.NOT_LOGIN;
			postKeepLive(describe);
			if (roomDataListener != null) {
				if ("onError".equals(describe)) {
					roomDataListener.onError(msg);
				} else {
					roomDataListener.onDisconnect(msg);
				}
			}
		}
	}

	private void receive(ByteBuffer buf) throws IOException {
		LiveRoomManager manager = LiveRoomManager.getInstance();
		// Read as unsigned 16-bit so that types above 32767 match their case constants.
		int packType = buf.readShort() & 0xFFFF;
		LogUtils.i(TAG, "receive packType:" + packType);
		switch (packType) {
		case PackConstants.PACK_CL_CAS_LOGIN_ROOM_RS: {
			STRU_CL_CAS_LOGIN_ROOM_RS rs = new STRU_CL_CAS_LOGIN_ROOM_RS();
			rs.m_lRoomID = buf.readInt();
			rs.m_byLoginResult = buf.readByte();
			rs.m_szErrInfo = ByteBuffer.readGB2312String(buf);
			rs.m_szMcsAddr = ByteBuffer.readGB2312String(buf);
			rs.m_wMcsPort = buf.readShort();
			rs.m_byMicCount = buf.readByte();
			// Result 1 is success: state LOGIN_FINISH, then the live check, then a CQS request for
			// CAS info. Any other value resets the state to NOT_LOGIN.
			if (rs.m_byLoginResult == 1) {
				manager.loginState = LiveRoomManager.LOGIN_FINISH;
				startLiveCheck();
				manager.getCqsCmdHandler().requestCasInfo();
			} else {
				manager.loginState = LiveRoomManager.NOT_LOGIN;
			}
			// Posted after the state change, so subscribers already see the new loginState.
			post(rs);
			if (roomDataListener != null) {
				if (rs.m_byLoginResult == 1) {
					roomDataListener.onLoginFinished(rs);
				} else {
					roomDataListener.onLoginFail(rs);
				}
			}
			break;
		}
		// All six user-list versions share one reader. packType is kept on each user so that
		// subscribers can tell the versions apart.
		case PackConstants.PACK_CL_CAS_USER_INFO_LIST_ID_V1:
		case PackConstants.PACK_CL_CAS_USER_INFO_LIST_ID_V2:
		case PackConstants.PACK_CL_CAS_USER_INFO_LIST_ID_V3:
		case PackConstants.PACK_CL_CAS_USER_INFO_LIST_ID_V4:
		case PackConstants.PACK_CL_CAS_USER_INFO_LIST_ID_V5:
		case PackConstants.PACK_CL_CAS_USER_INFO_LIST_ID_V7: {
			// The count is read unsigned, so one pack holds up to 65535 users.
			int count = buf.readShort() & 0xFFFF;
			ArrayList<RoomUser> users = new ArrayList<RoomUser>();
			for (int i = 0; i < count; i++) {
				RoomUser user = readUser(buf);
				user.packType = packType;
				users.add(user);
			}
			// LiveRoomManager gets the users before the list is posted. A user-number object with
			// only the room id set follows.
			manager.addUserList(users);
			post(users);
			STRU_CAS_CL_ROOM_USERNUMBER_ID number = new STRU_CAS_CL_ROOM_USERNUMBER_ID();
			number.m_lRoomID = LiveRoomManager.roomID;
			post(number);
			break;
		}
		case PackConstants.PACK_CL_CAS_ENTRY_NEWUSER_ID: {
			RoomUser user = readUser(buf);
			user.packType = packType;
			// The manager is updated before the post, as with user lists, so subscribers reading
			// LiveRoomManager find the new user.
			manager.addNewUser(user);
			post(user);
			break;
		}
		case PackConstants.PACK_CL_CAS_LEAVE_USER_ID: {
			STRU_CL_CAS_LEAVE_USER_ID leave = new STRU_CL_CAS_LEAVE_USER_ID();
			leave.m_lRoomID = buf.readInt();
			leave.m_i64UserID = buf.readLong();
			leave.m_byLeaveType = buf.readByte();
			leave.m_szReason = ByteBuffer.readGB2312String(buf);
			leave.m_szLeaveTip = ByteBuffer.readGB2312String(buf);
			// The manager drops the user before subscribers receive the leave notice.
			manager.addLeave(leave.m_i64UserID);
			post(leave);
			break;
		}
		case PackConstants.PACK_CL_CAS_MESSAGE_DATA_ID: {
			STRU_CL_CAS_MESSAGE_DATA_ID msg = new STRU_CL_CAS_MESSAGE_DATA_ID();
			msg.m_lRoomID = buf.readInt();
			msg.m_i64DstUserID = buf.readLong();
			msg.m_i64UserID = buf.readLong();
			msg.m_bIsPrivate = buf.readByte();
			msg.m_byWelcomeWord = buf.readByte();
			msg.m_szDataBuff = ByteBuffer.readGB2312String(buf);
			// m_wDataLen is the decoded string's char count, not the byte length on the wire.
			msg.m_wDataLen = (short) msg.m_szDataBuff.length();
			msg.txtMsg = msg.m_szDataBuff;
			post(msg);
			break;
		}
		case PackConstants.PACK_CL_CAS_MEDIA_CONFIG_ID:
		case PackConstants.PACK_CL_CAS_PRIVATE_MEDIA_CONFIG_ID: {
			STRU_CL_CAS_MEDIA_CONFIG_ID config = readMediaConfig(buf);
			// Mic type 0 is the public config. Any other type is the live config in live mode and
			// the private config in room mode.
			if (config.m_byMicType == 0) {
				LiveRoomManager.roomPublicMediaCinfig = config;
			} else if (LiveRoomManager.isLiveOrRoom == 0) {
				LiveRoomManager.liveMediaCinfig = config;
			} else {
				LiveRoomManager.roomPrivateMediaCinfig = config;
			}
			post(config);
			break;
		}
		case PackConstants.PACK_CL_CAS_MANAGER_ON_USER_ID:
			post(readManagerOnUser(buf));
			break;
		case PackConstants.PACK_CL_CAS_MANAGER_ON_USER_ID_V2: {
			STRU_CL_CAS_MANAGER_ON_USER_ID_V2 manage = new STRU_CL_CAS_MANAGER_ON_USER_ID_V2();
			// V2 is the V1 body followed by the manager and the target user, read in that order.
			manage.managerV1 = readManagerOnUser(buf);
			manage.managerUser = readUser(buf);
			manage.destUser = readUser(buf);
			post(manage);
			break;
		}
		case PackConstants.PACK_CL_CAS_USER_STATE_CHG_ID: {
			// Skips the room id.
			buf.readInt();
			long uid = buf.readLong();
			int state = buf.readInt();
			// An unknown uid gets a new user with an empty name that is only posted. A known user
			// is the object getUser returns, and it is changed before the post.
			RoomUser user = manager.getUser(uid);
			if (user == null) {
				user = new RoomUser(uid, "");
			}
			user.m_userState = state;
			user.packType = packType;
			post(user);
			break;
		}
		case PackConstants.PACK_CL_CAS_ROOM_PROPERTY_ID: {
			// Each property is a signed short type followed by its string.
			int count = buf.readShort() & 0xFFFF;
			ArrayList<STRU_CL_CAS_ROOM_PROPERTY> list = new ArrayList<STRU_CL_CAS_ROOM_PROPERTY>();
			for (int i = 0; i < count; i++) {
				STRU_CL_CAS_ROOM_PROPERTY property = new STRU_CL_CAS_ROOM_PROPERTY();
				property.m_wPropertyType = buf.readShort();
				property.m_szDataBuff = ByteBuffer.readGB2312String(buf);
				list.add(property);
			}
			post(list);
			break;
		}
		case PackConstants.PACK_CL_CAS_LOGINOUT_ROOM_ID: {
			STRU_CL_CAS_LOGOUT_ROOM_ID logout = new STRU_CL_CAS_LOGOUT_ROOM_ID();
			logout.m_lRoomID = buf.readInt();
			logout.m_i64UserID = buf.readLong();
			logout.m_szErrInfo = ByteBuffer.readGB2312String(buf);
			post(logout);
			break;
		}
		case PackConstants.PACK_CL_CAS_MIC_STATE_ID: {
			STRU_CL_CAS_MIC_STATE_ID state = new STRU_CL_CAS_MIC_STATE_ID();
			int count = buf.readShort() & 0xFFFF;
			for (int i = 0; i < count; i++) {
				// Each entry also goes through addMicUser. The whole state then replaces
				// roomPublicMicState.
				STRU_MIC_STATE_INFO info = readMicInfo(buf);
				state.mic.add(info);
				addMicUser(info);
			}
			LiveRoomManager.roomPublicMicState = state;
			post(state);
			break;
		}
		case PackConstants.PACK_CL_CAS_SPEAKER_CHANNEL_ID: {
			STRU_MIC_STATE_INFO info = readMicInfo(buf);
			addMicUser(info);
			post(info);
			break;
		}
		case PackConstants.PACK_CL_CAS_MIC_STATE_ID_V2:
		case PackConstants.PACK_CL_CAS_PRIVATE_MIC_STATE_ID: {
			STRU_CL_CAS_MIC_STATE_ID_V2 state = new STRU_CL_CAS_MIC_STATE_ID_V2();
			state.m_byMicType = buf.readByte();
			// The count is a signed short, so a negative value reads no entries.
			state.m_sMicCount = buf.readShort();
			for (int i = 0; i < state.m_sMicCount; i++) {
				state.mic.add(readMicInfoV2(buf));
			}
			// Only type 2 replaces the private mic state. It then rebuilds privateMiclist from the
			// entries whose speaker uid is above 0.
			if (state.m_byMicType == 2) {
				LiveRoomManager.roomPrivateMicState = state;
				LiveRoomManager.privateMiclist.clear();
				for (STRU_MIC_STATE_INFO_V2 info : state.mic) {
					if (info.m_i64SpeakUserID > 0) {
						manager.addPCprivateMicAnthor(info.m_i64SpeakUserID, info.m_sMicIndex);
					}
				}
			}
			post(state);
			break;
		}
		case PackConstants.PACK_CL_CAS_MOBILE_MIC_STATE_ID: {
			STRU_CL_CAS_MOBILE_MIC_STATE_ID state = new STRU_CL_CAS_MOBILE_MIC_STATE_ID();
			state.m_lRoomID = buf.readInt();
			state.m_byMicType = buf.readByte();
			state.m_sMicCount = buf.readShort();
			for (int i = 0; i < state.m_sMicCount; i++) {
				STRU_MIC_STATE_INFO_V2 info = readMicInfoV2(buf);
				state.mic.add(info);
				// Only occupied mics, those with a speaker uid above 0, are registered per entry.
				if (info.m_i64SpeakUserID > 0) {
					manager.addLiveAnthorMic(info.m_i64SpeakUserID, info.m_sMicIndex);
				}
			}
			// Runs after the per-entry calls, then hands LiveRoomManager.liveMobileMicStateList to
			// addLiveMic.
			manager.addLiveAnthorMicList(state);
			manager.addLiveMic(LiveRoomManager.liveMobileMicStateList);
			post(state);
			break;
		}
		case PackConstants.PACK_CL_CAS_RES_REQUEST_RS: {
			STRU_CL_CAS_RES_REQUEST_RS rs = new STRU_CL_CAS_RES_REQUEST_RS();
			rs.m_lRoomID = buf.readInt();
			rs.m_byResult = buf.readByte();
			post(rs);
			break;
		}
		// Request and reply forms of ask action share one layout and are both posted as
		// STRU_CL_CAS_ASK_ACTION_RQ.
		case PackConstants.PACK_CL_CAS_ASK_ACTION_RQ:
		case PackConstants.PACK_CL_CAS_ASK_ACTION_RS:
			post(readAskAction(buf));
			break;
		case PackConstants.PACK_CL_CAS_ASK_ACTION_RS_V2:
		case PackConstants.PACK_CL_CAS_ASK_ACTION_RS_V3: {
			// V3 is built as the V3 class, which fits the V2 variable, and filled the same way.
			// Subscribers tell the two apart by class.
			STRU_CL_CAS_ASK_ACTION_RS_V2 rs = packType == PackConstants.PACK_CL_CAS_ASK_ACTION_RS_V2
					? new STRU_CL_CAS_ASK_ACTION_RS_V2() : new STRU_CL_CAS_ASK_ACTION_RS_V3();
			rs.actionRS = readAskAction(buf);
			rs.sendUser = readUser(buf);
			rs.receiveUser = readUser(buf);
			post(rs);
			break;
		}
		case PackConstants.PACK_CL_CAS_ASK_ACTION_RQ_V3: {
			STRU_CL_CAS_ASK_ACTION_RQ_V3 rq = new STRU_CL_CAS_ASK_ACTION_RQ_V3();
			rq.actionRQ = readAskAction(buf);
			rq.srcUser = readUser(buf);
			rq.desUser = readUser(buf);
			post(rq);
			break;
		}
		case PackConstants.PACK_CL_CAS_SERVER_ADDR_ID: {
			// Each entry gets the current room id, because this pack carries none per entry.
			int count = buf.readShort() & 0xFFFF;
			ArrayList<CMSAddress> list = new ArrayList<CMSAddress>();
			for (int i = 0; i < count; i++) {
				list.add(readCmsAddress(buf, LiveRoomManager.roomID));
			}
			post(list);
			break;
		}
		case PackConstants.PACK_CL_CAS_CMS_INFO_ID:
			// Java evaluates buf.readInt() before readCmsAddress runs, so the room id is taken
			// from ahead of the address fields, in wire order.
			post(readCmsAddress(buf, buf.readInt()));
			break;
		case PackConstants.PACK_CL_CAS_MANAGER_ON_ROOM_ID: {
			CL_CAS_MANAGER_ON_ROOM_ID manage = new CL_CAS_MANAGER_ON_ROOM_ID();
			manage.m_byOptType = buf.readByte();
			manage.m_byResult = buf.readByte();
			manage.m_lOtherParam = buf.readInt();
			manage.m_i64ManagerId = buf.readLong();
			manage.m_szManagerNickName = ByteBuffer.readGB2312String(buf);
			manage.m_i64DstUserId = buf.readLong();
			manage.m_szDescribe = ByteBuffer.readGB2312String(buf);
			post(manage);
			break;
		}
		case PackConstants.PACK_CL_CAS_PRESENT_GOODS_RS: {
			// The reply is decoded into the request class: its fields follow the sendGoods layout,
			// with the result in the second zero byte's place.
			STRU_CL_CAS_PRESENT_GOODS_RQ rs = new STRU_CL_CAS_PRESENT_GOODS_RQ();
			rs.m_lRoomID = buf.readInt();
			rs.m_i64UserID = buf.readLong();
			rs.m_i64RecvUserID = buf.readLong();
			rs.m_lBaseGoodsID = buf.readInt();
			rs.m_lGoodsID = buf.readInt();
			rs.m_lGoodsCount = buf.readInt();
			rs.m_bIsPrivate = buf.readByte();
			rs.m_byResult = buf.readByte();
			rs.m_szDescribe = ByteBuffer.readGB2312String(buf);
			post(rs);
			break;
		}
		case PackConstants.PACK_CL_CAS_PRESENT_GOODS_ID: {
			STRU_CL_CAS_PRESENT_GOODS_ID goods = new STRU_CL_CAS_PRESENT_GOODS_ID();
			goods.m_lRoomID = buf.readInt();
			goods.m_i64UserID = buf.readLong();
			goods.m_szSrcNickName = ByteBuffer.readGB2312String(buf);
			goods.m_i64RecvUserID = buf.readLong();
			goods.m_szRecvNickName = ByteBuffer.readGB2312String(buf);
			goods.m_lBaseGoodsID = buf.readInt();
			goods.m_lGoodsID = buf.readInt();
			goods.m_lGoodsCount = buf.readInt();
			goods.m_szDescribe = ByteBuffer.readGB2312String(buf);
			post(goods);
			break;
		}
		case PackConstants.PACK_CL_CAS_PRESENT_GOODS_ID_V4:
		case PackConstants.PACK_CL_CAS_PRESENT_GOODS_ID_V5: {
			// Same pattern as the ask-action V2/V3 case: the V5 class fits the V4 variable and
			// shares the V3 body.
			STRU_CL_CAS_PRESENT_GOODS_ID_V4 goods = packType == PackConstants.PACK_CL_CAS_PRESENT_GOODS_ID_V4
					? new STRU_CL_CAS_PRESENT_GOODS_ID_V4() : new STRU_CL_CAS_PRESENT_GOODS_ID_V5();
			goods.goodsV3 = readGoodsV3(buf);
			post(goods);
			break;
		}
		case PackConstants.PACK_CL_CAS_PRESENT_WORLD_GOODS_RS: {
			STRU_CL_CAS_PRESENT_WORLD_GOODS_RS rs = new STRU_CL_CAS_PRESENT_WORLD_GOODS_RS();
			rs.m_byResult = buf.readByte();
			rs.m_lGoodsID = buf.readInt();
			rs.m_lGoodsCount = buf.readInt();
			rs.m_szDescribe = ByteBuffer.readGB2312String(buf);
			post(rs);
			break;
		}
		case PackConstants.PACK_CL_CAS_PRESENT_WORLD_GOODS_ID: {
			STRU_CL_CAS_PRESENT_WORLD_GOODS_ID world = new STRU_CL_CAS_PRESENT_WORLD_GOODS_ID();
			world.m_lRoomID = buf.readInt();
			world.m_i64UserID = buf.readLong();
			world.m_byUserStationID = buf.readByte();
			world.m_szUserNickName = ByteBuffer.readGB2312String(buf);
			world.m_i64RecvUserID = buf.readLong();
			world.m_byRecvUserStationId = buf.readByte();
			world.m_szRecvUserNickName = ByteBuffer.readGB2312String(buf);
			world.m_lBaseGoodsID = buf.readInt();
			world.m_lGoodsID = buf.readInt();
			world.m_lGoodsCount = buf.readInt();
			world.m_szDescribe = ByteBuffer.readGB2312String(buf);
			world.m_lGoodsTotal = buf.readInt();
			// The amounts arrive as the raw IEEE 754 bits of 32-bit floats, and intBitsToFloat
			// restores them exactly.
			world.m_fRecvBeanAmount = Float.intBitsToFloat(buf.readInt());
			world.m_fRecvCoinAmount = Float.intBitsToFloat(buf.readInt());
			world.m_lOtherPara = buf.readInt();
			world.m_lOemID = buf.readInt();
			world.m_lOnlineState = buf.readInt();
			post(world);
			break;
		}
		case PackConstants.PACK_CL_CAS_KING_KICK_RS: {
			STRU_CL_CAS_KING_KICK_RS kick = new STRU_CL_CAS_KING_KICK_RS();
			kick.m_i64UsrId = buf.readLong();
			kick.m_i64DstUserId = buf.readLong();
			kick.m_byResult = buf.readByte();
			kick.m_szDescribe = ByteBuffer.readGB2312String(buf);
			post(kick);
			break;
		}
		case PackConstants.PACK_CL_CAS_MOBILR_DEPLETE_GOODS_RS: {
			STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS rs = new STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS();
			// Unlike most replies, this one starts with the result byte and carries no room id.
			rs.m_byResult = buf.readByte();
			rs.m_i64SendUserID = buf.readLong();
			rs.m_szSendNickName = ByteBuffer.readGB2312String(buf);
			rs.m_strMsgText = ByteBuffer.readGB2312String(buf);
			post(rs);
			break;
		}
		case PackConstants.PACK_CL_CAS_SEND_NOTIFY_ID_V2: {
			STRU_CL_CAS_SEND_NOTIFY_ID_V2 notify = new STRU_CL_CAS_SEND_NOTIFY_ID_V2();
			notify.m_byNotifyType = buf.readByte();
			notify.m_oUserInfo = readUser(buf);
			notify.m_szNotifyInfo = ByteBuffer.readGB2312String(buf);
			post(notify);
			break;
		}
		case PackConstants.PACK_CL_CAS_PACKAGE_PRESENT_RS: {
			STRU_SVR_ACS_PACKAGE_PRESENT_RS rs = new STRU_SVR_ACS_PACKAGE_PRESENT_RS();
			// The sender's equip words and state come before the receiver's fields. The amount and
			// describe string come last.
			rs.m_byResult = buf.readByte();
			rs.m_i64UserID = buf.readLong();
			rs.m_szSrcNickName = ByteBuffer.readGB2312String(buf);
			rs.m_i64EquipState = buf.readLong();
			rs.m_i64EquipState2 = buf.readLong();
			rs.m_iSendUserState = buf.readInt();
			rs.m_i64RecvUserID = buf.readLong();
			rs.m_szRecvNickName = ByteBuffer.readGB2312String(buf);
			rs.m_i64RecvState = buf.readLong();
			rs.m_i64RecvState2 = buf.readLong();
			rs.m_iGoodsId = buf.readInt();
			rs.m_iBaseGoodsID = buf.readInt();
			rs.m_iConsumedAmount = buf.readInt();
			rs.m_szDescribe = ByteBuffer.readGB2312String(buf);
			post(rs);
			break;
		}
		// Unknown pack types are ignored. Each frame has its own ByteBuffer, so skipping one
		// leaves later frames intact.
		default:
			break;
		}
	}

	/**
	 * Public mics (type 0) go into the mic slots, private ones (type 2) into the private state.
	 */
	private void addMicUser(STRU_MIC_STATE_INFO info) {
		// A type-2 mic creates an empty private state if there is none yet.
		if (info.m_byMicType == 2 && LiveRoomManager.roomPrivateMicState == null) {
			LiveRoomManager.roomPrivateMicState = new STRU_CL_CAS_MIC_STATE_ID_V2();
		}
		// Only indexes from 0 to PLAYER_NUM - 1 reach LiveRoomManager; an index such as -1 is
		// skipped.
		if (info.m_sMicIndex >= 0 && info.m_sMicIndex < LiveRoomManager.PLAYER_NUM) {
			LiveRoomManager.getInstance().addMicUser(info);
		}
	}

	/**
	 * Reads the user layout given in the class comment. It then stamps enterTime with the local
	 * clock and computes sortIndex from the uid and the first equip word.
	 */
	private RoomUser readUser(ByteBuffer buf) throws IOException {
		RoomUser user = new RoomUser();
		user.uid = buf.readLong();
		user.name = ByteBuffer.readGB2312String(buf);
		// The role byte is masked to 0–255.
		user.m_byUserRule = buf.readByte() & 0xFF;
		user.m_i64EquipState = buf.readLong();
		user.m_i64EquipState2 = buf.readLong();
		user.m_userState = buf.readInt();
		user.m_speakId = buf.readLong();
		user.m_szFaceUrl = ByteBuffer.readGB2312String(buf);
		user.m_szCity = ByteBuffer.readGB2312String(buf);
		user.comeinTip = ByteBuffer.readGB2312String(buf);
		user.enterTime = System.currentTimeMillis();
		user.sortIndex = UserGradeUtils.calculationSortNum(user.uid, user.m_i64EquipState);
		return user;
	}

	/**
	 * V1 mic info has a type byte after the index. V2 has no type byte but adds a nickname and a
	 * face URL at the end.
	 */
	private STRU_MIC_STATE_INFO readMicInfo(ByteBuffer buf) throws IOException {
		STRU_MIC_STATE_INFO info = new STRU_MIC_STATE_INFO();
		info.m_sMicIndex = buf.readShort();
		info.m_byMicType = buf.readByte();
		info.m_i64SpeakUserID = buf.readLong();
		info.m_lAudioChannelID = buf.readLong();
		info.m_lVideoChannelID = buf.readLong();
		info.m_sMicTime = buf.readShort();
		info.m_lMicState = buf.readInt();
		info.m_i64ManagerID = buf.readLong();
		return info;
	}

	private STRU_MIC_STATE_INFO_V2 readMicInfoV2(ByteBuffer buf) throws IOException {
		STRU_MIC_STATE_INFO_V2 info = new STRU_MIC_STATE_INFO_V2();
		info.m_sMicIndex = buf.readShort();
		info.m_i64SpeakUserID = buf.readLong();
		info.m_lAudioChannelID = buf.readLong();
		info.m_lVideoChannelID = buf.readLong();
		info.m_sMicTime = buf.readShort();
		info.m_lMicState = buf.readInt();
		info.m_i64ManagerID = buf.readLong();
		info.m_szNickName = ByteBuffer.readGB2312String(buf);
		info.m_szFaceUrl = ByteBuffer.readGB2312String(buf);
		return info;
	}

	private STRU_CL_CAS_MEDIA_CONFIG_ID readMediaConfig(ByteBuffer buf) throws IOException {
		STRU_CL_CAS_MEDIA_CONFIG_ID config = new STRU_CL_CAS_MEDIA_CONFIG_ID();
		config.m_byMicType = buf.readByte();
		config.m_byMicCount = buf.readByte();
		// The audio block has a fixed size. The video entries that follow are counted by an
		// unsigned byte, so a config holds 0 to 255 of them.
		STRU_AUDIO_CONFIG_INFO audio = new STRU_AUDIO_CONFIG_INFO();
		audio.m_byCodeType = buf.readByte();
		audio.m_dwSamplesPerSec = buf.readInt();
		audio.m_wChannels = buf.readShort();
		audio.m_wBitsPerSample = buf.readShort();
		audio.m_wBandWidth = buf.readShort();
		audio.m_wPerPackTimes = buf.readShort();
		config.m_oAudioConfig = audio;
		int videoCount = buf.readByte() & 0xFF;
		for (int i = 0; i < videoCount; i++) {
			STRU_VIDEO_CONFIG_INFO video = new STRU_VIDEO_CONFIG_INFO();
			video.m_byCodeType = buf.readByte();
			video.m_sFrameWidth = buf.readShort();
			video.m_sFrameHeight = buf.readShort();
			video.m_sColorSpace = buf.readShort();
			video.m_sFramesPerSec = buf.readShort();
			video.m_byVideoQuality = buf.readByte();
			config.m_szVideoConfig.add(video);
		}
		return config;
	}

	private STRU_CL_CAS_MANAGER_ON_USER_ID readManagerOnUser(ByteBuffer buf) throws IOException {
		STRU_CL_CAS_MANAGER_ON_USER_ID manage = new STRU_CL_CAS_MANAGER_ON_USER_ID();
		// Manager, target, opt type, result, parameter and describe string: the layout shared by
		// the V1 pack and the head of V2.
		manage.m_i64ManagerId = buf.readLong();
		manage.m_i64DstUserId = buf.readLong();
		manage.m_byOptType = buf.readByte();
		manage.m_byResult = buf.readByte();
		manage.m_lOtherParam = buf.readInt();
		manage.m_szDescribe = ByteBuffer.readGB2312String(buf);
		return manage;
	}

	private STRU_CL_CAS_ASK_ACTION_RQ readAskAction(ByteBuffer buf) throws IOException {
		STRU_CL_CAS_ASK_ACTION_RQ action = new STRU_CL_CAS_ASK_ACTION_RQ();
		action.m_lRoomID = buf.readInt();
		action.m_i64UserID = buf.readLong();
		action.m_i64DstUserId = buf.readLong();
		action.m_byOptType = buf.readByte();
		action.m_lOtherParam = buf.readInt();
		action.m_lResult = buf.readInt();
		action.m_szDescribe = ByteBuffer.readGB2312String(buf);
		return action;
	}

	private CMSAddress readCmsAddress(ByteBuffer buf, int roomId) throws IOException {
		CMSAddress address = new CMSAddress();
		// The room id comes from the caller, either the current room or the id read just before.
		address.roomId = roomId;
		address.m_byMicType = buf.readByte();
		address.m_sMicIndex = buf.readShort();
		address.roomIp = ByteBuffer.readGB2312String(buf);
		// The port is read as unsigned 16-bit, as in login.
		address.roomPort = buf.readShort() & 0xFFFF;
		return address;
	}

	private STRU_CL_CAS_PRESENT_GOODS_ID_V3 readGoodsV3(ByteBuffer buf) throws IOException {
		STRU_CL_CAS_PRESENT_GOODS_ID_V3 goods = new STRU_CL_CAS_PRESENT_GOODS_ID_V3();
		// The V3 body starts with the receiver, then the room id, then the sender, unlike the
		// older gift packs, which begin with the room id.
		goods.m_i64RecvUserID = buf.readLong();
		goods.m_byRecvUserRule = buf.readByte();
		goods.m_i64RecvEquipState = buf.readLong();
		goods.m_szRecvNickName = ByteBuffer.readGB2312String(buf);
		goods.m_lRecvUserState = buf.readInt();
		goods.m_lRoomID = buf.readInt();
		goods.m_i64SenderUserID = buf.readLong();
		goods.m_bySenderUserRule = buf.readByte();
		goods.m_i64SenderEquipState = buf.readLong();
		goods.m_szSenderNickName = ByteBuffer.readGB2312String(buf);
		goods.m_lSenderUserState = buf.readInt();
		goods.m_lBaseGoodsID = buf.readInt();
		goods.m_lGoodsID = buf.readInt();
		goods.m_lGoodsCount = buf.readInt();
		goods.m_szDescribe = ByteBuffer.readGB2312String(buf);
		goods.m_lGoodsTotal = buf.readInt();
		return goods;
	}
}
