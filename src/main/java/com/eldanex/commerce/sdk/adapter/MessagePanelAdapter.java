/*
 * Renders room chat messages in a RecyclerView, each as one SpannableString: a coloured "name: "
 * prefix followed by the message. bindData picks colours, shadow and an optional gift image by
 * messageType, stores the spannable back on the MessageBean, and shows a badge chosen from sender
 * id and noble grade. The sender id is kept as the message view's tag, so tapping the name view
 * opens the current user's own info dialog or another user's. setRoomManager supplies the
 * RoomManager for those dialogs and the Context used by the textless gift path, so it must run
 * before either is reached.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.room.RoomManager;
import com.eldanex.commerce.sdk.ui.RoomMyInfoDialog;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;

import java.util.List;

/**
 * 房间消息面板的Adapter
 */
public class MessagePanelAdapter extends RecyclerView.Adapter<MessagePanelAdapter.ViewHolder> {
    private static final String TAG = "MessagePanelAdapter";

    protected List<MessageBean> mMessageList;
    private RoomManager mRoomManager;
    private Context mContext;
    /**
     * Shared by all holders; each bind writes it just before setting the badge, so it only carries
     * a value within one bind.
     */
    private int notilityIcon;
    public MessagePanelAdapter(List<MessageBean> list) {
        mMessageList = list;
    }

