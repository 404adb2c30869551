/*
 * Lists recharge tiers, each showing a coin amount and a price. When a row is bound, its tier is
 * stored as the tag of the price text. Tapping anywhere on the row hands that tier to the
 * registered OnRechargeItemListener.
 */
package com.eldanex.commerce.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RechargeGradient;

import java.util.ArrayList;

public class RechargeGradientAdapter extends RecyclerView.Adapter<RechargeGradientAdapter.ViewHolder> {
    private ArrayList<RechargeGradient> mRechargeGradients;
    private OnRechargeItemListener mOnRechargeItemListener;

    public RechargeGradientAdapter(ArrayList<RechargeGradient> rechargeGradients) {
        mRechargeGradients = rechargeGradients;
    }

    public void setOnRechargeItemListener(OnRechargeItemListener listener) {
        mOnRechargeItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_adapter_recharge_gradient_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeGradient item = mRechargeGradients.get(position);

        // Coins are money times 2000; for example, money 6 gives 12000 before the "币" suffix.
        holder.mBeanTV.setText(item.money * 2000 + "币");
        holder.mMoneyTV.setText("￥" + item.money);
        // The click handler reads the tier back from this tag.
        holder.mMoneyTV.setTag(item);
    }

    @Override
    public int getItemCount() {
        return mRechargeGradients.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mItemView;
        private TextView mBeanTV;
        private TextView mMoneyTV;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mBeanTV = (TextView) itemView.findViewById(R.id.tv_recharge_item_bean);
            mMoneyTV = (TextView) itemView.findViewById(R.id.tv_recharge_item_money);
            // The whole row is the click target, not just the price text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until the row has been bound and a listener is set.
            if (mMoneyTV != null && mMoneyTV.getTag() != null &&
                    mOnRechargeItemListener != null) {
                RechargeGradient item = (RechargeGradient) mMoneyTV.getTag();
                mOnRechargeItemListener.itemClick(item);
            }
        }
    }

    /**
     * Receives the tier the user tapped.
     */
    public interface OnRechargeItemListener {
        void itemClick(RechargeGradient gradient);
    }
}
