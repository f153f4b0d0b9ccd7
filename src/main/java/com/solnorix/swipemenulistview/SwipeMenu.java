package com.solnorix.swipemenulistview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped left, in order; index is the position in this list.
 */
public class SwipeMenu {

    private final List<View> mMenuItems = new ArrayList<>();

    public void addMenuItem(View item) {
        mMenuItems.add(item);
    }

    public List<View> getMenuItems() {
        return mMenuItems;
    }
}
