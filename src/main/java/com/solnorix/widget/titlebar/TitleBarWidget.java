/*
 * Builds a three-part title bar in code. addChild creates each TextView, gives it an id, centres
 * its text and pins it to the parent's left, centre or right at full bar height. A single click
 * listener, shared by all three children, routes each click by view identity: the title goes to
 * the title listener, and the buttons go to the button listener's left or right callback. A click
 * is dropped while the matching listener is null. Subclasses style the protected children once
 * this constructor has run.
 */
package com.solnorix.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.uranus.plugincommon.R;

/**
 * A title bar: a left button, a centred title and a right button. The right button stays hidden
 * until its text is set or it is made visible. Its children are built here, not inflated.
 */
public class TitleBarWidget extends RelativeLayout {

    public interface TitleBarButtonListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View view);
    }

    protected final TextView mLeftBtn;
    protected final TextView mTitle;
    protected final TextView mRightBtn;
    private TitleBarButtonListener mBtnListener;
    private OnTitleClickListener mTitleListener;

    public TitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for this screen; each button gets it as left and right
        // padding, and the title gets none.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLeftBtn = addChild(R.id.left_btn_container, padding, ALIGN_PARENT_LEFT);
        mTitle = addChild(R.id.title_container, 0, CENTER_IN_PARENT);
        // Keeps the title to one line, cut with an ellipsis at the end when it is wider than the
        // space left.
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mRightBtn = addChild(R.id.right_btn_container, padding, ALIGN_PARENT_RIGHT);
        mRightBtn.setVisibility(GONE);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Views are compared by identity; any view that is neither the title nor the left
                // button is handled as the right button.
                if (view == mTitle) {
                    if (mTitleListener != null) {
                        mTitleListener.onTitleClick(view);
                    }
                } else if (mBtnListener != null) {
                    if (view == mLeftBtn) {
                        mBtnListener.onLeftBtnClick(view);
                    } else {
                        // Reached only for mRightBtn, since only the three children carry this
                        // listener.
                        mBtnListener.onRightBtnClick(view);
                    }
                }
            }
        };
        mLeftBtn.setOnClickListener(clickListener);
        mTitle.setOnClickListener(clickListener);
        mRightBtn.setOnClickListener(clickListener);
    }

    private TextView addChild(int id, int padding, int rule) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        // Wrap width and full height, so centre gravity also centres the text vertically within
        // the bar.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // rule is a RelativeLayout verb that needs no anchor view, such as ALIGN_PARENT_LEFT or
        // CENTER_IN_PARENT.
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    /**
     * Replaces any earlier listener; passing null stops left and right clicks from being
     * delivered.
     */
    public void setOnBtnClickListener(TitleBarButtonListener listener) {
        mBtnListener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mTitleListener = listener;
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLeftBtnCompoundDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLeftBtnCompoundDrawablePadding(int padding) {
        mLeftBtn.setCompoundDrawablePadding(padding);
    }

    /**
     * Setting a text also shows the button; callers hide it again with setRightBtnVisibility.
     */
    public void setRightBtnText(String text) {
        mRightBtn.setText(text);
        mRightBtn.setVisibility(VISIBLE);
    }

    public void setRightBtnTextColor(int color) {
        mRightBtn.setTextColor(color);
    }

    public void setRightBtnVisibility(int visibility) {
        mRightBtn.setVisibility(visibility);
    }
}
