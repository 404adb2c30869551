/*
 * Queues gift events and shows them in two GiftShowLayout slots, merging repeated single gifts
 * from the same sender into one running count. setGiftInfo builds a GiftShowBean and adds its
 * count to the first match it finds: a slot that is entering or showing a matching bean, a
 * matching bean still in mGiftQuene, or a bean recalled from mRecord. If nothing matches, it
 * queues a fresh bean. addGiftShowBean and onEndHide move queued beans into free slots, and
 * onStartHide parks each hiding bean in mRecord. A self-rescheduling Handler message, started on
 * attach and removed on detach, drops stale mRecord entries.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.GiftShowBean;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 礼物动效
 */
public class GiftShowContainer extends LinearLayout implements GiftShowLayout.OnViewChangeListener {
    public static final String TAG = "GiftShowContainer";

    /**
     * 礼物容器
     */
    private LinkedList<GiftShowBean> mGiftQuene;

    /**
     * 礼物记录的保留时间
     */
    private static final int GIFT_CONTINUE_TIME = 10000;

    /**
     * 礼物显示区域
     */
    private GiftShowLayout giftShowLayout1;
    private GiftShowLayout giftShowLayout2;

    /**
     * Passed to setIndex on each slot; the index also forms part of the mRecord key, and
     * GiftShowLayout.hide compares it with 2.
     */
    public static final int GIFT_SHOE_LAYOUT_INDEX_1 = 1;//区域1
    public static final int GIFT_SHOE_LAYOUT_INDEX_2 = 2;//区域2

    /**
     * 礼物发送记录
     */
    private HashMap<String, GiftShowBean> mRecord;

    private static final int MSG_RECORD_CLEAR = 1024 * 100;//清除记录

    /**
     * Delay in milliseconds between two record sweeps.
     */
    private static final int RECORD_CLEAR_INTERVAL = 1000 * 60;

    public GiftShowContainer(Context context) {
        super(context);
        init(context);
    }

    public GiftShowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The inflated layout must contain GiftShowLayout views with ids gift_show1 and gift_show2,
     * since both are cast and configured here; the container registers itself as the listener of
     * each.
     */
    private void init(Context context) {
        mGiftQuene = new LinkedList<>();
        mRecord = new HashMap<>();

        LayoutInflater.from(getContext()).inflate(R.layout.li_gift_show, this);
        giftShowLayout1 = (GiftShowLayout) findViewById(R.id.gift_show1);
        giftShowLayout1.setIndex(GIFT_SHOE_LAYOUT_INDEX_1);
        giftShowLayout1.setOnViewChangeListener(this);
        giftShowLayout2 = (GiftShowLayout) findViewById(R.id.gift_show2);
        giftShowLayout2.setIndex(GIFT_SHOE_LAYOUT_INDEX_2);
        giftShowLayout2.setOnViewChangeListener(this);
    }