    public void setRoomManager(Context context, RoomManager roomManager) {
        mRoomManager = roomManager;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_layout_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        MessageBean data = mMessageList.get(pos);
        holder.bindData(data);
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Maps a noble grade to a badge drawable; for example grade 8 gives icon_super_daheng. Any
     * grade without a case, such as 0, 3 to 5, negatives or anything above 13, returns 0.
     */
    private int getNobilityIcon(int nobilityGrade) {//土豪贵族等级
        int nobilityLevelIcon = 0;
        switch (nobilityGrade) {
            case 0:
                break;
            case 1:
                nobilityLevelIcon = R.drawable.icon_yellow_vip;
                break;
            case 2:
                nobilityLevelIcon = R.drawable.icon_vip;
                break;
            case 6:
                nobilityLevelIcon = R.drawable.icon_fushang;
                break;
            case 7:
                nobilityLevelIcon = R.drawable.icon_daheng;
                break;
            case 8:
                nobilityLevelIcon = R.drawable.icon_super_daheng;
                break;
            case 9:
                nobilityLevelIcon = R.drawable.icon_caizhu;
                break;
            case 10:
                nobilityLevelIcon = R.drawable.icon_super_caizhu;
                break;
            case 11:
                nobilityLevelIcon = R.drawable.icon_super_fuwen;
                break;
            case 12:
                nobilityLevelIcon = R.drawable.icon_shoufu;
                break;
            case 13:
                nobilityLevelIcon = R.drawable.icon_zhizun;
                break;
        }
        return nobilityLevelIcon;
    }

    /**
     * Maps an author grade of 1 to 7 to the matching star drawable; every other value returns 0.
     */
    private int getAuthorLevel(int nobilityGrade) {//艺人等级
        int nobilityLevelIcon = 0;
        switch (nobilityGrade) {
            case 1:
                nobilityLevelIcon = R.drawable.icon_emcee_star1;
                break;
            case 2:
                nobilityLevelIcon = R.drawable.icon_emcee_star2;
                break;
            case 3:
                nobilityLevelIcon = R.drawable.icon_emcee_star3;
                break;
            case 4:
                nobilityLevelIcon = R.drawable.icon_emcee_star4;
                break;
            case 5:
                nobilityLevelIcon = R.drawable.icon_emcee_star5;
                break;
            case 6:
                nobilityLevelIcon = R.drawable.icon_emcee_star6;
                break;
            case 7:
                nobilityLevelIcon = R.drawable.icon_emcee_star7;
                break;
        }
        return nobilityLevelIcon;
    }

    /**
     * 消息的ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameTV;
        public TextView mMessageTV;
        public SimpleDraweeView mMessageSDV;
        public ImageView iv_leave;
        public ViewHolder(View itemView) {
            super(itemView);
            mMessageTV = (TextView) itemView.findViewById(R.id.tv_message);
            mNameTV = (TextView) itemView.findViewById(R.id.tv_name);
            mMessageSDV = (SimpleDraweeView) itemView.findViewById(R.id.sdv_message);
            iv_leave = (ImageView)itemView.findViewById(R.id.iv_leave);
            // Alpha 0 hides the name view's drawing only. It stays clickable and still receives
            // the prefix text from bindData.
            mNameTV.setAlpha(0);
            mNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Long tag that bindData stores, so a tap always refers to the
                    // sender of the message currently bound, even after recycling. The current
                    // user's own id opens RoomMyInfoDialog and any other id opens
                    // RoomUserInfoDialog, both given the RoomManager from setRoomManager.
                    long fromId = (long) mMessageTV.getTag();
                    if (fromId == LiveSDKManager.getInstance().getUid()) {
                        RoomMyInfoDialog myDialog = new RoomMyInfoDialog(v.getContext(), mRoomManager);
                        myDialog.setUserId(fromId);
                        myDialog.show();
                    } else {
                        RoomUserInfoDialog dialog = new RoomUserInfoDialog(v.getContext(), mRoomManager);
                        dialog.setUserId(fromId);
                        dialog.show();
                    }
                }
            });
        }

        public void bindData(MessageBean data) {
            if (data != null) {

                // Set before the switch, so even the early return in the gift branch leaves the
                // tag pointing at this message's sender.
                mMessageTV.setTag(data.fromId);
                // For a messageType other than the three constants, no case matches and prefixLen
                // stays 0. The name view then gets empty text, and the message view shows whatever
                // spannable the bean already holds.
                int prefixLen = 0;
                int messageLen = 0;
                switch (data.messageType) {

                    case MessageBean.MESSAGE_NORMAL:// 普通消息
                        LogUtils.d("notility","88888");
                        String prefix = data.fromName + ": ";
                        // The two spans split the text at prefixLen. For example, fromName "Tom"
                        // and message "hi" give "Tom: hi" with prefixLen 5, so the prefix colour
                        // covers 0 to 5 and the message colour covers 5 to 7.
                        prefixLen = prefix.length();
                        messageLen = data.message.length();
                        data.mSpannableString = new SpannableString(prefix + data.message);
                        LogUtils.d("LLLLL",prefix+"NNNNN");
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFFDC71), 0, prefixLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A message equal to this literal is drawn in the prefix colour; any other
                        // text gets the second colour.
                        if (data.message != null && (data.message.equals("来了，欢迎～"))) {
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFFDC71), prefixLen, prefixLen + messageLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), prefixLen, prefixLen + messageLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mMessageTV.setShadowLayer(2, 0, 0, Color.rgb(15, 15, 15));
                        mMessageSDV.setVisibility(View.GONE);
                        break;

                    case MessageBean.MESSAGE_GIFT:// 送礼物消息
                        LogUtils.d("notility","6666");
                        String curPixStr = data.fromName + ": ";
                        prefixLen = curPixStr.length();
                        messageLen = 0;
                        // An empty gift message keeps messageLen 0, so the second span covers
                        // nothing.
                        if (!TextUtils.isEmpty(data.message)) {
                            messageLen = data.message.length();
                        }
                        data.mSpannableString = new SpannableString(curPixStr + data.message);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFFDC71), 0, prefixLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFFFFF729), prefixLen, prefixLen + messageLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The gift image is shown only when a gift URL is present. Otherwise it is
                        // hidden, so a recycled row drops the previous gift image.
                        if (!TextUtils.isEmpty(data.giftUrl)) {
                            mMessageSDV.setImageURI(Uri.parse(data.giftUrl));
                            mMessageSDV.setVisibility(View.VISIBLE);
                        } else {
                            mMessageSDV.setVisibility(View.GONE);
                        }
                        mMessageTV.setShadowLayer(2, 0, 0, Color.rgb(15, 15, 15));

                        // A gift message without text from a non-system sender returns before the
                        // shared steps below, so the name text and message spannable are not set
                        // here. Such senders instead get a "sent N gifts" line with a fixed badge
                        // and text colour. A system sender goes on to the shared steps.
                        if (TextUtils.isEmpty(data.message)) {
                           if (!data.fromName.equals("系统消息")) {
                               iv_leave.setImageResource(R.drawable.pc_img);
                               mMessageTV.setText(data.fromName + "送了" + data.giftNum + "个礼物");
                               mMessageSDV.setVisibility(View.GONE);
                               mMessageTV.setTextColor(mContext.getResources().getColor(R.color.pc_gift_text));
                               return ;
                           }
                        }
                        break;

                    case MessageBean.MESSAGE_SYSTEM:// 系统消息
                        LogUtils.d("notility","9999");
                        String systemName = data.fromName + ": ";
                        prefixLen = systemName.length();
                        messageLen = data.message.length();
                        data.mSpannableString = new SpannableString(systemName + data.message);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF76A8EB), 0, prefixLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(0xFF76A8EB), prefixLen, prefixLen + messageLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // System messages use one colour for both spans and a shadow shifted by 2
                        // on each axis, where the other types use an unshifted shadow.
                        mMessageTV.setShadowLayer(2, 2, 2, Color.rgb(15, 15, 15));
                        mMessageSDV.setVisibility(View.GONE);
                        break;
                }
                // The name view gets only the prefix part, while the message view shows the whole
                // text with the prefix included.
                mNameTV.setText(data.mSpannableString.subSequence(0, prefixLen));
                mMessageTV.setText(data.mSpannableString);
                String guagua_id = String.valueOf(data.fromId);
                // The id is read as a long. Ids from 550000 to 559999 get an author star level,
                // and every other id gets a nobility badge.
                long iGuId = Long.parseLong(guagua_id);
                if (iGuId >= 550000 && iGuId <= 559999) {
                          notilityIcon =getAuthorLevel((int) data.noble);
                    }else {
                          notilityIcon =getNobilityIcon((int) data.noble);
                          LogUtils.d("notility",""+notilityIcon);
                           }
                // Every bind reaches this line except the textless non-system gift path, which
                // sets its own badge before returning.
                iv_leave.setImageResource(notilityIcon);
            }
        }
    }

    /**
     * Plain data for one chat line. messageType picks the rendering branch in bindData, fromId
     * becomes the tag that opens the profile dialog, and noble selects the badge. mSpannableString
     * is rebuilt on each bind of a recognised type.
     */
    public static class MessageBean {
        public static final int MESSAGE_NORMAL = 0;
        public static final int MESSAGE_SYSTEM = 1;
        public static final int MESSAGE_GIFT = 3;

        public String fromName;
        public long fromId;
        public int level;
        public long noble;
        public String message;
        public String giftUrl;
        public int messageType;
        public SpannableString mSpannableString;
        public int giftNum;
        public String targetName;
    }
}
