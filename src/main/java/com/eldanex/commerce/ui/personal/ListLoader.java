package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.model.LotteryRecord;

import java.util.ArrayList;
import java.util.List;

/** The records a lottery tab list shows (LotteryTabAdapter reads them). */
public abstract class ListLoader {

    protected final List<LotteryRecord> records = new ArrayList<LotteryRecord>();

    public int getCount() {
        return records.size();
    }

    public LotteryRecord getItem(int position) {
        return records.get(position);
    }

    /** Asks for the records again. */
    public abstract void load();
}
