/*
 * Shows a dialog with the profile whose id matches LiveSDKManager's uid: avatar, name, gender,
 * location, signature, ID, and the follow, fan and coin counts. Callers set either a RoomUserInfo
 * or a uid before show(). show() registers on the EventBus, requests the follow and follower lists
 * and, if it has no info, the profile itself; dismiss() unregisters, so each show needs a matching
 * dismiss. The @Subscribe handlers run on the main thread, keep only results for LiveSDKManager's
 * uid, and rewrite the header views and the cached lists. Tapping either of the first two tabs
 * opens AttentionFansActivity, report asks for confirmation, and close dismisses.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.MyAttentionFansListAdapter;
import com.eldanex.commerce.sdk.adapter.MyContributionListAdapter;
import com.eldanex.commerce.sdk.adapter.OnAttentionAnchorLinstener;
import com.eldanex.commerce.sdk.bean.ContributionRank;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.bean.OtherFollowList;
import com.eldanex.commerce.sdk.bean.OtherFollowerList;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.RoomManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnAttentionAnchorLinstener so that the adapters built in initList, which receive this
 * dialog, can report follow toggles and item clicks back to it.
 */
public class RoomMyInfoDialog extends Dialog implements View.OnClickListener,
        OnAttentionAnchorLinstener
{
    private static final String TAG = "RoomUserInfoDialog";
    /* 默认最大显示条数 */
    private static final int LIST_ITEMS = 100;

    /* uid */
    private long mUid = 0;
    /* 主播用户信息数据 */
    private RoomUserInfo mRoomUserInfo;

    private MyAttentionFansListAdapter mAttentionFansListAdapter;
    private MyContributionListAdapter mContributionAdapter;
    private String defaultName = "来自火星的人";
    private final int nameSize = 8;

    /**
     * Cleared and refilled by onEventOtherFollowList; it is left empty when the result carries no
     * entries.
     */
    private ArrayList<UserBean> mAttentionList = new ArrayList<UserBean>();
    /**
     * Cleared and refilled by onEventOtherFollowerList in the same way.
     */
    private ArrayList<UserBean> mFansList = new ArrayList<UserBean>();
    private ArrayList<ContributionRank.RankBean> mMoneyList = new ArrayList<ContributionRank.RankBean>();

    // 当前选中的Tab ID
    private int currentTabId = 0;
    // tab banner
    private static final int ATTENTION_TAB_ID = 0;
    private static final int FANS_TAB_ID = 1;
    private static final int MONEY_TAB_ID = 2;

    // 房间管理器
    private RoomManager mRoomManager;

    private SimpleDraweeView mUserHeadImg; // 头像
    private TextView mUserNameTxt; // 昵称
    private ImageView mUserGenderImg; // 性别图标
    private TextView mUserLocationTxt; // 地址
    private TextView mUserSignatureTxt; // 个性签名
    private TextView mUserFollowsTxt; // 关注人数
    private TextView mUserGoldTxt; // 金币数
    private TextView mUserFansTxt; // 粉丝数
    private TextView tv_author_id;

    private LinearLayout layoutTab1;
    private LinearLayout layoutTab2;
    private LinearLayout layoutTab3;

    /**
     * One request helper is shared by show, onEventFollow and checkedAnchor.
     */
    private RoomRequest mRoomRequest;

    /**
     * Created here so that setRoomUserInfo can clone into it without a null check.
     */
    private LiveUserInfo mUserInfo;


    public RoomMyInfoDialog(Context context, RoomManager room)
    {
        super(context, R.style.li_common_dialog);
        mRoomManager = room;
        // setContentView must run before the findViewById calls below. Any layout returned by
        // customLayout must contain every id looked up here, or findViewById returns null and the
        // setOnClickListener calls throw.
        setContentView(customLayout());
        mUserHeadImg = (SimpleDraweeView) this.findViewById(R.id.li_user_head);
        mUserNameTxt = (TextView) this.findViewById(R.id.li_txt_user_name);
        mUserGenderImg = (ImageView) this.findViewById(R.id.li_img_gender);
        mUserLocationTxt = (TextView) this.findViewById(R.id.li_txt_location);
        mUserSignatureTxt = (TextView) this
                .findViewById(R.id.li_txt_signature);
        mUserFollowsTxt = (TextView) this.findViewById(R.id.li_txt_follows);
        mUserGoldTxt = (TextView) this.findViewById(R.id.li_txt_gold);
        mUserFansTxt = (TextView) this.findViewById(R.id.li_txt_fans);
        tv_author_id = (TextView) this.findViewById(R.id.tv_author_id);
        this.findViewById(R.id.li_top_relative_layout).setOnClickListener(this);
        this.findViewById(R.id.li_user_head).setOnClickListener(this);
        this.findViewById(R.id.li_txt_report).setOnClickListener(this);
        this.findViewById(R.id.li_img_close).setOnClickListener(this);

        layoutTab1 = (LinearLayout) findViewById(R.id.li_dialog_room_my_layout_tab1);
        layoutTab2 = (LinearLayout) findViewById(R.id.li_dialog_room_my_layout_tab2);
        layoutTab3 = (LinearLayout) findViewById(R.id.li_dialog_room_my_layout_tab3);

        layoutTab1.setOnClickListener(this);
        layoutTab2.setOnClickListener(this);
        layoutTab3.setOnClickListener(this);

        mRoomRequest = new RoomRequest();

        mUserInfo = new LiveUserInfo();
        // Runs last because both adapters are handed this dialog and the adapter for follows and
        // fans also gets mRoomManager.
        initList();
    }

    private void initList()
    {
        mAttentionFansListAdapter = new MyAttentionFansListAdapter(
                getContext(), this, mRoomManager);

        mContributionAdapter = new MyContributionListAdapter(getContext(),
                 this);
    }

    public int customLayout()
    {
        return R.layout.li_dialog_room_my_info;
    }

    /**
     * info must be non-null, since both clone and info.uid dereference it. Once set, show() takes
     * the uid from it, overriding any value given to setUserId.
     */
    public void setRoomUserInfo(RoomUserInfo info)
    {
        mRoomUserInfo = info;
        mUserInfo.clone(mRoomUserInfo);
        mUid = info.uid;
    }

    /**
     * Used when no RoomUserInfo is set; show() then requests the profile by this uid.
     */
    public void setUserId(long uid)
    {
        this.mUid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show()
    {
        // With neither info nor a positive uid there is nothing to load, so the dialog is not
        // shown and is not registered for events.
        if (this.mRoomUserInfo == null && this.mUid <= 0) {
            return;
        }
        // Registered before the requests go out so the handlers are in place for their results;
        // dismiss() removes the registration.
        EventBusManager.getInstance().register(this);
        if (mRoomUserInfo != null)
        {
            // Re-read so that info set after setUserId still decides which uid is requested.
            this.mUid = mRoomUserInfo.uid;
        }
        mRoomRequest.reqOtherUserFollowList(mUid,0,
                LIST_ITEMS);
        mRoomRequest.reqOtherUserFollowerList(mUid,0,
                LIST_ITEMS);

        if (mRoomUserInfo != null)
        {
            initUserInfo(mRoomUserInfo);
        } else
        {
            // Without info the header stays unfilled until a matching RoomUserInfo event reaches
            // onEventRoomUserInfo.
            mRoomRequest.reqRoomUserInfo(mUid);
        }
        super.show();
    }

    /**
     * Fills the header from info, using resource strings in place of an empty location, signature
     * or name. The gender icon is male or female according to isMale().
     */
    private void initUserInfo(RoomUserInfo info)
    {
        mUserGenderImg
                .setImageResource(info.isMale() ? R.drawable.li_global_male
                        : R.drawable.li_global_female);
        if (TextUtils.isEmpty(info.province))
        {
            mUserLocationTxt.setText(R.string.li_no_location);
        } else
        {
            mUserLocationTxt.setText(info.province);
        }
        if (TextUtils.isEmpty(info.signature))
        {
            mUserSignatureTxt.setText(R.string.sdk_sign_null);
        } else
        {
            mUserSignatureTxt.setText(info.signature);
        }

        // These counts come from the profile; the follow and fan counts are replaced later by the
        // list handlers with the sizes of the lists they receive.
        mUserFollowsTxt.setText(getStringNumFormat(info.follow_num));
        mUserGoldTxt.setText(info.coin);
        mUserFansTxt.setText(getStringNumFormat(info.fans_num));
        mUserHeadImg.setImageURI(Uri.parse(info.headImgSmall));
        if (!TextUtils.isEmpty(info.guagua_name)) // 昵称
        {
            mUserNameTxt.setText(info.guagua_name);
        } else
        {
            mUserNameTxt.setText(R.string.sdk_username_null);
        }
        boolean isFollow = info.isFollow;
        // 设置gid
        tv_author_id.setText("" + info.guagua_id);
    }

    /**
     * 格式转换 大于等于一万显示xx.x万 其他显示原数
     */
    private String getStringNumFormat(long num)
    {
        // Example: 9999 gives "9999", 12345 gives wan 1 and qian 2, so "1.2万". Negative values
        // fall into the plain branch.
        String s;
        if (num < 10000)
        {
            s = "" + num;
        } else
        {
            long wan = num / 10000;
            // Integer division truncates rather than rounds, so 19999 gives "1.9万".
            long qian = (num - wan * 10000) / 1000;
            s = wan + "." + qian + "万";
        }
        return s;
    }

    @Override
    public void dismiss()
    {
        // Every closing path (close button, report, itemClick) passes through here, so the
        // EventBus registration made in show() is always released.
        EventBusManager.getInstance().unregister(this);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow)
    {
        LogUtils.d(TAG, "CLASS RoomUserInfoDialog,FUNC onEventFollow(),RUN...");
        // After a successful follow, both lists are requested again so the counts reflect the
        // change.
        if (follow.isSuccess())
        {
            // 关注粉丝列表
            mRoomRequest.reqOtherUserFollowList(mUid,0,
                    LIST_ITEMS);
            mRoomRequest.reqOtherUserFollowerList(mUid, 0,
                    LIST_ITEMS);
        } else if (follow.getErrorCodeID() == 200300)
        {
            // Error code 200300 is sent to the host's exitLogin callback, but only if a room
            // callback has been set.
            if (LiveSDKManager.getInstance().getmRoomCallBack() != null)
            {
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            }
        } else
        {
            // Any other failure shows the server message as a toast.
            ToastUtils.showToast(getContext(), follow.getMessage());
        }
    }

    /**
     * 主播用户信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo info)
    {
        // Only events whose guagua_id equals the SDK's uid are taken. The check is against
        // LiveSDKManager's uid, not mUid.
        if (info.isSuccess()
                && info.guagua_id == LiveSDKManager.getInstance().getUid())
        {
            // Cached so that the next show() fills the header directly instead of requesting the
            // profile again.
            mRoomUserInfo = info;
            initUserInfo(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherFollowList(OtherFollowList followList)
    {
        LogUtils.d(TAG,
                "CLASS RoomUserInfoDialog,FUNC onEventOtherFollowList(),uid:"
                        + followList.uid);
        // 关注列表
        if (followList.isSuccess()
                && followList.uid == LiveSDKManager.getInstance().getUid())
        {
            // A null or empty list takes the else branch, which clears the cache and shows a count
            // of 0.
            if (followList.list != null && followList.list.size() > 0)
            {
                LogUtils.d(
                        TAG,
                        "CLASS RoomUserInfoDialog,FUNC onEventOtherFollowList(),有关注数据,size:"
                                + followList.list.size());
                mAttentionList.clear();
                mAttentionList.addAll(followList.list);
                if (mUserFollowsTxt != null) {
                    // Overwrites the follow_num shown by initUserInfo with the size of the
                    // returned list.
                    mUserFollowsTxt.setText(getStringNumFormat(mAttentionList.size()));
                }
            } else
            {
                LogUtils.d(TAG,
                        "CLASS RoomUserInfoDialog,FUNC onEventOtherFollowList(),没有关注数");
                mAttentionList.clear();
                if (mUserFollowsTxt != null) {
                    mUserFollowsTxt.setText(getStringNumFormat(mAttentionList.size()));
                }
            }
        } else
        {
            LogUtils.d(TAG,
                    "CLASS RoomUserInfoDialog,FUNC onEventOtherFollowList(),请求失败!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherFollowerList(OtherFollowerList followerList)
    {
        LogUtils.d(TAG,
                "CLASS RoomUserInfoDialog,FUNC onEventOtherFollowerList(),uid:"
                        + followerList.uid);
        // 粉丝列表
        if (followerList.isSuccess()
                && followerList.uid == LiveSDKManager.getInstance().getUid())
        {
            // Mirrors the follow-list handler: a non-empty list sets the fan count to its size and
            // replaces mFansList, while a null or empty list clears mFansList and shows 0.
            if (followerList.list != null && followerList.list.size() > 0)
            {
                LogUtils.d(
                        TAG,
                        "CLASS RoomUserInfoDialog,FUNC onEventOtherFollowerList(),有关注数据,size:"
                                + followerList.list.size());
                if (mUserFansTxt != null) {
                    mUserFansTxt.setText(getStringNumFormat(followerList.list.size()));
                }
                mFansList.clear();
                mFansList.addAll(followerList.list);
            } else
            {
                mFansList.clear();
                if (mUserFansTxt != null) {
                    mUserFansTxt.setText(getStringNumFormat(mFansList.size()));
                }
                LogUtils.d(TAG,
                        "CLASS RoomUserInfoDialog,FUNC onEventFollowerList(),没有关注数");
            }
        } else
        {
            LogUtils.d(TAG,
                    "CLASS RoomUserInfoDialog,FUNC onEventFollowerList(),请求失败!");
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.li_dialog_room_my_layout_tab1)
        {
            // The first tab opens AttentionFansActivity with open_flag 0 and the second with
            // open_flag 1. Both pass the SDK's uid under "Uid", not mUid.
            Intent intent = new Intent(getContext(),AttentionFansActivity.class);
            intent.putExtra("open_flag",0);
            intent.putExtra("Uid",LiveSDKManager.getInstance().getUid());
            getContext().startActivity(intent);
        } else if (id == R.id.li_dialog_room_my_layout_tab2)
        {
            Intent f = new Intent(getContext(),AttentionFansActivity.class);
            f.putExtra("open_flag",1);
            f.putExtra("Uid",LiveSDKManager.getInstance().getUid());
            getContext().startActivity(f);
        } else if (id == R.id.li_txt_report)
        {
            // The info dialog is closed first, so the confirmation appears on its own.
            dismiss();
            GAlertDialog.Builder b = new GAlertDialog.Builder(getContext());
            b.setTitle("提示");
            b.setMessage("确定举报吗？");
            b.setPositiveButton("确定");
            b.setNegativeButton("取消");
            b.setOnClickListener(new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // No request is made here; confirming only shows a toast.
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        ToastUtils.showToast(getContext(), "举报成功，我们会尽快妥善处理！");
                    }
                }
            });
            b.showCenter();
        } else if (id == R.id.li_img_close)
        {
            this.dismiss();
        }
    }

    /**
     * Dialog触发关注后发送请求
     */
    @Override
    public void checkedAnchor(boolean isOpen, long uid)
    {
        // isOpen is ignored, so every call sends reqFollow for uid. A resulting Follow event is
        // then handled by onEventFollow.
        mRoomRequest.reqFollow(uid);
    }

    /**
     * mDialog中的item点击事件
     */
    @Override
    public void itemClick()
    {
        // Closing here also unregisters from the EventBus through dismiss().
        this.dismiss();
    }

}
