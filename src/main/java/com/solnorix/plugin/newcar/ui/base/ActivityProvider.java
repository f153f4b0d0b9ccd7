/*
 * Gives presenters the host Activity for their progress indicators.
 */
package com.solnorix.plugin.newcar.ui.base;

import android.app.Activity;

public interface ActivityProvider {

    Activity getHostActivity();

}
