package com.solnorix.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that refreshes when its header is pulled down past the header's height and loads more
 * when scrolled to its footer. A refresh runs until onRefreshComplete; only one runs at a time.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public enum Mode {
        PULL_DOWN, PULL_UP
    }

    public interface OnRefreshListener {
        /**
         * PULL_DOWN: reload from the start; PULL_UP: load the next page.
         */
        void onRefresh(Mode mode);
    }

    private LoadingLayout mHeaderView;
    private LoadingLayout mFooterView;
    private int mHeaderHeight;
    private int mFooterHeight;
    private OnRefreshListener mOnRefreshListener;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    // The refresh running, null while idle.
    private Mode mRefreshing;
    // Y where the pull started, -1 while the list is not pulled from its top.
    private float mPullStartY = -1;
    private boolean mReleaseToRefresh;
    private boolean mPulled;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Replaces the header; it stays hidden until pulled.
     */
    public void setHeadView(LoadingLayout headerView) {
        if (mHeaderView != null) {
            removeHeaderView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderHeight = measureHeight(headerView);
        addHeaderView(headerView, null, false);
        setShown(headerView, mHeaderHeight, false);
    }

    /**
     * Replaces the footer; it shows only while loading more is enabled.
     */
    public void setFooterView(LoadingLayout footerView) {
        if (mFooterView != null) {
            removeFooterView(mFooterView);
        }
        mFooterView = footerView;
        mFooterHeight = measureHeight(footerView);
        addFooterView(footerView, null, false);
        setShown(footerView, mFooterHeight, mLoadMoreEnable);
    }

    public LoadingLayout getHeaderView() {
        return mHeaderView;
    }

    public LoadingLayout getFooterView() {
        return mFooterView;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (mFooterView != null) {
            setShown(mFooterView, mFooterHeight, enable);
        }
    }

    /**
     * Ends the running refresh: the header hides and the footer shows whether more can be loaded.
     *
     * @param hasMore false stops loading more until a later call passes true
     */
    public void onRefreshComplete(boolean hasMore) {
        mRefreshing = null;
        mHasMore = hasMore;
        if (mHeaderView != null) {
            mHeaderView.onReset();
            setShown(mHeaderView, mHeaderHeight, false);
        }
        if (mFooterView != null) {
            if (hasMore) {
                mFooterView.onReset();
            } else {
                mFooterView.showNoMoreData();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderView != null && mRefreshing == null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (mPullStartY < 0 && getFirstVisiblePosition() == 0) {
                        mPullStartY = ev.getY();
                    }
                    // Half the finger travel moves the header.
                    int pull = mPullStartY < 0 ? 0 : (int) (ev.getY() - mPullStartY) / 2;
                    if (pull > 0) {
                        onPull(pull);
                    } else if (mPulled) {
                        resetPull();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mReleaseToRefresh) {
                        refresh(Mode.PULL_DOWN);
                    } else if (mPulled) {
                        setShown(mHeaderView, mHeaderHeight, false);
                    }
                    mPullStartY = -1;
                    mPulled = false;
                    mReleaseToRefresh = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void onPull(int pull) {
        mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
        mHeaderView.onPullProgress(Math.min(1f, (float) pull / mHeaderHeight));
        boolean release = pull >= mHeaderHeight;
        if (!mPulled || release != mReleaseToRefresh) {
            if (release) {
                mHeaderView.onReleaseToRefresh();
            } else {
                mHeaderView.onPullToRefresh();
            }
        }
        mPulled = true;
        mReleaseToRefresh = release;
    }

    private void resetPull() {
        setShown(mHeaderView, mHeaderHeight, false);
        mHeaderView.onReset();
        mPulled = false;
        mReleaseToRefresh = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer, the last item, came into view on a list longer than the screen.
        if (mFooterView != null && mLoadMoreEnable && mHasMore && mRefreshing == null
                && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > visibleItemCount) {
            refresh(Mode.PULL_UP);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void refresh(Mode mode) {
        mRefreshing = mode;
        if (mode == Mode.PULL_DOWN) {
            setShown(mHeaderView, mHeaderHeight, true);
            mHeaderView.onRefreshing();
        } else {
            mFooterView.onRefreshing();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(mode);
        }
    }

    private static int measureHeight(LoadingLayout layout) {
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return layout.getMeasuredHeight();
    }

    /**
     * Hides a layout by a negative top padding of its height, which leaves it no height in the list.
     */
    private static void setShown(LoadingLayout layout, int height, boolean shown) {
        layout.setPadding(0, shown ? 0 : -height, 0, 0);
    }
}
