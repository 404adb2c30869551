/*
 * Shows one fly-screen entry with a sender's head image, name and message, inflated into this
 * frame. The setters ignore empty values, so earlier content stays. While attached, the item
 * listens on the event bus and refreshes the head image from a successful RoomUserInfo for the
 * same sender id.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 飞屏item
 */
public class FlyItemLayout extends FrameLayout {

	private SimpleDraweeView mHeadSDV;
	private TextView mNameTV;
	private TextView mMsgTV;

	/**
	 * Sender uid matched against incoming RoomUserInfo events.
	 */
	private long mSenderId;

	public FlyItemLayout(Context context, long senderId) {
		super(context);
		mSenderId = senderId;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.li_item_fly_screen, this);
		mHeadSDV = (SimpleDraweeView) view.findViewById(R.id.sdv_fly_screen_head);
		mNameTV = (TextView) view.findViewById(R.id.tv_fly_screen_name);
		mMsgTV = (TextView) view.findViewById(R.id.tv_fly_screen_msg);
	}

	public void setHeadUriString(String uriString) {
		if (!TextUtils.isEmpty(uriString)) {
			mHeadSDV.setImageURI(Uri.parse(uriString));
		}
	}

	public void setName(String name) {
		if (!TextUtils.isEmpty(name)) {
			mNameTV.setText(name);
		}
	}

	public void setMsg(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mMsgTV.setText(msg);
		}
	}

	/**
	 * Failed lookups and events for other users are ignored. Only the small head image is applied,
	 * and only when it is non-empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserInfo(RoomUserInfo userInfo) {
		if (userInfo.isSuccess() && userInfo.uid == mSenderId) {
			setHeadUriString(userInfo.headImgSmall);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is tied to attachment, so detached items stop receiving user info events.
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}
}
