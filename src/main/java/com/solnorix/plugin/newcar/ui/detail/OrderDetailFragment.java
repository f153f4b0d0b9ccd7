/*
 * Renders one wish order as a stack of section holders: status navigation, dealer info, buyer,
 * car, finance, payment records, agency receipts, part payments and counselor info. initViews
 * binds each holder to its layout region. onViewCreated reads the order, source and edit/delete
 * flags from the arguments and renders them, and updateOrder re-renders with a newer order. The
 * source value decides which sections are shown and whether payment records may be edited or
 * deleted. Callers can check form validity through isFinancialValid and isCarInfoEditable.
 */
package com.solnorix.plugin.newcar.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.ui.approval.SimpleActionView;
import com.solnorix.plugin.newcar.ui.base.BasePresenterFragment;
import com.solnorix.plugin.newcar.ui.finance.AgencyReceiptHolder;
import com.solnorix.plugin.newcar.ui.finance.BuyerInfoSection;
import com.solnorix.plugin.newcar.ui.finance.CounselorInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.DealerInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.FinancePanel;
import com.solnorix.plugin.newcar.ui.finance.NewCarInfoHolder;
import com.solnorix.plugin.newcar.ui.finance.PayRecordsHolder;
import com.solnorix.plugin.newcar.ui.finance.PaymentRecordsHolder;
import com.solnorix.plugin.newcar.ui.finance.StatusNavigationHolder;
import com.solnorix.plugin.newcar.ui.prensenter.SimpleOrderPresenter;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.text.DecimalFormat;

public class OrderDetailFragment extends BasePresenterFragment<SimpleOrderPresenter> implements SimpleActionView {

    StatusNavigationHolder orderStatusSection;
    private DealerInfoHolder orderInfoSection;
    private BuyerInfoSection userInfoSection;
    private NewCarInfoHolder carInfoSection;
    private CounselorInfoHolder ownerInfoSection;
    private FinancePanel carFinancialSection;
    private PayRecordsHolder paymentRecordSection;
    private PaymentRecordsHolder partPaymentRecordSection;
    private AgencyReceiptHolder agencyReceiptSection;

    /**
     * Passed to the car info and part-payment sections. It groups thousands and keeps two
     * decimals, so 1234567.5 becomes 1,234,567.50, with separators taken from the default locale.
     */
    private final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    private WishOrderResult wishOrder;
    private boolean payInfoEditable;
    private boolean delEnable;

