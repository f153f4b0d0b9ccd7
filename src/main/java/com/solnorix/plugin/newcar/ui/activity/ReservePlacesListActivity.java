/*
 * Lists the user's reserve-places records through the shared list base class, with this class
 * supplying the presenter, adapter, title and request arguments. Tapping a row opens
 * ReservePlacesActivity for that record, and the title bar's right button opens it with no record
 * so a new one is created. While alive, the screen listens on RefreshOrderListManager and reloads
 * the list whenever a change is announced.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.plugin.newcar.ui.adapter.ReservePlacesAdapter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListActivity;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.approval.RecordListView;
import com.solnorix.plugin.newcar.ui.prensenter.ReservePlacesListPresenter;
import com.solnorix.plugin.newcar.utils.RefreshOrderListManager;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.uranus.plugincommon.R;
import com.solnorix.utils.display.DisplayUtils;
import com.solnorix.utils.ChangeNotifier;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.ArrayList;

public class ReservePlacesListActivity extends BaseListActivity<ReservePlacesInfoResult>
        implements RecordListView<ReservePlacesInfoResult>, ChangeNotifier.ChangeListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, ReservePlacesListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseListPresenter<ReservePlacesInfoResult> createPresenter() {
        return new ReservePlacesListPresenter(this);
    }

    @Override
    protected BaseWLQQAdapter<ReservePlacesInfoResult> createAdapter() {
        return new ReservePlacesAdapter(this, new ArrayList<ReservePlacesInfoResult>());
    }

    /**
     * No filter arguments: the list request runs with an empty argument array.
     */
    @Override
    protected Object[] getRequestArgs() {
        return new Object[0];
    }

    @Override
    protected String getFooterNoMoreText() {
        return getString(R.string.no_more_data);
    }

    @Override
    protected int getTitleResourceId() {
        return com.solnorix.phantom.plugin.newcar.R.string.new_car_reserve_places_title;
    }

    @Override
    protected void onListItemClick(ReservePlacesInfoResult info, int position) {
        ReservePlacesActivity.start(this, info);
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Registered here and removed in onDestroy, so the manager holds this screen only while it
        // exists.
        RefreshOrderListManager.getInstance().addListener(this);

        // The background colour goes on the content root, so it shows through the 12dp dividers
        // and 16dp side margins set below.
        ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = decorViewGroup.getChildAt(0);
        contentView.setBackgroundColor(getResources().getColor(com.solnorix.phantom.plugin.newcar.R.color.bg_new_car_list));
        getListView().setDividerHeight(DisplayUtils.dp2px(this, 12));
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
        marginLayoutParams.leftMargin = DisplayUtils.dp2px(this, 16);
        marginLayoutParams.rightMargin = DisplayUtils.dp2px(this, 16);
        getListView().setLayoutParams(marginLayoutParams);

        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnText(getString(com.solnorix.phantom.plugin.newcar.R.string.new_car_common_add_new));
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {

            @Override
            public void onLeftBtnClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick(View view) {
                // A null record opens the editor in create mode.
                ReservePlacesActivity.start(ReservePlacesListActivity.this, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshOrderListManager.getInstance().removeListener(this);
    }

    /**
     * Any change notice reloads the list, whatever object it carries.
     */
    @Override
    public void onUpdate(Object obj) {
        refresh();
    }
}
