/*
 * Base for dialogs built on one shared frame. The constructor inflates a layout with a title, a
 * content text, an edit field and a close icon. It adds the subclass's createContentView body into
 * the frame's container and sets the window width to about seven tenths of the display width. The
 * frame goes into the window, and the level color is applied, only in show(), after super.show(),
 * so a setLevel call takes effect on the next show.
 */
package com.solnorix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.dialog.button.CloseClickListener;
import com.solnorix.dialog.button.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;

public abstract class BaseDialog extends Dialog {

    private View rootView;

    private TextView titleView;

    private TextView contentText;

    private EditText contentEdit;

    protected DialogButtonListener buttonListener;

    /**
     * Read only when setupWindow runs; null keeps the ordinary color.
     */
    protected DialogLevel level;

    private CloseClickListener closeListener;

    /**
     * initViews runs inside this constructor, so createContentView is called before a subclass's
     * constructor body and field initializers run.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        setCanceledOnTouchOutside(true);

        rootView = LayoutInflater.from(context).inflate(DialogResources.LayoutRes.wlqq_dialog_base_layout, null);
        titleView = (TextView) rootView.findViewById(DialogResources.IdRes2.dialog_tv_title);
        contentText = (TextView) rootView.findViewById(DialogResources.IdRes2.dialog_tv_content);
        contentEdit = (EditText) rootView.findViewById(DialogResources.IdRes2.dialog_et_content);

        final ImageView btnClose = (ImageView) rootView.findViewById(DialogResources.IdRes2.close_dialog);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A close listener, when set, is told first, and then the dialog dismisses; an
                // exception from dismiss is printed, not thrown.
                if (closeListener != null) {
                    closeListener.onCloseClick(view);
                }

                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        FrameLayout container = (FrameLayout) rootView.findViewById(DialogResources.IdRes2.dialog_container);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A null body leaves the container empty.
        View content = createContentView(context);

        if (content != null) {
            container.addView(content, params);
        }

        final Point displaySize = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(displaySize);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Division comes first, so the remainder is dropped: a display 1080 wide gives 1080 / 10 *
        // 7 = 756, and one 1085 wide also gives 756.
        windowParams.width = displaySize.x / 10 * 7;
        getWindow().setAttributes(windowParams);
    }

    /**
     * Runs on every show, so the frame is set as window content and the color is chosen again each
     * time.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(0);
        window.setContentView(rootView);
        // Starts from the ordinary color, which ALERT also uses; only IMPORTANT and WARN pick
        // other colors.
        int color = getContext().getResources().getColor(DialogResources.ColorRes.dialog_ordinary_alert_content_color);
        if (level != null) {
            if (level == DialogLevel.ALERT) {
                color = getContext().getResources().getColor(DialogResources.ColorRes.dialog_ordinary_alert_content_color);
            } else if (level == DialogLevel.IMPORTANT) {
                color = getContext().getResources().getColor(DialogResources.ColorRes.dialog_important_alert_content_color);
            } else if (level == DialogLevel.WARN) {
                color = getContext().getResources().getColor(DialogResources.ColorRes.dialog_warn_alert_content_color);
            }
        }
        contentText.setTextColor(color);
    }

    @Override
    public void show() {
        try {
            // The window must be shown before setupWindow; an exception from either step is
            // printed and swallowed, so callers get no sign of failure.
            super.show();
            setupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once, from the BaseDialog constructor; a subclass field set here must have no
     * initializer, or that initializer would run afterwards and overwrite it.
     */
    protected abstract View createContentView(Context context);

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Null or empty text clears the view. The line count is known only after layout, so the check
     * is posted; multi-line text is then left-aligned, and single-line text keeps the layout's
     * gravity.
     */
    public void setContent(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            contentText.setText(null);
        } else {
            contentText.setText(text);
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    if (contentText.getLineCount() > 1) {
                        contentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
            });
        }
    }

    /**
     * Works like setContent, except that multi-line text takes the caller's gravity.
     */
    public void setContentWithGravity(CharSequence text, final int gravity) {
        if (TextUtils.isEmpty(text)) {
            contentText.setText(null);
        } else {
            contentText.setText(text);
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    if (contentText.getLineCount() > 1) {
                        contentText.setGravity(gravity);
                    }
                }
            });
        }
    }

    public void setContentTextSize(float sizeSP) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSP);
    }

    /**
     * IDs of zero or below clear the text.
     */
    public void setContentRes(int resId) {
        if (resId <= 0) {
            contentText.setText(null);
        } else {
            contentText.setText(resId);
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    if (contentText.getLineCount() > 1) {
                        contentText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
            });
        }
    }

    public void setButtonListener(DialogButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setLevel(DialogLevel level) {
        this.level = level;
    }

}
