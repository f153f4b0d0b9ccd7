/*
 * Stand-in for the host's plug-in reporter: page tracking, written to the log here.
 */
package com.solnorix.plugin.reporter;

import android.util.Log;

import java.util.HashMap;

public class PluginReporter {

    public static class Tracker {
        private static final String TAG = "PluginReporter";

        public static void onPageResume(String module, String alias, String className) {
            Log.d(TAG, "resume " + module + "/" + alias + " " + className);
        }

        public static void onPagePause(String module, String alias, String className,
                                       HashMap<String, String> values) {
            Log.d(TAG, "pause " + module + "/" + alias + " " + className + " " + values);
        }
    }
}
