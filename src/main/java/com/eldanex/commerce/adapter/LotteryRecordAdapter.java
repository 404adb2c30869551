/*
 * Turns each LotteryRecord into a padded TextView row; the showWinner flag fixed at construction
 * decides whether the winner's nickname leads the line.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.lib.widget.ui.ArrayListAdapter;
import com.eldanex.commerce.model.LotteryRecord;

import java.util.List;

/** Lottery wins, one line each: the winner (when showWinner), the prize and the time. */
public class LotteryRecordAdapter extends ArrayListAdapter<LotteryRecord> {

    private final boolean showWinner;

    public LotteryRecordAdapter(Context context, List<LotteryRecord> records, boolean showWinner) {
        super(context);
        this.showWinner = showWinner;
        mList = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused, and a TextView is all this method ever returns, so any other
        // recycled view is replaced with a fresh one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        LotteryRecord record = getItem(position);
        row.setPadding(20, 20, 20, 20);
        // Example: nickname Amy, prize Phone, time 12:00 gives "Amy  Phone  12:00" with showWinner
        // true and "Phone  12:00" with it false.
        row.setText((showWinner ? record.nickname + "  " : "") + record.prize + "  " + record.time);
        return row;
    }
}
