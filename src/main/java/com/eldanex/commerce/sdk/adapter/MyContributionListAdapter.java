/*
 * Shows a contribution ranking in a RecyclerView, one row per ContributionRank.RankBean, with the
 * user's nickname, level and a toggle. setAnchorList replaces the rows and redraws them.
 * onBindViewHolder stores each row's userId as the tag of its name view. A toggle change reports
 * the checked state and that userId to the listener. A row tap reads the userId back from the tag
 * and opens PersonalMainActivity with it as the "userId" extra.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.ContributionRank;
import com.eldanex.commerce.sdk.ui.LevelLayout;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;

import java.util.ArrayList;

/**
 * 贡献排行榜适配器
 */
public class MyContributionListAdapter extends RecyclerView.Adapter<MyContributionListAdapter.ViewHolder> {

    private static final String TAG = "AttentionFansListAdapter";
    /**
     * Never null: setAnchorList clears and refills this list, so the caller's list object is not
     * kept.
     */
    private ArrayList<ContributionRank.RankBean> mAnchorList = new ArrayList<ContributionRank.RankBean>();

    protected Context mContext;

    protected OnAttentionAnchorLinstener mCheckedAnchorListener;

    public MyContributionListAdapter(Context context, OnAttentionAnchorLinstener listener) {
        this.mCheckedAnchorListener = listener;
        this.mContext = context;
    }

    /**
     * anchorList must not be null, because size() is called on it for the log. Clearing first
     * keeps old rows from surviving, and notifyDataSetChanged makes every visible row rebind.
     */
    public void setAnchorList(ArrayList<ContributionRank.RankBean> anchorList) {
        LogUtils.d(TAG, "CLASS AttentionFansListAdapter,FUNC setAnchorList(),anchorList.size():" + anchorList.size());
        mAnchorList.clear();
        mAnchorList.addAll(anchorList);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_item_attention_fans_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ContributionRank.RankBean anchor = mAnchorList.get(position);
        holder.nameTV.setText(anchor.nickName);
        // itemClick reads this tag back and unboxes it as a Long, so the row tap depends on this
        // line running for the row.
        holder.nameTV.setTag(anchor.userId);
        holder.mLevelIV.setLevel(anchor.level);
        // A new listener is set on each bind and replaces the one left by the row this holder
        // showed before, so a toggle always reports the userId of the current row.
        holder.mSwitchTB.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener given, toggle changes are ignored.
                if (mCheckedAnchorListener != null) {
                    mCheckedAnchorListener.checkedAnchor(isChecked, anchor.userId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAnchorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private TextView signTV;
        private SimpleDraweeView headSDV;
        private ToggleButton mSwitchTB;
        private LevelLayout mLevelIV;

        public ViewHolder(View itemView) {
            super(itemView);
            // Set once per holder, but itemClick reads the name view's tag at click time, so it
            // gets the userId of whichever row was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(nameTV);
                }
            });
        }
    }

    public void itemClick(TextView nameTV) {
        long uid = (Long) nameTV.getTag();
        // The Intent carries only the user id, as a long under the key "userId".
        Intent pintent = new Intent(mContext, PersonalMainActivity.class);
        pintent.putExtra("userId", uid);
        mContext.startActivity(pintent);
    }
}
