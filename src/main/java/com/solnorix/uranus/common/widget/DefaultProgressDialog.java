/*
 * Builds and shows a progress dialog with a message on a transparent window; it returns null when
 * the activity is null or finishing.
 */
package com.solnorix.uranus.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnorix.uranus.common.util.AssertUtil;
import com.solnorix.uranus.plugincommon.R;
import com.solnorix.utils.CameraHelper;

public class DefaultProgressDialog {
    private static final String TAG = "DefaultProgressDialog";

    private DefaultProgressDialog() {
        AssertUtil.assertNotInstantiate();
    }

    public static Dialog create(Activity activity, String message, boolean cancelable) {
        // Skips showing a window for an activity that is going away.
        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = new Dialog(activity, R.style.progress_dialog);
            View v = View.inflate(activity, R.layout.custom_progress_dialog, null);
            TextView textView = (TextView) v.findViewById(R.id.message);
            textView.setText(message);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            // cancelable governs only the back key; touches outside never dismiss it.
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            try {
                // A failed show is only logged and the dialog is still returned, so callers
                // dismiss it as usual.
                dialog.show();
            } catch (Exception e) {
                CameraHelper.log(TAG, e.toString());
            }
            return dialog;
        }
        return null;
    }
}
