/*
 * Declares the room events a client can receive, each handed the packet type that carries it.
 * These include login success or failure, users joining and leaving, messages, gifts, mic changes,
 * manager actions, notices and errors. Several events have V2 or V3 variants that take newer
 * packet types alongside the originals, and an implementer sees only the methods it overrides.
 * Stub is a concrete Binder subclass that gives every method an empty body, so callers extend it
 * and override just the events they need. Its asBinder returns the stub itself.
 */
package com.eldanex.commerce.sdk.cmdHandler.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RS_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RS_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;

import java.util.ArrayList;

public interface IRoomCallBack extends IInterface {

	/**
	 * Success and failure receive the same login response type, so an implementer learns the
	 * outcome from which method is invoked, not from the argument's type.
	 */
	public abstract void onLoginFinished(STRU_CL_CAS_LOGIN_ROOM_RS info);

	public abstract void onLoginFail(STRU_CL_CAS_LOGIN_ROOM_RS info);

	public abstract void receiveNewUserCallBack(RoomUser userInfo);

	public abstract void onDisconnect(String message);

	public abstract void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID user);

	public abstract void receiveMessageCallBack(
			STRU_CL_CAS_MESSAGE_DATA_ID info);

	public abstract void receiveGoodsCallBack(STRU_CL_CAS_PRESENT_GOODS_ID info);

	/**
	 * Unlike the success callback, which takes the ID packet, the failure path is given the
	 * request packet type.
	 */
	public abstract void receiveGoodsFailCallBack(
			STRU_CL_CAS_PRESENT_GOODS_RQ info);

	public abstract void receiveWorldGoodsCallBack(
			STRU_CL_CAS_PRESENT_WORLD_GOODS_ID info);

	/**
	 * World gift failure likewise gets a response type, separate from the ID type of its success
	 * counterpart.
	 */
	public abstract void receiveWorldGoodsFailCallBack(
			STRU_CL_CAS_PRESENT_WORLD_GOODS_RS info);

	public abstract void receiveManageCallBack(CL_CAS_MANAGER_ON_ROOM_ID info);

	public abstract void receiveMeidaConfigCallBack(
			STRU_CL_CAS_MEDIA_CONFIG_ID info);

	/**
	 * Takes no argument and only signals the event, whereas receiveMicUserCallBackV2 is handed a
	 * packet.
	 */
	public abstract void receiveMicUserCallBack();

	public abstract void receiveMicUserOrder(ArrayList<Long> info);

	/**
	 * flowerCallBack and onActionCallBack take the same request type, so only the method chosen
	 * tells the two events apart.
	 */
	public abstract void flowerCallBack(STRU_CL_CAS_ASK_ACTION_RQ info);

	public abstract void receiveMicUserChangeCallBack(STRU_MIC_STATE_INFO info);

	public abstract void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ info);

	public abstract void onManagerActionCallBack(
			STRU_CL_CAS_MANAGER_ON_USER_ID info);

	public abstract void onSiteNotify(STRU_CL_CAS_SEND_NOTIFY_ID_V2 info);

	public abstract void onCMSListCallBack(ArrayList<CMSAddress> info);

	public abstract void onRoomPropertyCallback(
			ArrayList<STRU_CL_CAS_ROOM_PROPERTY> info);

	/**
	 * Takes no argument, so only the fact of the call is conveyed, as with onInputRoomPwd.
	 */
	public abstract void onReLogin();

	public abstract void onError(String errorDes);

	public abstract void onInputRoomPwd();

	public abstract void onRunWayNotice(RunWayRS info);

	public abstract void onServerUnKnownError(String Message);

	public abstract void onCMSChangeCallBack(CMSAddress info);

	/**
	 * V2 and later variants sit alongside the originals with their own packet types; overriding
	 * only one of a pair leaves events delivered through the other unhandled.
	 */
	public abstract void receiveMicUserCallBackV2(STRU_CL_CAS_MIC_STATE_ID_V2 info);

	public abstract void receiveMessageCallBackV2(
			STRU_CL_CAS_MESSAGE_DATA_ID_V2 info);

	public abstract void receiveGoodsCallBackV2(
			STRU_CL_CAS_PRESENT_GOODS_ID_V4 info);

	public abstract void onActionCallBackV2(STRU_CL_CAS_ASK_ACTION_RS_V2 info);

	public abstract void onManagerActionCallBackV2(
			STRU_CL_CAS_MANAGER_ON_USER_ID_V2 info);

	public abstract void onUSerCountCallBackV2(
			STRU_CAS_CL_ROOM_USERNUMBER_ID info);

	public abstract void onUserStateChanged(RoomUser user);

	public abstract void onKingKIckCallBack(STRU_CL_CAS_KING_KICK_RS info);

	public abstract void receiveWorldGoodsCallBackToAll(
			STRU_CL_CQS_PRESENT_WORLD_GOODS_ID info);

	public abstract void onReceivePackageGiftCallBack(
			STRU_SVR_ACS_PACKAGE_PRESENT_RS info);

	/**
	 * The types run opposite to the suffixes: onActionCallBackV3 receives the RS_V3 type and
	 * onActionCallBackV3Rs the RQ_V3 type.
	 */
	public abstract void onActionCallBackV3(STRU_CL_CAS_ASK_ACTION_RS_V3 info);

	public abstract void onActionCallBackV3Rs(STRU_CL_CAS_ASK_ACTION_RQ_V3 info);

	public abstract void receiveGoodsCallBackV3(
			STRU_CL_CAS_PRESENT_GOODS_ID_V5 info);

	public abstract void onReceiveRoomListCallBack(
			STRU_CL_CQS_ROOM_LIST_ID_V3 info);

	public abstract void onActionRsCallBack(STRU_CL_CAS_RES_REQUEST_RS info);
	
	/**
	 * Concrete rather than abstract, so it can also be instantiated directly as a listener that
	 * ignores every event.
	 */
	public static class Stub extends Binder implements
			IRoomCallBack {

		/**
		 * Every override here has an empty body; an event reaches application code only if a
		 * subclass overrides the matching method.
		 */
		@Override
		public void receiveMicUserCallBackV2(STRU_CL_CAS_MIC_STATE_ID_V2 info) {
			
		}

		/**
		 * A login success is dropped silently unless overridden.
		 */
		@Override
		public void onLoginFinished(STRU_CL_CAS_LOGIN_ROOM_RS info) {
			
		}

		@Override
		public void receiveMessageCallBack(STRU_CL_CAS_MESSAGE_DATA_ID info) {
			
		}

		@Override
		public void receiveGoodsCallBack(STRU_CL_CAS_PRESENT_GOODS_ID info) {
			
		}

		@Override
		public void receiveWorldGoodsCallBack(
				STRU_CL_CAS_PRESENT_WORLD_GOODS_ID info) {
			
		}

		@Override
		public void receiveManageCallBack(CL_CAS_MANAGER_ON_ROOM_ID info) {
			
		}

		@Override
		public void receiveMeidaConfigCallBack(STRU_CL_CAS_MEDIA_CONFIG_ID info) {
			
		}

		/**
		 * Empty like the rest; nothing is forwarded to the V2 mic callback.
		 */
		@Override
		public void receiveMicUserCallBack() {
			
		}

		@Override
		public void receiveMicUserOrder(ArrayList<Long> info) {
			
		}

		@Override
		public void flowerCallBack(STRU_CL_CAS_ASK_ACTION_RQ info) {
			
		}

		@Override
		public void receiveMicUserChangeCallBack(STRU_MIC_STATE_INFO info) {
			
		}

		@Override
		public IBinder asBinder() {
			// Returns the stub itself as its IBinder, which works because Stub extends Binder.
			return this;
		}

		@Override
		public void onRunWayNotice(RunWayRS info) {
			
		}

		@Override
		public void receiveNewUserCallBack(RoomUser userInfo) {
			
		}

		@Override
		public void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID user) {
			
		}

		@Override
		public void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ info) {
			
		}

		/**
		 * Login failure is ignored by default, so a subclass that wants to react must override
		 * this alongside onLoginFinished.
		 */
		@Override
		public void onLoginFail(STRU_CL_CAS_LOGIN_ROOM_RS info) {
			
		}

		@Override
		public void receiveGoodsFailCallBack(STRU_CL_CAS_PRESENT_GOODS_RQ info) {
			
		}

		@Override
		public void onManagerActionCallBack(STRU_CL_CAS_MANAGER_ON_USER_ID info) {
			
		}

		@Override
		public void onCMSListCallBack(ArrayList<CMSAddress> info) {
			
		}

		/**
		 * Disconnect messages are discarded unless overridden.
		 */
		@Override
		public void onDisconnect(String message) {
			
		}

		/**
		 * Errors are swallowed by default, as onServerUnKnownError's are below.
		 */
		@Override
		public void onError(String errorDes) {
			
		}

		@Override
		public void onRoomPropertyCallback(ArrayList<STRU_CL_CAS_ROOM_PROPERTY> info) {
			
		}

		/**
		 * Re-login requests are ignored by default.
		 */
		@Override
		public void onReLogin() {
			
		}

		@Override
		public void onInputRoomPwd() {
			
		}

		@Override
		public void onServerUnKnownError(String Message) {
			
		}

		@Override
		public void onCMSChangeCallBack(CMSAddress info) {
			
		}

		@Override
		public void receiveMessageCallBackV2(STRU_CL_CAS_MESSAGE_DATA_ID_V2 info) {
			
		}

		@Override
		public void receiveGoodsCallBackV2(STRU_CL_CAS_PRESENT_GOODS_ID_V4 info) {
			
		}

		@Override
		public void onActionCallBackV2(STRU_CL_CAS_ASK_ACTION_RS_V2 info) {
			
		}

		@Override
		public void onManagerActionCallBackV2(STRU_CL_CAS_MANAGER_ON_USER_ID_V2 info) {
			
		}

		@Override
		public void onUSerCountCallBackV2(STRU_CAS_CL_ROOM_USERNUMBER_ID info) {
			
		}

		@Override
		public void onSiteNotify(STRU_CL_CAS_SEND_NOTIFY_ID_V2 info) {
			
		}

		/**
		 * User state changes are ignored by default; an override receives the RoomUser, whose
		 * m_userState bits its own helpers can read.
		 */
		@Override
		public void onUserStateChanged(RoomUser user) {
			
		}

		@Override
		public void onKingKIckCallBack(STRU_CL_CAS_KING_KICK_RS info) {
			
		}

		@Override
		public void onReceivePackageGiftCallBack(
				STRU_SVR_ACS_PACKAGE_PRESENT_RS info) {
			
		}

		@Override
		public void onActionCallBackV3(STRU_CL_CAS_ASK_ACTION_RS_V3 info) {
			
		}

		@Override
		public void onActionCallBackV3Rs(STRU_CL_CAS_ASK_ACTION_RQ_V3 info) {
			
		}

		@Override
		public void receiveGoodsCallBackV3(STRU_CL_CAS_PRESENT_GOODS_ID_V5 info) {
			
		}

		@Override
		public void onReceiveRoomListCallBack(STRU_CL_CQS_ROOM_LIST_ID_V3 info) {
			
		}

		@Override
		public void onActionRsCallBack(STRU_CL_CAS_RES_REQUEST_RS info) {
			
		}

		@Override
		public void receiveWorldGoodsFailCallBack(
				STRU_CL_CAS_PRESENT_WORLD_GOODS_RS info) {
			
		}

		/**
		 * Empty default for receiveWorldGoodsCallBackToAll, which takes a CQS packet type, unlike
		 * the CAS types of the other world gift callbacks.
		 */
		@Override
		public void receiveWorldGoodsCallBackToAll(STRU_CL_CQS_PRESENT_WORLD_GOODS_ID info) {
			
		}

	}
}
