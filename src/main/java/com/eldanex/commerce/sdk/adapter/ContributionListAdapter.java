/*
 * Shows a contribution ranking list with an optional header view at position 0. getItemViewType,
 * getItemCount and onBindViewHolder all check mHeaderView. With a header, the count is one more
 * than the data size, row 0 is the header, and the data index is the adapter position minus one.
 * ViewHolder skips view lookup for the header, and bindData fills a normal row and stores the user
 * id on the name view so that a row click can open PersonalMainActivity for that user.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.ContributionRank;
import com.eldanex.commerce.sdk.ui.LevelLayout;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;

import java.util.List;

public class ContributionListAdapter extends RecyclerView.Adapter<ContributionListAdapter.ViewHolder> {



    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的

    /**
     * Held by reference, so changes made by the caller need a notify call before they are shown.
     */
    private List<ContributionRank.RankBean> mAnchorList;
    private View mHeaderView;
    private Context mContext;

    public ContributionListAdapter(Context context,List<ContributionRank.RankBean> anchorList) {
        mAnchorList = anchorList;
        mContext = context;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new row at position 0, which moves every data row down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a normal row.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // The header holder wraps the supplied view itself instead of inflating a layout.
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(mHeaderView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_item_contribution_list, parent, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if(getItemViewType(position) == TYPE_HEADER) {
            return;
        } else {
            // Turns the adapter position into a data index; with a header, position 1 reads
            // mAnchorList.get(0).
            if(mHeaderView != null)
                position--;
            final ContributionRank.RankBean anchor = mAnchorList.get(position);
            holder.bindData(anchor, position);

        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 ranks plus a header give 6 rows.
        return mHeaderView == null ? mAnchorList.size() : mAnchorList.size() + 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView headSDV;
        private TextView nameTV;
        private TextView amountTV;
        private ImageView stateIV;
        private TextView numTV;
        private LevelLayout levelIV;
        private ImageView sexIV;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header holder leaves every field null and sets no click listener, so bindData
            // must never be called on it.
            if (itemView == mHeaderView) return;
            headSDV = (SimpleDraweeView) itemView.findViewById(R.id.sdv_contribution_list_head);
            nameTV = (TextView) itemView.findViewById(R.id.tv_contribution_item_name);
            amountTV = (TextView) itemView.findViewById(R.id.tv_contribution_item_amount);
            stateIV = (ImageView) itemView.findViewById(R.id.iv_contribution_item_state);
            numTV = (TextView) itemView.findViewById(R.id.tv_contribution_item_num);
            levelIV = (LevelLayout) itemView.findViewById(R.id.iv_contribution_item_level);
            sexIV = (ImageView) itemView.findViewById(R.id.iv_contribution_item_sex);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the id stored by bindData; only a positive id opens the profile page.
                    long tuid = (Long) nameTV.getTag();
                    if (tuid > 0) {
                        Intent intent = new Intent(mContext, PersonalMainActivity.class);
                        intent.putExtra("userId", tuid);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        public void bindData(ContributionRank.RankBean bean, int pos) {
            //头像
            headSDV.setImageURI(Uri.parse(bean.headImgSmall));
            nameTV.setText(bean.nickName);
            //名字
            if(TextUtils.isEmpty(bean.nickName)) {
                nameTV.setText(R.string.sdk_username_null);
            }
            // Stored as a Long because the click handler casts the tag to Long.
            nameTV.setTag(Long.valueOf(bean.userId));
            // Shows the amount followed by a fixed unit suffix.
            amountTV.setText(bean.amount + "聚豆");
            //贡献排行
            numTV.setText("" + (pos + 4));
            //升级或者降级
            switch (bean.upOrDown) {
                case -1:
                    stateIV.setImageResource(R.drawable.li_icon_contribution_level_down);
                    break;
                case 0:
                    stateIV.setImageResource(R.drawable.li_icon_contribution_level_ping);
                    break;
                case 1:
                    stateIV.setImageResource(R.drawable.li_icon_contribution_level_up);
                    break;
            }
            // 性别
            if (bean.gender == 0) {
                sexIV.setImageResource(R.drawable.li_icon_attention_boy);
            } else {
                sexIV.setImageResource(R.drawable.li_icon_attention_girl);
            }
            //等级
            levelIV.setLevel(bean.level);
        }
    }
}
