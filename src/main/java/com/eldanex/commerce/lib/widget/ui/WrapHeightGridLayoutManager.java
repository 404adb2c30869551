/*
 * Measures a grid RecyclerView by hand. One sample child, the first item, is measured at the
 * column width, and its height is multiplied by the row count. Auto-measure is turned off so
 * RecyclerView calls this onMeasure. The item count is read from the adapter passed in, not from
 * the layout state.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A vertical grid as high as its rows: the adapter's items over spanCount columns, each row as high as the first item. */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    /**
     * The same adapter the RecyclerView shows; only its item count is read.
     */
    private final RecyclerView.Adapter adapter;

    public WrapHeightGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, RecyclerView.Adapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.adapter = adapter;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView hand measuring to onMeasure below instead of its own
        // measuring pass.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = adapter.getItemCount();
        // With no items there is no first child to sample, so the default measuring is used.
        if (count == 0 || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Taken as is whatever the spec's mode, so the grid is as wide as the parent offers.
        int width = View.MeasureSpec.getSize(widthSpec);
        View first = recycler.getViewForPosition(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
        // The column width comes from the padded width divided by the span count. For example,
        // width 1080 with padding 20 on each side and 3 spans gives 346, less the item's side
        // margins. The height is left free so the item picks its own.
        first.measure(View.MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / getSpanCount()
                        - params.leftMargin - params.rightMargin, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rowHeight = first.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        // Handed back so the view measured here can be reused during layout.
        recycler.recycleView(first);
        // Rounds up: 7 items in 3 columns gives (7+2)/3 = 3 rows.
        int rows = (count + getSpanCount() - 1) / getSpanCount();
        // Every row is taken to be as high as the first. For example, 3 rows of 200 with top and
        // bottom padding of 10 gives 620.
        setMeasuredDimension(width, rows * rowHeight + getPaddingTop() + getPaddingBottom());
    }
}
