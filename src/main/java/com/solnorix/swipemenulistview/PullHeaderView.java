package com.solnorix.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-down header (listview_head): an arrow and the tips text. It starts hidden by a negative
 * top padding of contentHeight; the list pulls it into view by reducing that padding.
 */
public class PullHeaderView extends LinearLayout {

    int contentHeight;
    TextView tipsView;
    private final ImageView mArrowView;

    public PullHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.listview_head, this);
        tipsView = (TextView) findViewById(ResourceIds.IdRes2.head_tipsTextView);
        mArrowView = (ImageView) findViewById(ResourceIds.IdRes2.head_arrowImageView);
        SwipeMenuListView.measureView(this);
        contentHeight = getMeasuredHeight();
        hideContent();
    }

    /**
     * Runs the arrow's animation-list background while refreshing, if it has one.
     */
    void startArrowAnimation() {
        if (mArrowView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mArrowView.getBackground()).start();
        }
    }

    void stopArrowAnimation() {
        if (mArrowView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mArrowView.getBackground()).stop();
        }
    }

    void hideContent() {
        setPadding(0, -contentHeight, 0, 0);
    }

    /**
     * Shows the whole header.
     */
    void resetPadding() {
        setPadding(0, 0, 0, 0);
    }
}
