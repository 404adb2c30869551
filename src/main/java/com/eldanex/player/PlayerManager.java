package com.eldanex.player;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.ui.room.PlayerState;

import java.util.ArrayList;

/**
 * Player of a chat room (room mode): plays the room's public mics (type 0) from the CMS address
 * given at login, and a private mic (type 2) on request. Status events of the media player are
 * posted as PlayerState.
 */
public class PlayerManager implements PlayerConstants, StreamingPlayerCallBack {
	private static final String TAG = "RoomPlayerManager";
	private static final byte PUBLIC_MIC = 0;
	private static final int MEDIA_VERSION = 29;
	private static PlayerManager instance;

	/**
	 * The public mic slots, filled from LiveRoomManager's mic list.
	 */
	public STRU_MIC_STATE_INFO[] micUsers = new STRU_MIC_STATE_INFO[LiveRoomManager.PLAYER_NUM];
	private RtpMobilePlayer rtpMobilePlayer;
	private LiveRoomManager roomManager;
	private CMSAddress cmsAddress;
	private ArrayList<CMSAddress> cmsAddressList = new ArrayList<CMSAddress>();
	private int cmsIndex = 0;
	private int micCount = 0;

	private PlayerManager() {
	}

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	public void PlayerCreate(int roomId, LiveRoomManager roomManager) {
		this.roomManager = roomManager;
		RoomUser user = roomManager.roomUser;
		rtpMobilePlayer = RtpMobilePlayer.getInstance();
		rtpMobilePlayer.setPlayerCallBack(this);
		rtpMobilePlayer.playerCreate(roomId, user.uid, user.name, user.mesk, MEDIA_VERSION);
		LogUtils.i(TAG, "PlayerCreate roomId:" + roomId);
	}

	/**
	 * Points every public mic at the room's CMS.
	 */
	public void setCmsAddress(CMSAddress address, int micCount) {
		if (address == null || TextUtils.isEmpty(address.roomIp) || address.roomPort <= 0) {
			return;
		}
		cmsAddress = address;
		this.micCount = micCount;
		if (rtpMobilePlayer == null) {
			return;
		}
		rtpMobilePlayer.setMicCount(PUBLIC_MIC, (short) micCount);
		for (int i = 0; i < micCount; i++) {
			rtpMobilePlayer.initPlayer(PUBLIC_MIC, (short) i, address.roomIp, address.roomPort, roomManager.key, null);
		}
	}

	/**
	 * A new CMS for the public mics: the mics are pointed at it and played again.
	 */
	public void onCmsChange(CMSAddress address, int micCount) {
		setCmsAddress(address, micCount);
		ensurePlayingAll();
	}

	public void setMediaConfigInfo(STRU_CL_CAS_MEDIA_CONFIG_ID config) {
		if (rtpMobilePlayer == null || config == null || config.m_oAudioConfig == null
				|| config.m_szVideoConfig.size() == 0) {
			return;
		}
		for (int i = 0; i < config.m_byMicCount; i++) {
			rtpMobilePlayer.setAudioConfig(config.m_byMicType, (short) i, config.m_oAudioConfig);
			int video = i < config.m_szVideoConfig.size() ? i : 0;
			rtpMobilePlayer.setVideoConfig(config.m_byMicType, (short) i, config.m_szVideoConfig.get(video));
		}
		ensurePlayingAll();
	}

	/**
	 * Plays one private mic from its own CMS, with the speaker found in the private mic state.
	 */
	public void startSetPrivateMic(CMSAddress address, STRU_CL_CAS_MEDIA_CONFIG_ID config,
			STRU_CL_CAS_MIC_STATE_ID_V2 micState, int micCount, int micIndex, byte micType) {
		if (rtpMobilePlayer == null || address == null) {
			return;
		}
		rtpMobilePlayer.setMicCount(micType, (short) micCount);
		rtpMobilePlayer.initPlayer(micType, (short) micIndex, address.roomIp, address.roomPort, roomManager.key, null);
		if (config != null && config.m_oAudioConfig != null && config.m_szVideoConfig.size() > 0) {
			rtpMobilePlayer.setAudioConfig(micType, (short) micIndex, config.m_oAudioConfig);
			rtpMobilePlayer.setVideoConfig(micType, (short) micIndex, config.m_szVideoConfig.get(0));
		}
		if (micState != null) {
			for (STRU_MIC_STATE_INFO_V2 info : micState.mic) {
				if (info.m_sMicIndex == micIndex) {
					rtpMobilePlayer.setSpeakerInfo(micType, (short) micIndex, info.m_i64SpeakUserID,
							info.m_lAudioChannelID, info.m_lVideoChannelID);
				}
			}
		}
		rtpMobilePlayer.setDevPlayState(micType, (short) micIndex, (byte) 0, true);
		rtpMobilePlayer.setDevPlayState(micType, (short) micIndex, (byte) 1, true);
		rtpMobilePlayer.playerPlay(micType, (short) micIndex);
	}

