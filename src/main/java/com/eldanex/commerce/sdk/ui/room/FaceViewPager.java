/*
 * Builds a pager of emoji grids from consecutive Unicode code points and wires each cell to edit
 * the linked EditText; init must be called to create the pages, and setEditText decides which
 * field the taps go to.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.eldanex.commerce.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: pages of emoji; a tap types the emoji into the message field, the last cell of a
 * page deletes one character.
 */
public class FaceViewPager extends ViewPager {

    private static final int FIRST_EMOJI = 0x1F600;
    private static final int EMOJI_COUNT = 80;
    private static final int COLUMNS = 7;
    /**
     * One cell per page is kept for delete: 7 × 3 − 1 = 20 emoji, so each page has 21 cells in
     * three full rows.
     */
    private static final int FACES_PER_PAGE = COLUMNS * 3 - 1;
    private static final String DELETE = "⌫";

    private EditText editText;

    public FaceViewPager(Context context) {
        super(context);
    }

    public FaceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Builds the pages; returns their number.
     */
    public int init() {
        final ArrayList<View> pages = new ArrayList<View>();
        // With 80 emoji and 20 per page, start takes 0, 20, 40 and 60, giving 4 pages.
        for (int start = 0; start < EMOJI_COUNT; start += FACES_PER_PAGE) {
            final List<String> faces = new ArrayList<String>();
            for (int i = start; i < Math.min(start + FACES_PER_PAGE, EMOJI_COUNT); i++) {
                // toChars turns each code point above the 16-bit range into a two-char surrogate
                // pair string.
                faces.add(new String(Character.toChars(FIRST_EMOJI + i)));
            }
            faces.add(DELETE);
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, faces));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps made before setEditText do nothing.
                    if (editText == null) {
                        return;
                    }
                    String face = faces.get(position);
                    if (DELETE.equals(face)) {
                        // A delete key event lets the field remove the character before the
                        // cursor, as a keyboard backspace would.
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        // Inserts at the cursor rather than appending at the end.
                        editText.getText().insert(editText.getSelectionStart(), face);
                    }
                }
            });
            pages.add(grid);
        }
        setAdapter(new ViewPageAdapter(pages));
        return pages.size();
    }
}
