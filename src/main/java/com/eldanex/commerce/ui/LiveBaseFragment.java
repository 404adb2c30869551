package com.eldanex.commerce.ui;

import android.support.v4.app.Fragment;

/** Base of the app's tab and search fragments. */
public class LiveBaseFragment extends Fragment {

    /** A tab fragment told when its tab is opened; last is the fragment of the tab shown before. */
    public interface OnTabOpenListener {
        void onTabOpen(Fragment last);
    }
}
