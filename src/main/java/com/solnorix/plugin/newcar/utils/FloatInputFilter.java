/*
 * Input filter that rejects any edit leaving more than mFloatCount digits after the decimal point.
 * Returning null keeps the edit; returning an empty string drops the typed characters.
 */
package com.solnorix.plugin.newcar.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Description: 小数输入过滤
 */
public class FloatInputFilter implements InputFilter {

    private final int mFloatCount;

    public FloatInputFilter(int floatCount) {
        mFloatCount = floatCount;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String old = dest.toString();
        // Builds the text as it would read after the edit. For example, with mFloatCount 2, typing
        // "5" after "12.34" gives "12.345", which has 3 decimals and is refused. Text without a
        // point is never limited.
        String result = old.substring(0, dstart) + source.subSequence(start, end) + old.substring(dend);
        int index = result.indexOf('.');
        if (index >= 0) {
            int len = result.length() - (index + 1);
            if (len > mFloatCount) {
                return "";
            }
        }

        return null;
    }
}
