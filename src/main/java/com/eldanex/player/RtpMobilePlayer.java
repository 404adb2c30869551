/*
 * Wraps three native libraries behind a lazily created singleton, with most Java methods logging
 * and forwarding to private native calls. Those calls cover the player lifecycle, CMS address and
 * session setup, mic listen states, audio and video configuration, rendering, speaking and
 * statistics. Building the instance initializes the native player, starts an RtpAudioPlayer thread
 * that reads audio through getAudioData, and sets default mic counts for types 0 and 2.
 * closePlayer stops audio output and the native session. releasePlayer also frees native resources
 * and clears the singleton, so the next getInstance builds a fresh player with a new audio thread.
 * playerStateCallBack forwards player events to the registered StreamingPlayerCallBack.
 */
package com.eldanex.player;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;

import java.io.File;

/**
 * 播放核心
 */

public class RtpMobilePlayer {
	private static final String TAG = "RtpMobilePlayer";

	/**
	 * Holds the shared instance; releasePlayer sets it back to null.
	 */
	static RtpMobilePlayer mobilePlayer = null;

	/**
	 * The native player is initialized before the audio thread starts, because that thread
	 * immediately calls back into this instance for audio data.
	 */
	private RtpMobilePlayer() {
		nativePlayerInit();
		initAudio();
		showDebugLog(false);

		// Default counts; setMicCount can change them later through the same native call.
		SetMicCount((byte) 0, (short) 3);// 0直播，2私密
		SetMicCount((byte) 2, (short) 45);// 0直播，2私密
	}

	static {
		// Runs once when the class loads, so the libraries are present before the constructor's
		// first native call.
		loadLibrary();
	}

	/**
	 * 加载核心库
	 */
	public static void loadLibrary() {
		System.loadLibrary("Media");
		System.loadLibrary("MediaFilter");
		System.loadLibrary("mediaplayer");
	}

	/**
	 * 获取 实例
	 */
	public static RtpMobilePlayer getInstance() {
		// Builds the instance on the first call and again after releasePlayer has cleared it,
		// starting a new audio thread each time.
		if (mobilePlayer == null) {
			mobilePlayer = new RtpMobilePlayer();
		}
		return mobilePlayer;
	}

	private RtpAudioPlayer audio;

	private void initAudio() {
		audio = new RtpAudioPlayer(this);
		audio.initAudio();
		// Marks the player open, so releasePlayer will route through closePlayer.
		isStop = false;
		// A Thread can be started only once, so each instance owns its own RtpAudioPlayer.
		audio.start();
	}

	private StreamingPlayerCallBack playerCallBack;

	/**
	 * 设置播放状态回调
	 * 
	 * @param callBack
	 */
	public void setPlayerCallBack(StreamingPlayerCallBack callBack) {
		playerCallBack = callBack;
	}

	public void playAudio(byte[] aszPackBuff, int aiPackLen) {
		LogUtils.d(TAG, "currentThreadName:"
				+ Thread.currentThread().getName());
		LogUtils.d(TAG, "currentThreadID:" + Thread.currentThread().getId());
	}

	/**
	 * 启动播放器
	 */
	public void playerCreate(long alChatRoomID, long ai64UserID,
			String apNickName, String apUserMd5Pwd, int awMediaVer) {
		nativePlayerCreate(alChatRoomID, ai64UserID, apNickName, apUserMd5Pwd,
				awMediaVer);
		LogUtils.d(TAG, "rtpPlayer create alChatRoomID:" + alChatRoomID);
	}
	
	public boolean isCreate(){
		return nativePlayerIsCreated();
	}

	public void setDevPlayState(byte abyMicType, short asMicIndex,
			byte abyDevType, boolean bIsPlay) {
		SetDevPlayState(abyMicType, asMicIndex, abyDevType, bIsPlay);
		LogUtils.d(TAG, "rtpPlayer setDevPlayState:" + bIsPlay);
	}

	public boolean getDevPlayState(byte abyMicType, short asMicIndex,
			byte abyDevType) {
		return GetDevPlayState(abyMicType, asMicIndex, abyDevType);
	}

