/*
 * Title bar holding a back button, a search button and a keyword field, which are found by ID once
 * inflation finishes and exposed to the host through getters. On each layout it caps the field's
 * maximum width to the space left after the wider of the two visible button areas is reserved on
 * both sides.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.ui.GEditText;

public class SearchTitleView extends RelativeLayout {

	private ImageButton mBackBtn;
	private GButton mSearchBtn;
	private GEditText mSearchEditText;
	
	public SearchTitleView(Context context) {
		super(context);
	}
	
	public SearchTitleView(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	public SearchTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mBackBtn=(ImageButton)findViewById(R.id.btn_search_title_back);
		mSearchBtn=(GButton)findViewById(R.id.btn_search_title_search);
		mSearchEditText=(GEditText)findViewById(R.id.et_search_title_keyword);
	}
	
	public ImageButton getButtonLeft(){
		return mBackBtn;
	}
	
	public GButton getButtonSearch(){
		return mSearchBtn;
	}
	
	public GEditText getSearchTextView(){
		return mSearchEditText;
	}
	
	public void setTitle(CharSequence title){
		return ;
	}
	
    /**
     * Last width passed to setMaxWidth. It stays 0 until the first positive value and is compared
     * on each layout so the same width is not set twice.
     */
    private int leftSpace;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mSearchEditText != null) {
			int lbw = 0;
			if (mBackBtn != null && mBackBtn.getVisibility() == View.VISIBLE) {
				lbw = mBackBtn.getRight();
			}
			int rbw = 0;
			if (mSearchBtn != null && mSearchBtn.getVisibility() == View.VISIBLE) {
				rbw = (r - l) - mSearchBtn.getLeft();
			}
			
			// keep the edit text centered between the side buttons
			int leftSpace = (r - l) - Math.max(rbw, lbw) * 2;
			// Example: width 1080, back button ending at 120 and search button starting at 900
			// give rbw 180, so the field may be 1080 - 2*180 = 720 wide.
			if(leftSpace > 0 && (leftSpace != this.leftSpace))
			{
				this.leftSpace = leftSpace;
				mSearchEditText.setMaxWidth(this.leftSpace);
			}
		}		
		super.onLayout(changed, l, t, r, b);
	}	
}
