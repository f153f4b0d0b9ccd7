package com.solnorix.dialog.button;

import android.view.View;

/**
 * Called when the dialog's close button is clicked, before the dialog is dismissed.
 */
public interface CloseClickListener {

    void onCloseClick(View view);
}
