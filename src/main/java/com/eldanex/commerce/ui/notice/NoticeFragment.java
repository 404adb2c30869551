package com.eldanex.commerce.ui.notice;

import com.eldanex.commerce.ui.LiveBaseFragment;

/** The notice (messages) tab's fragment; MyPagerAdapter keeps its position. */
public class NoticeFragment extends LiveBaseFragment {
}
