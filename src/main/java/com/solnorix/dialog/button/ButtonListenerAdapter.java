/*
 * Supplies empty middle and single button callbacks and leaves left and right abstract.
 */
package com.solnorix.dialog.button;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

public abstract class ButtonListenerAdapter implements DialogButtonListener {

    public void onMiddleBtnClick(BaseDialog dialog, View view) {
    }

    public void onSingleBtnClick(BaseDialog dialog, View view) {
    }
}
