package com.eldanex.commerce.lib.widget.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an adapter's n pages (n > 1) as n + 2 virtual ones: a copy of the last page before the
 * first and a copy of the first after the last. The position handed to the wrapped adapter carries
 * both numbers, read back with getVirtual and getReal; with a single page it is the plain position.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter adapter;

    public LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** The virtual position carried by a position handed to the wrapped adapter. */
    public static int getVirtual(int position) {
        return position >>> 16;
    }

    /** The wrapped adapter's own position carried by a position handed to it. */
    public static int getReal(int position) {
        return position & 0xFFFF;
    }

    private boolean loops() {
        return adapter.getCount() > 1;
    }

    public int toReal(int virtual) {
        int count = adapter.getCount();
        return loops() ? (virtual - 1 + count) % count : virtual;
    }

    public int toVirtual(int real) {
        return loops() ? real + 1 : real;
    }

    private int toInner(int virtual) {
        return loops() ? virtual << 16 | toReal(virtual) : virtual;
    }

    @Override
    public int getCount() {
        return loops() ? adapter.getCount() + 2 : adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toInner(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, toInner(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
