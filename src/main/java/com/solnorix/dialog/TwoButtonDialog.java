/*
 * Dialog whose body holds a left and a right button. Each button dismisses the dialog and then
 * reports the click, with this dialog and the clicked view, to the DialogButtonListener held by
 * BaseDialog.
 */
package com.solnorix.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class TwoButtonDialog extends BaseDialog {

    /**
     * Assigned in createContentView during the BaseDialog constructor, so neither field may get an
     * initializer, which would reset it to null afterwards.
     */
    private Button leftButton;

    private Button rightButton;

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(DialogResources.LayoutRes.wlqq_dialog_two_btn, null);
        // Both side containers hold a button with the same dialog_btn ID, so each lookup is scoped
        // to its container first.
        leftButton = (Button) view.findViewById(DialogResources.IdRes2.dialog_btn_left).findViewById(DialogResources.IdRes2.dialog_btn);
        rightButton = (Button) view.findViewById(DialogResources.IdRes2.dialog_btn_right).findViewById(DialogResources.IdRes2.dialog_btn);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismiss comes first, so the listener runs after the dialog is already dismissed.
                dismiss();

                if (buttonListener != null) {
                    buttonListener.onLeftBtnClick(TwoButtonDialog.this, view);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

                if (buttonListener != null) {
                    buttonListener.onRightBtnClick(TwoButtonDialog.this, view);
                }
            }
        });
        return view;
    }

    /**
     * An ID of zero or below falls back to the default label; the right button works the same way.
     */
    public void setLeftButtonText(int strId) {
        if (strId <= 0) {
            leftButton.setText(getContext().getString(DialogResources.DefaultStringRes.dialog_default_left_btn));
        } else {
            leftButton.setText(strId);
        }
    }

    public void setRightButtonText(int strId) {
        if (strId <= 0) {
            rightButton.setText(getContext().getString(DialogResources.DefaultStringRes.dialog_default_right_btn));
        } else {
            rightButton.setText(strId);
        }
    }

}
