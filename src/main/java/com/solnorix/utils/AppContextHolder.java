package com.solnorix.utils;

import android.content.Context;

/**
 * Holds the application context, set once by the Application's onCreate.
 */
public final class AppContextHolder {

    private static Context sContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
