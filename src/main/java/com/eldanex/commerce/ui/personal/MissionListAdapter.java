/*
 * Turns the activity's missionItems list into list rows. The count and the items are read from
 * that list on each call, so the adapter keeps no copy of its own. Each row pairs a weighted title
 * with a button whose state depends on the mission's status.
 */
package com.eldanex.commerce.ui.personal;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.model.MissionItem;

/** The missions: title, reward and a button to claim a finished mission's reward. */
class MissionListAdapter extends BaseAdapter {

    private final TheNewMissionActivity activity;

    MissionListAdapter(TheNewMissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.missionItems.size();
    }

    @Override
    public MissionItem getItem(int position) {
        return activity.missionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not reused.
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dip2px(activity, 10);
        row.setPadding(padding, padding, padding, padding);
        final MissionItem item = getItem(position);
        TextView title = new TextView(activity);
        title.setText(item.title + "  " + item.reward);
        // A width of 0 with weight 1 lets the title take all the width the button leaves.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(activity);
        // The button is made non-focusable so that it does not take focus away from the list row's
        // own clicks.
        button.setFocusable(false);
        // Status 1 is the only claimable state, and a click sends a claim for this item's taskId.
        // Status 2 and any other value get a disabled button that carries one of two labels.
        if (item.status == 1) {
            button.setText("领取");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final so that the anonymous listener can capture this row's mission.
                    activity.missionRequest.claimReward(item.taskId);
                }
            });
        } else {
            button.setText(item.status == 2 ? "已完成" : "去完成");
            button.setEnabled(false);
        }
        row.addView(button);
        return row;
    }
}
