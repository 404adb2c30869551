/*
 * Exposes the agent-number text view of its inflated layout and can close the soft keyboard.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;

/**
 * 代理商ID区域 of the recharge page (tv_daili_num shows the agent).
 */
public class EditDaiLiNumFL extends FrameLayout {

    public TextView tv_daili_num;

    public EditDaiLiNumFL(Context context) {
        super(context);
    }

    public EditDaiLiNumFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only after inflation; a view built in code keeps it null.
        tv_daili_num = (TextView) findViewById(R.id.tv_daili_num);
    }

    /**
     * 收起键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so it closes the keyboard of whatever window the view
        // sits in; flag 0 adds no conditions.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
