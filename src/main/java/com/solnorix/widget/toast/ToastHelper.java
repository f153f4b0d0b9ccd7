package com.solnorix.widget.toast;

import android.widget.Toast;

import com.solnorix.utils.AppContextHolder;

/**
 * Short toasts on the application context, so they can be shown from any screen or helper.
 */
public final class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(int resId) {
        Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void show(CharSequence msg) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the short toast without showing it.
     */
    public Toast makeText(String msg) {
        return Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
    }
}
