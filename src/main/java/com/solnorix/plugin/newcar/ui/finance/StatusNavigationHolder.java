/*
 * Draws the order's progress steps as a horizontal strip of StatusViewItem views inside the
 * scrolling root view, marking the first and last steps. With no steps, it shows an error toast
 * and finishes the host activity instead.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Navigation;
import com.solnorix.plugin.newcar.widget.StatusViewItem;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.List;

public class StatusNavigationHolder extends BaseView2 {

    private HorizontalScrollView scrollView;
    private LinearLayout statusContainer;

    public StatusNavigationHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        // The root view itself must be the HorizontalScrollView, and any other root type fails
        // this cast.
        scrollView = (HorizontalScrollView) rootView;
        statusContainer = (LinearLayout) rootView.findViewById(R.id.ll_status);
    }

    @Override
    void setListeners() {

    }

    public void showNavigation(List<Navigation> navigations) {
        if (CollectionUtils.isEmpty(navigations)) {
            ToastHelper.getInstance().makeText(getActivity().getString(R.string.new_car_error_info)).show();
            getActivity().finish();
        } else {
            // Clearing the container first lets a repeated call replace the steps rather than
            // append to them.
            statusContainer.removeAllViews();
            for (int i = 0; i < navigations.size(); i++) {
                Navigation navigation = navigations.get(i);
                // A flagged step at index 3 or later requests a scroll to the right end. Flagged
                // steps among the first three never trigger it.
                if (i > 2 && navigation.flag) {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
                StatusViewItem statusViewItem = new StatusViewItem(navigation);
                // A single-step list is marked both first and last.
                if (i == 0) {
                    statusViewItem.setFirst(true);
                }
                if (i == navigations.size() - 1) {
                    statusViewItem.setLast(true);
                }
                statusContainer.addView(statusViewItem.getView(getActivity()));
            }
        }
    }
}
