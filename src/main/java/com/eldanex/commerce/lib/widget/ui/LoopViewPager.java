/*
 * Makes a view pager loop by wrapping the given adapter in a LoopPagerAdapterWrapper and
 * converting positions between the wrapper's virtual numbering and the adapter's real one. The
 * page-change listener registered in the constructor is the only path to the caller's listener: it
 * converts positions before forwarding them. When scrolling stops, it jumps without animation from
 * an end copy to the page that copy stands for. The public getters and setters use real items,
 * while code that needs the pager's own numbering calls the superclass directly.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * A pager whose pages wrap around (see LoopPagerAdapterWrapper). Item numbers and the positions
 * told to the page listener are the adapter's own ("real") ones.
 */
public class LoopViewPager extends ViewPagerModify {

    /**
     * Null while no adapter is set, so every conversion first checks it.
     */
    private LoopPagerAdapterWrapper wrapper;
    private OnPageChangeListener outerListener;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once and never removed. Because setOnPageChangeListener is overridden to only
        // store the caller's listener, that listener gets its events through this one. Listeners
        // added with addOnPageChangeListener still get the pager's virtual positions.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerListener != null && wrapper != null) {
                    outerListener.onPageScrolled(wrapper.toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (outerListener != null && wrapper != null) {
                    outerListener.onPageSelected(wrapper.toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // settled on a copy at either end: move to the page it copies
                if (state == SCROLL_STATE_IDLE && wrapper != null) {
                    // Calls the superclass, because this class's getCurrentItem would already
                    // return the real item.
                    int virtual = LoopViewPager.super.getCurrentItem();
                    int wanted = wrapper.toVirtual(wrapper.toReal(virtual));
                    if (virtual != wanted) {
                        // Goes through super with the virtual position so it is not converted a
                        // second time. The false flag makes the jump without a scroll animation.
                        LoopViewPager.super.setCurrentItem(wanted, false);
                    }
                }
                // The state is passed on even when no adapter is set.
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Assigned before super.setAdapter so the callbacks and the setCurrentItem call below use
        // the new wrapper. A null adapter clears both.
        wrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(wrapper);
        // Goes through the override, so real item 0 is converted to its virtual position. With no
        // adapter, 0 is passed on as is.
        setCurrentItem(0, false);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces the single forwarded listener. Because super is not called, ViewPager never
        // holds this listener itself, and null stops forwarding.
        outerListener = listener;
    }

    @Override
    public int getCurrentItem() {
        // Returns 0 when no adapter is set.
        return wrapper == null ? 0 : wrapper.toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Without an adapter, the item is passed on unconverted.
        super.setCurrentItem(wrapper == null ? item : wrapper.toVirtual(item), smoothScroll);
    }

    public int getCurrentRealItem() {
        return getCurrentItem();
    }

    /** Moves to the real item; one past the last scrolls on to the first. */
    public void setCurrentRealItem(int item) {
        setCurrentItem(item);
    }
}
