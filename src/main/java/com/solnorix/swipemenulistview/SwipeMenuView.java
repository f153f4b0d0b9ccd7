package com.solnorix.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row's menu buttons side by side. A tap reports the button's index to the adapter.
 */
public class SwipeMenuView extends LinearLayout {

    private int mPosition;

    public SwipeMenuView(Context context, final SwipeMenu menu, final SwipeMenuAdapter adapter) {
        super(context);
        List<View> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onMenuItemSelected(SwipeMenuView.this, menu, index);
                }
            });
            addView(items.get(i), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Adapter position of the row this menu belongs to.
     */
    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }
}
