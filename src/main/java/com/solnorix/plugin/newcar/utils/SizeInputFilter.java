/*
 * Input filter that keeps an edit only when the resulting text parses to a number within
 * mMinSize..mMaxSize. Out-of-range edits are undone and reported to the optional listener.
 */
package com.solnorix.plugin.newcar.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.solnorix.utils.CameraHelper;

/**
 * Description: 范围输入过滤
 */
public class SizeInputFilter implements InputFilter {
    private final int mMinSize;
    private final int mMaxSize;
    private final OnOverLimitLister mOnOverLimitLister;

    /**
     * The maximum is the first argument and the minimum the second.
     */
    public SizeInputFilter(int maxSize, int minSize, OnOverLimitLister onOverLimitLister) {
        mMaxSize = maxSize;
        mMinSize = minSize;
        mOnOverLimitLister = onOverLimitLister;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
        final String inputValue = source.toString();
        // An empty source, as in deletions, is always accepted, so removing characters is never
        // blocked by the range.
        if (TextUtils.equals("", inputValue)) {
            return null;
        }
        String oldValue = dest.toString();
        // The range check reads the text as it would be after the input replaces the range
        // dStart..dEnd of the existing text.
        String tempValueStr = oldValue.substring(0, dStart) + source.subSequence(start, end) + oldValue.substring(dEnd);
        double tempValue =0;
        try {
           // If the text doesn't parse as a number, as with "-" or "." alone, the exception is
           // logged and the edit is kept.
           tempValue = Double.parseDouble(tempValueStr);
        } catch (Exception e) {
            CameraHelper.logException(e);
            return null;
        }
        if(tempValue < mMinSize){
            if (mOnOverLimitLister != null) {
                mOnOverLimitLister.onOverMin(mMinSize);
            }
            // Returning the replaced slice of dest leaves the text unchanged. For example, with
            // max 100, typing "1" after "10" gives 101, so the edit is undone and onOverMax(100)
            // is called.
            return dest.subSequence(dStart, dEnd);
        }
        if (tempValue > mMaxSize) {
            if (mOnOverLimitLister != null) {
                mOnOverLimitLister.onOverMax(mMaxSize);
            }
            return dest.subSequence(dStart, dEnd);
        }
        return null;
    }

    /**
     * Both callbacks receive the configured limit that was crossed, not the value the user
     * entered.
     */
    public interface OnOverLimitLister {
        /**
         * 最大值溢出
         *
         * @param newDancerSpeed
         */
        void onOverMax(int newDancerSpeed);

        /**
         * 最小值溢出
         *
         * @param newDancerSpeed
         */
        void onOverMin(int newDancerSpeed);
    }
}
