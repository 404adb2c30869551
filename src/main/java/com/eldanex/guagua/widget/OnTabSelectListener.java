package com.eldanex.guagua.widget;

/** Told which tab of a TitleTabBar was chosen. */
public interface OnTabSelectListener {
    void setCurrentTab(int index);
}
