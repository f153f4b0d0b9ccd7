/*
 * Builds and shows alert-level two-button dialogs, with the title hidden, for an Activity. The
 * short overloads fill in default button texts (cancel on the left, the common OK on the right)
 * and delegate to the longer ones. Each path configures a TwoButtonDialog with the same style and
 * level, attaches the caller's ButtonListenerAdapter, and shows the dialog at once. The
 * back-confirm variant uses a fixed message string and, when no listener is given, finishes the
 * activity on the right button.
 */
package com.solnorix.plugin.newcar.utils;

import android.app.Activity;
import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.phantom.plugin.newcar.R;

/**
 * Description:操作提示框帮助类。
 */
public final class DialogHelper {
    private DialogHelper() {
        throw new AssertionError(NewCarConstants.INSTANCE_ERROR);
    }

    /**
     * 出现提示,表示如果按返回,则不保存信息
     *
     * @param activity
     */
    public static void showBackConfirmDialog(Activity activity) {
        // The left button does nothing beyond what TwoButtonDialog itself does. Only the right
        // button ends the screen, by calling finish on the captured activity.
        showBackConfirmDialog(activity, new ButtonListenerAdapter() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View view) {

            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View view) {
                activity.finish();
            }
        });
    }

    /**
     * 出现提示,表示如果按返回,则不保存信息
     *
     * @param activity
     */
    public static void showBackConfirmDialog(Activity activity, ButtonListenerAdapter listener) {
        // Each call creates a new dialog with no reference kept. Calling this twice therefore
        // stacks two dialogs rather than reusing one.
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(activity, R.style.Dialog_Style);
        twoButtonDialog.setContent(activity.getString(R.string.new_car_order_modify_cancle));
        twoButtonDialog.setLeftButtonText(R.string.cancel);
        twoButtonDialog.setRightButtonText(R.string.new_car_common_ok);
        twoButtonDialog.setLevel(DialogLevel.ALERT);
        twoButtonDialog.setTitleVisibility(View.GONE);
        twoButtonDialog.setButtonListener(listener);
        twoButtonDialog.show();
    }

    /**
     * 显示两个按钮的Dialog
     *
     * @param activity
     * @param content
     */
    public static void showTwoButtonDialog(Activity activity, int content, ButtonListenerAdapter listener) {
        // Uses the same defaults as the back-confirm dialog, so callers only pass the message
        // resource id.
        showTwoButtonDialog(activity, content, R.string.cancel, R.string.new_car_common_ok, listener);
    }

    /**
     * 显示两个按钮的Dialog
     *
     * @param activity
     * @param content
     * @param leftResId
     * @param rightResId
     */
    public static void showTwoButtonDialog(Activity activity, int content, int leftResId, int rightResId, ButtonListenerAdapter listener) {
        // content is a string resource id that is resolved here through activity.getString. The
        // button texts are passed to the dialog as resource ids.
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(activity, R.style.Dialog_Style);
        twoButtonDialog.setContent(activity.getString(content));
        twoButtonDialog.setLeftButtonText(leftResId);
        twoButtonDialog.setRightButtonText(rightResId);
        twoButtonDialog.setLevel(DialogLevel.ALERT);
        twoButtonDialog.setTitleVisibility(View.GONE);
        twoButtonDialog.setButtonListener(listener);
        twoButtonDialog.show();
    }
}
