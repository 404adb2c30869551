/*
 * Runs a background thread that pulls decoded audio from RtpMobilePlayer and writes it to an
 * AudioTrack as 48 kHz stereo 16-bit PCM. initAudio must be called before start so that the buffer
 * and the track exist. The run loop then polls getAudioData, sleeps 15 ms when no data comes, and
 * sleeps one second per pass while paused. Inside a room it broadcasts a "videoIndex" intent once,
 * for the first non-negative mic index or for 0 after empty reads. Roughly every second it also
 * posts an icon refresh to the room activity. Clearing isRunning ends the loop, after which the
 * track is released.
 */
package com.eldanex.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.RoomLoader;

public class RtpAudioPlayer extends Thread {
	private AudioTrack audioTrack;

	private boolean isPause; // 播放暂停
	private volatile boolean isRunning; // 线程的停止与开始
	private int anRequirLength = 8 * 1024;
	private byte[] aszPackBuff; // 缓存数据
	private RtpMobilePlayer rtpMobilePlayer;// 播放类
	private boolean isFirst = true;
	private boolean isNoData = false;
	/**
	 * Counts empty reads across the whole run and is not reset when data arrives.
	 */
	private int enterCount = 0;

	public RtpAudioPlayer(RtpMobilePlayer rtpMobilePlayer) {
		this.rtpMobilePlayer = rtpMobilePlayer;
		// The Handler binds to the constructing thread's looper, so posted icon updates run there;
		// outside a room both fields stay null and no updates are posted.
		if (LiveRoomManager.getInstance().isEnterRoom) {
			context = RoomLoader.getInstance().context;
			handler = new Handler();
		}
	}

	/**
	 * 初始化音频播放器
	 */
	public void initAudio() {
		isRunning = true;
		isPause = false;
		aszPackBuff = new byte[anRequirLength];

		int frequecy = 48000;
		int channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		int bufSize = AudioTrack.getMinBufferSize(frequecy,
				channelConfiguration, audioEncoding);
		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequecy,
					channelConfiguration, audioEncoding, bufSize,
					AudioTrack.MODE_STREAM);

		} catch (Exception e) {
			LogUtils.d("audioTrack", "audioTrack .....");
		}
	}

	// 音频暂停
	public void setAudioPause(boolean pause) {
		isPause = pause;
	}

	public boolean isAudioPause() {
		return isPause;
	}

	// 音频停止
	public void audioStop() {
		if (null != audioTrack)
			audioTrack.stop();
		isRunning = false;
	}

	@Override
	public void run() {
		// If the track could not be built, the thread returns at once without reading any data.
		if (null != audioTrack) {
			audioTrack.play();
			while (isRunning) {
				int lenght = rtpMobilePlayer.getAudioData(aszPackBuff,
						anRequirLength);
				if (lenght > 0) {
					if (isFirst) {
						int index = rtpMobilePlayer.getAudioMicIndex();
						if (index >= 0) {
							if (LiveRoomManager.getInstance().isEnterRoom) {
								isFirst = false;
								isNoData = true;
								setCurrentItem(index);
							}
						}

					}
				} else {
					if (!isNoData) {
						// The second empty read broadcasts index 0; isNoData, which the data
						// branch also sets, then blocks any further broadcast from either branch.
						if (++enterCount >= 2) {
							if (LiveRoomManager.getInstance().isEnterRoom) {
								enterCount++;
								isNoData = true;
								setCurrentItem(0);

							}
						}

					}
				}
				// addTime starts at -1 so the first pass posts immediately; after a reset it grows
				// by 15 per pass, or 1000 while paused, and posts again once it reaches 1000, for
				// example after 67 increments of 15 (1005).
				if (addTime == -1 || addTime >= SLEEP_TIME) {
					addTime = 0;

					if (handler != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (context != null)
									context.setAudioIcon(rtpMobilePlayer);

							}
						});
					}
				}

				// 判断是否播放或者有数据，无数据休息
				if (!isPause) {
					if (lenght > 0) {
						// In stream mode this write blocks until the track has accepted the bytes,
						// which paces the loop to the playback rate.
						audioTrack.write(aszPackBuff, 0, lenght);
						addTime += 15;
					} else {
						audioSleep(15);
						addTime += 15;
					}
				} else {
					audioSleep(SLEEP_TIME);
					addTime += SLEEP_TIME;
				}

			}
			// The track is released only here, on the audio thread itself, after the loop has
			// ended.
			if (audioTrack != null) {
				audioTrack.release();
				audioTrack = null;

			}
		}

	}

	/**
	 * 音频流休息时间
	 * 
	 * @param nTime
	 */
	private void audioSleep(long nTime) {
		try {
			sleep(nTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 释放音频
	public void release() {
		// Only clears the flag; the loop exits at its next check and then releases the track.
		isRunning = false;
	}

	private final int SLEEP_TIME = 1000;
	private int addTime = -1;
	Handler handler;
	RoomActivity context;

	/**
	 * Uses the application context, so the broadcast does not depend on the room activity;
	 * receivers read the extra "index".
	 */
	public void setCurrentItem(int index) {

		Context context = LiveSDKManager.getInstance().getApplication();
		Intent intentMsg = new Intent();
		intentMsg.putExtra("index", index);
		intentMsg.setAction("videoIndex");
		context.sendBroadcast(intentMsg);
	}
}
