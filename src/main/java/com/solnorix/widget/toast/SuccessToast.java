/*
 * One shared instance keeps the last text set and shows it as a short toast on the application
 * context.
 */
package com.solnorix.widget.toast;

import android.widget.Toast;

import com.solnorix.utils.AppContextHolder;

/**
 * Tells of a completed action: setText, then show.
 */
public final class SuccessToast {

    private static final SuccessToast INSTANCE = new SuccessToast();

    /**
     * Kept between calls and null until first set, so calling show again without setText repeats
     * the last text.
     */
    private String mText;

    private SuccessToast() {
    }

    public static SuccessToast getInstance() {
        return INSTANCE;
    }

    public SuccessToast setText(String text) {
        mText = text;
        return this;
    }

    public void show() {
        Toast.makeText(AppContextHolder.getContext(), mText, Toast.LENGTH_SHORT).show();
    }
}
