/*
 * Stacks a PullToRefreshListView with a loading ("first in") view, an empty view and an error view
 * in one FrameLayout, and setViewByStatus picks which one is visible. The ensure methods inflate
 * the three extra views on first need, add them at full size and reuse them on later calls. The
 * setDefault methods use the same ensure step, so their text or image can be set before the view
 * is ever shown. setListShown turns a boolean into the list or loading status and then ends the
 * list's refresh. Taps on the empty view or the error reload button loop back into setListShown
 * based on the adapter's item count.
 */
package com.solnorix.refreshview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solnorix.ui.res.AppResources;
import com.solnorix.ui.res.AppResources.LayoutResources;
import com.solnorix.ui.res.AppResources.StringResources;

public class ListViewWrap extends FrameLayout {
    private PullToRefreshListView listView;
    /**
     * Loading view, either inflated from the default layout or supplied through setFistInView.
     */
    private View firstInView;
    private View emptyView;
    private View errorView;
    private LayoutInflater inflater;
    /**
     * Kept so taps on the empty and error views can check getCount().
     */
    private ListAdapter adapter;
    private Context context;

    public void setOnRefreshListener(
            PullToRefreshListView.OnRefreshListener onRefreshListener) {
        listView.setOnRefreshListener(onRefreshListener);
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    /**
     * true shows the list, false the loading view; either way listView.onRefreshComplete then gets
     * the same flag.
     */
    public void setListShown(boolean shown) {
        if (shown) {
            setViewByStatus(Status.LIST_VIEW);
        } else {
            setViewByStatus(Status.FIRSTI_IN_VIEW);
        }
        listView.onRefreshComplete(shown);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * A null argument leaves the current view in place; a non-null one replaces it and stays
     * hidden until FIRSTI_IN_VIEW is chosen.
     */
    public void setFistInView(View v) {
        if (firstInView != null && v != null) {
            removeView(firstInView);
        }
        if (v != null) {
            addView(v,
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
            firstInView = v;
            firstInView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public enum Status {
        FIRSTI_IN_VIEW, EMPTY_VIEW, ERROR_VIEW, LIST_VIEW
    }

    public void setViewByStatus(Status status) {
        switch (status) {
            case LIST_VIEW:
                showListView();
                break;
            case EMPTY_VIEW:
                showEmptyView();
                break;
            case ERROR_VIEW:
                showErrorView();
                break;
            case FIRSTI_IN_VIEW:
                showFirstInView();
            default:
                break;
        }
    }

    /**
     * Each show method checks current visibility before setting it, so views already in the wanted
     * state are left untouched.
     */
    private void showListView() {

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        if (firstInView != null && firstInView.getVisibility() != View.GONE) {
            firstInView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the error and loading views but leaves listView's visibility unchanged.
     */
    private void showEmptyView() {
        ensureEmptyView();
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        if (firstInView != null && firstInView.getVisibility() != View.GONE) {
            firstInView.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        ensureErrorView();
        if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
        if (firstInView != null && firstInView.getVisibility() != View.GONE) {
            firstInView.setVisibility(View.GONE);
        }
    }

    private void showFirstInView() {
        ensureFirstInView();
        if (firstInView != null) {
            if (firstInView.getVisibility() != View.VISIBLE) {
                firstInView.setVisibility(View.VISIBLE);
            }
            ImageView img = (ImageView) firstInView
                    .findViewById(StringResources.firstInImg);
            // Stopping first makes start replay from the first frame, because start alone does
            // nothing while the animation runs.
            if (img != null && img.getBackground() != null
                    && img.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) img.getBackground()).stop();
                ((AnimationDrawable) img.getBackground()).start();
            }
        }
        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the view at most once; after that the non-null field makes later calls return at
     * once.
     */
    private void ensureErrorView() {
        if (errorView == null) {
            errorView = inflater.inflate(
                    AppResources.LayoutResources.list_error_view_layout, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(errorView, params);
            // With an adapter set, retry shows the list when it has items and the loading view
            // otherwise; with no adapter the tap does nothing.
            errorView.findViewById(StringResources.listReloadBtn)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adapter != null) {
                                if (adapter.getCount() > 0) {
                                    setListShown(true);
                                } else {
                                    setListShown(false);
                                }
                            }
                        }
                    });
        }
    }

    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = inflater.inflate(
                    LayoutResources.list_empty_layout, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(emptyView, params);
            // Tapping the empty view behaves like the error view's reload button.
            emptyView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        if (adapter.getCount() > 0) {
                            setListShown(true);
                        } else {
                            setListShown(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Public so a caller can create the default loading view early; unlike the other two it gets
     * no click handler.
     */
    public void ensureFirstInView() {
        if (firstInView == null) {
            firstInView = inflater.inflate(
                    AppResources.LayoutResources.list_first_in_view_layout,
                    null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(firstInView, params);
        }
    }

    /**
     * Sets the text directly when the view already exists, otherwise creates it first; it does not
     * make the view visible.
     */
    public void setDefaultEmptyViewTip(String tip) {
        if (emptyView != null && emptyView.findViewById(StringResources.empt_data) != null) {
            ((TextView) emptyView.findViewById(StringResources.empt_data)).setText(tip);
        } else {
            ensureEmptyView();
            ((TextView) emptyView.findViewById(StringResources.empt_data)).setText(tip);
        }
    }

    /**
     * Decodes drawId with BitmapFactory through this wrapper's context and shows the bitmap in the
     * empty view's image.
     */
    public void setDefaultEmptyViewImg(int drawId) {
        if (emptyView != null && emptyView.findViewById(StringResources.empty_img) != null) {
            ((ImageView) emptyView.findViewById(StringResources.empty_img))
                    .setImageBitmap(BitmapFactory.decodeResource(context.getResources(), drawId));
        } else {
            ensureEmptyView();
            ((ImageView) emptyView.findViewById(StringResources.empty_img))
                    .setImageBitmap(BitmapFactory.decodeResource(context.getResources(), drawId));
        }
    }

    public void setDefaultErrorViewTip(String tip) {
        if (errorView != null && errorView.findViewById(StringResources.load_error_tip) != null) {
            ((TextView) errorView.findViewById(StringResources.load_error_tip)).setText(tip);
        } else {
            ensureErrorView();
            ((TextView) errorView.findViewById(StringResources.load_error_tip)).setText(tip);
        }
    }

    /**
     * Same as setDefaultEmptyViewImg, but for the error view's image.
     */
    public void setDefaultErrorViewImg(int id) {
        if (errorView != null && errorView.findViewById(StringResources.load_error_img) != null) {
            ((ImageView) errorView.findViewById(StringResources.load_error_img))
                    .setImageBitmap(BitmapFactory.decodeResource(context.getResources(), id));
        } else {
            ensureErrorView();
            ((ImageView) errorView.findViewById(StringResources.load_error_img))
                    .setImageBitmap(BitmapFactory.decodeResource(context.getResources(), id));
        }
    }

    protected ListViewWrap() {
        super(null);
    }

    /**
     * Header and footer calls go straight to the list, which holds the LoadingLayout instances.
     */
    public void setHeaderView(LoadingLayout headerLayout) {
        listView.setHeadView(headerLayout);
    }

    public void setFooterView(LoadingLayout footerLayout) {
        listView.setFooterView(footerLayout);
    }

    public LoadingLayout getHeaderView() {
        return listView.getHeaderView();
    }

    public LoadingLayout getFooterView() {
        return listView.getFooterView();
    }

    public void setLoadMoreEnable(boolean enable) {
        listView.setLoadMoreEnable(enable);
    }
}
