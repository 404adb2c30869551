/*
 * Queues gift animations and plays them one at a time in a single container. The three public
 * playGift overloads reduce their input to a sender, a receiver and a gift ID. checkNeedPlay keeps
 * only the two listed gift IDs, and setData either starts the gift at once or queues it while
 * another is playing. When a gift view finishes, PlayEnd clears mCurrentGiftView and playNext
 * polls the queue, so gifts play in arrival order. initialize must run before getInstance returns
 * anything but null, and setGiftViewContainer must be called before anything plays.
 */
package com.eldanex.commerce.sdk.ui.sgift;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_PACKAGE_PRESENT_ID;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 礼物管理器
 * 
 */
public class GiftAnimManager {

	public static final String CAR_GIFT_ID = "4680";// 豪车
	public static final String HOUSE_GIFT_ID = "4681";// 豪房
	/**
	 * Singleton set by initialize and cleared by release; after release, getInstance returns null
	 * until initialize runs again.
	 */
	private static GiftAnimManager mInstance;
	private Context mContext;

	/**
	 * Gifts that arrive while another is playing, played first in, first out.
	 */
	private LinkedBlockingQueue<GiftAnim> mGiftQueue = new LinkedBlockingQueue<GiftAnim>();
	/**
	 * Non-null from the moment a view is built until its playEnd callback, so it also marks that a
	 * gift is in progress.
	 */
	private IGiftView mCurrentGiftView;
	/**
	 * 播屏幕中间礼物的容器
	 */
	private FrameLayout mGiftViewContainer;
	// 父容器添加礼物动画的容器
	private FrameLayout parent;
	private FrameLayout singleParent;
	private FrameLayout repeatParent;
	private FrameLayout quotaParent;
	private RelativeLayout gifParent;
	private PlayEnd mPlayEnd;

	private static final String TAG = "GiftAnimManager";

	private GiftAnimManager(Context context) {
		mContext = context;
		mPlayEnd = new PlayEnd();
	}

	/**
	 * synchronized so concurrent calls create only one instance; later calls keep the first
	 * context.
	 */
	public static synchronized void initialize(Context context) {
		if (mInstance == null) {
			mInstance = new GiftAnimManager(context);
		}
	}

	public static GiftAnimManager getInstance() {
		return mInstance;
	}

	public void playGift(Gift gift, STRU_CL_CAS_PRESENT_GOODS_ID oSVRResponse) {
		if (gift != null && oSVRResponse != null) {
			playGift(gift, oSVRResponse.m_szSrcNickName,
					oSVRResponse.m_szRecvNickName);
		}
	}

	public void playGift(Gift gift, STRU_RLS_PACKAGE_PRESENT_ID oSVRResponse) {
		if (gift != null && oSVRResponse != null) {
			playGift(gift, oSVRResponse.m_oSendNick.m_szNick,
					oSVRResponse.m_oRecvNick.m_szNick);
		}
	}

	public void playGift(Gift gift, String sender, String receiver) {
		GiftAnim giftViewInfo = checkNeedPlay(gift, sender, receiver);

		if (null != giftViewInfo) {
			LogUtils.e("gift", "putong");
			playGift(giftViewInfo);
		}
	}

	private void playGift(GiftAnim giftViewInfo) {
		// 设置礼物动画的数据,判断当前toast是否在播放
		setData(giftViewInfo);
	}

	public boolean isToastPlaying() {
		// False when no view is current; otherwise the view's own flag, which execute sets to true
		// and its delayed runnable sets to false.
		return mCurrentGiftView == null ? false
				: mCurrentGiftView.isPlaying();
	}

	private void setData(GiftAnim giftViewInfo) {
		if (!isToastPlaying()) {
			startPlay(giftViewInfo);
		} else {
			mGiftQueue.add(giftViewInfo);
		}
	}

	private void startPlay(GiftAnim giftViewInfo) {
		// Without a container, or while a view is still current, the gift is neither played nor
		// queued.
		if (null != mGiftViewContainer && null == mCurrentGiftView) {
			mCurrentGiftView = build(giftViewInfo);
			if (null != mCurrentGiftView) {
				mCurrentGiftView.execute(giftViewInfo);
			}
		}
	}

