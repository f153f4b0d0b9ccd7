/*
 * Shows a truck loan survey order. onCreate reads the order number and a numeric order type from
 * string arguments and asks a NewTruckSurveyPresenter to load the order. showLoanOrder then fills
 * the dealer, event, extra-info and customer sections built in initViews.
 */
package com.solnorix.plugin.newcar.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.ui.approval.LoanOrderView;
import com.solnorix.plugin.newcar.ui.base.BasePresenterFragment;
import com.solnorix.plugin.newcar.ui.finance.BuyerInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.DealerInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.LoanExtraInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.TruckOrderInfoHolder;
import com.solnorix.plugin.newcar.ui.prensenter.NewTruckSurveyPresenter;

public class SurveyInfoFragment extends BasePresenterFragment<NewTruckSurveyPresenter> implements LoanOrderView {

    private int orderType;
    private DealerInfoHolder orderInfoSection;
    private LoanExtraInfoHolder extraInfoSection;
    private TruckOrderInfoHolder goingEventSection;
    private BuyerInfoHolder customerInfoSection;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_survey_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the activity is finished and presenter stays null, which
        // BasePresenterFragment.onDestroy tolerates.
        if (getArguments() == null){
            getActivity().finish();
        } else {
            Bundle args = getArguments();
            String orderNo = args.getString("order_number");
            try {
                // order_type is stored as a string. A missing or non-numeric value makes parseInt
                // throw NumberFormatException, which finishes the activity and returns before any
                // presenter or load exists.
                orderType = Integer.parseInt(args.getString("order_type"));
            }catch (NumberFormatException e){
                getActivity().finish();
                return;
            }
            // Loading starts in onCreate, before the view exists, and orderNo is passed as read,
            // possibly null.
            presenter = new NewTruckSurveyPresenter(this);
            presenter.loadNewTruckSurvey(orderNo);
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        orderInfoSection = new DealerInfoHolder(rootView.findViewById(R.id.layout_order_info));
        goingEventSection = new TruckOrderInfoHolder(rootView.findViewById(R.id.layout_going_event));
        extraInfoSection = new LoanExtraInfoHolder(rootView.findViewById(R.id.layout_extra_info));
        customerInfoSection = new BuyerInfoHolder(rootView.findViewById(R.id.layout_customer_info));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    /**
     * Uses the sections built in initViews, so it must not run before the view is created.
     * orderType comes from onCreate.
     */
    @Override
    public void showLoanOrder(LoanOrderResult result) {
        orderInfoSection.showSanyOrderType(orderType);
        goingEventSection.showLoanOrder(orderType, result);
        extraInfoSection.bind(result);
        customerInfoSection.bind(result);
    }
}
