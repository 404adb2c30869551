/*
 * Drives one gift banner slot: it slides in, counts a number up to a target, waits, and then fades
 * out, reporting each phase to an OnViewChangeListener. setGiftBean fills the views and requests
 * counting, and show plays the slide-in. Each MESSAGE_PLAY_NUMBER moves giftStartNumber one step
 * toward giftEndNumber. The end of GiftNumberView2's animation, seen through SimpleAdapter, then
 * schedules either the next step or MESSAGE_PLAY_STOP after WATI_TIME, which calls hide.
 * animationState is read by the container to decide whether the slot is free or can take more of
 * the same gift.
 */
package com.eldanex.commerce.sdk.ui;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.GiftShowBean;

/**
 * 礼物显示区
 */
public class GiftShowLayout extends RelativeLayout {

    private final static String TAG = GiftShowLayout.class.getSimpleName();

    //Handler 消息
    private static final int MESSAGE_PLAY_NUMBER = 0x0;

    //动画持续时间
    private static final int ANIMATION_DURATION = 300;

    //动画状态
    public static enum AnimationState {
        /**
         * A slot is INITIAL only before its first show; HIDING is set when the hide animation ends
         * and lasts until the next show animation starts.
         */
        INITIAL, START_SHOW, SHOWING, START_HIDE, HIDING
    }

    private TextView mUserName;
    private TextView mGiftName; //礼物名称
    private GiftNumberView2 mGiftNumber; //礼物个数
    private SimpleDraweeView mGiftImage; //礼物图片
    private SimpleDraweeView mUserHead;

    private GiftShowBean mCurrentGiftBean;
    private OnViewChangeListener mOnViewChangeListener;
    private SimpleAdapter mSimpleAdapter; //加法动画接口
    private AnimationSet mHideAnimation;//隐藏动画
    private TranslateAnimation mShowAnimation; //显示动画
    /**
     * Set by the slide-in listener; a count step arriving while it is true is dropped, and the
     * slide-in end posts a new one.
     */
    private boolean isShowAnimationRunning = false;
    private static final int MESSAGE_PLAY_STOP = 2;
    private Handler mHandler;
    /**
     * True from a count step until GiftNumberView2 reports its animation end. refreshGiftNumber
     * posts nothing while it is true, because that animation end will already check for more
     * count.
     */
    private volatile boolean isBusy = false;

    private AnimationState animationState = AnimationState.INITIAL;

    public static final int START = 1023;
    public static final int STOP = 1024;
    public static final int FINISH = 1025;

    /**
     * Any value other than FINISH lets count steps continue.
     */
    private int state = START;

    private int index;

