/*
 * Callbacks for left and right button clicks, each given the dialog and the clicked view.
 */
package com.solnorix.dialog.button;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

public interface DialogButtonListener {

    public void onLeftBtnClick(BaseDialog dialog, View view);

    public void onRightBtnClick(BaseDialog dialog, View view);
}
