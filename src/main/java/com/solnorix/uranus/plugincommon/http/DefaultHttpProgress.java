/*
 * Progress listener that shows a dialog on an activity while a BasePluginTask runs. Task start
 * creates and shows the dialog; task end dismisses it. If the dialog is dismissed before the task
 * completes, for example by the user on a cancelable dialog, the task is cancelled. The activity
 * is held weakly, and the message and cancelable flag can be set fluently before the task starts.
 */
package com.solnorix.uranus.plugincommon.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.solnorix.uranus.common.widget.DefaultProgressDialog;
import com.solnorix.uranus.plugincommon.R;

import java.lang.ref.WeakReference;

public class DefaultHttpProgress implements ProgressListener {

    private static final String TAG = "DefaultHttpProgress";

    /**
     * Held weakly so this listener does not keep the activity alive.
     */
    private final WeakReference<Activity> mActivity;
    private String mMessage;
    private boolean mCancelable = true;

    // 创建此进度条的请求 task
    private BasePluginTask mTask;

    private Dialog mDialog;

    public DefaultHttpProgress(Activity activity) {
        mActivity = new WeakReference<>(activity);
        // Requires a non-null activity to read the default loading message.
        mMessage = activity.getString(R.string.msg_loading);
    }

    @Override
    public void onTaskStart(BasePluginTask task) {
        mTask = task;
        showDialog();
    }

    @Override
    public void onTaskEnd(BasePluginTask task, String msg) {
        dismissDialog();
    }


    private void showDialog() {
        // A new dialog is built on each start; the activity may already be null here if it was
        // collected.
        mDialog = createProgressDialog(mActivity.get());
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After a normal end the task is already completed, so only an early dismissal
                    // cancels it.
                    if (mTask != null && !mTask.isCompleted()) {
                        mTask.cancel();
                        mTask = null;
                    }
                }
            });
        }
    }

    private void dismissDialog() {
        // Skipped when the activity is gone or finishing, and in that case mDialog is kept.
        if (mDialog != null && mDialog.isShowing() && mActivity.get() != null && !mActivity.get().isFinishing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected Dialog createProgressDialog(Activity activity) {
        return DefaultProgressDialog.create(activity, getMessage(),
                isCancelable());
    }


    protected String getMessage() {
        return mMessage;
    }

    protected boolean isCancelable() {
        return mCancelable;
    }


    public ProgressListener withMessage(int message) {
        Activity activity = mActivity.get();
        // The resource message is applied only while the activity is alive and not finishing.
        if (activity != null && !activity.isFinishing())
            withMessage(activity.getResources().getString(message));
        return this;
    }

    public ProgressListener withMessage(String message) {
        mMessage = message;
        return this;
    }

    public ProgressListener cancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }
}
