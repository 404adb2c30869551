/*
 * Drives the live-room video player obtained from RtpMobilePlayer.getInstance(), binding it to one
 * room and user in the constructor and registering itself as that player's status callback.
 * Callers push audio and video config per mic index, then setCmsAddress initializes the player and
 * starts playback. Status codes from videoStatus are posted to PlayerEventHandler, which turns
 * them into playerState values, tells the PlayerStateListener about each change and schedules
 * retries. Audio focus and phone-call state mute, resume or pause playback, and stopAllPlayer
 * cancels queued work before closing and releasing the player.
 */
package com.eldanex.commerce.sdk.logic;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.event.PlayerEvent;
import com.eldanex.player.PlayerConstants;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.StreamingPlayerCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PlayerManager implements AudioManager.OnAudioFocusChangeListener, PlayerConstants,
        StreamingPlayerCallBack {

	/**
	 * Start time checked by noMediaDetectTask; when it is 0, as videoLoadStatistics leaves it,
	 * currentTime - beginPlayTime exceeds NO_MEDIA_DETECT_TIME on any run.
	 */
	public static long beginPlayTime;

	public static final int[] playerIndex = new int[] { 0, 2 };

	private LiveRoomManager mRoomManager;
	private int mRoomId;
	private long uid;

	private static String TAG = "PlayerManager";

	/**
	 * When true, a change to state 5 is reported to the listener as 30 and a retry is posted with
	 * backoff instead of reporting 5.
	 */
	public static boolean isAutoRetry = true;
	/**
	 * Last phone call state seen; the listener drops any report equal to it, and starting at IDLE
	 * means an initial IDLE report does nothing.
	 */
	private int callState = TelephonyManager.CALL_STATE_IDLE;

	private PlayerEventHandler playerEventHandler;
	private RetryTask retryTask;
	private PlayerStateListener playerStateListener;
	private PlayerMonitorListener playerMonitorListener;
	/**
	 * Values set in this file: 0 after play or a network change, 1 to 5 mapped from player status
	 * codes, 20 when stopped, 30 when no media arrives.
	 */
	public int playerState;
	/**
	 * While true, video stays disabled, status 4 messages are dropped and noMediaDetectTask exits
	 * without rescheduling.
	 */
	private boolean isSaveFlowMode;
	/**
	 * Milliseconds between runs of noMediaDetectTask while it keeps rescheduling itself.
	 */
	private static final int NO_MEDIA_DETECT_INTERVAL = 20000;
	/**
	 * Fallbacks for the getVideo methods when AVParams.videoConfig is null.
	 */
	private static final int DEFAULT_VIDEO_FPS = 20;
	private static final int DEFAULT_VIDEO_WIDTH = 368;
	private static final int DEFAULT_VIDEO_HEIGHT = 640;
	/**
	 * Milliseconds since beginPlayTime after which noMediaDetectTask reports status 13.
	 */
	private static final int NO_MEDIA_DETECT_TIME = 20000;
	private STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfigInfo = null;
	public RtpMobilePlayer rtpMobilePlayer;
	public static boolean isHavePlay = false;
	private Application mApplication;

	/**
	 * Mic type used by setViewSize and stopRender; play() declares a local of the same name, so it
	 * does not read this field.
	 */
	public byte abyMicType = 2;
	/**
	 * Set by setCmsAddress; play() passes this to playerPlay instead of its own index argument.
	 */
	public short abyMicIndex = 0;

	/**
	 * The handler and retry task exist before the call listener is registered, since callbacks use
	 * them; the Handler binds to the looper of the constructing thread, which is where status
	 * messages are later handled.
	 */
	public PlayerManager(int roomId, long uid) {
		mRoomId = roomId;
		this.uid = uid;
		this.mApplication = LiveSDKManager.getInstance().getApplication();
		playerEventHandler = new PlayerEventHandler(this);
		retryTask = new RetryTask(this);
		registerCallStateListener();
		rtpMobilePlayer = RtpMobilePlayer.getInstance();
		rtpMobilePlayer.setPlayerCallBack(this);
		rtpMobilePlayer.playerCreate(mRoomId, uid, "", "", 29);
	}

	public void setPlayerStateListener(PlayerStateListener playerStateListener) {
		this.playerStateListener = playerStateListener;
	}

	public void removePlayerStateListener() {
		playerStateListener = null;
	}

	/**
	 * Applies the mode to video on every index in AVParams.MIC_INDEX, then tells the listener.
	 */
	public void setSaveFlow(boolean saveFlow) {
		LogUtils.d(TAG, "play setSaveFlow = " + saveFlow);

		isSaveFlowMode = saveFlow;
		if (isSaveFlowMode) {
			disablePlayerVideo();
		} else {
			enablePlayerVideo();
		}
		if (playerStateListener != null) {
			playerStateListener.onPlayerSaveFlow(isSaveFlowMode);
		}
	}

	/**
	 * Returns silently on a null address, an empty IP or a port of 0 or less. Resetting the
	 * backoff means the next failure waits 1024 ms, since getDelay doubles before returning.
	 */
	public void setCmsAddress(int micIndex, CMSAddress cmsAddress, long sessionKey) {
		if (cmsAddress == null ||
				TextUtils.isEmpty(cmsAddress.roomIp) || cmsAddress.roomPort <= 0) {
			return;
		}
		abyMicIndex = (short) micIndex;
		LogUtils.i(TAG, "setCmsAddress " + cmsAddress.roomIp + ":" + cmsAddress.roomPort);
		retryTask.reset();
		rtpMobilePlayer.initPlayer(cmsAddress.m_byMicType, (short) micIndex, cmsAddress.roomIp,
				cmsAddress.roomPort, sessionKey, null);
		LogUtils.d(TAG, "DVideoView 初始化成功,麦序:" + (short) micIndex + "SessionKey:" + sessionKey);
		rtpMobilePlayer.playerPlay(cmsAddress.m_byMicType, abyMicIndex);
	}

	/**
	 * Reads the static AVParams configs and always uses mic type 2; does nothing unless both
	 * configs and the player are present.
	 */
	public void setMediaConfigInfo(int micIndex) {
		LogUtils.d(TAG, "DVideoView play setMediaConfigInfo micIndex = " + micIndex);
		if (rtpMobilePlayer != null && AVParams.videoConfig != null && AVParams.audioConfig != null) {
			STRU_AUDIO_CONFIG_INFO audioConfig = AVParams.audioConfig;
			STRU_VIDEO_CONFIG_INFO videoConfig = AVParams.videoConfig;

			rtpMobilePlayer.setAudioConfig((byte) 2, (short) micIndex, audioConfig);
			rtpMobilePlayer.setVideoConfig((byte) 2, (short) micIndex, videoConfig);
			if (playerStateListener != null) {
				playerStateListener.onMediaConfigChange(micIndex, rtpMobilePlayer);
			}
		}
	}

	/**
	 * Stores the config, then applies the same audio config and the first video config to every
	 * mic index from 0 to m_byMicCount - 1, notifying the listener with index 0 once per mic. Any
	 * exception, such as an empty video list, is logged and swallowed, leaving the field set even
	 * if the player was only partly configured.
	 */
	public void setPublicMediaConfigInfo(STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfigInfo) {
		try {
			LogUtils.i(TAG, "mediaConfigInfo:(音频类型)" + mediaConfigInfo.m_oAudioConfig.m_byCodeType);
			this.mediaConfigInfo = mediaConfigInfo;
			if (rtpMobilePlayer != null) {
				for (int i = 0; i < mediaConfigInfo.m_byMicCount; i++) {

					rtpMobilePlayer.setAudioConfig(mediaConfigInfo.m_byMicType, (short) i, mediaConfigInfo.m_oAudioConfig);
					STRU_VIDEO_CONFIG_INFO aoVideoConfigInfo = mediaConfigInfo.m_szVideoConfig.get(0);
					rtpMobilePlayer.setVideoConfig(mediaConfigInfo.m_byMicType, (short) i, aoVideoConfigInfo);
					
					if (null != playerStateListener) {
						playerStateListener.onMediaConfigChange(0, rtpMobilePlayer);
					}
					LogUtils.i("ccc", "设置媒体配置参数完成");
				}
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}

	}

	/**
	 * Uses only the first entry of videoConfigList; an empty list throws here, since nothing
	 * catches it.
	 */
	public void setPrivateMediaConfigInfo(int micIndex, STRU_AUDIO_CONFIG_INFO audioConfig,
			ArrayList<STRU_VIDEO_CONFIG_INFO> videoConfigList, byte micType) {
		LogUtils.d(TAG, "DVideoView play setMediaConfigInfo micIndex = " + micIndex);
		if (rtpMobilePlayer != null) {
			STRU_VIDEO_CONFIG_INFO videoConfig = videoConfigList.get(0);
			rtpMobilePlayer.setAudioConfig(micType, (short) micIndex, audioConfig);
			rtpMobilePlayer.setVideoConfig(micType, (short) micIndex, videoConfig);
			if (null != playerStateListener) {
				playerStateListener.onMediaConfigChange(micIndex, rtpMobilePlayer);
			}
		}
	}

	public void micOnOff(int micIndex) {
		Monitor.log("PlayerManager::micOnOff");
		ensurePlaying(micIndex);
	}

	private void ensurePlayingAll() {
		ensurePlaying(LiveRoomManager.getInstance().micIndex);
	}

	/**
	 * Resets playerState to 0, which noMediaDetectTask treats as still waiting for media.
	 */
	private void ensurePlaying(int index) {
		play(index);
		playerState = 0;
	}

	/**
	 * The speaker is the anchor when this client is not uploading, otherwise the local user.
	 * setSpeakerInfo and setDevPlayState use the given index, while playerPlay uses the
	 * abyMicIndex field.
	 */
	private void play(int index) {
		short asMicIndex = (short) index;
		byte abyMicType = 2;
		long i64SpeakerID = 0;
		if (!LiveRoomManager.getInstance().isUpLoad) {
			i64SpeakerID = LiveRoomManager.getInstance().anchorId;
		} else {
			i64SpeakerID = LiveSDKManager.getInstance().getUid();
		}
		long alAudioChannelID = LiveRoomManager.getInstance().alAudioChannelID;
		long alVideoChannelID = LiveRoomManager.getInstance().alVideoChannelID;
		rtpMobilePlayer.setSpeakerInfo(abyMicType, asMicIndex,
				i64SpeakerID,
				alAudioChannelID,
				alVideoChannelID);

		rtpMobilePlayer.setDevPlayState(abyMicType, asMicIndex, (byte) 1, true);
		rtpMobilePlayer.playerPlay(abyMicType, abyMicIndex);

		LogUtils.i("RoomReadData", "playerManager.alAudioChannelID:" + alAudioChannelID
				+ ",alVideoChannelID:" + alVideoChannelID);
		if (playerStateListener != null) {
			playerStateListener.onPlayerPlay(index, rtpMobilePlayer, isSaveFlowMode);
		}
	}

	/**
	 * Reports a change from the current state to 20 with index 0 before teardown.
	 */
	private void addDefalutStatePicOnClose() {
		if (playerStateListener != null) {
			playerStateListener.onPlayerStateChanged(playerState, 20, 0);
		}
	}

	/**
	 * Callbacks and messages are removed first so no queued retry or status message touches the
	 * player after release. closePlayer is skipped when the player already reports stopped. The
	 * old reference is kept so the listener receives the released instance after the field is
	 * nulled.
	 */
	public void stopAllPlayer(boolean isBackRoomMain, Context context) {
		LogUtils.i(TAG, "stop all player");
		isHavePlay = false;
		addDefalutStatePicOnClose();
		playerEventHandler.removeCallbacks(retryTask);
		playerEventHandler.removeCallbacks(noMediaDetectTask);
		playerEventHandler.removeCallbacksAndMessages(null);
		unregisterCallStateListener();
		RtpMobilePlayer releasedPlayer = rtpMobilePlayer;

		if (rtpMobilePlayer != null) {
			if (rtpMobilePlayer.isPlayerStop()) {
			} else {
				rtpMobilePlayer.closePlayer();
			}
			rtpMobilePlayer.releasePlayer();
			rtpMobilePlayer = null;
		}

		if (playerStateListener != null) {
			playerStateListener.onPlayerReleased(releasedPlayer);
		}

	}

	/**
	 * Losing the network pauses playback and sets state 20 without onPlayerStopped. Regaining it
	 * only leaves state 0; playback is not restarted here.
	 */
	public void onNetWorkChanged(boolean hasNetWork) {
		playerState = 0;
		if (!hasNetWork) {
			stopPlayer(false);
		}
		if (playerStateListener != null) {
			playerStateListener.onNetWorkChanged(hasNetWork);
		}
	}

	private boolean hasAnchor(int index) {
		return true;
	}

	/**
	 * Audio is turned on before focus is requested; later focus changes are handled by
	 * onAudioFocusChange.
	 */
	public void pauseOtherPlayers() {
		enablePlayerAudio();
		// 其它音频停止,申请焦点
		AudioManager manager = (AudioManager) LiveSDKManager.getInstance().getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	public void releaseAudioFocus() {
		AudioManager manager;
		manager = (AudioManager) LiveSDKManager.getInstance().getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		manager.abandonAudioFocus(this);
	}

	/**
	 * Any gain, transient or not, turns audio on; any loss, including a duckable one, turns it
	 * off; other values are ignored.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		LogUtils.i(TAG, "pauseOtherPlayers focusChange = " + focusChange);
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			enablePlayerAudio();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			disablePlayerAudio();
			break;
		}
	}

	/**
	 * The audio methods pass 0 as the third argument and the video methods pass 1; the last
	 * argument turns playback of that kind on or off for each index in AVParams.MIC_INDEX.
	 */
	public void disablePlayerAudio() {
		if (rtpMobilePlayer != null) {
			LogUtils.i(TAG, "disablePlayeraudio");
			for (int index : AVParams.MIC_INDEX) {
				rtpMobilePlayer.setDevPlayState((byte) 0, (short) index, (byte) 0, false);
			}
		}
	}

	public void enablePlayerAudio() {
		if (rtpMobilePlayer != null) {
			LogUtils.i(TAG, "enablePlayeraudio");
			for (int index : AVParams.MIC_INDEX) {
				rtpMobilePlayer.setDevPlayState((byte) 0, (short) index, (byte) 0, true);
			}
		}
	}

	public synchronized void disablePlayerVideo() {
		if (rtpMobilePlayer != null) {
			for (int index : AVParams.MIC_INDEX) {
				rtpMobilePlayer.setDevPlayState((byte) 0, (short) index, (byte) 1, false);
			}
		}
	}

	public synchronized void enablePlayerVideo() {
		if (rtpMobilePlayer != null) {
			for (int index : AVParams.MIC_INDEX) {
				rtpMobilePlayer.setDevPlayState((byte) 0, (short) index, (byte) 1, true);
			}
		}
	}

	/**
	 * Any exception is logged and swallowed so the constructor still finishes without call
	 * handling.
	 */
	private void registerCallStateListener() {
		try {
			TelephonyManager tm = (TelephonyManager) mApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	private void unregisterCallStateListener() {
		try {
			TelephonyManager tm = (TelephonyManager) mApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
	}

	/**
	 * An idle call resumes play on LiveRoomManager's current mic index; ringing or off-hook pauses
	 * that index with mic type 2.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			if (callState != state) {
				callState = state;
			} else {
				return;
			}
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				ensurePlayingAll();
				LogUtils.i(TAG, "call enable video");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (rtpMobilePlayer != null) {
					rtpMobilePlayer.playerPause((byte) 2,
							LiveRoomManager.getInstance().micIndex);
				}
				LogUtils.i(TAG, "call disable video");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (rtpMobilePlayer != null) {
					rtpMobilePlayer.playerPause((byte) 2,
							LiveRoomManager.getInstance().micIndex);
				}
				LogUtils.i(TAG, "call disable video");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Exponential backoff for replays. getDelay doubles before returning, so successive delays are
	 * 1024, 2048, 4096, 8192, 16384, then stay at 16384 until reset. The weak reference keeps a
	 * pending post from holding the manager alive.
	 */
	private static class RetryTask implements Runnable {

		public static final int DELAY_INIT = 512;
		public static final int DELAY_MAX = 16384;
		private int delay = DELAY_INIT;
		private WeakReference<PlayerManager> pmReference;

		public RetryTask(PlayerManager pm) {
			pmReference = new WeakReference<PlayerManager>(pm);
		}

		public int getDelay() {
			if (delay < DELAY_MAX) {
				delay <<= 1;
			}
			return delay;
		}

		public void reset() {
			delay = DELAY_INIT;
		}

		@Override
		public void run() {
			PlayerManager playerManage = pmReference.get();
			if (playerManage != null) {
				playerManage.replayPlayer();
			}
		}

	}

	private void replayPlayer() {
		LogUtils.d(TAG, "play replayPlayer");
	}

	/**
	 * Pauses the current mic, optionally reports the stop, sets state 20 and cancels any pending
	 * retry.
	 */
	private void stopPlayer(boolean isAddRetry) {
		if (rtpMobilePlayer != null) {
			rtpMobilePlayer.playerPause((byte) 2,
					LiveRoomManager.getInstance().micIndex);
		}
		if (isAddRetry && playerStateListener != null) {
			playerStateListener.onPlayerStopped(rtpMobilePlayer);
		}
		playerState = 20;
		playerEventHandler.removeCallbacks(retryTask);
	}

	/**
	 * getAVParams loads AVParams.videoConfig for this mic; if none is loaded, the default is
	 * returned.
	 */
	public int getVideoFPS(int micIndex) {
		AVParams.getAVParams(micIndex);
		int fps = DEFAULT_VIDEO_FPS;
		if (AVParams.videoConfig != null) {
			AVParams.getAVParams(micIndex);
			fps = AVParams.videoConfig.m_sFramesPerSec;
		}
		return fps;
	}

	public int getVideoWidth(int micIndex) {
		AVParams.getAVParams(micIndex);
		int width = DEFAULT_VIDEO_WIDTH;
		if (AVParams.videoConfig != null) {
			AVParams.getAVParams(micIndex);
			width = AVParams.videoConfig.m_sFrameWidth;
		}
		return width;
	}

	public int getVideoHeight(int micIndex) {
		AVParams.getAVParams(micIndex);
		int height = DEFAULT_VIDEO_HEIGHT;
		if (AVParams.videoConfig != null) {
			AVParams.getAVParams(micIndex);
			height = AVParams.videoConfig.m_sFrameHeight;
		}
		return height;
	}

	public void setViewSize(int micIndex, int width, int height) {
		if (rtpMobilePlayer != null) {
			rtpMobilePlayer.setViewSize(abyMicType, micIndex, width, height);
		}
	}

	public void stopRender(int micIndex) {
		if (rtpMobilePlayer != null) {
			rtpMobilePlayer.stopRenderVideo(abyMicType, micIndex);
		}
	}

	/**
	 * Returns -2 when there is no player, otherwise whatever the player reports.
	 */
	public int getPNGdata(int micIndex, int[] output, int maxSize) {
		int iPNGLen = -2;
		if (rtpMobilePlayer != null) {
			iPNGLen = rtpMobilePlayer.getPNGdata(micIndex, output, maxSize);
		}
		return iPNGLen;
	}

	/**
	 * Maps status codes to states: -1 to 5, 1 to 1, 4 to 2 unless in save-flow mode (then the
	 * message is dropped), 5 to 3, 10 to 4, 13 to 30. Status 14 and unknown codes leave the state
	 * alone. The listener is only called when the state actually changes, so a second status 10
	 * while in state 4 produces no callback.
	 */
	private static class PlayerEventHandler extends Handler {

		private WeakReference<PlayerManager> pmReference;

		public PlayerEventHandler(PlayerManager pm) {
			pmReference = new WeakReference<PlayerManager>(pm);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				int status = msg.arg1;
				int playIndex = msg.arg2;
				Monitor.log("PlayerManager::PlayerEventHandler::handleMessage:" + status);
				PlayerManager playerManage = pmReference.get();

				if (status == 10 && playIndex == 2) {
					LogUtils.d(TAG, "DVideo player2 will Play...");
				}

				if (playerManage != null) {
					int onePlayerState, ognPlayerState;
					onePlayerState = playerManage.playerState;
					ognPlayerState = onePlayerState;
					switch (status) {
					case -1:
						onePlayerState = 5;
						break;
					case 1:
						onePlayerState = 1;
						break;
					case 4:
						if (!playerManage.isSaveFlowMode) {
							onePlayerState = 2;
						} else {
							return;
						}
						break;
					case 5:
						onePlayerState = 3;
						break;
					// First render marks playback as started and cancels no-media detection.
					case 10:
						// rendering has begun
						LogUtils.e("ccc", "开始渲染");
						isHavePlay = true;
						onePlayerState = 4;
						playerManage.recordBeginPlay();
						playerManage.videoLoadStatistics();
						playerManage.playerEventHandler.removeCallbacks(playerManage.noMediaDetectTask);
						break;
					// Besides setting state 30, schedules a replay check after 10 seconds.
					case 13:
						// no media received
						onePlayerState = 30;
						LogUtils.d(TAG, "GGSPEvent_NoMedia");
						playerManage.checkMediaByTask();
						break;
					case 14:
						playerManage.recordVideoJunk();
						break;
					default:
						break;
					}

					LogUtils.e("ccc", "status：：" + status);

					if (onePlayerState != ognPlayerState) {
						playerManage.playerState = onePlayerState;
						// Example: state 1 then status -1 stores 5, reports 1 to 30 to the
						// listener and posts a backed-off retry.
						if (onePlayerState == 5 && isAutoRetry) {
							if (playerManage.playerStateListener != null) {
								playerManage.playerStateListener.onPlayerStateChanged(
										ognPlayerState, 30, playIndex);
							}
							playerManage.replayByTask();
						} else if (playerManage.playerStateListener != null) {
							playerManage.playerStateListener.onPlayerStateChanged(ognPlayerState,
									onePlayerState, playIndex);
						}
					}
				}
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
	}

	/**
	 * Removing the pending retry first keeps only one queued; each consecutive failure lengthens
	 * the delay until setCmsAddress resets it.
	 */
	private void replayByTask() {
		playerEventHandler.removeCallbacks(retryTask);
		int delay = retryTask.getDelay();
		LogUtils.d(TAG, "player  replay delay by + " + delay);
		playerEventHandler.postDelayed(retryTask, delay);
	}

	private void videoLoadStatistics() {
		beginPlayTime = 0;
	}

	private void recordVideoJunk() {
	}

	private void recordBeginPlay() {
		LogUtils.i(TAG, "recordBeginPlay");
		if (playerMonitorListener != null) {
			playerMonitorListener.onBeginPlay();
		}
	}

	public void setPlayerMonitorListener(PlayerMonitorListener playerMonitorListener) {
		this.playerMonitorListener = playerMonitorListener;
	}

	public void removePlayerMonitorListener() {
		this.playerMonitorListener = null;
	}

	/**
	 * Callbacks run only while a listener is set; state arguments use the playerState values.
	 */
	public interface PlayerStateListener {
		void onPlayerPlay(int index, RtpMobilePlayer rtpPlayer, boolean isInSaveFlow);

		void onPlayerStateChanged(int oldState, int newState, int index);

		void onMediaConfigChange(int micIndex, RtpMobilePlayer rtpMobilePlayer);

		void onNetWorkChanged(boolean isConnect);

		void onPlayerReleased(RtpMobilePlayer rtpMobilePlayer);

		void onPlayerSaveFlow(boolean isSaveFlow);

		void onPlayFailed(RtpMobilePlayer rtpPlayer);

		void onPlayerStopped(RtpMobilePlayer rtpMobilePlayer);
	}

	/**
	 * While the player exists and the state is 0 or 1, reschedules itself every
	 * NO_MEDIA_DETECT_INTERVAL. Once NO_MEDIA_DETECT_TIME has passed since beginPlayTime, it sends
	 * status 13 with arg2 0. Rescheduling stops when the state leaves 0 or 1, the player is gone
	 * or save-flow mode is on.
	 */
	private Runnable noMediaDetectTask = new Runnable() {

		@Override
		public void run() {
			if (isSaveFlowMode) {
				return;
			}
			boolean isReDetect = false;
			long currentTime = System.currentTimeMillis();
			if (rtpMobilePlayer != null) {
				if ((playerState == 0 || playerState == 1)) {
					isReDetect = true;
					if (currentTime - beginPlayTime >= NO_MEDIA_DETECT_TIME) {
						Message message = playerEventHandler.obtainMessage(0);
						message.arg1 = 13;
						playerEventHandler.sendMessage(message);
					}
				}
			}
			if (isReDetect) {
				playerEventHandler.postDelayed(noMediaDetectTask, NO_MEDIA_DETECT_INTERVAL);
			}
		}
	};

	public interface PlayerMonitorListener {
		void onPlayerJunk();

		void onBeginPlay();
	}

	/**
	 * Uses a fixed 10-second delay and does not advance the retry backoff.
	 */
	private void checkMediaByTask() {
		playerEventHandler.removeCallbacks(retryTask);
		int delay = 10 * 1000;
		LogUtils.d(TAG, "player  check Media by + " + delay);
		playerEventHandler.postDelayed(retryTask, delay);
	}

	public boolean isFirstSetSpeak = true;

	/**
	 * Callbacks with mic type 0 are dropped. Others are posted to the handler, so state changes
	 * run on its looper thread, and the raw status is also broadcast on the event bus.
	 */
	@Override
	public void videoStatus(int status, int afCallIndex, byte abyMicType) {
		LogUtils.i("bbb", "播放器状态回调status:" + status + ";playerId::" + afCallIndex + ",micType:"
				+ abyMicType);

		if (abyMicType != 0) {
			Message message = playerEventHandler.obtainMessage(0);
			message.arg1 = status;
			message.arg2 = afCallIndex;
			playerEventHandler.sendMessage(message);

			PlayerEvent playerEvent = new PlayerEvent();
			playerEvent.event = status;
			playerEvent.index = afCallIndex;
			EventBusManager.getInstance().post(playerEvent);

		}
	}

}
