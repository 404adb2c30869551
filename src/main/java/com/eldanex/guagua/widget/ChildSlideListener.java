package com.eldanex.guagua.widget;

/** Marks a screen whose EnableChildSlideFrameLayout lets its children slide (no method to implement). */
public interface ChildSlideListener {
}
