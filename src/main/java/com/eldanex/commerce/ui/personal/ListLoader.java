package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.model.LotteryRecord;

import java.util.ArrayList;
import java.util.List;

/** The records a lottery tab list shows (LotteryTabAdapter reads them). */
public abstract class ListLoader {

    public final List<LotteryRecord> records = new ArrayList<LotteryRecord>();
}
