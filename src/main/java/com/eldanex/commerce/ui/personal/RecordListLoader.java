package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.model.LotteryRecord;

import java.util.List;

/** The lottery's win records (filled from WinnerListener's reply). */
class RecordListLoader extends ListLoader {

    RecordListLoader(SweepStakeActivity activity) {
    }

    void setRecords(List<LotteryRecord> list) {
        records.clear();
        records.addAll(list);
    }
}
