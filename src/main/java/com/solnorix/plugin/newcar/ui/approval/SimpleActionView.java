/*
 * Declares no methods beyond those inherited from ActivityProvider.
 */
package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.ui.base.ActivityProvider;

public interface SimpleActionView extends ActivityProvider {

}