    /**
     * Read from the arguments with a default of 100. Source 101 shows the status and dealer
     * sections, and 102 allows payment records to be edited or deleted when the matching flag is
     * set.
     */
    private int source;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        orderStatusSection = new StatusNavigationHolder(view.findViewById(R.id.sl_order_status));
        orderInfoSection = new DealerInfoHolder(view.findViewById(R.id.layout_order_info));
        userInfoSection = new BuyerInfoSection(view.findViewById(R.id.layout_user_info), 2);
        carInfoSection = new NewCarInfoHolder(view.findViewById(R.id.layout_car_info), 2);
        View paymentRecordView = view.findViewById(R.id.ll_payment_record);
        paymentRecordSection = new PayRecordsHolder(paymentRecordView);
        View ownerInfoView = view.findViewById(R.id.ll_order_owner_info);
        ownerInfoSection = new CounselorInfoHolder(ownerInfoView);
        // The remark is hidden by default, and only renderOrder for source 101 can make it
        // visible.
        userInfoSection.setRemarkVisibility(View.GONE);
        View financialView = view.findViewById(R.id.view_part_car_financial);
        carFinancialSection = new FinancePanel(financialView, 2);
        View partPaymentRecordView = view.findViewById(R.id.ll_part_payment_record);
        partPaymentRecordSection = new PaymentRecordsHolder(partPaymentRecordView);
        View agencyReceiptView = view.findViewById(R.id.ll_agency_receipt);
        agencyReceiptSection = new AgencyReceiptHolder(agencyReceiptView);
    }

    /**
     * Uses source 100 with editing and deletion off.
     */
    public static OrderDetailFragment newInstance(WishOrderResult wishOrder){
        return newInstance(wishOrder, 100);
    }

    /**
     * Returns the four-argument form with editing and deletion off.
     */
    public static OrderDetailFragment newInstance(WishOrderResult wishOrder,
                                                  int source){
        Bundle args = new Bundle();
        args.putSerializable("wishOrder", wishOrder);
        args.putSerializable("source", source);
        OrderDetailFragment wishOrderDetailFragment = new OrderDetailFragment();
        wishOrderDetailFragment.setArguments(args);
        return newInstance(wishOrder, source, false ,false);
    }

    public static OrderDetailFragment newInstance(WishOrderResult wishOrder,
                                                  int source, boolean payInfoEditAble, boolean delEnable){
        Bundle args = new Bundle();
        args.putSerializable("wishOrder", wishOrder);
        args.putBoolean("payInfoEditAble", payInfoEditAble);
        args.putBoolean("delEnable", delEnable);
        // source goes in boxed as an Integer via putSerializable, and Bundle.getInt reads it back
        // as an int.
        args.putSerializable("source", source);
        OrderDetailFragment wishOrderDetailFragment = new OrderDetailFragment();
        wishOrderDetailFragment.setArguments(args);
        return wishOrderDetailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * Arguments are read here, after onCreateView has run initViews, so every holder exists before
     * renderOrder. Without arguments the activity is finished. With a null order nothing is
     * rendered until updateOrder supplies one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null){
            getActivity().finish();
            ToastHelper.getInstance().show(getString(R.string.approval_no_find_wish_order));
        } else {
            presenter = new SimpleOrderPresenter(this);
            wishOrder = (WishOrderResult) getArguments().getSerializable("wishOrder");
            payInfoEditable = getArguments().getBoolean("payInfoEditAble");
            source = getArguments().getInt("source", 100);
            delEnable = getArguments().getBoolean("delEnable");
            if (wishOrder != null)
                renderOrder();
        }
    }

    /**
     * A null order is ignored, and the last rendered order stays on screen.
     */
    public void updateOrder(WishOrderResult wishOrderResult) {
        if (wishOrderResult != null) {
            wishOrder = wishOrderResult;
            renderOrder();
        }
    }

    /**
     * Only source 101 reveals and fills the status navigation and dealer sections; other sources
     * leave them untouched.
     */
    private void renderOrder() {
        if (source == 101) {
            orderStatusSection.getView().setVisibility(View.VISIBLE);
            orderStatusSection.showNavigation(wishOrder.navigations);
            orderInfoSection.getView().setVisibility(View.VISIBLE);
            NewCarOrderStatus orderStatus = NewCarOrderStatus.fromCode(wishOrder.status);
            orderInfoSection.setAgentName(wishOrder.agentName);
            orderInfoSection.showDealerInfo(orderStatus, wishOrder.orderType, wishOrder.supplierList);
            orderInfoSection.bindApprovalDetail(wishOrder);
            if (wishOrder.status!=NewCarOrderStatus.DONE.code && StringUtils.isNotEmpty(wishOrder.taskNo))//订单未完成，并且流程已创建
                userInfoSection.setRemarkVisibility(View.VISIBLE);
            else
                userInfoSection.setRemarkVisibility(View.GONE);
        }
        userInfoSection.bindOrder(wishOrder);
        carInfoSection.fillWishOrder(wishOrder.taskType, wishOrder, moneyFormat);
        carFinancialSection.bindOrder(wishOrder);
        carFinancialSection.setFundingList(wishOrder.loanOrderFundingResultList);
        // Edit and delete are each true only when source is 102 and the matching flag is set. For
        // example, source 102 with payInfoEditable true and delEnable false can edit but not
        // delete, and any other source gets both false. The agency receipt section gets the same
        // pair.
        paymentRecordSection.showRecordsWithFlags(source, wishOrder.tradeRecordResults,
                source == 102 && payInfoEditable,
                source == 102 && delEnable);
        agencyReceiptSection.showRecordsWithFlags(source, wishOrder.tradeCltToDealerResults, source == 102 && payInfoEditable, source == 102 && delEnable);
        partPaymentRecordSection.showRecords(wishOrder.paymentInfoResultList, moneyFormat);
        ownerInfoSection.bind(wishOrder.counselorResult,
                wishOrder.wishOrderCounselorInfoResult, wishOrder.createTime, wishOrder.buyerRemark, wishOrder.orderNo);
    }

    /**
     * Delegates to the finance section's form-completeness check.
     */
    public boolean isFinancialValid(){
        return carFinancialSection.isFormComplete();
    }

    /**
     * Needs an order to have been rendered, since it reads taskType and status from wishOrder.
     */
    public boolean isCarInfoEditable(){
        return carInfoSection.isFormValid(wishOrder.taskType, wishOrder.status);
    }
}
