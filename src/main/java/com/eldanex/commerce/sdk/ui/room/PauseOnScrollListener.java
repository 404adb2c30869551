/*
 * Wraps an optional scroll listener for a list, pausing UserImageLoader during touch scrolls or
 * flings as the two flags choose and resuming it when the list comes to rest; both callbacks are
 * passed to the wrapped listener after this handling.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.widget.AbsListView;

/**
 * Stops the face loading while the user list scrolls (as chosen) and loads the visible rows'
 * faces when it stops; the other listener still gets every call.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final UserImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    public PauseOnScrollListener(UserImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Idle resumes whatever the flags are, so even with both flags false onResume is
                // called at every stop.
                imageLoader.onResume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    // With pauseOnScroll false, a finger drag keeps the loader running.
                    imageLoader.onPause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.onPause();
                }
                break;
        }
        // A null wrapped listener is allowed and simply skipped.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
