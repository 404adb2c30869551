/*
 * Shows a follow list and a fans list as two pages of a ViewPager, kept in step with a tab bar
 * placed in the title area. Tapping a tab goes through setCurrentTab to the pager, and swiping a
 * page goes through onPageSelected back to the tab bar, so either control moves the other.
 * onResume reloads the page being shown when enough time has passed since the last reload.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.guagua.widget.OnTabSelectListener;
import com.eldanex.guagua.widget.TitleTabBar;
import com.eldanex.modules.util.LogUtils;

public class AttentionActivity extends PersonBaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    FollowListPage followFragment;
    FansListPage fansFragment;
    private TitleTabBar tabBar;
    private ViewPager viewPager;
    private FrameLayout tabContainer;
    private long lastResumeTime;

    /**
     * The tab bar calls this when a tab is chosen; index 0 is the follow page and 1 the fans page,
     * in the order of the titles given to setTabs.
     */
    @Override
    public final void setCurrentTab(int paramInt)
    {
      viewPager.setCurrentItem(paramInt);
      
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_template);
        setTitle("");

        tabBar = new TitleTabBar(this);
        String[] arrayOfStrings = { getString(R.string.attention), getString(R.string.fans) };
        tabBar.setTabs(arrayOfStrings, this);
        tabContainer = ((FrameLayout)findViewById(R.id.left_btn));
        tabContainer.removeAllViews();
        // The tab bar is three fifths of the screen wide, so a 1080 px screen gives 648 px; height
        // -2 is WRAP_CONTENT and gravity 17 centres the bar.
        int screenW = ActivityUtils.getScreenWidth() * 3 / 5;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW, -2);
        layoutParams.gravity = 17;
        tabContainer.addView(tabBar, layoutParams);
        tabContainer.setVisibility(View.VISIBLE);
        
        followFragment = new FollowListPage(this);
        fansFragment = new FansListPage(this);
        viewPager = ((ViewPager) findViewById(R.id.view_pager));
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new AttentionPagerAdapter(this));
        lastResumeTime = System.currentTimeMillis();
    }
    @Override
    protected void onDestroy()
    {
      super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int paramInt)
    {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
    }

    @Override
    public void onPageSelected(int paramInt)
    {
      this.tabBar.selectTab(paramInt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("AttentionActivity", "AttentionActivity onResume");
        long currentTime = System.currentTimeMillis();
        // reload the visible page when the last load is older than 20 minutes
        if (currentTime - lastResumeTime > 1200000) {
            if (viewPager.getCurrentItem() == 0) {
                followFragment.refresh();
            } else if (viewPager.getCurrentItem() == 1) {
                fansFragment.refresh();
            }
            // The clock moves only when a reload happens. For example, a page created at minute 0
            // and resumed at minute 25 reloads and sets the clock to 25, while a resume at minute
            // 10 leaves the clock at 0.
            lastResumeTime = currentTime;
        }
    }
}
