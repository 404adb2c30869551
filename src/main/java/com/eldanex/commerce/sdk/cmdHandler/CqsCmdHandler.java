/*
 * Keeps one encrypted TCP connection to a server picked from LiveRoomManager's cqsList. It sends
 * room-info requests (4005) and gift-runway polls (4008), and turns replies 4023, 4010 and 4024
 * into objects posted to the room command Handler. Constructing an instance picks a server and
 * builds the socket; close() drops it, and the next send rebuilds it on the next server in
 * rotation. Two Runnables on one Handler drive the timing: keepLiveTask repeats every 10 s once
 * started, and checkConnectionTask runs once per start. The server index and the last gift ids are
 * static, so every instance shares them.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;

public class CqsCmdHandler {
	/**
	 * Maximum room ids per 4005 request; sendCASInfo(list) splits larger lists, so 120 ids go out
	 * as batches of 50, 50 and 20.
	 */
	private static final int SEND_ROOM_LIST_SIZE = 50;
	/**
	 * 消息Bundle中数据的键
	 */
	public static final String RECEIVE_DATA = "receive_data";
	/**
	 * 房间列表超时时间
	 */
	private static final int CAS_SERVER_CACHE_EXPIRE_TIME = 1000 * 60;
	/**
	 * Static, so rotation continues across instances; takeCqsServer treats it as the next index to
	 * try and resets it to 0 when it is past the end of cqsList.
	 */
	public static int availableCqsIndex = 0;
	public TcpSocketClient socketClient = null;
	private TcpListener myTcpListener;

	public static final String TAG = "CqsCmdHandler";

	private Cqs currentCqs;
	private CqsWriteData write;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this object, and both timer Runnables run on that thread.
	 */
	public Handler handler = new Handler();
	// CQS房间号发包间隔
	private static final int CQS_START_KEEP_LIVE_DELAY = 2000;
	private static final int CQS_KEEP_LIVE_INTERVAL = 1000 * 10;
	private static final int CAS_CHECK_CONNECT_DELAY = 1000 * 5;
	private static final int CAS_CHECK_CONNECT_INTERVAL = 1000 * 8;
	/**
	 * Last gift id parsed from a 4010 reply; sendRunAway sends it in the type-0 4008 poll, and it
	 * is 0 until such a reply arrives.
	 */
	public static long lastGiftId = 0l;
	/**
	 * Last world gift id parsed from a 4024 reply, sent in the type-10 4008 poll.
	 */
	public static long lastWorldGiftId = 0l;

	// --------------------------------定时器----------------------------------------
	private Runnable checkConnectionTask = new Runnable() {

		@Override
		public void run() {
			LogUtils.i(TAG, "CqsCmdHandler checkConnectionTask");
			checkConnection();
		}
	};

	/**
	 * Sends both runway polls, re-requests stale room info and pings the room command handler,
	 * then reposts itself, so it repeats every 10 s until cancelCqsKeepLiveTask removes it.
	 */
	private Runnable keepLiveTask = new Runnable() {

		@Override
		public void run() {
			LogUtils.i(TAG, "CqsCmdHandler keepLiveTask");
			sendRunAway();
			updateRoomInfoCache();
			LiveRoomManager.getInstance().getRoomCmdHandler()
					.casKeepLiveAndReqestFlower();
			if (handler != null) {
				handler.postDelayed(keepLiveTask, CQS_KEEP_LIVE_INTERVAL);
			}
		}
	};

	/**
	 * Target of handleMessage; set in socketInit and fetched again in handleMessage while still
	 * null.
	 */
	public Handler roomCmdHandler;

	/**
	 * CqsCmdHandler构造方法
	 */
	public CqsCmdHandler() {
		LogUtils.i(TAG, "new instance CqsCmdHandler");
		this.myTcpListener = new MyTcpListener();
		socketInit();
	}

	/**
	 * takeCqsServer must set currentCqs before the socket is built from its address and port; if
	 * no server was ever taken, currentCqs is null, the first log line throws, and the catch
	 * leaves socketClient null.
	 */
	private void socketInit() {
		try {
			takeCqsServer();
			write = new CqsWriteData();
			LogUtils.i(TAG, "ip:" + currentCqs.address + ",port:"
					+ currentCqs.port);
			socketClient = new TcpSocketClient(currentCqs.address,
					currentCqs.port);
			LogUtils.i(TAG, "ip:" + currentCqs.address + ",port:"
					+ currentCqs.port);
			socketClient.isWorkSleep = true;
			socketClient.setTcpListener(myTcpListener);
			TcpPackBuffer packBuffer = TcpPackBuffer.newCProtocolsInstance(
					"XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXX".getBytes("GB2312"),
					CipherType.AES_C);
			// Every send path passes its body through this packBuffer's pack() before sending.
			socketClient.packBuffer = packBuffer;
			roomCmdHandler = LiveRoomManager.getInstance().getRoomCmdHandler()
					.getHandler();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * Nulling socketClient is what makes the next sendCASInfo call socketInit and move on to the
	 * next server; the keep-live task is not cancelled here.
	 */
	public void close() {
		if (socketClient != null) {
			socketClient.close();
			LogUtils.i(TAG, "socketClient close::");
		}
		socketClient = null;
		cancelCheckConnectionTask();
	}

	/**
	 * sendCAS:(请求uid下麦房间ID列表)
	 */
	public void sendCASInfo() {
		// Rebuilds the connection on demand after close().
		if (socketClient == null)
			socketInit();
		// Reset before each single-room request; checkConnection later compares loginState with 2.
		LiveRoomManager.getInstance().loginState = 0;
		try {
			byte[] writeData = write._4005();
			byte[] sendpack = socketClient.packBuffer.pack(writeData);
			socketClient.send(sendpack);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * sendCAS:(按房间ID列表请求房间信息)
	 * 
	 * @param list
	 *            房间ID列表
	 */
	public void sendCASInfo(ArrayList<Integer> list) {
		// With no server list yet, the ids are parked in LiveRoomManager and sent later by
		// requestCasInfo; once servers exist, a null or empty list sends nothing.
		if (LiveRoomManager.getInstance().cqsList == null)
			LiveRoomManager.getInstance().addRequestRoomIds(list);
		else if (list != null && list.size() != 0) {
			if (socketClient == null)
				socketInit();
			LogUtils.i(TAG, "CqsCmdHandler sendCAS list size:" + list.size());
			// 分批发送，每批最多SEND_ROOM_LIST_SIZE个房间ID
			ArrayList<Integer> responseList = new ArrayList<Integer>();
			// Drains the caller's list in place, so it is empty afterwards; responseList is reused
			// and cleared per batch, which works because sendCASListInfo serializes it before
			// returning.
			while (list.size() > 0) {
				for (int i = 0; i < SEND_ROOM_LIST_SIZE; i++) {
					if (list.size() > 0)
						responseList.add(list.remove(0));
					else
						break;
				}
				sendCASListInfo(responseList);
				responseList.clear();
			}
		}
	}

	private void sendCASListInfo(ArrayList<Integer> responseList) {
		try {
			byte[] writeData = write._4005(responseList);
			byte[] sendpack = socketClient.packBuffer.pack(writeData);
			socketClient.send(sendpack);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * Sends the ids parked while cqsList was null, then starts the keep-live timer even when none
	 * were parked.
	 */
	public void requestCasInfo() {
		int len = 0;
		ArrayList<Integer> list = LiveRoomManager.getInstance()
				.getRequestRoomIds();
		if (list != null && list.size() > 0) {
			len = list.size();
			sendCASInfo(list);
		}
		startCqsKeepLiveTask();// 进入房间开始发心跳包和发喇叭
		LogUtils.i(TAG, "requestCasInfo deal room count:" + len);
	}

	/**
	 * Does nothing while no socket exists, so polls stop between close() and the next sendCASInfo.
	 */
	public void sendRunAway() {
		// 发跑道
		if (socketClient != null) {
			LogUtils.i(TAG, "CqsCmdHandler sendRunAway lastGiftId:"
					+ lastGiftId);
			byte[] casPackBuffer;
			try {
				// Two polls per call: type 0 carrying lastGiftId, then type 10 carrying
				// lastWorldGiftId.
				casPackBuffer = socketClient.packBuffer
						.pack(write._4008((short) 0, lastGiftId));
				socketClient.send(casPackBuffer);

				casPackBuffer = socketClient.packBuffer.pack(write._4008(
						(short) 10, lastWorldGiftId));
				socketClient.send(casPackBuffer);
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}

	/**
	 * Runs once per startcheckConnectionTask, since nothing here reposts it.
	 */
	private void checkConnection() {
		// Reconnects when there is no room or no CAS address, or when loginState is not 2 and the
		// room is not locked; room is non-null in the second test because the first caught null.
		// Otherwise the pending check is cancelled.
		if (LiveRoomManager.getInstance().isRetryOn) {
			if (LiveRoomManager.getInstance().room == null
					|| TextUtils.isEmpty(LiveRoomManager.getInstance().room.CasAddress)) {
				LogUtils.e(TAG,
						"CqsCmdHandler checkConnection retry connection cqs");
				cqsTryConnect();
				handleMessage(100005, null);
				return;
			} else if (LiveRoomManager.getInstance().loginState != 2
					&& (LiveRoomManager.getInstance().room == null || !LiveRoomManager
							.getInstance().room.isLock())) {
				if (LiveRoomManager.getInstance().loginState != 2) {
					LogUtils.e(TAG,
							"CqsCmdHandler checkConnection retry connection CAS roomId:"
									+ LiveRoomManager.getInstance().room.m_szRoomId);
					cqsTryConnect();
					handleMessage(100005, null);
				}
			} else {
				cancelCheckConnectionTask();
			}
		}
		// With retry off, the whole LiveRoomManager is closed instead of reconnecting.
		if (!LiveRoomManager.getInstance().isRetryOn)
			LiveRoomManager.getInstance().close(true);
	}

	/**
	 * Cancelling first leaves a single pending check, which runs once 8 s later.
	 */
	public void startcheckConnectionTask() {
		cancelCheckConnectionTask();
		if (handler != null)
			handler.postDelayed(checkConnectionTask, CAS_CHECK_CONNECT_INTERVAL);
	}

	private void cancelCheckConnectionTask() {
		if (handler != null)
			handler.removeCallbacks(checkConnectionTask);
	}

	/**
	 * Cancelling first keeps a single keep-live chain; its first run comes 2 s later.
	 */
	public void startCqsKeepLiveTask() {
		cancelCqsKeepLiveTask();
		if (handler != null)
			handler.postDelayed(keepLiveTask, CQS_START_KEEP_LIVE_DELAY);
	}

	private void cancelCqsKeepLiveTask() {
		if (handler != null)
			handler.removeCallbacks(keepLiveTask);
	}

	/**
	 * Passes the 60 000 ms expiry to getRoomList and re-requests the returned ids through
	 * sendCASInfo, which ignores a null or empty list and batches the rest.
	 */
	public void updateRoomInfoCache() {
		//更新房间列表信息
		ArrayList<Integer> list = LiveRoomManager.getInstance().getRoomList(CAS_SERVER_CACHE_EXPIRE_TIME);
		sendCASInfo(list);
	}

	/**
	 * what is the packet type for parsed replies or 100005 after a reconnect; obj must be null or
	 * Serializable or the cast throws, and nothing is sent if no room handler can be found.
	 */
	private void handleMessage(int what, Object obj) {
		if (roomCmdHandler == null)
			roomCmdHandler = LiveRoomManager.getInstance().getRoomCmdHandler()
					.getHandler();
		Bundle bundle = new Bundle();
		bundle.putSerializable(RECEIVE_DATA, (Serializable) obj);
		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);
		if (roomCmdHandler != null) {
			roomCmdHandler.sendMessage(msg);
		}
	}

	/**
	 * Picks the next server and advances availableCqsIndex past it. If any server matches
	 * ClientSpType, only matching entries are considered, scanning from the current index and
	 * wrapping to 0. For example, with types [1,2,1,2] and ClientSpType 1, calls pick entries 0,
	 * then 2, then 0 again. Otherwise entries are taken in order, wrapping to 0 at the end.
	 */
	private void takeCqsServer() {
		if (LiveRoomManager.getInstance().cqsList == null
				|| LiveRoomManager.getInstance().cqsList.size() <= 0)
			return;
		// Resets an index left past the end, for example after cqsList shrank.
		if (availableCqsIndex >= LiveRoomManager.getInstance().cqsList.size())
			availableCqsIndex = 0;
		if (isMatchNetType()) {
			for (int k = 0; k < LiveRoomManager.getInstance().cqsList
					.size(); k++) {
				int i = (availableCqsIndex + k)
						% LiveRoomManager.getInstance().cqsList.size();
				Cqs cqs = LiveRoomManager.getInstance().cqsList.get(i);
				if (cqs.ispType == LiveRoomManager.getInstance().ClientSpType) {
					currentCqs = cqs;
					LogUtils.i(TAG, "takeCqsServer availableCqsIndex:" + i
							+ " ClientSpType:"
							+ LiveRoomManager.getInstance().ClientSpType
							+ " Cqs isType:" + currentCqs.ispType + " ip:"
							+ currentCqs.address + " port:" + currentCqs.port);
					availableCqsIndex = i + 1;
					return;
				}
			}
		} else {
			currentCqs = LiveRoomManager.getInstance().cqsList
					.get(availableCqsIndex);
			LogUtils.i(TAG, "takeCqsServer availableCqsIndex:"
					+ availableCqsIndex + " ClientSpType:"
					+ LiveRoomManager.getInstance().ClientSpType
					+ " Cqs isType:" + currentCqs.ispType + " ip:"
					+ currentCqs.address + " port:" + currentCqs.port);
			availableCqsIndex++;
		}
	}

	private boolean isMatchNetType() {
		if (LiveRoomManager.getInstance().cqsList == null
				|| LiveRoomManager.getInstance().cqsList.size() <= 0)
			return false;
		for (int i = 0; i < LiveRoomManager.getInstance().cqsList.size(); i++) {
			Cqs cqs = LiveRoomManager.getInstance().cqsList.get(i);
			if (cqs.ispType == LiveRoomManager.getInstance().ClientSpType)
				return true;
		}
		return false;
	}

	private void cqsTryConnect() {
		LogUtils.i(TAG,
				"CqsCmdHandler cqsTryConnect close socket and new socket init");
		// The next send rebuilds the socket through socketInit, which takes the next server.
		close();
		cancelCheckConnectionTask();
	}

	/**
	 * Socket callbacks: a disconnect, or an error whose message contains "timed out", goes through
	 * reConnection.
	 */
	private class MyTcpListener implements TcpListener {

		@Override
		public void onReceiveData(byte[] resp) {
			ByteBuffer byteBuffer = new ByteBuffer(resp);
			try {
				// The first short of each reply is its packet type, and that type's parser reads
				// the rest in wire order; other types are dropped.
				int packType = byteBuffer.readShort();
				LogUtils.i(TAG, "CqsCmdHandler onReceiveData packType:"
						+ packType + " packSize:" + resp.length);
				switch (packType) {
				case 4023:
					STRU_CL_CQS_ROOM_LIST_ID_V3 login = _4023(byteBuffer);
					handleMessage(packType, login);
					break;
				case 4010:
					RunWayRS gift = _4010(byteBuffer);
					handleMessage(packType, gift);
					break;
				case 4024:
					STRU_CL_CQS_PRESENT_WORLD_GOODS_ID world = _4024(byteBuffer);
					handleMessage(packType, world);
					break;
				default:
					break;
				}
			} catch (IOException e) {
				LogUtils.printStackTrace(e);
			}
		}

		@Override
		public void onDisconnect(int what, String msg) {
			LogUtils.e(TAG, "CqsCmdHandler onDisconnect 链接断开：" + msg);
			reConnection();
		}

		@Override
		public void onError(int what, String msg) {
			LogUtils.e(TAG, "CqsCmdHandler onError 链接失败:" + msg);
			// Only time-outs lead to a reconnect; other errors are just logged.
			if (msg.contains("timed out")) {
				reConnection();
			}
		}

	}

	/**
	 * Blocks the calling thread for 2 s, then closes the socket and posts 100005; it returns true
	 * in every case, also when the sleep is interrupted.
	 */
	boolean reConnection() {
		LogUtils.e(TAG, "CqsCmdHandler 与服务器链接断开,5秒后尝试重新链接");
		try {
			Thread.sleep(2000);
			cqsTryConnect();
			handleMessage(100005, null);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return true;
	}

	/**
	 * Layout: user id, session key, search type, category id, start index and count, then count
	 * room records; each record skips one byte after the name and two trailing ints. A negative
	 * count yields an empty list.
	 */
	private STRU_CL_CQS_ROOM_LIST_ID_V3 _4023(ByteBuffer byteBuffer)
			throws IOException {
		STRU_CL_CQS_ROOM_LIST_ID_V3 login = new STRU_CL_CQS_ROOM_LIST_ID_V3();
		login.m_i64UserID = byteBuffer.readLong();
		login.m_lSessionKey = byteBuffer.readInt();
		login.m_bySearchType = byteBuffer.readByte();
		login.m_lCategoryID = byteBuffer.readInt();
		login.m_nStartIndex = byteBuffer.readInt();
		login.m_nTotalNum = byteBuffer.readInt();
		login.roomList = new ArrayList<Room>();
		for (int i = 0; i < login.m_nTotalNum; i++) {
			Room room = new Room();
			room.m_szRoomId = byteBuffer.readInt();
			room.roomName = ByteBuffer.readGB2312String(byteBuffer);
			byteBuffer.readByte();
			room.m_lRoomProperty = byteBuffer.readInt();
			room.m_lRoomState = byteBuffer.readInt();
			room.casIspType = byteBuffer.readByte();
			// The int is widened to long; long2IpStr uses only its low 32 bits.
			long ip = byteBuffer.readInt();
			room.CasAddress = long2IpStr(ip);
			room.casPort = byteBuffer.readShort();
			room.micNum = byteBuffer.readByte();
			room.m_wMaxUserCount = byteBuffer.readShort();
			room.m_wUserCount = byteBuffer.readShort();
			room.m_byRed = byteBuffer.readByte();
			room.m_lPlugID = byteBuffer.readInt();
			room.m_lDegree = byteBuffer.readInt();
			room.m_lRoomTypePlugID = byteBuffer.readInt();
			// Stamps when the record was parsed; updateRoomInfoCache's 60 s expiry is measured
			// against this.
			room.cacheTimeMillis = System.currentTimeMillis();
			byteBuffer.readInt();
			byteBuffer.readInt();
			login.roomList.add(room);
		}
		// Search type 2 is what _4005(roomIds) writes, so only replies to room-list requests
		// refresh LiveRoomManager's room cache.
		if (login.m_bySearchType == 2)
			LiveRoomManager.getInstance().updateRoomList(login.roomList);
		return login;
	}

	/**
	 * Parses a world-gift record, then copies its shared fields into a RunWayRS with giftType 2,
	 * attached as runWayRS.
	 */
	private STRU_CL_CQS_PRESENT_WORLD_GOODS_ID _4024(ByteBuffer byteBuffer)
			throws IOException {
		STRU_CL_CQS_PRESENT_WORLD_GOODS_ID world = new STRU_CL_CQS_PRESENT_WORLD_GOODS_ID();
		world.m_lRoomID = byteBuffer.readInt();
		world.m_szRoomName = ByteBuffer.readGB2312String(byteBuffer);
		world.m_bySendStationID = byteBuffer.readByte();
		world.m_szSendStationName = ByteBuffer.readGB2312String(byteBuffer);
		world.m_bySendUserStationID = byteBuffer.readByte();
		world.m_szSendUserStationName = ByteBuffer.readGB2312String(byteBuffer);
		world.m_i64UserID = byteBuffer.readLong();
		world.m_szUserNickName = ByteBuffer.readGB2312String(byteBuffer);
		world.m_byRecvUserStationID = byteBuffer.readByte();
		world.m_szRecvUserStationName = ByteBuffer.readGB2312String(byteBuffer);
		world.m_i64RecvUserID = byteBuffer.readLong();
		world.m_szRecvUserNickName = ByteBuffer.readGB2312String(byteBuffer);
		world.m_lGoodsID = byteBuffer.readInt();
		world.m_lBaseGoodsID = byteBuffer.readInt();
		world.m_lGoodsCount = byteBuffer.readInt();
		world.m_i64SendTime = byteBuffer.readLong();
		world.m_i64WorldGiftID = byteBuffer.readLong();
		world.m_lActionProperty = byteBuffer.readInt();
		world.m_szDescript = ByteBuffer.readGB2312String(byteBuffer);
		world.m_lOtherPara = byteBuffer.readInt();
		world.m_lOemID = byteBuffer.readInt();
		world.m_i64SendUserEquipState = byteBuffer.readLong();
		world.m_i64SendUserEquipState2 = byteBuffer.readLong();
		world.m_i64RecvUserEquipState = byteBuffer.readLong();
		world.m_i64RecvUserEquipState2 = byteBuffer.readLong();
		RunWayRS data = new RunWayRS();
		data.roomID = world.m_lRoomID;
		data.roomName = world.m_szRoomName;
		data.sendUid = world.m_i64UserID;
		data.sendNickName = world.m_szUserNickName;
		data.recvUid = world.m_i64RecvUserID;
		data.recvNickName = world.m_szRecvUserNickName;
		data.goodsID = world.m_lGoodsID;
		data.baseGoodsID = world.m_lBaseGoodsID;
		data.goodsCount = world.m_lGoodsCount;
		data.sendTime = world.m_i64SendTime;
		data.m_szDescript = world.m_szDescript;
		// The sender's station name comes from the sender user's station id; ids other than 0, 1,
		// 19, 2, 21, 6 and 23 leave it unset.
		if (world.m_bySendUserStationID == 0) {
			data.sendStationName = "呱呱站";
		} else if (world.m_bySendUserStationID == 1
				|| world.m_bySendUserStationID == 19) {
			data.sendStationName = "可乐站";
		} else if (world.m_bySendUserStationID == 2
				|| world.m_bySendUserStationID == 21) {
			data.sendStationName = "七喜站";
		} else if (world.m_bySendUserStationID == 6
				|| world.m_bySendUserStationID == 23) {
			data.sendStationName = "苹果站";
		}
		// Falls back to the sending station id only when the user's station gave no name; the
		// receiver's name has no such fallback.
		if (TextUtils.isEmpty(data.sendStationName)) {
			if (world.m_bySendStationID == 0) {
				data.sendStationName = "呱呱站";
			} else if (world.m_bySendStationID == 1
					|| world.m_bySendStationID == 19) {
				data.sendStationName = "可乐站";
			} else if (world.m_bySendStationID == 2
					|| world.m_bySendStationID == 21) {
				data.sendStationName = "七喜站";
			} else if (world.m_bySendStationID == 6
					|| world.m_bySendStationID == 23) {
				data.sendStationName = "苹果站";
			}
		}
		if (world.m_byRecvUserStationID == 0) {
			data.resvStationName = "呱呱站";
		} else if (world.m_byRecvUserStationID == 1
				|| world.m_byRecvUserStationID == 19) {
			data.resvStationName = "可乐站";
		} else if (world.m_byRecvUserStationID == 2
				|| world.m_byRecvUserStationID == 21) {
			data.resvStationName = "七喜站";
		} else if (world.m_byRecvUserStationID == 6
				|| world.m_byRecvUserStationID == 23) {
			data.resvStationName = "苹果站";
		}
		data.giftType = 2;
		world.runWayRS = data;
		// Stored so the next type-10 poll in sendRunAway carries this id.
		lastWorldGiftId = world.m_i64WorldGiftID;
		return world;
	}

	/**
	 * The gift id is read as an int into lastGiftId, then one int and five longs are skipped
	 * before the description; giftType 1 sets these apart from the giftType 2 records built in
	 * _4024.
	 */
	private RunWayRS _4010(ByteBuffer byteBuffer) throws IOException {
		RunWayRS data = new RunWayRS();
		data.roomID = byteBuffer.readInt();
		data.roomName = ByteBuffer.readGB2312String(byteBuffer);
		data.sendUid = byteBuffer.readLong();
		data.sendNickName = ByteBuffer.readGB2312String(byteBuffer);
		data.recvUid = byteBuffer.readLong();
		data.recvNickName = ByteBuffer.readGB2312String(byteBuffer);
		data.goodsID = byteBuffer.readInt();
		data.baseGoodsID = byteBuffer.readInt();
		data.goodsCount = byteBuffer.readInt();
		data.sendTime = byteBuffer.readLong();
		int giftID = byteBuffer.readInt();
		lastGiftId = giftID;
		byteBuffer.readInt();
		byteBuffer.readLong();
		byteBuffer.readLong();
		byteBuffer.readLong();
		byteBuffer.readLong();
		byteBuffer.readLong();
		data.m_szDescript = ByteBuffer.readGB2312String(byteBuffer);
		data.giftType = 1;
		return data;
	}

	/**
	 * 将long型ip转为字符串型ip
	 * 
	 * @param ip
	 *            long型ip
	 * @return 字符串型ip
	 */
	public static String long2IpStr(long ip) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (ip);
		bytes[1] = (byte) (ip >> 8);
		bytes[2] = (byte) (ip >> 16);
		bytes[3] = (byte) (ip >> 24);
		String realIP = null;
		try {
			realIP = InetAddress.getByAddress(bytes).getHostAddress();
		} catch (Exception e) {

		}
		return realIP;
	}
}
