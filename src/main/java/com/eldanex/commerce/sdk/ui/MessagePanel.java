/*
 * Chat panel for a live room: it shows a newest-first list of chat, system and gift messages, and
 * an input row whose send button posts either a plain chat message or a paid fly-screen message,
 * depending on a toggle. Incoming messages arrive through showChatMsg, showSystemMsg and showGift,
 * each of which pushes a bean at index 0 of a list shared with the adapter, trims the oldest entry
 * and refreshes. Outgoing text passes a 150-character watcher trim and a toggle-dependent input
 * filter, then sendMsg's empty, sensitive-word and one-second checks. setRoomManager must be
 * called before the send button is used, since onClick and the fly branch read mRoomManager.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.adapter.MessagePanelAdapter;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.logic.GiftManager;
import com.eldanex.commerce.sdk.room.RoomManager;

import java.util.ArrayList;

public class MessagePanel extends FrameLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "MessagePanel";

    private LinearLayout mInputLayout;
    private RecyclerView mMessageRV;
    private LinearLayoutManager mLinearlayoutManager;
    private EditText mInputET;
    private Button mSendBtn;
    /**
     * Backing list handed to the adapter in initview. Index 0 is the newest message, and every
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<MessagePanelAdapter.MessageBean> mMessageList;
    private MessagePanelAdapter mMessagePanelAdapter;
    /**
     * Built on the first showNotEnoughMoneyDialog call and reused on every later call.
     */
    private GAlertDialog.Builder mNoEnoughtMoneyDialogBuilder;
    private RoomManager mRoomManager;
    private ToggleButton mFlayMsgTB;
    /**
     * Target of fly-screen messages. sendMsg refuses to send while it is 0 or equal to the user's
     * own uid.
     */
    private long mAnchorId;

    private Context mContext;
    /**
     * Time in milliseconds of the last send that passed sendMsg's content checks. Because it
     * starts at 0, the first send is never throttled.
     */
    private long lastSendTime = 0;
    /**
     * Chat, system and gift messages keep the list below this size, and sends are spaced at least
     * MSG_MAX_TIME milliseconds apart.
     */
    private static final int MSG_MAX_NUM = 100;
    /**
     * Example: with lastSendTime 5000, a send at 5800 is refused and one at 6000 goes through.
     */
    private static final int MSG_MAX_TIME = 1000;
 // 飞屏消息最大长度      
    private static final int FLY_TEXT_MAX_LEN = 32;                           
    // 当前输入的字符个数      
    private int mTextCount;     

    /**
     * mContext is assigned before initview because initview builds the layout manager from it.
     */
    public MessagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View v = inflate(getContext(), R.layout.li_layout_messagepanel, this);
        initview(v);
    }

    public MessagePanel(Context context) {
        super(context);
        mContext = context;
        View v = inflate(getContext(), R.layout.li_layout_messagepanel, this);
        initview(v);
    }

    private void initview(View v) {
        mMessageRV = (RecyclerView) v.findViewById(R.id.rv_message_panel);
        mLinearlayoutManager = new MyLinearLayoutManager(mContext);
        mLinearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws item 0 at the bottom, so messages inserted at index 0 appear as the
        // newest line at the bottom.
        mLinearlayoutManager.setReverseLayout(true);
        mMessageRV.setLayoutManager(mLinearlayoutManager);
        mInputET = (EditText) v.findViewById(R.id.et_input_message_panel);
        mInputET.setText("");

        mSendBtn = (Button) v.findViewById(R.id.btn_send_message_panel);
        mSendBtn.setOnClickListener(this);
        mMessageList = new ArrayList<MessagePanelAdapter.MessageBean>();
        mMessagePanelAdapter = new MessagePanelAdapter(mMessageList);
        mInputLayout = (LinearLayout) v.findViewById(R.id.layout_message_input);
        mMessageRV.setAdapter(mMessagePanelAdapter);

        mFlayMsgTB = (ToggleButton) v.findViewById(R.id.tb_messagePanel_fly_msg);
        mFlayMsgTB.setOnCheckedChangeListener(this);
        // Inside CreateRoomActivity the fly-screen toggle is hidden, so the user cannot switch it
        // there.
        if (getContext() instanceof CreateRoomActivity) {
            mFlayMsgTB.setVisibility(View.GONE);
        }
        
        mInputET.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the text at 150 characters: longer text, for example after a paste, is cut
                // to its first 150 and written back. That write re-enters this watcher, but it
                // then passes the length check, so it does not loop.
                Editable editable = mInputET.getText();
                int len = editable.length();

                if (len > 150) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, 150);
                    mInputET.setText(newStr);
                    editable = mInputET.getText();

                    // 新字符串的长度
                    int newLen = editable.length();
                    // Keeps the cursor inside the shortened text; for example, a cursor at 160 is
                    // moved to 150.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Records the count before each change; the input filter recounts from the field's
                // text.
                mTextCount = Utils.calculateCharLength(s.toString());
                LogUtils.d(TAG, "CLASS MessagePanel,FUNC mEditText.addTextChangedListener.filter(),onTextChanged，mTextCount:" + mTextCount);  

            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // filter is overridden without calling the parent, so limits come only from the checks
        // below and the watcher's 150-character cap. With the toggle off, every edit is accepted
        // as typed.
        InputFilter i = new InputFilter.LengthFilter(30) {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {

                if(mFlayMsgTB.isChecked()) {
                    // Counts the text that will remain around the edit: dest without the replaced
                    // range dstart..dend. Replacing a selection therefore frees its length.
                    mTextCount = Utils.calculateCharLength(dest.subSequence(0, dstart).toString()
                            + dest.subSequence(dend, dest.length()).toString());
                    LogUtils.d(TAG, "CLASS MessagePanel,FUNC mEditText.setFilters.filter(),mTextCount:" + mTextCount);  
                    // 如果已经达到最大长度的话，直接返回  
                    if (mTextCount >= FLY_TEXT_MAX_LEN) {                                             
                        return "";                      
                    }                   
                    // 如果没达到最大长度，如果资源字段加本身字符长度大于最大长度的话，返回最大长度剩余部分
                    if (mTextCount + source.length() > FLY_TEXT_MAX_LEN) {                     
                        // Example: with mTextCount 30 and a 5-character paste, needCount is 2, so
                        // only the first two characters of source are kept.
                        int needCount = FLY_TEXT_MAX_LEN - mTextCount;                 
                        LogUtils.d(TAG, "CLASS MessagePanel,FUNC mEditText.setFilters.filter(),当前字符个数-->" + mTextCount );                
                        LogUtils.d(TAG, "CLASS MessagePanel,FUNC mEditText.setFilters.filter(),资源字符个数-->" + Utils.calculateCharLength(source.toString()));                
                        LogUtils.d(TAG, "CLASS MessagePanel,FUNC mEditText.setFilters.filter(),截取字符个数-->" + (FLY_TEXT_MAX_LEN - mTextCount));                
                        StringBuilder sb = new StringBuilder();     
                        for (int x = 0; x < needCount; x++) {                      
                            LogUtils.d(TAG, "CLASS MessagePanel,FUNC mEditText.setFilters.filter(),截取后字符-->" + sb.toString());                          
                            sb.append(source.toString().charAt(x));          
                        }                     
                        source = sb.toString();                          
                    }
                } else {
                    return source;
                }
                
                return source;
            }

        };
  
        // setFilters replaces any filters declared for the field in the layout.
        mInputET.setFilters(new InputFilter[] { i });
    }

    /**
     * Must run before the send button is clicked: onClick calls mRoomManager.silence(), and the
     * fly branch of sendMsg uses its command handler. The same manager is also passed to the
     * adapter.
     */
    public void setRoomManager(RoomManager roomManager) {
        mRoomManager = roomManager;
        mMessagePanelAdapter.setRoomManager(getContext(), roomManager);
    }

    public void showNotEnoughMoneyDialog() {
        if (mNoEnoughtMoneyDialogBuilder == null) {
            mNoEnoughtMoneyDialogBuilder = new GAlertDialog.Builder(
                    getContext()).setTitle(
                    getContext().getString(R.string.li_recharge))
                    .setMessage(
                            getContext().getString(
                                    R.string.sdk_room_gift_error_no_money))
                    .setPositiveButton(
                            getContext().getString(R.string.li_recharge))
                    .setNegativeButton(
                            getContext().getString(R.string.btn_cancel))
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            switch (which) {
                            // Recharge opens the payment screen through the SDK's room callback
                            // for the current room id. The dialog is not dismissed in this branch.
                            case DialogInterface.BUTTON_POSITIVE:
                                LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(LiveSDKManager.getInstance().getRoomId());
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (dialog != null)
                                    dialog.dismiss();
                                break;
                            }
                        }
                    }).setCanceledOnTouchOutside(true);
        }
        mNoEnoughtMoneyDialogBuilder.show();
    }

    public void setAnchorId(long anchorId) {
        this.mAnchorId = anchorId;
    }

    /**
     * 判断点击位置是否在输入区域内
     * 
     * @param rawX
     * @param rawY
     * @return
     */
    public boolean isClickInputlayout(int rawX, int rawY) {
        // Returns true only when the raw point lies inside the input row's global visible
        // rectangle.
        boolean res = false;
        Rect messageViewRect = new Rect();
        mInputLayout.getGlobalVisibleRect(messageViewRect);
        if (messageViewRect.contains(rawX, rawY)) {
            return true;
        }
        return res;
    }

    public boolean faceViewIsShow() {
        LogUtils.d(TAG, "CLASS MessagePanel,FUNC faceViewIsShow():" + (mInputLayout.getVisibility() == View.VISIBLE));
        // Reports only the input row's visibility, as set by setInputDisplay and hideInputAndFace.
        return (mInputLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * send message
     */
    private void sendMsg() {
        // An empty field does nothing. Whitespace-only text gets a toast below.
        if (mInputET == null || TextUtils.isEmpty(mInputET.getText())) {
            return;
        }

        String message = mInputET.getText().toString();
        if (TextUtils.isEmpty(message) || message.trim().length() == 0) {
            ToastUtils.showToast(getContext(),
                    R.string.li_room_message_send_kong);
            return;
        }

        // 判断是否有禁言词汇缺省过滤器
        SensitivewordFilterInterface filterInterface = LiveSDKManager
                .getInstance().getSensitivewordFilter();
        // The sensitive-word check runs only when the SDK has a filter registered; otherwise any
        // text passes.
        if (filterInterface != null) {
            // 当拥有禁言词汇缺省过滤器而且过滤器返回含有禁言词汇
            if (filterInterface.isContainSensitiveWord(message)) {
                ToastUtils.showToast(getContext(),
                        R.string.sdk_room_gift_error_sensitive);
                return;
            }
        }

        // The throttle runs after the content checks, so rejected text does not start the
        // one-second window. lastSendTime is set before the anchor checks, so a send refused for a
        // missing or self anchor still counts.
        long curTime = System.currentTimeMillis();
        if (curTime < lastSendTime + MSG_MAX_TIME) {
            ToastUtils.showToast(getContext(), R.string.li_room_message_send_time, true);
            return;
        }
        lastSendTime = curTime;

        
        // Fly branch: after the anchor checks, it requests the fly screen through the room manager
        // and also sends a barrage through LiveRoomManager.
        if (mFlayMsgTB.isChecked()) {
            String coinString = LiveSDKManager.getInstance().getCoin();
            final double myCoin = Double.valueOf(coinString);

            if (mAnchorId == 0) {
                ToastUtils.showToast(getContext(),
                        R.string.sdk_room_gift_error_no_anchor);
            } else if (mAnchorId == LiveSDKManager.getInstance().getUid()) {
                ToastUtils.showToast(getContext(),
                        R.string.sdk_room_gift_error_self);
            } else {
                // The field and the counter are cleared only when the message is actually sent.
                mInputET.setText("");
                mTextCount = 0;
                mRoomManager.getRlspCmdHandler().reqSendFlyScreen(
                        message,
                        LiveSDKManager.getInstance().getUserName(), 
                        mAnchorId);
                RoomUser roomUser =  new RoomUser();

                try {
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendBarrage((byte)0, (byte)0, 2226, 1, message, roomUser);            
                    // Lowers the locally stored coin balance by 100 after the barrage call
                    // returns. An exception from the barrage call or the parse is printed and
                    // leaves the balance unchanged.
                    LiveSDKManager.getInstance().setCoin(""+ (Long.parseLong(LiveSDKManager.getInstance().getCoin())-100));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {// 普通文本消息
            
            LogUtils.d(TAG, "send msg : " + message);
            mInputET.setText("");

            RoomUser roomUser = new RoomUser();
            try {
                // Plain messages go straight to the room command handler. A failure is only
                // printed, and the field has already been cleared by then.
                LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(-1L, message, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Chat Message
     * 
     * @param fromName
     * @param fromId
     * @param noble (贵族等级)
     * @param msg
     * @param isGuard
     */
    public void showChatMsg(String fromName, long fromId, long noble, String msg,
            boolean isGuard) {
        // Trimming is skipped for null, so a null message is stored as null.
        if (msg != null) {
            msg = msg.trim();
        }

        LogUtils.d(TAG, "CLASS MessagePanel,FUNC showChatMsg(),msg:" + msg);  
        String s = makeUserNameLegal(fromName);

        MessagePanelAdapter.MessageBean bean = new MessagePanelAdapter.MessageBean();
        bean.fromId = fromId;
        bean.level = 1;
        bean.message = msg;
        bean.fromName = s;
        LogUtils.d("LLLLL",s);
        bean.noble = noble;
        bean.messageType = 0;
        // Inserting at index 0 puts the newest message first, and the size check then drops the
        // oldest. This keeps at most 99 entries: adding to 99 makes 100, which is trimmed back.
        mMessageList.add(0, bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(mMessageList.size() - 1);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
    }

    /**
     * 系统消息显示
     * 
     * @param msg
     */
    public void showSystemMsg(String msg) {
        // Null or empty system text is ignored.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MessagePanelAdapter.MessageBean bean = new MessagePanelAdapter.MessageBean();
        bean.fromName = "系统消息";
        // Type 1 marks system messages; chat beans use 0 and gift beans use 3.
        bean.messageType = 1;
        bean.message = msg;
        mMessageList.add(0, bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(mMessageList.size() - 1);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
    }

    /**
     * Gift Message
     * 
     * @param fromName
     * @param fromId
     * @param noble
     * @param targetName
     * @param targetUid
     * @param num
     * @param gift
     * @param isRaceRoom
     * @param isSohu
     */
    public void showGift(String fromName, long fromId, long noble, String targetName,
            long targetUid, int num, Gift gift, boolean isRaceRoom,
            boolean isSohu) {
        String s = makeUserNameLegal(fromName);

        MessagePanelAdapter.MessageBean bean = new MessagePanelAdapter.MessageBean();
        bean.fromId = fromId;
        bean.level = 1;

        // Without a gift, the bean keeps its default message and giftUrl. The icon URL comes from
        // the display gift registered under gift.base_good_id, or is null when there is none.
        if (gift != null) {
            bean.message = "送出" + gift.name + "X " + num;
            Gift displayGift = GiftManager.getInstance().getDisplayGift(
                    gift.base_good_id);
            if (displayGift != null) {
                bean.giftUrl = displayGift.giftSrc;
            } else {
                bean.giftUrl = null;
            }
        }
        bean.fromName = s;
        bean.giftNum = num;
        bean.noble = noble;
        LogUtils.d("notility", noble+"index");
        bean.messageType = 3;
        mMessageList.add(0, bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(mMessageList.size() - 1);
        }
        mMessagePanelAdapter.notifyDataSetChanged();

    }

    /**
     * Substitutes a fixed default name for null or empty names. Both chat and gift messages use
     * it.
     */
    private String makeUserNameLegal(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "聚爷";
        }
        return userName;
    }

    public void setInputDisplay(boolean show) {
        if (show) {
            mInputLayout.setVisibility(View.VISIBLE);
            // Focus and the soft keyboard are requested only when the field is not already
            // focused, so repeated show calls do not reopen the keyboard.
            if (!mInputET.isFocused()) {
                mInputET.requestFocus();
                Utils.showSoftInput(mContext);
            }
        } else {
            mInputLayout.setVisibility(View.GONE);
        }
    }

    public void hideInputAndFace() {
        LogUtils.d(TAG, "CLASS MessagePanel,FUNC hideInputAndFace(),Run...");  
        mInputLayout.setVisibility(View.GONE);
        // Hides the row and the keyboard together.
        Utils.hideSoftInput(mInputET, mContext);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mSendBtn)) {
            // Muted users get a toast instead of a send. silence() comes from the room manager set
            // by setRoomManager.
            if (!mRoomManager.silence()) {
                sendMsg();
            } else {
                ToastUtils.showToast(getContext(), "您已经禁言不能发言!");
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach to a window starts with an empty field.
        mInputET.setText("");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the hint changes here. The input filter reads isChecked on every edit, so switching
        // the toggle applies from the next keystroke without clearing existing text.
        if (isChecked) {
            mInputET.setHint("发送弹幕，1000币/条");
        } else {
            mInputET.setHint(R.string.li_room_message_default);
        }

    }

}
