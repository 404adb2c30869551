/*
 * Binds Gift items to recycled rows, showing image, name, price, a package count badge and a
 * selection background. Selection is shared state: the static GiftDialog.selectedGift picks the
 * selected gift, and the static lastSelectedHolder lets setSelectedItem clear the old highlight.
 * When the gift id equals APPLEID and the BannerModel checks pass, the row shows an animated
 * circle button. Each holder owns one OnGiftClickListener, which records the clicked gift as
 * selected and forwards it to the optional callback. That callback also receives the animation
 * button of the holder that most recently showed the icon.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.ArrayListAdapter;
import com.eldanex.commerce.lib.widget.ui.GImageButton;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.ui.room.BannerModel;
import com.eldanex.commerce.sdk.ui.GiftDialog;

public class RoomGiftAdapter extends ArrayListAdapter<Gift> {
    private static final String APPLEID = "3821";
    public final static String TAG = "RoomGiftAdapter";
    /**
     * Static, so it is shared by all instances of this adapter and keeps pointing at a holder
     * until setSelectedItem runs again.
     */
    public static Holder lastSelectedHolder = null;
    private ImageLoader imageLoader;
    /**
     * Scratch reference overwritten at the start of every rebinding getView call.
     */
    private Holder holder = null;
    private OnGiftClickCallBack giftClickCallBack;
    /**
     * The last holder given the animated icon; onClick passes its button whichever gift is
     * clicked.
     */
    private Holder clickAnimationHolder;
    
    public RoomGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Gift gift = mList.get(position);
        // A row is bound only when there is no recycled view, when the recycled view shows another
        // gift, or when the gift is the selected one. Otherwise the recycled view is returned
        // unchanged and logged as dropped.
        if (convertView == null || ((Holder) convertView.getTag()).listener.gift != gift || (GiftDialog.selectedGift!=null&&gift.giftId.equals(GiftDialog.selectedGift.giftId))) {
            LogUtils.i(TAG, TAG + " " + gift.typeName + " getView position:" + position);
            // A new view gets its holder and views looked up once. The holder is stored as the
            // view tag so later calls can reuse it and test listener.gift.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mContext, R.layout.gift_item, null);
                holder.giftImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.giftImage);
                holder.txtName = (TextView) convertView
                        .findViewById(R.id.txtName);
                holder.txtPrice = (TextView) convertView
                        .findViewById(R.id.txtPrice);
                holder.giftSelectorView = convertView
                        .findViewById(R.id.gift_backgroud);
                holder.packageGiftNotice = (TextView) convertView
                        .findViewById(R.id.packageGiftNotice);
                holder.btnGiftCircleAnim = (GImageButton) convertView
                        .findViewById(R.id.btnGiftCircleAnim);
                holder.listener = new OnGiftClickListener();
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.giftImage.setImageURI(Uri.parse(gift.giftViewSrc));
            /**
             * 当礼物为苹果礼物（3821），且苹果任务与新人任务资格均满足时，
             * 再配合新人任务或今日首次进入房间，显示转圈动画图标
             */
            // 是否执行苹果任务的判断
            boolean baseCondition = false;
            // All three checks must pass, and giftId must be non-null because equals is called on
            // it.
            if (gift.giftId.equals(APPLEID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()) {
                baseCondition = true;
            }
            // Both branches do the same thing. For example, with baseCondition true,
            // isTaskFromNewMission false and isTodayFirstEnterRoom true, the second branch shows
            // the icon.
            if ((baseCondition && BannerModel.isTaskFromNewMission())
            ) {
                holder.btnGiftCircleAnim.setVisibility(View.VISIBLE);
                // The button shares the row's listener, so tapping the icon acts like tapping the
                // row.
                holder.btnGiftCircleAnim.setTag(holder);
                holder.btnGiftCircleAnim.setOnClickListener(holder.listener);
                clickAnimationHolder = holder;
                // The button's drawable must be an AnimationDrawable or this cast throws. The
                // animation starts only when not running, so rebinding does not restart it.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.btnGiftCircleAnim
                        .getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }else if(baseCondition&&BannerModel.isTodayFirstEnterRoom()){
                holder.btnGiftCircleAnim.setVisibility(View.VISIBLE);
                holder.btnGiftCircleAnim.setTag(holder);
                holder.btnGiftCircleAnim.setOnClickListener(holder.listener);
                clickAnimationHolder = holder;
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.btnGiftCircleAnim
                        .getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
            holder.txtName.setText(gift.name);
            //礼物价格
            if (gift.giftType == 1) {
                holder.txtPrice.setText(gift.giftDesc);
            } else {
                holder.txtPrice.setText(gift.giftPrice + "可乐币");
            }
            // The reuse test in the next getView and the gift reported by onClick both read this
            // field.
            holder.listener.gift = gift;
            // A giftNum of 0 or below hides the badge, so a recycled view never shows a stale
            // count.
            if (gift.giftNum > 0) {// 数量大于0才显示数量标
                holder.packageGiftNotice.setVisibility(View.VISIBLE);
                holder.packageGiftNotice.setText(String.valueOf(gift.giftNum));
            } else {
                holder.packageGiftNotice.setVisibility(View.GONE);
            }
            
            // Selection is matched by giftId, not by object. The selected row also has its circle
            // icon hidden by setSelectedItem.
            if(GiftDialog.selectedGift!=null&&gift.giftId.equals(GiftDialog.selectedGift.giftId)){
                setSelectedItem(convertView);
            }else {
                // Color 0 is transparent, which clears any highlight left on a recycled view.
                holder.giftSelectorView.setBackgroundColor(0);
            }
            convertView.setOnClickListener(holder.listener);
        }else {
            // The recycled view already shows this gift and it is not the selected one, so it is
            // returned without rebinding.
            LogUtils.i(TAG, TAG + " <getView> drop"+position);
        }
        return convertView;
    }
    /**
     * 把传入项设为选中状态，并清除上一个选中项的选中背景
     */
    public static void setSelectedItem(View v) {
        // The view's tag must be a Holder or the cast throws. A null tag clears the old highlight
        // and leaves lastSelectedHolder null.
        Holder holder = (Holder) v.getTag();
        /**
         * 清除上一个选中项的背景
         */
        if (lastSelectedHolder != null) {
            // The old highlight is cleared first. If the same holder is selected again, it is
            // cleared and then set again.
            lastSelectedHolder.giftSelectorView.setBackgroundColor(0);
        }
        /**
         * 选中的礼物不显示转圈图标，并设置选中背景
         */
        if (holder != null) {
            holder.btnGiftCircleAnim.setVisibility(View.GONE);
            holder.giftSelectorView.setBackgroundResource(R.drawable.room_gift_item_pressed);
        }
        lastSelectedHolder = holder;
    }
    
    /**
     * One per inflated view, kept as that view's tag.
     */
    public class Holder {
        public SimpleDraweeView giftImage;
        public TextView txtName;
        public TextView txtPrice;
        public View giftSelectorView;
        public OnGiftClickListener listener;
        public TextView packageGiftNotice;
        public GImageButton btnGiftCircleAnim;

    }
    
    private class OnGiftClickListener implements View.OnClickListener {
        
        /**
         * Reassigned on each bind, so a recycled row reports the gift it shows now.
         */
        private Gift gift;

        
        @Override
        public void onClick(View v) {
            // Only the shared selection is updated here; the highlight appears when the rows are
            // next bound or when setSelectedItem is called.
            GiftDialog.selectedGift = gift;
            if (giftClickCallBack!=null) {
                
                // The button comes from clickAnimationHolder, not from the clicked row, and is
                // null when this adapter has not shown the icon yet.
                if (clickAnimationHolder!=null) {
                    giftClickCallBack.onGiftClick(gift,v,clickAnimationHolder.btnGiftCircleAnim);
                }else {
                    giftClickCallBack.onGiftClick(gift,v,null);
                }
            }
        }
        
    }
    
    /**
     * Optional; without a callback, clicks only change GiftDialog.selectedGift.
     */
    public void setOnGiftClickCallBack(OnGiftClickCallBack callback) {
        this.giftClickCallBack = callback;
    }
    
    public interface OnGiftClickCallBack {
        
        public void onGiftClick(Gift gift,View view,ImageButton btnGiftCircleAnim);
    }
}
