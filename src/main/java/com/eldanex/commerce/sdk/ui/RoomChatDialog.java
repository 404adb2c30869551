/*
 * A bottom-anchored private chat dialog with one user. The constructor asks MSGMananger to load
 * and update that user's info. onCreate sets up the window and views and loads the stored messages
 * into the ChatAdapter. Between show and dismiss or cancel, the dialog is registered on the event
 * bus. It then appends incoming MSG events for this user by id and handles SendMSG results. The
 * send button filters sensitive words and checks the network before sending.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.adapter.ChatAdapter;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.bean.SendMSG;
import com.eldanex.commerce.sdk.room.im.MSG;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatDialog extends Dialog implements View.OnClickListener {
    private EditText mInput;
    private TextView mSendBtn;
    private View mClose;
    private View mBack;
    private TextView mTitle;
    private View mLayoutChat;
    private View root;
    private SparseArray<MSG> mData;
    private ChatAdapter mChatAdapter;
    private RecyclerView mRecyclerView;
    private LiveUserInfo mLiveUserInfo;
    private Rect mEditGlobalVisible;
    private Handler mHandler = new Handler();
    private int fromTab;
    private boolean isShowBack;
    /**
     * Resets this user's unread count in MSGMananger; it is posted 500 ms after each matching
     * message.
     */
    private Runnable clear = new Runnable() {

		@Override
		public void run() {
			MSGMananger.getInstance().clearChatListNumber(mLiveUserInfo.uid);
		}
	};

	public RoomChatDialog(Context context, LiveUserInfo liveUserInfo) {
        super(context, R.style.RoomPrivateChatDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mLiveUserInfo = liveUserInfo;
        MSGMananger.mInstance.loadAndUpdateUserInfo(mLiveUserInfo, true);
        isShowBack = false;
    }
    
	/**
	 * @param fromTab the fromTab to set
	 */
	public void setFromTab(int fromTab) {
		this.fromTab = fromTab;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_dialog_room_chat);
        // Full width and content height; assigning flags replaces any earlier window flags with
        // dimming only.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lp);
        // initView must come first because initChatData uses mRecyclerView.
        initView();
        initChatData();
    }

    private void initChatData() {
        mData = MSGMananger.mInstance.loadAllMSG(mLiveUserInfo);
        mChatAdapter = new ChatAdapter(getContext(), mData);
        mRecyclerView.setAdapter(mChatAdapter);
        mRecyclerView.scrollToPosition(mData.size() - 1);
        // Allocated once and refilled on every touch-down in dispatchTouchEvent.
        mEditGlobalVisible = new Rect();
    }

    private void initView() {
		root = findViewById(R.id.root);
		mTitle = (TextView) findViewById(R.id.user_name);
		// Falls back to the uid when the name is null or blank.
		if (mLiveUserInfo.userName == null || mLiveUserInfo.userName.trim().equals("")) {
			mTitle.setText(mLiveUserInfo.uid + "");
		} else {
			mTitle.setText(mLiveUserInfo.userName);
		}
		mInput = (EditText) findViewById(R.id.input);

		mSendBtn = (TextView) findViewById(R.id.send);
		mSendBtn.setOnClickListener(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
		mBack = findViewById(R.id.back);
		// isShowBack is read only here, so setShowBack must be called before the dialog is first
		// shown.
		if(!isShowBack)
		mBack.setVisibility(View.GONE);
		mClose = findViewById(R.id.close);
		mBack.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mLayoutChat = findViewById(R.id.layout_chat);
	}
	
	public void setShowBack(boolean isShowBack) {
		this.isShowBack = isShowBack;
	}

	@Override
	public void show() {
		// Without user info the dialog is dismissed instead of shown.
		if (mLiveUserInfo == null) {
			dismiss();
			return;
		}
		super.show();
		// Registered after showing; dismiss and cancel both unregister.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void cancel() {
		super.cancel();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.send) {
			// An empty input does nothing. A sensitive word or no network shows a toast and keeps
			// the text; otherwise the input is cleared and the message sent.
			final String content = mInput.getEditableText().toString();
			if (!TextUtils.isEmpty(content)) {
				SensitivewordFilterInterface sensitivewordFilter = LiveSDKManager.getInstance().getSensitivewordFilter();
				if (sensitivewordFilter != null && sensitivewordFilter.isContainSensitiveWord(content)) {
					ToastUtils.showToast(getContext(), "内容含非法词汇");
					return;
				}
				if (Utils.isNetworkAvailable(getContext())) {
					mInput.setText("");
					MSGMananger.mInstance.sendSimpleMSG(mLiveUserInfo, content);
				} else {
					ToastUtils.noNetwork(getContext());
				}
			}

		} else if (v.getId() == R.id.close) {
			dismiss();
		} else if(v.getId() == R.id.back){
			// Back closes this chat and reopens the selection dialog on the tab given through
			// setFromTab.
			dismiss();
			RoomChatSelectDialog roomChatSelectDialog = new RoomChatSelectDialog(getContext());
			roomChatSelectDialog.setCurrentTab(fromTab);
			roomChatSelectDialog.show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is inspected; it falls through to default, so every event is still
		// dispatched normally.
		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final int pointerIndex = MotionEventCompat.getActionIndex(ev);
			final int x = (int) MotionEventCompat.getX(ev, pointerIndex);
			final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
			mLayoutChat.getGlobalVisibleRect(mEditGlobalVisible);
			// A touch outside the chat area's visible rectangle hides the keyboard.
			if (!mEditGlobalVisible.contains(x, y)) {
				Utils.hideSoftInput(mInput, getContext());
			}
		default:
			return super.dispatchTouchEvent(ev);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMSG(final MSG msg) {
		// Keeps messages this user sent or received; others are ignored.
		if (msg.sender.uid == mLiveUserInfo.uid || msg.receiver.uid == mLiveUserInfo.uid) {
			// Messages are keyed by id, so a repeat is not added again, though the list is still
			// refreshed.
			MSG temp = mData.get(msg.getId().intValue());
			mHandler.postDelayed(clear, 500);
			if (temp == null) {
				mData.append(msg.getId().intValue(), msg);
			}
			mChatAdapter.notifyDataSetChanged();
			mRecyclerView.smoothScrollToPosition(mData.size() - 1);
		}
		
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSendMSG(final SendMSG sendMSG) {
		// Success clears the input; code 200300 on a success also calls exitLogin if a room
		// callback is set.
		if (sendMSG.isSuccess()) {
			mInput.setText("");
			if(sendMSG.getErrorCodeID() == 200300 ){
				if(LiveSDKManager.getInstance().getmRoomCallBack() != null){
					LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
				}
			}
				
		} else {
			// Only failures with code 200400 are shown to the user, using the server's message.
			if (sendMSG.getErrorCodeID() == 200400) {
				Toast.makeText(getContext(), sendMSG.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