	/**
	 * 检测是否需要播放
	 */
	private GiftAnim checkNeedPlay(Gift gift, String sender, String receiver) {
		GiftAnim giftViewInfo = null;
		// Only gifts whose ID equals CAR_GIFT_ID or HOUSE_GIFT_ID get an animation; a null ID or
		// any other ID returns null and nothing plays.
		if (gift.giftId != null
				&& (gift.giftId.equals(CAR_GIFT_ID) || gift.giftId
						.equals(HOUSE_GIFT_ID))) {
			giftViewInfo = new GiftAnim();
			giftViewInfo.sender = sender;
			giftViewInfo.receiver = receiver;
			giftViewInfo.goodsID = gift.giftId;
		}
		return giftViewInfo;
	}

	private IGiftView build(GiftAnim giftViewInfo) {
		// Stays -1 for any other ID, so FrameListAnim.build returns null and nothing plays; for
		// example, a GiftAnim from playGiftSuperAnim, whose goodsID is not set here.
		int type = -1;
		if (CAR_GIFT_ID.equals(giftViewInfo.goodsID)) {
			type = FrameListAnim.SUPER_CAR;
		} else if (HOUSE_GIFT_ID.equals(giftViewInfo.goodsID)) {
			type = FrameListAnim.SUPER_HOUSE;
		}
		IGiftView giftView = FrameListAnim.build(mContext,
				mGiftViewContainer, type);
		if (null != giftView) {
			// The PlayEnd callback is what moves the queue forward after this view ends.
			giftView.setmOnPlayGift(mPlayEnd);
		}
		return giftView;
	}

	/**
	 * Called from playEnd after mCurrentGiftView is cleared, so isToastPlaying returns false here
	 * and the next gift can start.
	 */
	private void playNext() {
		if (!isToastPlaying()) {
			if (mGiftQueue != null) {
				LogUtils.i(TAG, "playNext next gift");
				GiftAnim giftViewInfo = mGiftQueue.poll();
				if (null != giftViewInfo) {
					startPlay(giftViewInfo);
				}
			}
		}
	}

	/**
	 * Drops only the queued gifts; a gift already playing runs to its end.
	 */
	public void clean() {
		if (mGiftQueue != null) {
			mGiftQueue.clear();
		}
	}

	public void release() {
		mContext = null;
		mInstance = null;
	}

	public void setGiftViewContainer(FrameLayout container) {
		mGiftViewContainer = container;
	}

	/**
	 * Builds a GiftAnim with only resPath set and sends it through the same play-or-queue path as
	 * other gifts.
	 */
	public void playGiftSuperAnim(String giftSrc) {
		GiftAnim gift = new GiftAnim();
		gift.resPath = giftSrc;
		playGift(gift);
	}

	/****************************** 以下这部分属性是礼物播放动画就对应的几个属性 *********************/
	/** 父容器添加普通礼物动画的容器 */
	public void setParentLayout(FrameLayout parent1) {
		parent = parent1;
	}

	/** 单次赠送大礼物布局 */
	public void setSingleParentLayout(FrameLayout parent) {
		this.singleParent = parent;
	}

	/** 连赠大动画布局 */
	public void setRepeatParentLayout(FrameLayout parent) {
		this.repeatParent = parent;
	}

	/** 套包赠送动画属性 */
	public void setQuotaParentLayout(FrameLayout parent) {
		this.quotaParent = parent;
	}

	/** gif礼物播放的属性 */
	public void setGifParentLayout(RelativeLayout parent) {
		this.gifParent = parent;
	}

	/** 界面销毁时要释放的属性 */
	public void onDestroy() {
		parent = null;
		singleParent = null;
		repeatParent = null;
		quotaParent = null;
		gifParent = null;
	}

	private class PlayEnd implements IGiftView.OnPlayGift {

		@Override
		public void playStart() {

		}

		@Override
		public void playEnd() {
			// Cleared before playNext so isToastPlaying reports false and the next queued gift can
			// start.
			mCurrentGiftView = null;
			playNext();
		}
	}

}
