/*
 * Menu dialog built entirely in code: the constructor lays out an optional grey title row and one
 * 48dp row per item, each with its icon on the left. Choosing a row dismisses the dialog and then
 * calls that item's listener with the item. Menus come from the Builder, which collects items in
 * order and builds a new dialog on each show; GBottomMenu reuses the same layout and only moves
 * the window.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** A menu dialog: an optional title over a list of items; choosing one closes it and tells the item's listener. */
public class GPopupMenu extends Dialog {

    public interface GPopupMenuListener {
        void onMenuSelected(MenuItem menuItem);
    }

    public static class MenuItem {
        public final String title;
        public final Drawable icon;
        /**
         * Package-private, so items with a listener can only be made through the Builder.
         */
        final GPopupMenuListener listener;

        MenuItem(String title, Drawable icon, GPopupMenuListener listener) {
            this.title = title;
            this.icon = icon;
            this.listener = listener;
        }
    }

    /**
     * Reads the items once while building, so changes to the list afterwards do not reach this
     * menu.
     */
    protected GPopupMenu(Context context, CharSequence title, List<MenuItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A null or empty title adds no title row.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(context, title);
            titleView.setTextColor(Color.GRAY);
            content.addView(titleView);
        }
        for (final MenuItem item : items) {
            TextView row = createRow(context, item.title);
            // A null icon leaves the row with text only.
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener runs; an item with no listener only
                    // closes it.
                    dismiss();
                    if (item.listener != null) {
                        item.listener.onMenuSelected(item);
                    }
                }
            });
            content.addView(row);
        }
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touching outside the menu closes it without calling any listener.
        setCanceledOnTouchOutside(true);
    }

    private static TextView createRow(Context context, CharSequence text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        // Each row is at least 48dp high whatever its text.
        row.setMinHeight(Utils.dip2px(context, 48));
        return row;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        /**
         * Items keep the order they were appended, and repeated show calls list everything
         * appended so far.
         */
        protected final List<MenuItem> items = new ArrayList<MenuItem>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder appendMenuItem(String title, Drawable icon, GPopupMenuListener listener) {
            items.add(new MenuItem(title, icon, listener));
            return this;
        }

        public GPopupMenu show() {
            // Each show builds and shows a new menu from the current title and items.
            GPopupMenu menu = new GPopupMenu(context, title, items);
            menu.show();
            return menu;
        }
    }
}
