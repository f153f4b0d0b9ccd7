/*
 * Supplies the stock header or footer for PullToRefreshListView and updates its text, arrow
 * animation and progress bar as the pull state changes. The inherited mode decides the role:
 * findViews binds only header views for PULL_DOWN or only footer views for PULL_UP. Each state
 * callback branches on that same mode, so it touches only the views that were bound. The list
 * drives onPullToRefresh, onReleaseToRefresh, onRefreshing and onReset, and showNoMoreData works
 * on footer views alone.
 */
package com.solnorix.refreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnorix.ui.res.AppResources.LayoutResources;
import com.solnorix.ui.res.AppResources.StringResources;
import com.solnorix.ui.res.AppResources.TextResources;

public class DefaultLoadingLayout extends LoadingLayout {

    private TextView headerTipsText;
    private ImageView headerArrow;

    private TextView footerPromptText;
    private ProgressBar footProgress;

    public DefaultLoadingLayout(Context context, PullToRefreshListView.Mode mode) {
        super(context, mode);
    }

    @Override
    public void findViews(View contentView) {
        switch (mode) {
            case PULL_DOWN:
                headerTipsText = (TextView) contentView.findViewById(
                        StringResources.head_tipsTextView);
                headerArrow = (ImageView) contentView.findViewById(
                        StringResources.head_arrowImageView);
                break;
            case PULL_UP:
                footerPromptText = (TextView) contentView.findViewById(
                        StringResources.foot_promt);
                footProgress = (ProgressBar) contentView.findViewById(
                        StringResources.foot_progress);
                break;
            default:
                break;
        }
    }

    @Override
    public int getHeaderLayoutId() {
        return LayoutResources.listview_head;
    }

    @Override
    public int getFooterLayoutId() {
        return LayoutResources.listview_foot;
    }

    @Override
    public void showNoMoreData() {
        footProgress.setVisibility(View.GONE);
        footerPromptText.setText(context.getString(TextResources.no_more_data));
    }

    @Override
    public void onPullProgress(float progress) {
    }

    @Override
    public void onReset() {

        switch (mode) {
            case PULL_DOWN:
                headerTipsText.setText(context.getString(
                        TextResources.pull_to_refresh));

                // The header animation is stopped only when the background really is an
                // AnimationDrawable; other backgrounds are left alone.
                if (headerArrow.getBackground() != null
                        && headerArrow.getBackground() instanceof AnimationDrawable) {
                    ((AnimationDrawable) headerArrow.getBackground()).stop();
                }
                break;
            case PULL_UP:
                footProgress.setVisibility(View.GONE);
                footerPromptText.setText(context.getString(
                        TextResources.pull_to_refresh));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshing() {

        switch (mode) {
            case PULL_DOWN:
                headerTipsText.setText(context.getString(
                        TextResources.refreshing));

                if (headerArrow.getBackground() != null
                        && headerArrow.getBackground() instanceof AnimationDrawable) {
                    ((AnimationDrawable) headerArrow.getBackground()).start();
                }

                break;
            case PULL_UP:
                footProgress.setVisibility(View.VISIBLE);
                footerPromptText.setText(context.getString(
                        TextResources.refreshing));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullToRefresh() {
        switch (mode) {
            case PULL_DOWN:
                headerTipsText.setText(context.getString(
                        TextResources.pull_to_refresh));
                break;
            // A footer shows the loading text and progress bar as soon as it is pulled, the same
            // as onRefreshing.
            case PULL_UP:
                footProgress.setVisibility(View.VISIBLE);
                footerPromptText.setText(context.getString(
                        TextResources.refreshing));
                break;
            default:
                break;
        }

    }

    @Override
    public void onReleaseToRefresh() {
        switch (mode) {
            case PULL_DOWN:
                headerTipsText.setText(context.getString(
                        TextResources.release_to_refresh));
                break;
            // The footer state matches onPullToRefresh, so PULL_UP has no separate release prompt.
            case PULL_UP:
                footProgress.setVisibility(View.VISIBLE);
                footerPromptText.setText(context.getString(
                        TextResources.refreshing));
            default:
                break;
        }
    }

}
