/*
 * Static pass-throughs to android.util.Log at debug, info or error level. Overloads that take no
 * tag use the fixed TAG. Overloads given a throwable log its string form as the message, together
 * with its stack trace.
 */
package com.solnorix.utils;

import android.util.Log;

/**
 * The plug-in's logger, despite its name: every method writes to android.util.Log.
 */
public final class CameraHelper {

    /**
     * Tag used by every overload that takes no tag argument.
     */
    private static final String TAG = "NewCar";

    private CameraHelper() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        // The message is the throwable's own string form; String.valueOf yields "null" for a null
        // argument instead of throwing.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void logError(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void logError(Exception e) {
        // The exception's toString becomes the message, so the log line names its class and
        // message before the trace.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void reportError(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