    /**
     * A slot counts as free when it is INITIAL (never shown) or HIDING (its hide animation has
     * ended). Slot 2 is checked first, so with both free the first queued bean goes to slot 2 and
     * the next to slot 1. If neither is free the bean waits until onEndHide.
     */
    public void addGiftShowBean(GiftShowBean giftShowBean) {
        mGiftQuene.add(giftShowBean);

        LogUtils.w(TAG, mGiftQuene.toString());

        LogUtils.w(TAG, "addGiftShowBean " + giftShowLayout2.getAnimationState());
        // The peek check stops the second block from polling null after the first block has taken
        // the only queued bean.
        if ((giftShowLayout2.getAnimationState() == GiftShowLayout.AnimationState.HIDING || giftShowLayout2.getAnimationState() == GiftShowLayout.AnimationState.INITIAL) && mGiftQuene.peek() != null) {
            GiftShowBean poll = mGiftQuene.poll();
            LogUtils.w(TAG, "layout2 展示 " + poll.toString());
            giftShowLayout2.setGiftBean(poll);
            giftShowLayout2.show();
        }

        if ((giftShowLayout1.getAnimationState() == GiftShowLayout.AnimationState.HIDING ||
                giftShowLayout1.getAnimationState() == GiftShowLayout.AnimationState.INITIAL) && mGiftQuene.peek() != null) {
            GiftShowBean poll = mGiftQuene.poll();
            LogUtils.w(TAG, "layout 展示 " + poll.toString());
            giftShowLayout1.setGiftBean(poll);
            giftShowLayout1.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending sweeps are removed so none runs while detached; onAttachedToWindow schedules a
        // new one.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only this first message is sent from outside; each sweep schedules the next one.
        mHandler.sendEmptyMessageDelayed(MSG_RECORD_CLEAR, RECORD_CLEAR_INTERVAL);
    }

    /**
     * 设置礼物数据
     *
     * @param roomUser        发送礼物的用户
     * @param gift            礼物
     * @param giftSendNumber  增加数量
     * @param giftShoeIndex 礼物显示位置
     */
    public void setGiftInfo(RoomUserInfo roomUser, Gift gift, int giftSendNumber, int giftShoeIndex) {
        GiftShowBean giftShowBean = new GiftShowBean();
        giftShowBean.userName = roomUser.nickname;
        // A null head image becomes an empty string, written back into roomUser too, because
        // GiftShowLayout.setGiftBean passes userHead to Uri.parse.
        if(roomUser.headImgSmall==null){
            roomUser.headImgSmall="";
        }
        giftShowBean.userHead = roomUser.headImgSmall;
        giftShowBean.userID = String.valueOf(roomUser.uid);
        giftShowBean.giftNumber = giftSendNumber;
        giftShowBean.giftImage = gift.giftSrc;
        // The three suffixed strings are not loaded as images; GiftShowLayout stores them as view
        // tags to remember which count tier it last loaded.
        giftShowBean.gif_url1 = gift.giftSrc + "gif_url1";
        giftShowBean.gif_url2 = gift.giftSrc + "gif_url2";
        giftShowBean.gif_url3 = gift.giftSrc + "gif_url3";
        giftShowBean.giftName = gift.name;
        giftShowBean.giftID = gift.giftId;
        giftShowBean.giftTime = System.currentTimeMillis();
        giftShowBean.index = giftShoeIndex;

        LogUtils.d(TAG, giftShowBean.toString());

        // A batch (more than one) always becomes a new TYPE_FAST bean counting from 0 to
        // giftSendNumber and is never merged; a single gift goes through the merge checks below.
        if (giftSendNumber > 1) {
            //快速动效
            giftShowBean.type = GiftShowBean.TYPE_FAST;
            giftShowBean.giftStartNumber = 0;
            giftShowBean.giftEndNumber = giftSendNumber;
            addGiftShowBean(giftShowBean);
        } else {
            // Merging into a visible slot raises the end count and refreshes giftTime, e.g. a slot
            // at 3 of 3 receiving another gift gets end 4, and refreshGiftNumber counts it up to
            // 4.
            if ((giftShowLayout1.getAnimationState() == GiftShowLayout.AnimationState.START_SHOW ||
                    giftShowLayout1.getAnimationState() == GiftShowLayout.AnimationState.SHOWING) && giftShowLayout1.getCurrentGiftBean().isSame(giftShowBean)) {
                GiftShowBean currentGiftBean = giftShowLayout1.getCurrentGiftBean();
                currentGiftBean.giftEndNumber += giftSendNumber;
                currentGiftBean.giftTime = giftShowBean.giftTime;
                giftShowLayout1.refreshGiftNumber();
            } else if ((giftShowLayout2.getAnimationState() == GiftShowLayout.AnimationState.START_SHOW ||
                    giftShowLayout2.getAnimationState() == GiftShowLayout.AnimationState.SHOWING) && giftShowLayout2.getCurrentGiftBean().isSame(giftShowBean)) {
                GiftShowBean currentGiftBean = giftShowLayout2.getCurrentGiftBean();
                currentGiftBean.giftEndNumber += giftSendNumber;
                currentGiftBean.giftTime = giftShowBean.giftTime;
                giftShowLayout2.refreshGiftNumber();
            } else {
                // The newest matching queued bean absorbs the count, and the return keeps the new
                // bean out of the queue.
                Iterator<GiftShowBean> iterator = mGiftQuene.descendingIterator();

                while (iterator.hasNext()) {
                    GiftShowBean next = iterator.next();
                    if (giftShowBean.isSame(next)) {
                        next.giftEndNumber += giftSendNumber;
                        next.giftTime = giftShowBean.giftTime;
                        return;
                    }
                }
                // Removing the record means a resumed bean is no longer also held in mRecord. The
                // bean keeps its giftStartNumber, so one recorded at 5 of 5 becomes 5 of 6 and
                // counts from 5 when shown again.
                GiftShowBean giftShowBean2 = mRecord.remove(giftShowBean.userID + giftShowBean.giftID + giftShowBean.index);
                if (giftShowBean2 != null) {
                    giftShowBean2.giftEndNumber += giftSendNumber;
                    giftShowBean2.giftTime = giftShowBean.giftTime;
                    addGiftShowBean(giftShowBean2);
                } else {
                    // No match anywhere, so counting starts from zero toward this gift's amount.
                    giftShowBean.giftStartNumber = 0;
                    giftShowBean.giftEndNumber = giftSendNumber;
                    addGiftShowBean(giftShowBean);
                }
            }
        }
    }

    /**
     * Runs on the thread whose Looper was current at construction. The sweep removes entries
     * through the iterator so the map is not changed behind the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_CLEAR:
                    if (mRecord != null || mRecord.size() != 0) {
                        Iterator<Map.Entry<String, GiftShowBean>> iterator = mRecord.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, GiftShowBean> entry = iterator.next();
                            GiftShowBean bean = entry.getValue();
                            if ((System.currentTimeMillis() - bean.giftTime) > GIFT_CONTINUE_TIME) {
                                iterator.remove();
                            }
                        }
                        // Rescheduling keeps the sweep running for as long as the view stays
                        // attached.
                        mHandler.sendEmptyMessageDelayed(MSG_RECORD_CLEAR, RECORD_CLEAR_INTERVAL);
                    }
                    break;
            }
        }
    };

    /**
     * Empties only the waiting queue; beans in the slots and in mRecord are left as they are.
     */
    public void release() {
        try {
            mGiftQuene.clear();
        } catch (Exception e){}
    }

    @Override
    public void onStartShow(GiftShowLayout giftShowLayout) {

    }

    @Override
    public void onEndShow(GiftShowLayout giftShowLayout) {

    }

    @Override
    public void onStartHide(GiftShowLayout giftShowLayout) {
        LogUtils.i(TAG, "onStartHide() called");
        GiftShowBean cgb = giftShowLayout.getCurrentGiftBean();
        // Stored under the same key setGiftInfo builds, so a matching gift arriving after this
        // point resumes the bean.
        mRecord.put(cgb.userID + cgb.giftID + cgb.index, cgb);
    }

    @Override
    public void onEndHide(GiftShowLayout giftShowLayout) {
        LogUtils.i(TAG, "onEndHide() called");
        // The slot that just finished hiding takes the next queued bean at once.
        if (mGiftQuene.peek() != null) {
            GiftShowBean poll = mGiftQuene.poll();
            LogUtils.w(TAG, "layout" + giftShowLayout.getIndex() + " 展示 " + poll.toString());
            giftShowLayout.setGiftBean(poll);
            giftShowLayout.show();
        }
    }

    /**
     * In GiftShowLayout only FINISH changes behaviour: it clears the slot's pending messages and
     * stops number-animation ends from scheduling anything. START and STOP are only stored.
     */
    public void onStop() {
        if (null != giftShowLayout1) {
            giftShowLayout1.setState(GiftShowLayout.STOP);
        }
        if (null != giftShowLayout2) {
            giftShowLayout2.setState(GiftShowLayout.STOP);
        }
    }

    public void onStart() {
        if (null != giftShowLayout1) {
            giftShowLayout1.setState(GiftShowLayout.START);
        }
        if (null != giftShowLayout2) {
            giftShowLayout2.setState(GiftShowLayout.START);
        }
    }

    public void onFinish() {
        if (null != giftShowLayout1) {
            giftShowLayout1.setState(GiftShowLayout.FINISH);
        }
        if (null != giftShowLayout2) {
            giftShowLayout2.setState(GiftShowLayout.FINISH);
        }
    }
}