	/**
	 * 释放流媒体播放器资源
	 */
	public void releasePlayer() {
		// Ends the audio loop, closes if not already closed, frees native resources and then drops
		// the singleton; callers must use getInstance again afterwards.
		if (audio != null) {
			audio.release();
		}
		// Skips a second close when closePlayer has already run.
		if (!isStop) {
			closePlayer();
		}
		nativePlayerRelease();
		mobilePlayer = null;
		LogUtils.d(TAG, "rtpPlayer release!");
	}
	
	/**
	 * Never null once the instance exists, because the constructor sets it and nothing clears it.
	 */
	public RtpAudioPlayer getAudio() {
		return audio;
	}

	/**
	 * 关闭播放器
	 */
	public void closePlayer() {
		isStop = true;
		if (audio != null) {
			// audioStop stops the track and also clears the loop flag, so the audio thread ends
			// and releases the track.
			audio.audioStop();
		}
		nativeClose();
		LogUtils.d(TAG, "rtpPlayer close!");
	}

	private boolean isStop = false;

	public boolean isPlayerStop() {//播放器是否已关闭
		return isStop;
	}

	/**
	 * 初始化播放器
	 */
	public void initPlayer(byte abyMicType, short asMicIndex, String apCmsAddr,
			int awCmsPort, long alSessionKey, byte[] meck) {
		SetUserSessionKey(alSessionKey, new byte[32]);
		LogUtils.d(TAG, "rtpPlayer set SessionKey:" + alSessionKey);
		SetCmsAddr(abyMicType, asMicIndex, apCmsAddr, awCmsPort);//设置收听地址
		LogUtils.d(TAG, "rtpPlayer set SetCmsAddr:" + apCmsAddr);
	}

	/**
	 * 获取流媒体连接CMS状态
	 */
	public boolean getLoginState(byte abyMicType, short asMicIndex) {
		return GetCmsLoginState(abyMicType, asMicIndex);
	}
	
	private boolean isViewConfig = false;//是否配置好视频playview画框

	/**
	 * 开始播放
	 */
	public boolean playerPlay(byte abyMicType, short asMicIndex) {
		// The local pause flag changes before the native listen state is set and regardless of its
		// result.
		audio.setAudioPause(false);
		LogUtils.d(TAG, "playerPlay");
		boolean flag = false;
		// Only mic types 0 and 2 are handled; any other type returns false without touching native
		// state, although the pause flag has already changed.
		if (abyMicType == 0)
			flag = SetRadioMicListenState(true);
		else if (abyMicType == 2)
			flag = SetPrivateMicListenState(asMicIndex, true);
		return flag;
	}

	/**
	 * 暂停播放
	 */
	public boolean playerPause(byte abyMicType, short asMicIndex) {
		// Mirrors playerPlay: the audio thread sleeps while paused, and the same type check
		// decides whether native listening is switched off.
		audio.setAudioPause(true);
		LogUtils.d(TAG, "playerPause");
		boolean flag = false;
		if (abyMicType == 0)
			flag = SetRadioMicListenState(false);
		else if (abyMicType == 2)
			flag = SetPrivateMicListenState(asMicIndex, false);
		return flag;
	}

	/**
	 * 获取公麦 播放状态
	 */
	public boolean getPlayerState() {
		return GetRadioMicListenState();
	}

	/**
	 * 设置主播信息
	 */
	public boolean setSpeakerInfo(byte abyMicType, short asMicIndex,
			long ai64UserID, long alAudioChannelID, long alVideoChannelID) {
		LogUtils.d(TAG, "rtpPlayer setSpeakerInfo ai64UserID:" + ai64UserID
				+ " alAudioChannelID:" + alAudioChannelID
				+ " alVideoChannelID:" + alVideoChannelID);
		return SetSpeakerInfo(abyMicType, asMicIndex, ai64UserID,
				alAudioChannelID, alVideoChannelID);
	}

	public boolean getSpeakerInfo(byte abyMicType, short asMicIndex,
			long ai64UserID, long alAudioChannelID, long alVideoChannelID) {
		return GetSpeakerInfo(abyMicType, asMicIndex, ai64UserID,
				alAudioChannelID, alVideoChannelID);
	}

