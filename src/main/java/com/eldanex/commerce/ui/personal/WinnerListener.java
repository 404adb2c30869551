/*
 * Turns the lottery records reply into LotteryRecord objects. The same list goes to
 * SweepStakeActivity's shop list, to a new winner adapter and to the records loader. If the right
 * tab is active, it then switches to the left tab.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.adapter.LotteryRecordAdapter;
import com.eldanex.commerce.model.LotteryRecord;
import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.HomeDataModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The lottery's win records ("list"): for the winners tab and the records tab. */
class WinnerListener extends ResponseListener {

    private final SweepStakeActivity activity;

    WinnerListener(SweepStakeActivity activity) {
        super(HomeDataModule.LOTTERY_RECORDS);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        List<LotteryRecord> records = new ArrayList<LotteryRecord>();
        try {
            JSONArray list = new JSONObject(content).optJSONArray("list");
            // A missing "list" leaves records empty, so the tabs get an empty list rather than an
            // error.
            for (int i = 0; list != null && i < list.length(); i++) {
                records.add(new LotteryRecord(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // One malformed entry drops the whole reply: this returns before any activity field
            // changes, so the previous records stay.
            return;
        }
        activity.shopList = records;
        activity.winnerAdapter = new LotteryRecordAdapter(activity, records, true);
        ((RecordListLoader) activity.adapterData2).setRecords(records);
        if (activity.rightTabActive) {
            activity.selectLeftTab();
        }
    }
}
