/*
 * Level badge view: it inflates a layout holding a background container and a text field, and
 * setLevel shows the number over one of four backgrounds, each covering a quarter of the 1 to 100
 * range.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;

public class LevelLayout extends FrameLayout{

	private TextView mLevelTV;
	private RelativeLayout mBGLayout;
	private int level = 1;

	public LevelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.li_layout_level, this);
		this.mBGLayout = (RelativeLayout)findViewById(R.id.layout_level_bg);
		this.mLevelTV = (TextView) findViewById(R.id.tv_level);
	}
	
	public void setLevel(int level) {
		// Levels outside 1..100 are ignored and leave both the badge and the stored level
		// unchanged. For example, 30 falls in 26..50 and gets the normal background.
		if (level < 1 || level > 100) {
			return;
		}
		this.level = level;
		
		if(level >= 1 && level <=25) {
			mBGLayout.setBackgroundResource(R.drawable.li_bg_level_lower);
			mLevelTV.setText("" + level);
		}
		if(level >= 26 && level <=50) {
			mBGLayout.setBackgroundResource(R.drawable.li_bg_level_normal);
			mLevelTV.setText("" + level);
		}
		if(level >= 51 && level <=75) {
			mBGLayout.setBackgroundResource(R.drawable.li_bg_level_middle);
			mLevelTV.setText("" + level);
		}
		if(level >= 76 && level <=100) {
			mBGLayout.setBackgroundResource(R.drawable.li_bg_level_advance);
			mLevelTV.setText("" + level);
		}
	}
}