	/**
	 * 设置流媒体连接CMS服务器地址
	 */
	public boolean setCmsAddr(byte abyMicType, short asMicIndex,
			String apCmsAddr, int awCmsPort) {
		LogUtils.d(TAG, "rtpPlayer setCmsAddress:" + apCmsAddr + " port:"
				+ awCmsPort);
		return SetCmsAddr(abyMicType, asMicIndex, apCmsAddr, awCmsPort);
	}

	/**
	 * 设置语音参数
	 */
	public void setAudioConfig(byte abyMicType, short asMicIndex,
			STRU_AUDIO_CONFIG_INFO aoAudioConfigInfo) {
		LogUtils.e(TAG, "rtpPlayer setAudioConfig!");
		SetAudioConfig(abyMicType, asMicIndex, aoAudioConfigInfo.m_byCodeType,
				aoAudioConfigInfo.m_dwSamplesPerSec,
				aoAudioConfigInfo.m_wChannels,
				aoAudioConfigInfo.m_wBitsPerSample,
				aoAudioConfigInfo.m_wBandWidth,
				aoAudioConfigInfo.m_wPerPackTimes);
	}

	/**
	 * 设置视频流参数
	 */
	public void setVideoConfig(byte abyMicType, short asMicIndex,
			STRU_VIDEO_CONFIG_INFO aoVideoConfigInfo) {
		LogUtils.d(TAG, "rtpPlayer setVideoConfig! asMicIndex:" + asMicIndex);
		SetVideoConfig(abyMicType, asMicIndex, aoVideoConfigInfo.m_byCodeType,
				aoVideoConfigInfo.m_sFrameWidth,
				aoVideoConfigInfo.m_sFrameHeight,
				aoVideoConfigInfo.m_sColorSpace,
				aoVideoConfigInfo.m_sFramesPerSec,
				aoVideoConfigInfo.m_byVideoQuality);
	}

	/**
	 * 获取音频解码后数据
	 * 
	 * @param aszPackBuff
	 *            ：缓存数据
	 * @param anRequirLength
	 *            :数据长度
	 */
	public int getAudioData(byte[] aszPackBuff, int anRequirLength) {
		// RtpAudioPlayer treats a result above 0 as the byte count to play and any other result as
		// no data.
		return RenderAudio(aszPackBuff, anRequirLength);
	}

	/**
	 * 控制视频显示
	 */
	public int renderVideo(byte abyMicType, int asMicIndex) {
		return RenderVideo(abyMicType, asMicIndex);
	}

	/**
	 * 停止视频显示
	 */
	public void stopRenderVideo(byte abyMicType, int asMicIndex) {
		StopRenderVideo(abyMicType, asMicIndex);
	}

	/**
	 * 恢复视频显示
	 */
	public void resumeRenderVideo() {
		ResumeRenderVideo();
	}

	/**
	 * 设置视频显示窗口大小
	 */
	public void setViewSize(byte abyMicType, int index, int width, int height) {
		// Display mode is fixed at 0, and once any view size is set the flag stays true for the
		// life of the instance, whatever the index.
		SetViewSize(abyMicType, index, width, height, 0);
		isViewConfig = true;
	}

	/**
	 * 是否已经配置好画框 位置以及宽高
	 */
	public boolean isViewSizeConfig() {
		return isViewConfig;
	}

	/**
	 * 播放器回调
	 * 
	 * @param anEVType
	 *            ：事件
	 * @param asMicIndex
	 *            :麦位
	 */
	public void playerStateCallBack(int anEVType, int asMicIndex,
			byte abyMicType) {

		LogUtils.d("PlayerManager", "rtpPlayer get event:" + anEVType
				+ " micIndex:" + asMicIndex);
		// Events are dropped when no callback is registered.
		if (playerCallBack != null) {
			playerCallBack.videoStatus(anEVType, asMicIndex, abyMicType);
		}
	}

