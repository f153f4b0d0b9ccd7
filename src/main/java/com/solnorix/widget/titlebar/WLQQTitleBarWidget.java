package com.solnorix.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solnorix.uranus.plugincommon.R;

/**
 * The title bar in the plug-in's own look: bar colour and height, title size and text colours
 * come from the common resources.
 */
public class WLQQTitleBarWidget extends TitleBarWidget {

    public WLQQTitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.wlqq_title_bar_height));
        int textColor = getResources().getColor(R.color.text_default);
        mLeftBtn.setTextColor(textColor);
        mTitle.setTextColor(textColor);
        mRightBtn.setTextColor(textColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wlqq_title_bar_text_size));
    }
}
