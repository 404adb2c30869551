/*
 * Shows the gifts of one GiftPage in a RecyclerView and keeps one visual selection among them.
 * Each row's click listener carries the gift last bound to it. It forwards that gift and the
 * tapped view to the OnGiftClickCallBack, if one is set. Selection lives in two places: the
 * isSelected flag on each Gift, which onBindViewHolder turns into the selected background, and
 * lastSelectedBGView, the row view drawn as selected, which is reset when another row is picked.
 * unselectedAllItem clears both.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.ui.room.GiftPage;

import java.lang.ref.WeakReference;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    public static final String TAG="GiftAdapter";
    private Context mContext;
    private OnGiftClickCallBack giftClickCallBack;
    private GiftPage mGiftPage;
    private ViewHolder holder=null;
    /**
     * The one row view drawn with the selected background, or null. Because RecyclerView reuses
     * row views, onBindViewHolder forgets it when that view is rebound to an unselected gift.
     */
    private View lastSelectedBGView = null;

    public GiftAdapter(Context context, GiftPage giftPage) {
        mContext = context;
        mGiftPage = giftPage;
        holder = null;
    }

    /**
     * Resets the remembered row to the unselected drawable, then gives v the selected drawable and
     * remembers it. For example, picking row 2 and then row 5 leaves only row 5 drawn as selected.
     * No Gift.isSelected flag is changed here.
     */
    public void setSelectedItem(View v) {
        Log.d(TAG,"CLASS GiftAdapter,FUNC setSelectedItem() Run...");
        if (lastSelectedBGView != null) {
            lastSelectedBGView.findViewById(R.id.gift_backgroud).setBackgroundResource(R.drawable.li_bg_gift_unselected_radius_color);
            lastSelectedBGView.findViewById(R.id.txtName).setVisibility(View.VISIBLE);
        }
        v.findViewById(R.id.gift_backgroud).setBackgroundResource(R.drawable.li_bg_gift_selected_radius_color);
        v.findViewById(R.id.txtName).setVisibility(View.VISIBLE);
        lastSelectedBGView = v;
    }

    /**
     * Clears the remembered row, sets isSelected false on every gift and rebinds all rows so they
     * redraw unselected. The flag loop and the rebind are skipped when mGiftPage is null.
     */
    public void unselectedAllItem() {
        if (lastSelectedBGView != null) {
            lastSelectedBGView.findViewById(R.id.gift_backgroud).setBackgroundResource(R.drawable.li_bg_gift_unselected_radius_color);
            lastSelectedBGView.findViewById(R.id.txtName).setVisibility(View.VISIBLE);
            lastSelectedBGView = null;
        }
        if (mGiftPage != null) {
            for (Gift gift : mGiftPage.giftList) {
                gift.isSelected = false;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_gift_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The listener is created once per holder and attached to the whole row, so a tap anywhere
        // on the row reaches it. onBindViewHolder only swaps the gift it reports.
        view.setOnClickListener(vh.listener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gift gift = mGiftPage.giftList.get(position);
        holder.bindData(gift);
        holder.giftId = gift.giftId;
        if (gift.isSelected) {
            setSelectedItem(holder.itemView);
        } else {
            holder.giftSelectorView.setBackgroundResource(R.drawable.li_bg_gift_unselected_radius_color);
            // A recycled view that was the remembered selection now shows an unselected gift. It
            // is forgotten, so lastSelectedBGView again refers only to a row showing a selected
            // gift.
            if (lastSelectedBGView == holder.itemView) {
                lastSelectedBGView = null;
            }
        }
        // Needed on every bind; without it a reused row would report the gift it showed before
        // recycling.
        holder.listener.gift = gift;
    }

    @Override
    public int getItemCount() {
        return mGiftPage.giftList.size();
    }

    public void setOnGiftClickCallBack(OnGiftClickCallBack callback) {
        giftClickCallBack = callback;
    }

    public interface OnGiftClickCallBack {
        void onGiftClick(Gift gift, View selectView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        String giftId;
        SimpleDraweeView giftImage;
        public TextView txtName;
        TextView txtPrice;
        OnGiftClickListener listener;
        View giftSelectorView;
        ImageView continueIconIV;

        public ViewHolder(View itemView) {
            super(itemView);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.giftImage);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            giftSelectorView = itemView.findViewById(R.id.gift_backgroud);
            continueIconIV = (ImageView) itemView.findViewById(R.id.iv_continue_icon);
            listener = new OnGiftClickListener(GiftAdapter.this);
        }

        public void bindData(Gift gift) {
            giftImage.setImageURI(Uri.parse(gift.giftViewSrc));
            txtName.setText(gift.name);
            txtPrice.setText(gift.giftPrice + "");
            StringBuffer expStr = new StringBuffer(mContext.getApplicationContext().getString(R.string.li_char_add));
            expStr.append(gift.exp);
            expStr.append(mContext.getApplicationContext().getString(R.string.li_gift_exp));
            // Type 0 shows the continue icon and every other type hides it, which also resets a
            // recycled row that had shown it.
            if(gift.type == 0){
                continueIconIV.setVisibility(View.VISIBLE);
            } else {
                continueIconIV.setVisibility(View.GONE);
            }
        }

    }

    private static class OnGiftClickListener implements View.OnClickListener {
        /**
         * Held weakly and from a static class, so a listener on its own does not keep the adapter
         * reachable. Once the adapter is collected, clicks do nothing.
         */
        private WeakReference<GiftAdapter> mGiftAdapter;
        private Gift gift;
        public OnGiftClickListener(GiftAdapter giftAdapter) {
            mGiftAdapter = new WeakReference<GiftAdapter>(giftAdapter);
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG,"CLASS GiftAdapter,FUNC OnGiftClickListener.onClick(),mGiftAdapter().get():"+ mGiftAdapter.get());
            if (mGiftAdapter.get() != null) {
                Log.d(TAG,"CLASS GiftAdapter,FUNC OnGiftClickListener.onClick(),mGiftAdapter().get().giftClickCallBack:"+ mGiftAdapter.get().giftClickCallBack);
                if (mGiftAdapter.get().giftClickCallBack != null) {
                    mGiftAdapter.get().giftClickCallBack.onGiftClick(gift, v);
                }
            }
        }
    }
}
