/*
 * Backs a list of gift-count choices in which one row at a time is marked selected. Rows come from
 * the base class's mList of GiftDialog.FixedGift and are drawn in getView, which reuses recycled
 * views through a Holder kept in the view tag. setItemSelected changes choosePosition and redraws
 * all rows, so the checked state and text colours follow it.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.ArrayListAdapter;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.ui.GiftDialog;

/**
 * 礼物数量选择适配器
 */

public class ChooseCountAdapter extends ArrayListAdapter<GiftDialog.FixedGift> {
    public static final String TAG = "ChooseCountAdapter";

    public ChooseCountAdapter(Context context) {
        super(context);
    }

    /**
     * Index of the selected row. It is 0 until setItemSelected is called, so the first row starts
     * selected, and an index outside the list selects nothing.
     */
    public int choosePosition = 0;

    public void setItemSelected(int position) {
        choosePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.i(TAG, "ChooseCountAdapter getView position:" + position);
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.choose_count_item, null);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            holder.count_name = (TextView) convertView.findViewById(R.id.count_name);
            holder.count_img = (RadioButton) convertView.findViewById(R.id.count_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GiftDialog.FixedGift gift = mList.get(position);
        // fixedGiftId is used as the drawable resource for the radio button.
        holder.count_img.setButtonDrawable(gift.fixedGiftId);
        holder.txtCount.setText(gift.fixedGiftCount);
        holder.count_name.setText(gift.fixedGiftName);
        // The selected row is checked with black text, and every other row is unchecked with grey
        // (153, 153, 153). Both branches set all three states, which a recycled view needs.
        if (position == choosePosition) {
            holder.count_img.setChecked(true);
            holder.txtCount.setTextColor(Color.BLACK);
            holder.count_name.setTextColor(Color.BLACK);
        } else {
            holder.count_img.setChecked(false);
            holder.txtCount.setTextColor(Color.rgb(153, 153, 153));
            holder.count_name.setTextColor(Color.rgb(153, 153, 153));
        }
        return convertView;
    }

    class Holder {
        TextView txtCount;
        RadioButton count_img;
        TextView count_name;
    }
}
