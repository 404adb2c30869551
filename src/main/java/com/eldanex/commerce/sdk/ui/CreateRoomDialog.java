/*
 * Shows the start-live dialog where the host types a room title, checks at most one share target
 * and starts the stream. The constructor wires the views, builds one PlatformActionListener shared
 * by every share call, and restores the last share choice from preferences. On the start button,
 * onClick uploads the title and runs share() for the checked target, which saves that choice back
 * to preferences. startLive() then posts a Start event and dismisses after 200 ms. The Handler
 * created in show() is reused by startLive() and cleared in onDetachedFromWindow(), so show() must
 * run before either of them.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:开播页面
 */

public class CreateRoomDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Owning activity; it receives liveTitle and the title upload on start, supplies the room id,
     * and is the receiver of share result messages.
     */
    private CreateRoomActivity mCreateRoomActivity;
    private Handler handler;
    private InputMethodManager inputManager;
    private EditText mEditRoomName;
    private RelativeLayout root;
    private RadioGroup shareGroup;
    private CheckBox mShareWeibo, mShareWechatFriends, mShareWechat, mShareQQ, mShareQzone;

    /**
     * Preference key, under ShareUtils.SHARE_TAG, holding the last chosen platform as a code from
     * 1 to 5, or 0 when nothing was chosen.
     */
    private static final String SHARE_CHOOSE_TAG = "SHARE_CHOOSE";

    /**
     * Title captured on start and carried in the Start event posted by startLive().
     */
    private String mRoomTitle;
    private View mBottomContainer;
    /**
     * Receives every share outcome; built once in the constructor and attached to whichever
     * Platform share() uses.
     */
    PlatformActionListener mPlatformListener;
    /**
     * View id of the single checked share box, or -1 when none is checked; share() reads it to
     * pick the platform.
     */
    private int shareId = -1;

    public CreateRoomDialog(CreateRoomActivity context) {
        super(context, R.style.li_create_room_dialog_style);
        mCreateRoomActivity = context;
        setContentView(R.layout.li_dialog_create_room);
        mEditRoomName = (EditText) findViewById(R.id.edit_roomname);
        mBottomContainer = findViewById(R.id.bottom_container);
        root = (RelativeLayout) findViewById(R.id.root);
        root.setOnClickListener(this);
        findViewById(R.id.img_close_room).setOnClickListener(this);
        findViewById(R.id.btn_start_live).setOnClickListener(this);

        // Every box uses onCheckedChanged, which keeps at most one of them checked.
        mShareWeibo = (CheckBox) findViewById(R.id.img_sinaweibo);
        mShareWeibo.setOnCheckedChangeListener(this);
        mShareWechatFriends = (CheckBox) findViewById(R.id.img_friendcircle);
        mShareWechatFriends.setOnCheckedChangeListener(this);
        mShareWechat = (CheckBox) findViewById(R.id.img_wechat);
        mShareWechat.setOnCheckedChangeListener(this);
        mShareQQ = (CheckBox) findViewById(R.id.img_qq);
        mShareQQ.setOnCheckedChangeListener(this);
        mShareQzone = (CheckBox) findViewById(R.id.img_qqzone);
        mShareQzone.setOnCheckedChangeListener(this);

        // All three callbacks wrap the outcome in a Message and hand it to UIHandler with the
        // activity as receiver. The action code goes in arg2 and the platform or the error goes in
        // obj. Each one posts LiveShare whatever the outcome; only the what code differs between
        // them.
        mPlatformListener = new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.what = 4001;
                msg.arg2 = i;
                msg.obj = throwable;
                UIHandler.sendMessage(msg, mCreateRoomActivity);
                EventBusManager.getInstance().post(new LiveEvent.LiveShare());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.what = 4000;
                msg.arg2 = i;
                msg.obj = platform;
                UIHandler.sendMessage(msg, mCreateRoomActivity);
                EventBusManager.getInstance().post(new LiveEvent.LiveShare());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.what = 4003;
                msg.arg2 = i;
                msg.obj = platform;
                UIHandler.sendMessage(msg, mCreateRoomActivity);
                EventBusManager.getInstance().post(new LiveEvent.LiveShare());
            }
        };

        // Runs after the checked-change listeners are attached, so restoring a box here also
        // passes through onCheckedChanged.
        initShareChooseValue();

        mBottomContainer.setOnClickListener(this);
        mEditRoomName.requestFocus();
    }

	/**
	 * Maps the saved code back to a checked box: the code minus one picks the case, so a stored 4
	 * gives case 3 and checks the QQ box. A code of 0 or below, or above 5, leaves nothing checked
	 * and shareId at -1.
	 */
	void initShareChooseValue() {
		int ret = PreferencesUtils.getSharePrefInt(mCreateRoomActivity,ShareUtils.SHARE_TAG,SHARE_CHOOSE_TAG);
        if (ret > 0){
            switch (ret - 1){
                case 0:
                    mShareWechat.setChecked(true);
                    // The listener has already set shareId to this same id when setChecked fired
                    // it.
                    shareId = R.id.img_wechat;
                    break;
                case 1:
                    mShareWechatFriends.setChecked(true);
                    shareId = R.id.img_friendcircle;
                    break;
                case 2:
                    mShareWeibo.setChecked(true);
                    shareId = R.id.img_sinaweibo;
                    break;
                case 3:
                    mShareQQ.setChecked(true);
                    shareId = R.id.img_qq;
                    break;
                case 4:
                    mShareQzone.setChecked(true);
                    shareId = R.id.img_qqzone;
                    break;
            }
        }
	}

    @Override
    public void show() {
        super.show();
        // Created here rather than in the constructor; startLive() and onDetachedFromWindow() both
        // use this instance.
        handler = new Handler(Looper.getMainLooper());
        // The 200 ms delay lets the dialog window come up before focus is taken and the keyboard
        // is requested. The manager kept here is later used by onClick to hide the keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditRoomName.setFocusable(true);
                mEditRoomName.setFocusableInTouchMode(true);
                mEditRoomName.requestFocus();
                inputManager = (InputMethodManager) mEditRoomName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditRoomName, 0);
            }
        }, 200);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so onEventRoomSoftInput runs only while the dialog is on
        // screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
        // Drops a pending keyboard runnable or start runnable, so neither runs after the dialog is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The super call handles the dialog's own back behaviour; close() then dismisses and posts
        // LiveCancel.
        super.onBackPressed();
        close();
    }

    /**
     * Shared exit path for the close button and the back key. It posts LiveCancel, whereas the
     * start path posts Start.
     */
    private void close() {
        dismiss();
        EventBusManager.getInstance().post(new LiveEvent.LiveCancel());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.img_close_room) {
            close();
        } else if (id == R.id.btn_start_live) {
            // Without a connection nothing is uploaded, shared or started, and the dialog stays
            // open.
            if (!com.eldanex.commerce.lib.utils.Utils.isNetworkConnected(getContext())) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.sdk_create_room_network_error));
                return;
            }
            String name = mEditRoomName.getEditableText().toString();
            if (name == null) {
                name = "";
            } else {
                // The title, empty text included, is stored on the activity and uploaded for the
                // current room id before sharing starts.
                mCreateRoomActivity.liveTitle = name;
                mCreateRoomActivity.mRoomRequest.upLoadLiveRoomTitle(mCreateRoomActivity.mRoomParams.roomId, name);
            }

            // inputManager is set only after the delayed runnable from show() has run, hence the
            // check.
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(mEditRoomName.getWindowToken(), 0);
            }

            mRoomTitle = name;
            // share() runs first, so the chosen platform is invoked before startLive() schedules
            // the Start event and the dismissal.
            share();
            startLive();
        } else if (id == R.id.root) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditRoomName.getWindowToken(), 0);
        }
    }

    /**
     * Posts Start with the captured title and dismisses after 200 ms, on the handler from show();
     * onDetachedFromWindow() clears that handler's queue.
     */
    void startLive() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusManager.getInstance().post(new LiveEvent.Start(mRoomTitle));
                dismiss();
            }
        }, 200);
    }

    /**
     * Moves the bottom container with the keyboard. When the keyboard opens, the container drops
     * the parent-bottom rule and sits below the title field with a 32 dp top margin. When it
     * closes, the container drops the below rule and pins to the parent bottom with a 50 dp bottom
     * margin. Passing 0 to addRule clears that rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSoftInput(RoomEvent.SoftInput event) {
        if (event.isOpen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.topMargin = Utils.dip2px(getContext(), 32);
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.BELOW, R.id.edit_roomname);
            mBottomContainer.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.topMargin = 0;
            params.bottomMargin = Utils.dip2px(getContext(), 50);
            params.addRule(RelativeLayout.BELOW, 0);
            mBottomContainer.setLayoutParams(params);
        }
    }

	/**
	 * Builds share parameters for the platform whose box id is in shareId, attaches
	 * mPlatformListener and shares. It then saves that platform's code (1 Wechat, 2 WechatMoments,
	 * 3 SinaWeibo, 4 QQ, 5 QZone) for initShareChooseValue. With no box checked, no branch runs
	 * and 0 is saved, so the next dialog opens with nothing checked.
	 */
	private void share() {
		Platform.ShareParams params = new Platform.ShareParams();
        int value = 0;
        if (R.id.img_qq == shareId) {
            Platform.ShareParams mShareSP = new Platform.ShareParams();
            mShareSP.setTitle("示例直播平台");
            // Both the title link and the page link carry the current user id from LiveSDKManager.
            mShareSP.setTitleUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
            mShareSP.setText(mCreateRoomActivity.getString(R.string.sdk_room_share_content));
            // When the user has no head image URL, the bundled logo bitmap is sent as image data
            // instead.
            if (TextUtils.isEmpty(LiveSDKManager.getInstance().getUserHead())) {
                Drawable drawable = ContextCompat.getDrawable(mCreateRoomActivity, R.drawable.li_share_logo);
                Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
                mShareSP.setImageData(shareBmp);
            } else {
                mShareSP.setImageUrl(LiveSDKManager.getInstance().getUserHead());
            }
            mShareSP.setUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
            mShareSP.setShareType(Platform.SHARE_WEBPAGE);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(mPlatformListener);
            qq.share(mShareSP);
            value = 4;
		} else if (R.id.img_qqzone == shareId) {
            Platform.ShareParams mShareSP = new Platform.ShareParams();
            mShareSP.setTitle("示例直播平台");
            mShareSP.setTitleUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
            mShareSP.setText(mCreateRoomActivity.getString(R.string.sdk_room_share_content));
            if (TextUtils.isEmpty(LiveSDKManager.getInstance().getUserHead())) {
                Drawable drawable = ContextCompat.getDrawable(mCreateRoomActivity, R.drawable.li_share_logo);
                Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
                mShareSP.setImageData(shareBmp);
            } else {
                mShareSP.setImageUrl(LiveSDKManager.getInstance().getUserHead());
            }
            mShareSP.setUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
            mShareSP.setShareType(Platform.SHARE_WEBPAGE);
            Platform qzonePlatfrom = ShareSDK.getPlatform(QZone.NAME);
            qzonePlatfrom.setPlatformActionListener(mPlatformListener);
            qzonePlatfrom.share(mShareSP);
            value = 5;
		} else if (R.id.img_friendcircle == shareId) {
			Platform.ShareParams mShareSP = new Platform.ShareParams();
			// Unlike the other branches, the title here is the share content string itself.
			mShareSP.setTitle(mCreateRoomActivity.getString(R.string.sdk_room_share_content));
			mShareSP.setTitleUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
			mShareSP.setText(mCreateRoomActivity.getString(R.string.sdk_room_share_content));
			Drawable drawable = ContextCompat.getDrawable(mCreateRoomActivity, R.drawable.li_share_logo);
			Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
			// These two branches set image data to null and pass the user head URL as returned,
			// with no logo fallback.
			mShareSP.setImageData(null);
            mShareSP.setImageUrl(LiveSDKManager.getInstance().getUserHead());
			mShareSP.setUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
			mShareSP.setShareType(Platform.SHARE_WEBPAGE);
			Platform momentsPlatfrom = ShareSDK.getPlatform(WechatMoments.NAME);
			momentsPlatfrom.setPlatformActionListener(mPlatformListener);
			momentsPlatfrom.share(mShareSP);
            value = 2;
		} else if (R.id.img_wechat == shareId) {
			Platform.ShareParams mShareSP = new Platform.ShareParams();
            mShareSP.setTitle("示例直播平台");
            mShareSP.setTitleUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
            mShareSP.setText(mCreateRoomActivity.getString(R.string.sdk_room_share_content));
			Drawable drawable = ContextCompat.getDrawable(mCreateRoomActivity, R.drawable.li_share_logo);
			Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
			mShareSP.setImageData(null);
            mShareSP.setImageUrl(LiveSDKManager.getInstance().getUserHead());
			mShareSP.setUrl(String.format(Locale.CHINA, "http://page.live.example/app/share.html?type=1&userid=%d", LiveSDKManager.getInstance().getUid()));
			mShareSP.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixinPlatfrom = ShareSDK.getPlatform(Wechat.NAME);
			weixinPlatfrom.setPlatformActionListener(mPlatformListener);
			weixinPlatfrom.share(mShareSP);
            value = 1;
		} else if (R.id.img_sinaweibo == shareId) {
			Platform.ShareParams mShareSP = new Platform.ShareParams();
            mShareSP.setTitle("示例直播平台");
			// This branch puts the share link at the end of the text and sets no title link or
			// page URL.
			mShareSP.setText(mCreateRoomActivity.getString(R.string.sdk_room_share_content)+" http://page.live.example/app/share.html?type=1&userid="+LiveSDKManager.getInstance().getUid());
			if (TextUtils.isEmpty(LiveSDKManager.getInstance().getUserHead())) {
				Drawable drawable = ContextCompat.getDrawable(mCreateRoomActivity, R.drawable.li_share_logo);
				Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
				mShareSP.setImageData(shareBmp);
			} else {
				mShareSP.setImageUrl(LiveSDKManager.getInstance().getUserHead());
			}
			mShareSP.setShareType(Platform.SHARE_WEBPAGE);
			final Platform mPlatfrom = ShareSDK.getPlatform(SinaWeibo.NAME);
			mPlatfrom.SSOSetting(false);
			mPlatfrom.setPlatformActionListener(mPlatformListener);
			// authorize, showUser and share are called in this order on the same platform
			// instance, all reporting to mPlatformListener.
			mPlatfrom.authorize();
			mPlatfrom.showUser(null);
			mPlatfrom.share(mShareSP);
            value = 3;
		}
        // Saved on every call, including 0 when nothing was chosen.
        PreferencesUtils.putSharePref(mCreateRoomActivity,ShareUtils.SHARE_TAG,SHARE_CHOOSE_TAG,value);
	}

    /**
     * Keeps the boxes single-select. Checking B while A is checked unchecks A, which re-enters
     * here for A with false and sets shareId to -1; back in the outer call, shareId becomes B.
     * Unchecking the current box sets -1, and the inner setChecked(false) fires nothing because
     * that box is already unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (shareId != -1) {
            CheckBox box = (CheckBox) findViewById(shareId);
            box.setChecked(false);
        }
        if (isChecked){
            shareId = id;
        }else {
            shareId = -1;
        }
    }
}