	/**
	 * 设置麦数量
	 */
	public void setMicCount(byte abyMicType, short asMicCount) {
		LogUtils.d(TAG, "rtpPlayer setMicCount:" + asMicCount + ",micType::"
				+ abyMicType);
		SetMicCount(abyMicType, asMicCount);
	}

	/**
	 * 获取当前主播id
	 */
	public long getCurrentSpeaker(byte abyMicType, short asMicIndex) {
		return GetCurrentSpeaker(abyMicType, asMicIndex);
	}

	/**
	 * 是否展示日志
	 */
	public void showDebugLog(boolean bFlag) {
		// Creates the log directory on external storage if it is missing, then passes the same
		// path to native code; the constructor calls this with false.
		File cacheDir = new File("/mnt/sdcard/KeLeLog");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		ShowDebugLog(bFlag, "/mnt/sdcard/KeLeLog");
	}

	/**
	 * 获取最大流麦位
	 */
	public int getAudioMicIndex() {
		// The audio thread calls this on its first read with data and ignores a negative result.
		return GetAudioMicIndex();
	}

	/**
	 * 麦位上是否有声音
	 */
	public boolean isHaveAudio(int micIndex) {
		return IsHaveAudio((short) micIndex);
	}

	public long getStatisticsPlayStep(int micIndex, int value) {
		// key is set before the native call, which also gets the statistic type 1, and value is
		// read back from the same object afterwards.
		PlayStep step = new PlayStep();
		step.key = value;
		GetStatistics(micIndex, 1, step);
		return step.value;
	}

	/**
	 * Because this inner class is not static, each PlayStep holds a reference to the enclosing
	 * player.
	 */
	public class PlayStep {

		public int key;
		public long value;

	}

	public boolean beginSpeak(int abyMicType, int asMicIndex,
			int aiAudioChannelID, int aiVideoChannelID) {
		// Narrows the int arguments to byte and short, so out-of-range values wrap; for example,
		// 300 as a byte becomes 44.
		return BeginSpeak((byte) abyMicType, (short) asMicIndex,
				aiAudioChannelID, aiVideoChannelID);
	}

	public int setCaptureData(short asMicIndex, byte abyDataType,
			byte[] apDataBuff, int aiDataLen) {
		return SetCaptureData(abyDataType, apDataBuff, aiDataLen);
	}

	public void stopSpeak(byte abyDevType, short asMicIndex) {
		StopSpeak(abyDevType, asMicIndex);
	}

	public void setVideoDataInfo(int aiWidth, int aiHeight, int aiDataLen) {

	}

	public int getPNGdata(int asMicIndex, int[] aiData, int aiDataLen) {
		return GetPNGData(asMicIndex, aiData, aiDataLen);
	}

	/**
	 * 开始主播
	 */
	private native boolean BeginSpeak(byte abyMicType, short asMicIndex,
			int aiAudioChannelID, int aiVideoChannelID);

	/**
	 * 获取最大流麦位
	 */
	private native int GetAudioMicIndex();

	/**
	 * 获取流媒体连接CMS状态
	 */
	private native boolean GetCmsLoginState(byte abyMicType, short asMicIndex);

	/**
	 * 获取当前主播id
	 */
	private native long GetCurrentSpeaker(byte abyMicType, short asMicIndex);
	
	private native boolean GetDevPlayState(byte abyMicType, short asMicIndex,
			byte abyDevType);

	private native int GetPNGData(int asMicIndex, int[] aiData, int aiDataLen);

	/**
	 * 获取公麦 播放状态
	 */
	private native boolean GetRadioMicListenState();

	private native boolean GetSpeakerInfo(byte abyMicType, short asMicIndex,
			long ai64UserID, long alAudioChannelID, long alVideoChannelID);

	private native void GetStatistics(int dwCountSign, int dwType, Object type);

	private native int GetVersion(int dwCountSign);

	/**
	 * 麦位上是否有声音
	 */
	private native boolean IsHaveAudio(short asMicIndex);

	/**
	 * 获取解码音频数据
	 * 
	 * @param aszPackBuff
	 *            ：缓存数据
	 * @param anRequirLength
	 *            ：数据长度
	 */
	private native int RenderAudio(byte[] aszPackBuff, int anRequirLength);

