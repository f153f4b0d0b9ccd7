/*
 * Hides the soft keyboard for an activity, using the window token of its decor view, so no
 * specific focused view is needed. Nothing happens if the input service is unavailable.
 */
package com.solnorix.plugin.newcar.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * @desc 软键盘工具类
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
        throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
