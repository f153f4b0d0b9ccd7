/*
 * Builds one step of an order-status strip from a Navigation entry: its name, a dot, and a
 * connector line on each side. When the entry's flag is set, the dot turns blue and the text takes
 * the highlight color. Callers mark the first and last items before calling getView so that the
 * outer lines are hidden. Each call inflates a new view.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Navigation;

public class StatusViewItem {

    private final Navigation mNavigation;

    private boolean mIsFirst;

    private boolean mIsLast;

    public StatusViewItem(Navigation item) {
        mNavigation = item;
    }

    public void setLast(boolean isLast) {
        mIsLast = isLast;
    }

    public void setFirst(boolean isFirst) {
        mIsFirst = isFirst;
    }

    public View getView(Context context) {
        View inflate = View.inflate(context, R.layout.view_order_status, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_status);
        textView.setText(mNavigation.name);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_status);
        if (mNavigation.flag) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.icon_blue_point));
            textView.setTextColor(context.getResources()
                    .getColor(com.solnorix.uranus.plugincommon.R.color.ac1));
        }
        View viewBehind = inflate.findViewById(R.id.view_line_behind);
        View viewFront = inflate.findViewById(R.id.view_line_front);
        // INVISIBLE rather than GONE keeps the hidden line's space in the layout. The first item
        // loses its front line and the last its behind line; an item that is both loses both.
        if (mIsFirst) {
            viewFront.setVisibility(View.INVISIBLE);
        }
        if (mIsLast) {
            viewBehind.setVisibility(View.INVISIBLE);
        }
        return inflate;
    }

}
