/*
 * Stand-in for the plug-in framework's activity base (phantom proxy), which the framework's host
 * side provides: a support FragmentActivity.
 */
package com.solnorix.phantom.library.proxy;

import android.support.v4.app.FragmentActivity;

public class PluginInterceptActivity extends FragmentActivity {
}
