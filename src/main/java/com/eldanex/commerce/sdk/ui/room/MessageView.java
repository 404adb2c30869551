/*
 * A chat input bar for a live room that switches between an icon row (rl_select) and a send row
 * (layout_send_msg) holding the text box and an emoji pager, and sends text through
 * LiveRoomManager's command handler while echoing it through RoomLoader. The two-argument
 * constructor sets the context field and calls init, which inflates the layout, looks up views,
 * configures them, attaches listeners and then applies full opacity. Opacity is shared state:
 * setAlaph tints every descendant and records curTranslucentState. Touches on the bar, show() and
 * doNoTranslucentWithAuto reset it to opaque, and listeners are notified of each change.
 * setActivity must be called before the recharge or VIP icons are tapped, because those branches
 * read roomActivity.roomId without a null check.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.ui.room.ResizeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Click handling for every tappable child is routed through the single onClick below, which tells
 * the views apart by their resource id.
 */
public class MessageView extends LinearLayout implements View.OnClickListener {

    /**
     * Source codes passed to send(): 0 clears the text box after sending, and 2 sends privately to
     * an anchor found on the mic list. Any other value falls through to the selected-user path.
     */
    public int FROM_NONE_NO_SEND = -1;
    private static final int FROM_EDITTEXT = 0;
    public static final int FROM_SPEAK_CONTENT = 1;
    static final int FROM_RECHARGE_FAIL = 2;

    private ImageView btnPopGift;

    private ImageView send_message;
    private ImageView recharge;
    private ImageView game;
    private ImageView vip;
    private RelativeLayout rl_select;

    public ViewGroup layout_select;
    public ImageView btnFace;
    private GButton btnSendMsg;
    public EditText txtMsg;
    private FaceViewPager faceViewPager;
    public ViewGroup layout_speak_content;
    private ChooseUserView chooseUserView;

    private LinearLayout faceViewLayout;
    private LinearLayout faceIndexView;



    private View sendMsgLayout;
    private View layoutSendMsg;

    private long lastTouchTime = 0;

    private String userID;

    public static final String TAG = "MessageView";

    /**
     * These are the opaque values of the tint colours. setAlaph rebuilds them by placing a new
     * alpha byte above the same 0x808080 grey.
     */
    public static final int oriHintColor = 0xFF808080;
    public static final int oriTextColor = 0xFF808080;
    private Handler handler = new Handler();
    int translucentTextColor = oriTextColor;
    int translucentHintColor = oriHintColor;
    private static final int translucent = 0x30;
    private static final int no_translucent = 255;




    /**
     * 监听半透明状态
     */
    private ArrayList<OnTranslucentStateChangedListener> onTranslucentStateChangedListener = new ArrayList<MessageView.OnTranslucentStateChangedListener>();

    /**
     * 半透明状态变换监听器
     */
    public interface OnTranslucentStateChangedListener {
        /**
         * 半透明状态变化
         *
         * @param alaph
         *      半透明度枚举,表示状态
         */
        void onTranslucentStateChanged(int alaph);
    }

    /**
     * 发送消息的最大长度
     */
    public static final int MESSAGE_MAX_LENGTH = 141;

