/*
 * A GPopupMenu whose window sits at the bottom of the screen across its full width; only its
 * Builder creates one, from the title and items the inherited builder collected.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.List;

/** A GPopupMenu shown across the bottom of the screen. */
public class GBottomMenu extends GPopupMenu {

    private GBottomMenu(Context context, CharSequence title, List<MenuItem> items) {
        super(context, title, items);
        // Runs after the superclass has built the content, changing only the window's position and
        // size.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder extends GPopupMenu.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public GBottomMenu show() {
            // Reads the protected title and items of GPopupMenu.Builder, so items appended before
            // show are what the menu lists.
            GBottomMenu menu = new GBottomMenu(context, title, items);
            menu.show();
            return menu;
        }
    }
}
