package com.solnorix.refreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header (PULL_DOWN) or footer (PULL_UP) of a PullToRefreshListView. It inflates the layout of its
 * mode and hands it to findViews; the list then reports the pull states.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected Context context;
    protected PullToRefreshListView.Mode mode;

    public LoadingLayout(Context context, PullToRefreshListView.Mode mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        View contentView = LayoutInflater.from(context).inflate(
                mode == PullToRefreshListView.Mode.PULL_DOWN ? getHeaderLayoutId() : getFooterLayoutId(), this, false);
        addView(contentView);
        findViews(contentView);
    }

    public abstract void findViews(View contentView);

    public abstract int getHeaderLayoutId();

    public abstract int getFooterLayoutId();

    public abstract void showNoMoreData();

    /**
     * @param progress pulled distance over the refresh distance, 0 to 1
     */
    public abstract void onPullProgress(float progress);

    public abstract void onReset();

    public abstract void onRefreshing();

    public abstract void onPullToRefresh();

    public abstract void onReleaseToRefresh();
}
