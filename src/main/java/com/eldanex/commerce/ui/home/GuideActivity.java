/*
 * Runs a three-page intro in a ViewPager: two full-screen images and an inflated end page whose
 * button leaves the guide. Three dot ImageViews track the current page, and onPageSelected resets
 * all dots and marks the one at the same index. The button opens MainActivity and finishes this
 * activity, so back does not return to the guide.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.GuideVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private ImageView mIndicatorIV1, mIndicatorIV2, mIndicatorIV3;
    private Button mStartBtn;
    private ViewPager mViewPager;
    private List<View> mViewList;
    private List<ImageView> mIndicatorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mIndicatorIV1 = (ImageView) findViewById(R.id.iv_guide_indicator_1);
        mIndicatorIV2 = (ImageView) findViewById(R.id.iv_guide_indicator_2);
        mIndicatorIV3 = (ImageView) findViewById(R.id.iv_guide_indicator_3);
        // One LayoutParams object is shared by both image pages and fills the pager in both
        // directions.
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        mViewList = new ArrayList<View>();
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(lp);
        // FIT_XY stretches each image to the page size without keeping its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.li_img_guide_1);
        mViewList.add(iv);
        ImageView iv1 = new ImageView(this);
        iv1.setLayoutParams(lp);
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);
        iv1.setImageResource(R.drawable.li_img_guide_2);
        mViewList.add(iv1);
        View v = LayoutInflater.from(this).inflate(R.layout.li_layout_guide_end, null);
        mStartBtn = (Button) v.findViewById(R.id.btn_guide_start);
        mStartBtn.setOnClickListener(this);
        // The end page is third, at index 2, so pages and dots share indexes 0 to 2.
        mViewList.add(v);
        mViewPager.setAdapter(new GuideVPAdapter(mViewList, this));
        mIndicatorList = new ArrayList<ImageView>();
        mIndicatorList.add(mIndicatorIV1);
        mIndicatorList.add(mIndicatorIV2);
        mIndicatorList.add(mIndicatorIV3);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void selectIndicator(int pos){
        for (ImageView view: mIndicatorList){
            view.setImageResource(R.drawable.li_icon_dot_normal);
        }
        // pos comes from the pager's three pages, matching the three dots; e.g. pos 2 leaves dots
        // 0 and 1 normal and marks the last.
        mIndicatorList.get(pos).setImageResource(R.drawable.li_icon_dot_selected);
    }

    @Override
    public void onClick(View v) {
        // Only mStartBtn registers this listener, so no view id check is needed.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
