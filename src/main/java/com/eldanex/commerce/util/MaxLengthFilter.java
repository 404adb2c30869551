package com.eldanex.commerce.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.eldanex.commerce.lib.utils.Utils;

/** Caps a text at a length in which an ASCII character counts 1 and any other character 2. */
public class MaxLengthFilter implements InputFilter {

    private final int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = Utils.calculateCharLength(dest.subSequence(0, dstart).toString())
                + Utils.calculateCharLength(dest.subSequence(dend, dest.length()).toString());
        int room = maxLength - kept;
        StringBuilder accepted = new StringBuilder();
        for (int i = start; i < end; i++) {
            int length = source.charAt(i) < 0x80 ? 1 : 2;
            if (length > room) {
                break;
            }
            room -= length;
            accepted.append(source.charAt(i));
        }
        // null keeps the source as it is.
        return accepted.length() == end - start ? null : accepted;
    }
}