    /**
     * This constructor only calls super and does not run init, so none of the view fields are
     * filled in.
     */
    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context field has to be set before init, because findViews inflates the voice popups
        // with this field.
        this.context = context;
        mLayoutResizeListener = new LayoutResizeListener();
        init();

    }





    public EditText getEditView() {
        return txtMsg;
    }
    public RelativeLayout getViewGroup()
    {
        return rl_select;
    }



    public RelativeLayout getlayout_send_msg(){
        return layout_send_msg;
    }

    /**
     * The order matters: findViews fills the view fields that initViews and setListeners
     * dereference, and the alpha pass runs last so that it reaches every inflated child.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_view, this);
        findViews();
        initViews();
        setListeners();
        doNoTranslucentWithAuto();
    }

    public void initVoiceInputUtils()
    {

    }

    /**
     * Returns the bar to full opacity (255) and records the touch time through
     * doTranslucentAfterSeconds.
     */
    public void doNoTranslucentWithAuto() {
        setAlaph(no_translucent);
        doTranslucentAfterSeconds();
    }

    public void doTranslucentAfterSeconds() {
        doTranslucentAfterSeconds(5 * 1000);
    }
    /**
     * Stores the current time in lastTouchTime. The delay argument is not read in this body.
     */
    public void doTranslucentAfterSeconds(int delayMilliSecond) {
        lastTouchTime = System.currentTimeMillis();
    }

    public int curTranslucentState;
    /**
     * The call returns early when the alpha is already current, which also suppresses listener
     * callbacks. Because curTranslucentState starts at 0, a first call with 0 is a no-op.
     */
    public void setAlaph(int alaph) {
        if (curTranslucentState == alaph) {
            LogUtils.d(TAG, alaph + "AutoTranslucent alaph equal");
            return;
        }
        // The alpha value becomes the top byte of the colour. For example, 255 gives 0xFF808080,
        // the original grey, and 0x30 gives 0x30808080.
        translucentTextColor = alaph << 24 | 0x808080;
        translucentHintColor = alaph << 24 | 0x808080;
        // Colours are recomputed before the recursive pass, because doSetAlaph reads these fields
        // instead of taking colours as arguments.
        doSetAlaph(this, alaph);
        curTranslucentState = alaph;
        doTranslucentStateChanged(alaph);
        LogUtils.d(TAG, "AutoTranslucent setAlaph " + alaph);
    }

    /**
     * Applies the alpha to one view and then to all of its descendants. EditText and Button are
     * checked before TextView because both are TextView subclasses and need their own handling.
     * EditText also gets the hint colour.
     */
    private void doSetAlaph(View v, int alaph) {
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            et.getHintTextColors();
            et.setTextColor(translucentTextColor);
            et.setHintTextColor(translucentHintColor);
        } else if (v instanceof Button) {
            Button btn = (Button) v;
            btn.setTextColor(translucentTextColor);
        } else if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            // ImageView.setAlpha(int) takes a value from 0 to 255, the same scale as the colour
            // alpha byte.
            iv.setAlpha(alaph);
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTextColor(translucentTextColor);
        }
        // Any background drawable is faded as well, whatever the view type.
        if (v.getBackground() != null)
            v.getBackground().setAlpha(alaph);
        // The recursion descends depth-first through every ViewGroup, so the whole inflated tree
        // under this bar is covered.
        if (v instanceof ViewGroup) {
            int totleSubV = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < totleSubV; i++) {
                doSetAlaph(((ViewGroup) v).getChildAt(i), alaph);
            }
        }
    }


    /**
     * 获取sendMsgLayout的偏移量
     *
     * @return offHeight
     * 偏移量
     */

    public int getOffHeight() {

        // Returns the measured height plus a 10 dp margin converted to pixels. getMeasuredHeight
        // is 0 until a measure pass has run, so calling this earlier returns only the margin.
        return sendMsgLayout.getMeasuredHeight() + Utils.dip2px(context, 10);
    }


    /**
     * Listeners are called in registration order on the caller's thread while the list is locked.
     */
    public void doTranslucentStateChanged(int translucentState) {
        synchronized (onTranslucentStateChangedListener) {
            for (OnTranslucentStateChangedListener l : onTranslucentStateChangedListener) {
                l.onTranslucentStateChanged(translucentState);
            }

        }
    }

    public void addOnTranslucentStateChangedListener(OnTranslucentStateChangedListener l) {
        onTranslucentStateChangedListener.add(l);
    }

    public void removeOnTranslucentStateChangedListener(OnTranslucentStateChangedListener l) {
        onTranslucentStateChangedListener.remove(l);
    }

    /**
     * Only restores the gift button's visibility. No animation is touched here.
     */
    public void stopBtnPopGiftAnim() {
        btnPopGift.setVisibility(View.VISIBLE);
    }

    public void onResume() {
        if (!BannerModel.isTodayFirstEnterRoom() && !BannerModel.isTaskFromNewMission()) {
        }
    }

    /**
     * The cast requires the argument to be a RoomActivity; any other Activity throws
     * ClassCastException.
     */
    public void setActivity(Activity roomActivity) {
        this.roomActivity = (RoomActivity) roomActivity;

    }

    @Override
    public void onClick(View v) {
        // The cancel_voice_iv branch does nothing, and that button's click therefore has no effect
        // here.
        int i = v.getId();
        if (i == R.id.cancel_voice_iv) {
        }
        // Swaps the icon row for the send row, asks for the keyboard and focuses the text box.
        if(i==R.id.iv_send_message){
            rl_select.setVisibility(GONE);
            layout_send_msg.setVisibility(VISIBLE);
            Utils.showSoftInput(getContext());
            txtMsg.requestFocus();
        }else if(i==R.id.iv_recharge){
            // roomActivity is dereferenced here without a null check. The room id is forwarded to
            // the SDK room callback.
            int roomId = roomActivity.roomId;
            LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(roomId);
        }else if(i==R.id.iv_game){
            LiveSDKManager.getInstance().getmRoomCallBack().openGamePage();
        }else if(i==R.id.iv_vip){
            int roomId = roomActivity.roomId;
            LiveSDKManager.getInstance().getmRoomCallBack().openVip(roomId);
        }else if (i == R.id.btnFace) {
            showFaceViewLayout();
        } else if (i == R.id.btnPopGift) {
            // The gift button click is forwarded to the activity only when one has been set
            // through setActivity.
            if (roomActivity != null) {
                roomActivity.onClick(btnPopGift);
            }
        } else if (i == R.id.btnSendMsg) {
            sendMsg();
        }
    }

    /**
     * Shows the keyboard for the given edit box after 200 ms, using showSoftInput with no flags.
     */
    public void openInputMethod(final EditText editText){
        // The 200 ms delayed call is posted to the edit box and runs on the UI thread.
        editText.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 200);
    }

    /**
     * Acts only while the emoji grid is hidden. It clears isAutoHidden, hides the keyboard, and
     * after 200 ms swaps the icon row for the send row with the grid open.
     */
    private void showFaceViewLayout() {
        if (faceViewLayout.getVisibility() == GONE) {
            isAutoHidden = false;
            Utils.hideSoftInput(txtMsg, getContext());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_select.setVisibility(GONE);
                    faceViewLayout.setVisibility(VISIBLE);
                    layout_send_msg.setVisibility(VISIBLE);
                    // This calls the overridden clearFocus below, which moves focus from the text
                    // box to its parent.
                    clearFocus();
                }
            }, 200);
        }
    }

    /**
     * The keyboard and emoji grid are closed before validation, so they close even when the text
     * is empty.
     */
    public void sendMsg() {
        Utils.hideSoftInput(txtMsg, getContext());
        hideFaceView();
        // The check trims the text, but the text that is sent is untrimmed. For example, "   "
        // only shows a toast, while " hi " is sent with its spaces.
        if (TextUtils.isEmpty(txtMsg.getText().toString().trim())) {
            ToastUtils.showToast(context, "输入不能为空");
        } else {
            String msg = txtMsg.getText().toString();
            send(msg, FROM_EDITTEXT);
            rl_select.setVisibility(VISIBLE);
            layout_send_msg.setVisibility(GONE);
        }
    }

    /**
     * isPrivate persists between sends. show() copies it from ChatPanelView, initViews resets it,
     * and a recharge-fail send sets it to true.
     */
    private boolean isPrivate;


    /**
     * FROM_EDITTEXT ,来自输入框,发送后清空输入框
     * FROM_RECHARGE_FAIL ,私聊发送给麦上的主播
     */
    public void send(String msg, int from) {
        // Logs on every call, whatever the source value.
        LogUtils.i(TAG, "send()1: recharge_fail, ask for help!");
        try {
            RoomUser user = null;
            // For a recharge failure, the target comes from the mic list instead of the selected
            // user.
            if (from == FROM_RECHARGE_FAIL) {
                // 从麦上用户中取第一个符合条件的主播
                LogUtils.i(TAG, "send()2: recharge_fail, ask for help!");
                ArrayList<STRU_MIC_STATE_INFO> anchors = LiveRoomManager.getInstance().getMicUser();
                if (anchors != null) {
                    // The loop starts at index 1, so the entry at index 0 is never considered. The
                    // first later entry with an anchor and a speak user id below 100000 becomes
                    // the target.
                    for (int i = 1; i < anchors.size(); i++) {
                        STRU_MIC_STATE_INFO macUser = anchors.get(i);
                        LogUtils.i(TAG, macUser.m_i64SpeakUserID + "??");
                        if (macUser != null && macUser.anchor != null
                                && macUser.m_i64SpeakUserID < 100000L) {
                            user = new RoomUser(macUser.anchor.guagua_id, macUser.anchor.guaguaName);
                            break;
                        }
                    }
                }
                // If no matching anchor is found, the call returns without sending and without
                // showing any message.
                if (user == null) {
                    LogUtils.i(TAG, "send()4: recharge_fail, ask for help!");
                    return;
                }
            } else {
                // Other sources send to the user chosen through setSelectedUser or setMicIndex. A
                // null user falls through and nothing is sent.
                user = getSelectedUser();
            }
            // Without a network connection, only a toast is shown, and the text box keeps its
            // content.
            if (Utils.isNetworkConnected(getContext())) {
                if (user != null) {
                    if (!TextUtils.isEmpty(msg)) {
                        LogUtils.i(TAG, "btnSendMsg:" + msg);
                        if (roomActivity != null) {
                            // A public message is refused with a system dialog when the room has
                            // public chat turned off. Private sends still go through.
                            if (!LiveRoomManager.getInstance().room.isAllowPublicSendMsg() && !isPrivate) {
                                RoomLoader.getInstance().showSysDialog("消息发送失败，房间的公聊频道已经关闭");
                                return;
                            }


                            // Looks up the current user by the room user's uid so that a text ban
                            // set by an admin is honoured.
                            RoomUser curUser = LiveRoomManager.getInstance().getUser(
                                    LiveRoomManager.getInstance().roomUser.uid);

                            if (curUser != null && curUser.isForbidText()) {
                                RoomLoader.getInstance().showSysDialog("消息发送失败，您已被管理员禁止了文字发言的权利");
                                return;
                            }
                            // A uid of 0 is the "everyone" target that setMicIndex falls back to.
                            // It is always sent and echoed as public, whatever isPrivate holds.
                            if (user.uid == 0) {
                                LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(user.uid, msg, false);
                                RoomLoader.getInstance()
                                        .showMsg(LiveRoomManager.getInstance().roomUser, user, msg, false,
                                                false);

                            } else {

                                // A recharge-fail send forces private mode, and the flag stays set
                                // for later sends until it is reset.
                                if (from == FROM_RECHARGE_FAIL) {
                                    isPrivate = true;
                                }
                                LiveRoomManager.getInstance().getRoomCmdHandler().sendMsg(user.uid, msg,
                                        isPrivate);
                                RoomLoader.getInstance().showMsg(LiveRoomManager.getInstance().roomUser, user,
                                        msg, isPrivate, isPrivate);

                            }

                        }
                        // Only edit-box sends clear the box. This line is reached even when
                        // roomActivity is null and nothing was sent.
                        if (from == FROM_EDITTEXT) {
                            txtMsg.setText("");
                        }
                    }
                }
            } else {
                ToastUtils.showToast(getContext(), R.string.network_unreachable);
            }
        } catch (Exception e) {
            // Any exception in the send path is logged and swallowed, so callers never see a
            // failure.
            LogUtils.e(TAG, e.toString());
        }

    }

    public boolean faceViewIsShow() {
        return faceViewLayout.getVisibility() == VISIBLE;
    }

    /**
     * When the grid is open, closes it and restores the emoji icon while keeping the send row
     * visible, so the user stays in text-input mode.
     */
    public void hideFaceView() {
        if (faceViewLayout.getVisibility() == VISIBLE) {
            btnFace.setImageResource(R.drawable.room_switch_face_selector);
            layout_send_msg.setVisibility(VISIBLE);
            faceViewLayout.setVisibility(GONE);
            rl_select.setVisibility(GONE);
        }
    }

    /**
     * This is the public-chat or private-chat target read by send() for every source except
     * recharge failure.
     */
    public RoomUser selectedUser;

    public RoomUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(RoomUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    /**
     * Resolves the chat target for a mic slot. The slot at chooseUserView.getMicIndex() must
     * exist, because get throws otherwise. micType 2 searches privateMiclist and micType 0
     * searches the mic list. For any other type, the target becomes null.
     */
    public void setMicIndex(byte micType, int index) {
        chooseUserView.setMicIndex(index);

        ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance().getMicUser();
        // The index is read back from chooseUserView rather than taken from the argument, so it
        // reflects whatever that view stored.
        STRU_MIC_STATE_INFO macUser = macUsers.get((chooseUserView.getMicIndex()));
        RoomUser roomUser = null;
        // For an empty private slot, the last privateMiclist entry whose micIndex equals the index
        // wins. If there is none, the target is the uid-0 entry named "大家".
        if (macUser.anchor == null && micType == 2) {
            ArrayList<RoomUser> list = LiveRoomManager.getInstance().privateMiclist;
            for (int i = 0; i < list.size(); i++) {
                if (index == list.get(i).micIndex) {
                    roomUser = list.get(i);
                }
            }
            if (roomUser == null) {
                roomUser = new RoomUser(0, "大家");
            }
        } else if (macUser.anchor != null && micType == 2) {
            roomUser = new RoomUser(macUser.anchor.guagua_id, macUser.anchor.guaguaName);
        }

        if (macUser.anchor == null && micType == 0) {
            for (int i = 0; i < macUsers.size(); i++) {
                // For example, with index 1, an entry with m_sMicIndex 1 and speak uid 5 resolves
                // through getUser(5). A null lookup falls back to uid 0.
                if (index == macUsers.get(i).m_sMicIndex) {
                    final long uid = macUsers.get(i).m_i64SpeakUserID;
                    roomUser = LiveRoomManager.getInstance().getUser(uid);
                }
            }
            if (roomUser == null) {
                roomUser = new RoomUser(0, "大家");
            }
        } else if (macUser.anchor != null && micType == 0) {
            roomUser = new RoomUser(macUser.anchor.guagua_id, macUser.anchor.guaguaName);
        }
        // The field and the choose-user view are updated together so that send() and the displayed
        // target agree.
        setSelectedUser(roomUser);
        chooseUserView.setSelectedUser(roomUser);
    }

    private TranslateAnimation out_transanim, enter_transanim;
    private AlphaAnimation fadeOut_anim, fadeIn_anim;

    /**
     * 语音输入设置
     */

    public Button speak_btn;
    public TextView speak_content_tv;
    public boolean speak_btn_down = false;

    private ImageView cancel_voice_iv;


    /**
     * Copies the chat mode from ChatPanelView and schedules the keyboard through openInputMethod
     * whether or not isShowSoftInput is set. The flag only controls the extra steps below.
     */
    public void show(RoomUser user, Animation.AnimationListener animationListener, boolean isShowSoftInput) {
        isPrivate = ChatPanelView.isPrivate;
        isAutoHidden = true;
        openInputMethod(txtMsg);
        rl_select.setVisibility(GONE);
        layout_send_msg.setVisibility(VISIBLE);
        // When soft input is requested, the voice button is swapped for the text box so there is
        // something to focus.
        if (isShowSoftInput) {
            if (speak_btn.getVisibility() == VISIBLE) {
                speak_btn.setVisibility(GONE);
                txtMsg.setVisibility(VISIBLE);
            }
            boolean focus = txtMsg.requestFocus();
            LogUtils.i(TAG, "MessageView txtMsg focus:" + focus);
            Utils.showSoftInput(getContext());
        }
        faceViewLayout.setVisibility(GONE);
        if (user != null) {
            // The passed user is shown in the choose-user view only. selectedUser, which send()
            // reads, is not changed here.
            chooseUserView.setSelectedUser(user);
        }
        // The slide-in animation is loaded once and cached. The listener attached is the one
        // passed on the first call, and listeners passed later are not attached.
        if (bg_slide_up_in == null) {
            bg_slide_up_in = AnimationUtils.loadAnimation(getContext(), R.anim.bg_slide_up_in);
            bg_slide_up_in.setDuration(200);
            bg_slide_up_in.setAnimationListener(animationListener);
        }
        // The bar is made visible before the animation starts, and opacity is reset so that it
        // appears fully opaque.
        setVisibility(VISIBLE);


        startAnimation(bg_slide_up_in);
        doNoTranslucentWithAuto();
    }

    private Animation bg_slide_up_in;

    /**
     * The override does not call super. It makes the text box's parent focusable and gives it
     * focus, so the text box loses focus and its focus listener fires.
     */
    @Override
    public void clearFocus() {
        ViewGroup viewGroup = (ViewGroup) txtMsg.getParent();
        viewGroup.setFocusable(true);
        viewGroup.setFocusableInTouchMode(true);
        viewGroup.requestFocus();
    }

    /**
     * hideSpeed sets the slide-out duration, typically HIDE_FAST (200 ms) or HIDE_SLOW (600 ms).
     * The emoji grid is closed and the choose-user popup is dismissed as well.
     */
    public void hide(int hideSpeed) {
        btnFace.setImageResource(R.drawable.room_switch_face_selector);
        faceViewLayout.setVisibility(GONE);

        // A fresh animation is loaded on each hide, so each call can use its own duration.
        Animation bg_slide_down_out = AnimationUtils.loadAnimation(getContext(), R.anim.bg_slide_down_out);
        bg_slide_down_out.setDuration(hideSpeed);
        // The slide-out animation starts before the view is set to GONE.
        startAnimation(bg_slide_down_out);
        setVisibility(GONE);

        chooseUserView.dismiss();
    }


    /**
     * From DOWN until UP, ancestors are asked not to intercept, so a gesture that starts on the
     * bar stays with it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every touch event passing through resets opacity to full. The event is still passed on
        // to super, so children keep receiving it.
        doNoTranslucentWithAuto();
        return super.onInterceptTouchEvent(ev);
    }

    public ChooseUserView getChooseUserView() {
        return chooseUserView;
    }

    public boolean isAutoHidden() {
        return isAutoHidden;
    }

    public void setAutoHidden(boolean isAutoHidden) {
        this.isAutoHidden = isAutoHidden;
    }

    private void initViews() {
        // The filter array replaces any filters already set on the text box, so the length limit
        // is the only filter active.
        txtMsg.setFilters(new InputFilter[] { inputFilter });
        isPrivate = false;
        faceViewPager.setEditText(txtMsg);
        // faceViewPager.init returns the page count. One dot is added per page, and the first dot
        // is marked as selected.
        int pageCount = faceViewPager.init();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            int indexWidth = (int) getResources().getDimension(R.dimen.face_select_index_width);
            int indexMargin = (int) getResources().getDimension(R.dimen.face_select_index_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indexWidth, indexWidth);
            params.setMargins(indexMargin, indexMargin, indexMargin, indexMargin);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.room_index_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.room_index_no_selected);
            }
            faceIndexView.addView(imageView, i);
        }
        // 新人首刷送礼任务或者苹果手机领取
        if (BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()
                && (BannerModel.isTodayFirstEnterRoom() || BannerModel.isTaskFromNewMission())) {
            // The gift button is hidden while the new-user or Apple mission conditions hold.
            // stopBtnPopGiftAnim shows it again.
            btnPopGift.setVisibility(View.GONE);
        }
    }

    /**
     * chooseUserView is created here, so setMicIndex, show and hide depend on init having run.
     */
    private void setListeners() {
        btnFace.setOnClickListener(this);
        cancel_voice_iv.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
        btnPopGift.setOnClickListener(this);
        faceViewPager.setOnPageChangeListener(onPageChangeListener);
        chooseUserView = new ChooseUserView(getContext(), 1);
        speak_btn.setOnTouchListener(new SpeakBtnOnTouchListener());
        txtMsg.setOnTouchListener(new MsgEditTextOnTouchListener());
        // Losing focus records the time through doTranslucentAfterSeconds. isTxtMsgHasFocus
        // mirrors the current focus.
        txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTxtMsgHasFocus = hasFocus;
                if (!hasFocus) {
                    doTranslucentAfterSeconds();
                }
            }
        });
    }

    /**
     * Slide-out durations in milliseconds for hide().
     */
    public static final int HIDE_FAST = 200;
    public static final int HIDE_SLOW = 600;
    private boolean isAutoHidden = true;
    private boolean isTxtMsgHasFocus = false;
    private boolean isChooseUserViewShowing = false;
    private int screenHeight = 0, keyHeight = 0;

    /**
     * Rejects the whole insertion when the full source and destination lengths together reach 141,
     * so the box accepts at most 140 characters. For example, typing one character into 139 gives
     * 140 and is accepted, while pasting 5 into 137 gives 142 and nothing is inserted. Because
     * full lengths are used, text being replaced still counts.
     */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.length() + dest.length() >= MESSAGE_MAX_LENGTH) {
                return "";
            }
            return source;
        }
    };

    /**
     * A tap on the text box while the emoji grid is open switches back to the keyboard. That DOWN
     * event is consumed so the box does not also act on it.
     */
    class MsgEditTextOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.i(TAG, "onTouch");
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (faceViewLayout.getVisibility() == VISIBLE) {
                    txtMsg.requestFocus();
                    Utils.showSoftInput(getContext());
                    faceViewLayout.setVisibility(View.GONE);
                    btnFace.setImageResource(R.drawable.room_switch_face_selector);
                    isAutoHidden = true;
                    // Other touches return false so that the EditText still handles cursor
                    // placement and selection.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            return false;
        }
    }

    /**
     * Tracks whether a second finger is down on the voice button. ACTION_MASK strips the
     * pointer-index bits so that pointer events match.
     */
    class SpeakBtnOnTouchListener implements View.OnTouchListener {
        private Integer move_num = 0;
        private Boolean multi_touch = false;
        private Integer move_distance = 0;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {


                case MotionEvent.ACTION_POINTER_DOWN:
                    multi_touch = true;
                    break;


                case MotionEvent.ACTION_POINTER_UP:
                    multi_touch = false;
                    break;
            }
            // Returning false leaves the button's own touch handling in effect.
            return false;
        }
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The dot for the selected page is highlighted and all other dots are cleared. The
            // position is assumed to be within the number of dots.
            for (int i = 0; i < faceIndexView.getChildCount(); i++) {
                if (position == i) {
                    faceIndexView.getChildAt(position).setBackgroundResource(R.drawable.room_index_selected);
                } else {
                    faceIndexView.getChildAt(i).setBackgroundResource(R.drawable.room_index_no_selected);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Turns layout height changes into row switches. A change smaller than 150 px shows the icon
     * row, a growth of at least 150 px shows the send row, and a shrink of at least 150 px is only
     * logged.
     */
    private class LayoutResizeListener implements ResizeLayout.OnResizeListener {

        private boolean softInputVisible;

        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
            LogUtils.d(TAG, "RoomActivity LayoutResizeListener");

            // A height of 0 or less, such as during a first layout, is ignored.
            if (h > 0) {
                //高度变化小于150认为软键盘不可见
                if (Math.abs(h - oldh) < 150) {
                    // For example, 1800 to 1750 is a change of 50, which is below the threshold,
                    // so the icon row is shown.
                    rl_select.setVisibility(VISIBLE);
                    layout_send_msg.setVisibility(GONE);
                } else if (oldh < h) {
                    LogUtils.d(TAG, "RoomActivity LayoutResizeListener softInputVisible = false");
                    rl_select.setVisibility(GONE);
                    layout_send_msg.setVisibility(VISIBLE);
                } else {
                    LogUtils.d(TAG, "RoomActivity LayoutResizeListener softInputVisible = true");
                }
            }

        }
    }

    /**
     * Created in the two-argument constructor. Nothing in this class attaches it to a layout.
     */
    private LayoutResizeListener mLayoutResizeListener;

    /**
     * Set through setActivity. It is required by the recharge and VIP clicks and guards sending in
     * send().
     */
    private RoomActivity roomActivity;
    private RelativeLayout layout_send_msg;

    Context context;
    public RelativeLayout voice_pop_relativeLayout;

    public TextView packageGiftNotice;
    /** 私聊未读数 */
    public TextView unreadCountText;
    public TextView voice_timer_tv;


    /**
     * Voice popups are inflated from the context field with no parent, so they are detached views
     * held for later use.
     */
    private void findViews() {
        voice_pop_collecting = LayoutInflater.from(context).inflate(R.layout.voice_pop_collecting, null);
        voice_timer_tv = (TextView) voice_pop_collecting.findViewById(R.id.voice_pop_collecting_txt2);
        voice_pop_loading = LayoutInflater.from(context).inflate(R.layout.voice_pop_loading, null);
        voice_loading_iv = (ImageView) voice_pop_loading.findViewById(R.id.voice_loading_iv);
        voice_pop_recognizing = LayoutInflater.from(context).inflate(R.layout.voice_pop_recognizing, null);

        faceViewPager = (FaceViewPager) findViewById(R.id.faceViewPager);
        faceViewLayout = (LinearLayout) findViewById(R.id.faceViewLayout);
        faceIndexView = (LinearLayout) findViewById(R.id.faceIndexView);
        send_message = (ImageView) findViewById(R.id.iv_send_message);
        recharge = (ImageView) findViewById(R.id.iv_recharge);
        game = (ImageView) findViewById(R.id.iv_game);
        vip = (ImageView) findViewById(R.id.iv_vip);
        layout_send_msg = (RelativeLayout) findViewById(R.id.layout_send_msg);
        btnFace = (ImageView) findViewById(R.id.btnFace);
        cancel_voice_iv = (ImageView) findViewById(R.id.cancel_voice_iv);
        layout_speak_content = (ViewGroup) findViewById(R.id.layout_speak_content);
        speak_content_tv = (TextView) findViewById(R.id.speak_content_tv);
        speak_content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        layout_select = (ViewGroup) findViewById(R.id.layout_select);
        speak_btn = (Button) findViewById(R.id.speak_btn);
        btnSendMsg = (GButton) findViewById(R.id.btnSendMsg);
        btnPopGift = (ImageView) findViewById(R.id.btnPopGift);
        packageGiftNotice = (TextView) findViewById(R.id.packageGiftNotice);
        unreadCountText = (TextView) findViewById(R.id.unreadCountText);
        txtMsg = (EditText) findViewById(R.id.txtMsg);
        sendMsgLayout = findViewById(R.id.sendMsgLayout);
        // layoutSendMsg and layout_send_msg are looked up by the same id, so both refer to the
        // same view.
        layoutSendMsg = findViewById(R.id.layout_send_msg);
        rl_select = (RelativeLayout) findViewById(R.id.rl_select);


        // The four icon-row buttons are wired here. The other clickable views are wired in
        // setListeners.
        send_message.setOnClickListener(this);
        recharge.setOnClickListener(this);
        game.setOnClickListener(this);
        vip.setOnClickListener(this);


    }

    public PopupWindow speak_popupWindow;
    public View voice_pop_collecting;
    public View voice_pop_loading;
    public ImageView voice_loading_iv;
    public View voice_pop_recognizing;

    public void onPause() {
    }

    private VoiceInputUtils.SendCountDownTimer sendCountDownTimer;

    /**
     * Stores the timer without starting or reading it.
     */
    public void setSendCountDownTimer(VoiceInputUtils.SendCountDownTimer sendCountDownTimer) {
        this.sendCountDownTimer = sendCountDownTimer;
    }

    /**
     * Shows the voice button as soon as its enter animation begins.
     */
    class VoiceEnterAnimationListener implements Animation.AnimationListener {


        @Override
        public void onAnimationStart(Animation animation) {
            speak_btn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    /**
     * Hides the voice button only after its exit animation finishes, so it stays visible while
     * sliding out.
     */
    class VoiceOutAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            speak_btn.setVisibility(View.GONE);
        }
    }

}
