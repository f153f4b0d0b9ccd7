/*
 * Accepts an edit only if the resulting text is a plain decimal with at most the given number of
 * integer digits and at most the given number of fraction digits. It rebuilds the would-be text in
 * a reused buffer, splits it at the first dot and checks each side against a digit regex.
 */
package com.solnorix.uranus.common.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

/**
 * 输入数字类型过滤器
 *
 */
public class NumberInputFilter implements InputFilter {

    /**
     * Both patterns allow zero digits, so "", "." and ".5" all pass.
     */
    private final String mIntPartRex;
    private final String mFloatPartRex;

    public NumberInputFilter(int digits, int fraction) {
        mIntPartRex = String.format(Locale.ROOT, "[0-9]{0,%d}", digits);
        mFloatPartRex = String.format(Locale.ROOT, "[0-9]{0,%d}", fraction);
    }

    /**
     * Reused by every call, so one instance must not filter on two threads at once.
     */
    private final StringBuilder mStringBuilder = new StringBuilder();

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {
        boolean patternMatcher;
        mStringBuilder.delete(0, mStringBuilder.length());
        if (dest != null && dest.length() > 0) {
            mStringBuilder.append(dest);
        }
        CharSequence newSource = source.subSequence(start, end);
        // Applies the pending edit: dest's dstart..dend range is replaced by the source slice.
        mStringBuilder.replace(dstart, dend, newSource.toString());
        int index = mStringBuilder.indexOf(".");
        // A second dot lands in the fraction part and fails its digits-only pattern.
        if (index >= 0) {
            CharSequence intPartSeq = mStringBuilder.subSequence(0, index);
            CharSequence floatPartSeq = mStringBuilder.subSequence(index + 1, mStringBuilder.length());
            patternMatcher = intPartSeq.toString().matches(mIntPartRex) &&
                    floatPartSeq.toString().matches(mFloatPartRex);
        } else {
            patternMatcher = mStringBuilder.toString().matches(mIntPartRex);
        }
        // null keeps the edit as typed, "" discards it; e.g. with 3 digits and 2 fractions, "12.3"
        // plus "4" is accepted, then a further "5" is rejected.
        return patternMatcher ?
                null : "";
    }
}
