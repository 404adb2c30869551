/*
 * Shows guide pages in a ViewPager, with optional dot indicators, and leaves for the main screen
 * when the user flings left on the last page. Touches on the pager go through onTouch into a
 * GestureDetector, where onFling is the only callback that acts. An intent extra "flag" separates
 * the first-run path, which records the guide as shown and starts MainActivity on exit, from other
 * launches, which only finish.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.modules.util.SharedPrefs;

public class GuidePageActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    GestureDetector gestureDetector;
    ViewPager guideViewPager;
    SparseArray<View> pageViews;
    LinearLayout indicatorLayout;
    private boolean showGuide = false;
    int currentIndex = 0;
    /**
     * guideImages sets both the number of indicator dots and the last-page index used in onFling.
     */
    static final int[] guideImages;
      static {
          guideImages = new int[]{};
      }

    LayoutInflater inflater;

    private void initIndicators() {
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        int guideImagesCount = guideImages.length;
        // One dot is added per image, with the first focused and the rest normal;
        // GuidePageChangeListener handles page changes after that.
        for (int i = 0; i < guideImagesCount; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.guide_point_focused);
            } else {
                imageView.setBackgroundResource(R.drawable.guide_point_normal);
            }
            indicatorLayout.addView(imageView);
        }
        guideViewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page_activity);
        gestureDetector = new GestureDetector(this, this);
        guideViewPager = ((ViewPager) findViewById(R.id.guide_pager));
        // Indicators and their page listener are set up only when showGuide is true.
        if (showGuide) {
            initIndicators();
        }
        // onTouch returns whatever the detector returns, and every gesture callback here returns
        // false, so the pager still handles its own swiping.
        guideViewPager.setOnTouchListener(this);
        guideViewPager.setOffscreenPageLimit(1);
        guideViewPager.setAdapter(new GuidePagerAdapter(this));

        // 设置已经显示引导界面
        if (getIntent().getIntExtra("flag", -1) == -1) {
            // A missing "flag" extra, read as -1, marks the first-run path; this writes 1 under
            // "need_show_guiide_v109" in the "guagua" prefs.
            SharedPrefs.putInt(this, "guagua", "need_show_guiide_v109", 1);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start X minus the end X above 100 means the finger moved more than 100 px to the
        // left. For example, moving from 500 to 350 gives 150 and enters the main screen.
        if (guideViewPager.getCurrentItem() == guideImages.length - 1 && e1.getX() - e2.getX() > 100) {
            enterMain();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    /**
     * 回收眼图片引用
     */
    public static void recycleBackground(ImageView imageView) {
        // The cast requires the background to be a BitmapDrawable; a null background returns
        // early.
        BitmapDrawable draw = (BitmapDrawable) imageView.getBackground();
        if (draw == null) {
            return;
        }

        Bitmap bitmap = draw.getBitmap();
        // The isRecycled check means a second call on the same view skips the recycle.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    final void enterMain() {
        // Only the first-run path opens MainActivity; other launches just close back to their
        // caller.
        if (getIntent().getIntExtra("flag", -1) == -1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
