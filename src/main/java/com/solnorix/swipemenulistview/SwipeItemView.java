package com.solnorix.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row: the caller's content with its menu just beyond the right edge. A left swipe moves both
 * by up to the menu width; on release the row snaps open past half the menu width, else closed.
 */
public class SwipeItemView extends FrameLayout {

    private final View mContentView;
    private final SwipeMenuView mMenuView;
    private float mDownX;
    private int mDownOffset;
    private int mOffset;
    private boolean mOpen;

    public SwipeItemView(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        addView(contentView);
        addView(menuView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is as tall as its content; the menu takes that height.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        setMeasuredDimension(resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec), height);
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
    }

    View getContentView() {
        return mContentView;
    }

    void setPosition(int position) {
        mMenuView.setPosition(position);
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * Follows a touch of the list: down starts, move drags, up snaps open or closed.
     */
    public void onSwipeTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOffset = mOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                setOffset(mDownOffset + (int) (mDownX - ev.getX()));
                break;
            case MotionEvent.ACTION_UP:
                mOpen = mOffset > mMenuView.getMeasuredWidth() / 2;
                setOffset(mOpen ? mMenuView.getMeasuredWidth() : 0);
                break;
            default:
                break;
        }
    }

    public void closeMenu() {
        mOpen = false;
        setOffset(0);
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, mMenuView.getMeasuredWidth()));
        mContentView.setTranslationX(-mOffset);
        mMenuView.setTranslationX(-mOffset);
    }
}
