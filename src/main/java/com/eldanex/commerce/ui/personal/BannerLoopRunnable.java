/*
 * Re-posts itself on the activity's static handler, moving the banner pager one page forward each
 * time and wrapping back to the first page.
 */
package com.eldanex.commerce.ui.personal;

/** Turns the welcome screen's banner pager to the next page every 5 seconds. */
class BannerLoopRunnable implements Runnable {

    private final RegisterSuccessActivity activity;
    private final int count;

    BannerLoopRunnable(RegisterSuccessActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        // The loop ends for good once the screen is finishing or the handler has been cleared.
        if (activity.isFinishing() || RegisterSuccessActivity.handler == null) {
            return;
        }
        activity.bannerPager.setCurrentItem((activity.bannerPager.getCurrentItem() + 1) % count, true);
        RegisterSuccessActivity.handler.postDelayed(this, 5000L);
    }
}