    /**
     * FINISH clears every pending count and auto-hide message; SimpleAdapter then ignores later
     * animation ends, so the slot stays where it is.
     */
    public void setState(int state) {
        this.state = state;
        if (state == FINISH) {
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public GiftShowLayout(Context context) {
        super(context);
        initData();
        initView();
    }

    public GiftShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initView();
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    private void initData() {
        mSimpleAdapter = new SimpleAdapter();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_PLAY_NUMBER:
                        // Removing both codes keeps step messages from piling up, and it cancels a
                        // pending auto-hide when a merge raises the target during the wait.
                        removeMessages(MESSAGE_PLAY_NUMBER);
                        removeMessages(MESSAGE_PLAY_STOP);
                        if (!isShowAnimationRunning) {
                            isBusy = true;
                            mGiftNumber.setVisibility(VISIBLE);
                            mGiftNumber.setType(mCurrentGiftBean.type);
                            // Fast counting goes up by one until 10, then by 100, clamped to the
                            // end, e.g. end 250 shows 1 through 10, 110, 210 and 250. Each step
                            // waits for the number animation to finish.
                            if (mCurrentGiftBean.type == GiftShowBean.TYPE_FAST) {
                                if (mCurrentGiftBean.giftStartNumber < 10) {
                                    mCurrentGiftBean.giftStartNumber++;
                                    mGiftNumber.setNumber(mCurrentGiftBean.giftStartNumber);
                                } else {
                                    mCurrentGiftBean.giftStartNumber += 100;
                                    if (mCurrentGiftBean.giftStartNumber > mCurrentGiftBean.giftEndNumber) {
                                        mCurrentGiftBean.giftStartNumber = mCurrentGiftBean.giftEndNumber;
                                    }
                                    mGiftNumber.setNumber(mCurrentGiftBean.giftStartNumber);
                                }
                            }

                            // Normal counting adds one per step until SimpleAdapter sees the start
                            // reach the end.
                            if (mCurrentGiftBean.type == GiftShowBean.TYPE_NORMAL) {
                                mCurrentGiftBean.giftStartNumber++;
                                mGiftNumber.setNumber(mCurrentGiftBean.giftStartNumber);
                            }
                        }
                        break;
                    // Clears all messages so no count step can run during or after hiding.
                    case MESSAGE_PLAY_STOP:
                        LogUtils.w(TAG, "GiftShowLayout handler message_play_stop");
                        mHandler.removeCallbacksAndMessages(null);
                        hide();
                        break;
                }
            }
        };
    }

    private static final int IDLE_STATE = 0;
    private static final int SHOW_STATE = 1;
    private static final int UPDATE_STATE = 2;

    /**
     * Milliseconds a finished count stays on screen before MESSAGE_PLAY_STOP hides the slot.
     */
    private static final int WATI_TIME = 3000;

    private void initView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.li_gift_show_item, this);
        mUserHead = (SimpleDraweeView) findViewById(R.id.user_head);
        mUserName = (TextView) findViewById(R.id.user_name);
        mGiftName = (TextView) findViewById(R.id.gift_name);
        mGiftNumber = (GiftNumberView2) findViewById(R.id.gift_num);
        // This listener is what turns each number animation end into the next step or the
        // auto-hide.
        mGiftNumber.setSimpleAnimatorListener(mSimpleAdapter);
        mGiftImage = (SimpleDraweeView) findViewById(R.id.gift_img);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 设置礼物显示View内容
     *
     * @param giftShowBean
     */
    public void setGiftBean(GiftShowBean giftShowBean) {
        // A null bean is ignored and the slot keeps its previous bean.
        if (giftShowBean != null) {
            setmCurrentGiftBean(giftShowBean);

            // userHead must not be null here; GiftShowContainer.setGiftInfo replaces a null head
            // with an empty string.
            mUserHead.setImageURI(Uri.parse(mCurrentGiftBean.userHead));

            mUserName.setText(mCurrentGiftBean.userName);

            mGiftName.setText("送了一个" + mCurrentGiftBean.giftName);

            mGiftImage.setImageURI(Uri.parse(mCurrentGiftBean.giftImage));

            // The tier follows the number being drawn: 30 and up, 10 to 29, or below 10. The view
            // tag holds the marker of the tier last loaded, so a new controller is built only when
            // the tier changes, e.g. once at 10 and once at 30. Every tier requests the same
            // giftImage URI with animations set to autoplay.
            mGiftNumber.setOnNumberDrawingListener(new GiftNumberView2.OnNumberDrawingListener() {
                @Override
                public void onNumberDrawing(int number) {
                    if (number >= 30) {
                        String gif_url3 = (String) mGiftImage.getTag();
                        if (gif_url3 == null || !gif_url3.equals(mCurrentGiftBean.gif_url3)) {
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(mCurrentGiftBean.giftImage))
                                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                    .build();
                            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                    .setAutoPlayAnimations(true))
                                    .setImageRequest(imageRequest)
                                    .build();
                            mGiftImage.setController(controller);
                            mGiftImage.setTag(mCurrentGiftBean.gif_url3);
                        }
                    } else if (number >= 10) {
                        String gif_url2 = (String) mGiftImage.getTag();
                        if (gif_url2 == null || !gif_url2.equals(mCurrentGiftBean.gif_url2)) {
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(mCurrentGiftBean.giftImage))
                                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                    .build();
                            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                    .setAutoPlayAnimations(true))
                                    .setImageRequest(imageRequest)
                                    .build();
                            mGiftImage.setController(controller);
                            mGiftImage.setTag(mCurrentGiftBean.gif_url2);
                        }
                    } else {
                        String gif_url1 = (String) mGiftImage.getTag();
                        if (gif_url1 == null || !gif_url1.equals(mCurrentGiftBean.gif_url1)) {
                            ImageRequest imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(mCurrentGiftBean.giftImage))
                                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                    .build();
                            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                    .setAutoPlayAnimations(true))
                                    .setImageRequest(imageRequest)
                                    .build();
                            mGiftImage.setController(controller);
                            mGiftImage.setTag(mCurrentGiftBean.gif_url1);
                        }
                    }
                }
            });

            // Counting starts here if the bean has count left; if the slide-in is still running,
            // that step is dropped and the slide-in end posts another.
            refreshGiftNumber();
        }
    }

    /**
     * Posts a step after 100 ms only when no number animation is running and the target is above
     * the current count. This is how a merge from the container restarts a slot that had already
     * reached its old target.
     */
    public void refreshGiftNumber() {
        if (!isBusy && mCurrentGiftBean.giftStartNumber < mCurrentGiftBean.giftEndNumber) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_NUMBER, 100);
        }
    }

    public GiftShowBean getCurrentGiftBean() {
        return mCurrentGiftBean;
    }

    public void setmCurrentGiftBean(GiftShowBean mCurrentGiftBean) {
        this.mCurrentGiftBean = mCurrentGiftBean;
    }

    /**
     * 显示View
     */
    public void show() {
        // Only an invisible slot is shown; the animation is built once and reused.
        if(getVisibility()!=VISIBLE){
            LogUtils.w(TAG, "show");

            if (mShowAnimation == null) {
                // Slides in from one own width to the left to its place, with no vertical
                // movement.
                mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                mShowAnimation.setDuration(ANIMATION_DURATION);
                mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animationState = AnimationState.START_SHOW;
                        isShowAnimationRunning = true;
                        if (mOnViewChangeListener != null) {
                            mOnViewChangeListener.onStartShow(GiftShowLayout.this);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationState = AnimationState.SHOWING;
                        isShowAnimationRunning = false;
                        if (mOnViewChangeListener != null) {
                            mOnViewChangeListener.onEndShow(GiftShowLayout.this);
                        }
                        // The first count step is posted here because steps arriving during the
                        // slide-in were dropped.
                        mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_NUMBER, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            if (getVisibility() != VISIBLE) {
                // The reused animation is reset and any running one cleared so the slide starts
                // from the beginning. The view is made visible right after it starts.
                mShowAnimation.reset();
                clearAnimation();
                startAnimation(mShowAnimation);
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 隐藏View
     */
    public void hide() {
        LogUtils.w(TAG, "GiftShowLayout hide()");
        if (mHideAnimation == null) {
            // The set shares one interpolator and duration; every slot fades from opaque to clear.
            mHideAnimation = new AnimationSet(true);
            mHideAnimation.setDuration(ANIMATION_DURATION);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            mHideAnimation.addAnimation(alphaAnimation);
            TranslateAnimation translateAnimation = null;
            // The slot with index 2 also moves up by its own height while fading.
            if (getIndex() == 2) {
                translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1);
            }
            if (translateAnimation != null) {
                mHideAnimation.addAnimation(translateAnimation);
            }

            mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LogUtils.w(TAG, "hide onAnimationStart");
                    animationState = AnimationState.START_HIDE;
                    if (mOnViewChangeListener != null) {
                        mOnViewChangeListener.onStartHide(GiftShowLayout.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtils.w(TAG, "hide onAnimationEnd");
                    // The state check lets the end handling run once for each hide that started
                    // from START_HIDE.
                    if (animationState != AnimationState.HIDING) {
                        animationState = AnimationState.HIDING;
                        onEndHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // The view becomes INVISIBLE at once while the started animation still draws the fade. A
        // slot already invisible gets no animation and no callbacks.
        if (getVisibility() != INVISIBLE) {
            mHideAnimation.reset();
            clearAnimation();
            startAnimation(mHideAnimation);
            setVisibility(INVISIBLE);
        }
    }

    /**
     * The listener is told first, then the number view is hidden, the images are cleared, and the
     * tier tag is reset so the next number drawn loads an image again.
     */
    private void onEndHide() {
        LogUtils.w(TAG, "GiftShowLayout onEndHide()");
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.onEndHide(this);
        }
        mGiftNumber.setVisibility(GONE);
        mGiftImage.setImageURI((Uri) null);
        mGiftImage.setTag(null);
        mUserHead.setImageURI((Uri) null);
    }

    /**
     * 礼物数字加法动画接口
     */
    private class SimpleAdapter extends GiftNumberView2.SimpleAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (state != FINISH) {
                isBusy = false;
                if (mCurrentGiftBean.giftStartNumber < mCurrentGiftBean.giftEndNumber) {
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_NUMBER, 100);
                } else {
                    LogUtils.w(TAG, "GiftShowLayout onAnimationEnd()");
                    LogUtils.w(TAG, "start=" + mCurrentGiftBean.giftStartNumber + "  end=" + mCurrentGiftBean.giftEndNumber);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_STOP, WATI_TIME);
                }
            }
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    /**
     * Called from the show and hide animation listeners on the thread that runs this view's
     * animations; the container acts only on the two hide callbacks.
     */
    public interface OnViewChangeListener {
        void onStartShow(GiftShowLayout giftShowLayout);

        void onEndShow(GiftShowLayout giftShowLayout);

        void onStartHide(GiftShowLayout giftShowLayout);

        void onEndHide(GiftShowLayout giftShowLayout);
    }
}
