package com.eldanex.commerce.adapter;

import android.content.Context;

import com.eldanex.commerce.ui.personal.ListLoader;

/** A lottery tab's list: the records its loader holds. */
public class LotteryTabAdapter extends LotteryRecordAdapter {

    public LotteryTabAdapter(Context context, ListLoader loader, boolean showWinner) {
        super(context, loader.records, showWinner);
    }
}
