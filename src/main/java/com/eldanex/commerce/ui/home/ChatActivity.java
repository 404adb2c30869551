/*
 * Shows one conversation with a single user. The partner is resolved from an intent extra, and its
 * stored messages are loaded into a SparseArray that backs a ChatAdapter. New text is filtered,
 * checked for network and handed to MSGMananger for sending. EventBus delivers incoming MSG
 * objects on a background thread and SendMSG results on the main thread. onEventMSG hops to
 * mHandler, which is built on the main thread, so mData and the adapter are only changed there.
 * Layout passes of the input field and new messages both scroll the list to its last item.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.adapter.ChatAdapter;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.bean.SendMSG;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.im.MSG;
import com.eldanex.commerce.sdk.room.im.MSGDAO;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//聊天入口1:单独显示一个用户的聊天列表
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener ,ViewTreeObserver.OnGlobalLayoutListener{
    public static final int CLEART = 0;
    public static final String INTENT_USERINFO_UID = "user_info_uid";
    public static final String INTENT_USERINFO_ID = "user_info_id";
    private static final String TAG = "ChatActivity";
    private SparseArray<MSG> mData;//聊天列表显示的数据
    /**
     * Every message, whatever its what value, scrolls the list to the last entry. It is built in a
     * field initializer, so it is tied to the main thread's looper and also runs the runnables
     * posted from onEventMSG.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mData.size() > 0) {
                mRecyclerView.smoothScrollToPosition(mData.size() - 1);
            }
        }
    };
    private EditText mEditText;
    private RecyclerView mRecyclerView;//聊天列表
    private ChatAdapter mChatAdapter;//adapter
    private TextView mSend;
    private TextView mName;
    private RoomRequest mRoomRequest;
    /**
     * Reused by dispatchTouchEvent to hold the input area's on-screen bounds, so no new Rect is
     * made per touch.
     */
    private Rect mEditGlobalVisible;
    private View mInputLayout;
    private View mBack;

    private LiveUserInfo mLiveUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_chat);
        String id = getIntent().getStringExtra(INTENT_USERINFO_ID);
        String uid = getIntent().getStringExtra(INTENT_USERINFO_UID);
        LogUtils.d(TAG, "chatactivity " + id + " " + uid);
        // The id extra wins over the uid extra. With neither set, Long.parseLong(null) throws
        // NumberFormatException, and a lookup that finds nothing ends in the IllegalStateException
        // below.
        if (id != null)
            mLiveUserInfo = MSGDAO.loadUserInfoByID(Long.parseLong(id));
        else
            mLiveUserInfo = MSGDAO.loadUserInfo(Long.parseLong(uid));
        if (mLiveUserInfo == null)
            throw new IllegalStateException("mLiveUserInfo must not null");
        LogUtils.d(TAG, "chatactivity " + mLiveUserInfo.uid + " " + mLiveUserInfo.userName);
        // initView must come first because initData writes into mName and mRecyclerView.
        initView();
        initData();
        mRoomRequest = new RoomRequest();
        // Registering after initData means events never meet a null mData or mChatAdapter;
        // onDestroy unregisters.
        EventBusManager.getInstance().register(this);
        // Calls clearChatListNumber for the partner's uid on open; onEventMSG repeats it as
        // matching messages arrive.
        MSGMananger.getInstance().clearChatListNumber(mLiveUserInfo.uid);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }


    private void initData() {
        // mData is handed to the adapter here and later grown by onEventMSG before each
        // notifyDataSetChanged.
        mData = MSGMananger.getInstance().loadAllMSG(mLiveUserInfo);
        mChatAdapter = new ChatAdapter(this, mData);
        // A null or blank name falls back to the uid as text, e.g. uid 1024 with name "  " shows
        // "1024".
        if (mLiveUserInfo.userName != null && !mLiveUserInfo.userName.trim().equals(""))
            mName.setText(mLiveUserInfo.userName);
        else
            mName.setText(mLiveUserInfo.uid + "");
        mRecyclerView.setAdapter(mChatAdapter);
        mRecyclerView.scrollToPosition(mData.size() - 1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener added in initView so later layout passes stop posting scroll messages
        // to mHandler.
        if (mEditText != null)
            mEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    private void initView() {
        setContentView(R.layout.li_activity_chat);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mSend = (TextView) findViewById(R.id.send);
        mSend.setOnClickListener(this);
        mInputLayout = findViewById(R.id.layout_chat);
        mName = (TextView) findViewById(R.id.name);
        mEditText = (EditText) findViewById(R.id.input);
        // Each layout pass of this view tree calls onGlobalLayout, which schedules a scroll to the
        // bottom.
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mEditGlobalVisible = new Rect();
        mBack = findViewById(R.id.layout_back);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.send:
                // 发送文字密聊
                String content = mEditText.getEditableText().toString();
                // Empty input does nothing. The sensitive-word check runs only when the SDK
                // returns a filter, and a hit shows a toast and leaves the text in the field.
                if (!TextUtils.isEmpty(content)) {
                    SensitivewordFilterInterface sensitivewordFilter = LiveSDKManager.getInstance().getSensitivewordFilter();
                    if (sensitivewordFilter != null && sensitivewordFilter.isContainSensitiveWord(content)) {
                        ToastUtils.showToast(this, R.string.sdk_room_gift_error_sensitive);
                    } else {
                        if (Utils.isNetworkAvailable(this)) {
                            // The field is cleared only once sending goes ahead; without network
                            // the text stays for another try.
                            mEditText.setText("");
                            MSGMananger.getInstance().sendSimpleMSG(mLiveUserInfo, content);
                        } else {
                            ToastUtils.noNetwork(this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action keeps pointer-index bits from hiding ACTION_DOWN.
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 获取第一个触点的索引，主要是为了兼容多点操作
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                // 通过索引获取xy坐标
                final int x = (int) MotionEventCompat.getX(ev, pointerIndex);
                final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                // Refills the reused Rect with the input area's visible bounds; a press outside
                // them hides the soft keyboard, a press inside leaves it alone.
                mInputLayout.getGlobalVisibleRect(mEditGlobalVisible);
                if (!mEditGlobalVisible.contains(x, y)) {
                    Utils.hideSoftInput(mEditText, this);
                    // Every branch forwards to super, so hiding the keyboard never consumes the
                    // touch and the tapped view still receives it.
                    return super.dispatchTouchEvent(ev);
                }
                break;
            default:
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMSG(final MSG msg) {
        // Only messages where this partner is sender or receiver are handled; all others are
        // ignored here.
        if (msg.sender.uid == mLiveUserInfo.uid || msg.receiver.uid == mLiveUserInfo.uid) {
            //有新信息时延迟清除未读数
            mHandler.postDelayed(clear, 500);
            // Posting to mHandler moves the SparseArray change and the adapter refresh off the
            // EventBus background thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //消息已存在 则不更新
                    MSG temp = mData.get(msg.getId().intValue());
                    if (temp == null)
                        mData.append(msg.getId().intValue(), msg);
                    update.run();
                }
            });
        }
    }

    private Runnable clear = new Runnable() {
        @Override
        public void run() {
            MSGMananger.getInstance().clearChatListNumber(mLiveUserInfo.uid);
        }
    };

    /**
     * Touches the adapter and RecyclerView, so it must run on the main thread, as it does from the
     * posted runnable.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            mChatAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(mData.size() - 1);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendMSG(SendMSG sendMSG) {
        // A failure with any code other than 200400 shows nothing.
        if (!sendMSG.isSuccess()) {
            if (sendMSG.getErrorCodeID() == 200400) { //返回错误码200400时提示服务端消息
                ToastUtils.showToast(this, sendMSG.getMessage());//弹出框显示
            }
        } else {
            // On success the input is cleared again, in addition to the clear done in onClick.
            mEditText.setText("");
            if (sendMSG.getErrorCodeID() == 200300 && LiveSDKManager.getInstance().getmRoomCallBack() != null) {//被踢出房间后再点击聊天 跳出注册登录框
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            }

        }

    }
    @Override
    public void onGlobalLayout() {
        // The 200 ms delay lets the new layout settle before handleMessage scrolls to the last
        // item; each layout pass queues its own scroll.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }
}