	/**
	 * 开启视频显示
	 */
	private native int RenderVideo(byte abyMicType, int asMicIndex);

	/**
	 * 恢复视频显示
	 */
	private native void ResumeRenderVideo();

	/**
	 * 设置语音参数
	 */
	private native void SetAudioConfig(byte abyMicType, short asMicIndex,
			byte byCodeType, int dwSamplesPerSec, short wChannels,
			short wBitsPerSample, short wBandWidth, short wPerPackTimes);

	/**
	 * Called by setCaptureData with the data type, buffer and length.
	 */
	private native int SetCaptureData(byte captureType, byte[] data, int dataLen);

	/**
	 * 设置流媒体连接CMS服务器地址
	 */
	private native boolean SetCmsAddr(byte abyMicType, short asMicIndex,
			String cmsAddr, int port);

	/**
	 * setDevPlayState uses this to change the play state of one device on a mic.
	 */
	private native void SetDevPlayState(byte abyMicType, short asMicIndex,
			byte abyDevType, boolean isPlay);

	/**
	 * Used both for the constructor's default counts and by setMicCount.
	 */
	private native void SetMicCount(byte abyMicType, short asMicCount);

	/**
	 * 私麦播放控制
	 */
	private native boolean SetPrivateMicListenState(short asMicIndex,
			boolean bIsPlay);

	/**
	 * 公麦播放控制
	 */
	private native boolean SetRadioMicListenState(boolean bIsPlay);

	/**
	 * 设置主播信息
	 */
	private native boolean SetSpeakerInfo(byte abyMicType, short asMicIndex,
			long ai64UserID, long alAudioChannelID, long alVideoChannelIDlong);

	/**
	 * Takes the session key and a byte array; initPlayer passes a newly allocated 32-byte array.
	 */
	private native void SetUserSessionKey(long k, byte[] m);

	/**
	 * 设置视频流参数
	 */
	private native void SetVideoConfig(byte abyMicType, short asMicIndex,
			byte byCodeType, short sFrameWidth, short sFrameHeight,
			short sColorSpace, short sFramesPerSec, byte byVideoQuality);

	/**
	 * 设置视频显示窗口大小
	 */

	private native void SetViewSize(byte abyMicType, int aiPlayerIndex,
			int aiWidth, int ailHeight, int aiDisplayMode);

	/**
	 * Receives the directory path that showDebugLog prepares.
	 */
	private native void ShowDebugLog(boolean bFlag, String apDirPath);

	/**
	 * 停止视频显示
	 */
	private native void StopRenderVideo(byte abyMicType, int asMicIndex);

	private native void StopSpeak(byte abyDevType, short asMicIndex);

	/**
	 * 关闭播放器
	 */
	private native void nativeClose();

	/**
	 * 创建 RtpPlayer 播放器
	 */
	private native void nativePlayerCreate(long alChatRoomID, long ai64UserID,
			String apNickName, String apUserMd5Pwd, int awMediaVer);

	/**
	 * 初始化RtpPlayer播放器
	 */
	private native void nativePlayerInit();

	/**
	 * 播放器是否创建
	 */
	private native boolean nativePlayerIsCreated();
	
	/**
	 * 释放流媒体播放器资源
	 */
	private native void nativePlayerRelease();

	/**
	 * These are final but not static, so they are per-instance fields holding 1, 2 and 3.
	 */
	public final int SO_MEDIA_PLAYER_VERSION = 1; // 流媒体版本号
	public final int SO_MEDIA_VERSION = 2; // 媒体版本号
	public final int SO_MEDIA_FILTER_VERSION = 3; // 滤镜版本号

	/**
	 * These are not final, so they can be reassigned at run time; they start at 1 to 5 in
	 * declaration order.
	 */
	public static int STATISTICS_TYPE_PLAY_STEP_LOGIN = 1;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_VIDEO = 2;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_INSERT_AUDIO = 3;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_VIDEO = 4;
	public static int STATISTICS_TYPE_PLAY_STEP_FIRST_READ_AUDIO = 5;
}
