/*
 * Adds page tracking and keyboard cleanup to plugin activities. On resume and pause it reports the
 * module name, alias and class name to PluginReporter; on pause it also sends getTrackValues.
 * Pausing also hides any open soft keyboard. Subclasses override the protected getters to label
 * their page.
 */
package com.solnorix.uranus.plugincommon.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.plugin.reporter.PluginReporter;

import java.util.HashMap;

public abstract class BaseManagerActivity extends PluginInterceptActivity {

    @Override
    protected void onResume() {
        super.onResume();
        PluginReporter.Tracker.onPageResume(getModuleName(), getAlias(), getClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginReporter.Tracker.onPagePause(getModuleName(), getAlias(),
                getClassName(), getTrackValues());
        // Runs after the pause report, so the keyboard is hidden whenever the page leaves the
        // foreground.
        hideSoftInput();
    }

    /**
     * 统一隐藏输入法：如若工作流程中弹出输入法，关闭父类时，依然显示输入法，调用此方法可消除
     */
    private void hideSoftInput() {
        View currentFocus = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (currentFocus != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected String getAlias() {
        return "";
    }

    protected String getModuleName() {
        return "";
    }

    /**
     * Defaults to the runtime subclass name, so each screen reports under its own class.
     */
    protected String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Public accessors expose the protected tracking values to outside callers.
     */
    public String getPageAlias() {
        return getAlias();
    }

    public String getModule() {
        return getModuleName();
    }

    public String getClazzName() {
        return getClassName();
    }

    protected HashMap<String, String> getTrackValues() {
        return null;
    }
}