	/**
	 * Plays every public mic that has a speaker.
	 */
	public void ensurePlayingAll() {
		for (int i = 0; i < micCount && i < micUsers.length; i++) {
			if (micUsers[i] != null) {
				micOnOff(micUsers[i]);
			}
		}
	}

	/**
	 * A mic with a speaker is played, an empty one is stopped.
	 */
	public void micOnOff(STRU_MIC_STATE_INFO info) {
		if (info.m_sMicIndex < 0 || info.m_sMicIndex >= micUsers.length) {
			return;
		}
		micUsers[info.m_sMicIndex] = info;
		if (rtpMobilePlayer == null || cmsAddress == null) {
			return;
		}
		if (info.m_i64SpeakUserID > 0) {
			rtpMobilePlayer.setSpeakerInfo(PUBLIC_MIC, info.m_sMicIndex, info.m_i64SpeakUserID,
					info.m_lAudioChannelID, info.m_lVideoChannelID);
			rtpMobilePlayer.setDevPlayState(PUBLIC_MIC, info.m_sMicIndex, (byte) 0, true);
			rtpMobilePlayer.setDevPlayState(PUBLIC_MIC, info.m_sMicIndex, (byte) 1, true);
			rtpMobilePlayer.playerPlay(PUBLIC_MIC, info.m_sMicIndex);
		} else {
			micOnOff(PUBLIC_MIC, info.m_sMicIndex, 0);
		}
	}

	/**
	 * Sets the mic's speaker; uid 0 takes the speaker off and stops the mic's audio and video.
	 */
	public void micOnOff(int micType, int micIndex, long uid) {
		if (rtpMobilePlayer == null) {
			return;
		}
		rtpMobilePlayer.setSpeakerInfo((byte) micType, (short) micIndex, uid, 0, 0);
		if (uid == 0) {
			rtpMobilePlayer.setDevPlayState((byte) micType, (short) micIndex, (byte) 0, false);
			rtpMobilePlayer.setDevPlayState((byte) micType, (short) micIndex, (byte) 1, false);
		}
	}

	public int getMicCount() {
		return micCount;
	}

	/**
	 * The room's other CMS addresses, used in turn after a network error.
	 */
	public void addCmsAddressList(ArrayList list) {
		for (Object item : list) {
			if (item instanceof CMSAddress && !cmsAddressList.contains(item)) {
				cmsAddressList.add((CMSAddress) item);
			}
		}
	}

	/**
	 * Stops the public mics and moves to the next known CMS address for the next play.
	 */
	public void netError() {
		if (rtpMobilePlayer == null) {
			return;
		}
		for (int i = 0; i < micCount; i++) {
			rtpMobilePlayer.playerPause(PUBLIC_MIC, (short) i);
		}
		if (cmsAddressList.size() > 0) {
			cmsIndex = (cmsIndex + 1) % cmsAddressList.size();
			setCmsAddress(cmsAddressList.get(cmsIndex), micCount);
		}
	}

	public void stopAllPlayer(boolean isBackRoomMain, Context context) {
		LogUtils.i(TAG, "stopAllPlayer isBackRoomMain:" + isBackRoomMain);
		if (rtpMobilePlayer != null) {
			if (!rtpMobilePlayer.isPlayerStop()) {
				rtpMobilePlayer.closePlayer();
			}
			rtpMobilePlayer.releasePlayer();
			rtpMobilePlayer = null;
		}
		micUsers = new STRU_MIC_STATE_INFO[LiveRoomManager.PLAYER_NUM];
		cmsAddress = null;
		cmsAddressList.clear();
		cmsIndex = 0;
		micCount = 0;
	}

	@Override
	public void videoStatus(int status, int micIndex, byte micType) {
		LogUtils.i(TAG, "videoStatus status:" + status + " micIndex:" + micIndex + " micType:" + micType);
		PlayerState playerState = new PlayerState();
		playerState.state = status;
		playerState.micType = micType;
		playerState.micIndex = micIndex;
		EventBusManager.getInstance().post(playerState);
	}
}
