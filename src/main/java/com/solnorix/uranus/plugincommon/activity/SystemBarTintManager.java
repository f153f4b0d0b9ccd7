package com.solnorix.uranus.plugincommon.activity;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the activity's status bar.
 */
public class SystemBarTintManager {

    private final Window mWindow;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    /**
     * @param color a colour value (ARGB); ignored while the tint is disabled
     */
    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintEnabled) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(color);
        }
    }
}
