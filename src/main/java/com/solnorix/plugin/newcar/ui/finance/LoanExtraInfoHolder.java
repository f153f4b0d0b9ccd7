/*
 * Shows the loan order's extra details: company, customer manager and phone, customer residence,
 * pickup address and paid down payment. bind makes the container visible only when both the order
 * and its loanOrderInfo exist. Otherwise it leaves the container and all rows untouched.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.widget.ItemView;

public class LoanExtraInfoHolder extends BaseView2 {

    /* 附加信息 */
    private LinearLayout extraInfoLayout; // 附加信息容器
    private ItemView companyNameItem; // 公司名称
    private ItemView customerManagerItem; // 客户经理
    private ItemView customerManagerPhoneItem; // 客户经理电话
    private ItemView customerResidentItem; // 客户居住地
    private ItemView liftCarAddressItem; // 提车地址
    private ItemView downPaymentItem; // 已付首付款

    public LoanExtraInfoHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        extraInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_extra_info);
        companyNameItem = (ItemView) rootView.findViewById(R.id.item_company_name);
        customerManagerItem = (ItemView) rootView.findViewById(R.id.item_customer_manager);
        customerManagerPhoneItem = (ItemView) rootView.findViewById(R.id.item_customer_manager_phone);
        customerResidentItem = (ItemView) rootView.findViewById(R.id.item_customer_resident);
        liftCarAddressItem = (ItemView) rootView.findViewById(R.id.item_lift_car_address);
        downPaymentItem = (ItemView) rootView.findViewById(R.id.item_paid_down_payment);
    }

    @Override
    void setListeners() { }

    public void bind(LoanOrderResult orderResult) {
        if (orderResult != null && orderResult.loanOrderInfo != null) {
            extraInfoLayout.setVisibility(View.VISIBLE);
            companyNameItem.setContentText(orderResult.loanOrderInfo.companyName);
            customerManagerItem.setContentText(orderResult.loanOrderInfo.customerManager);
            customerManagerPhoneItem.setContentText(orderResult.loanOrderInfo.customerManagerPhone);

            // Residence is province, city and street address joined with no separator, so the row
            // shows one continuous string.
            String customerResident = orderResult.loanOrderInfo.settleProvinceStr +
                    orderResult.loanOrderInfo.settleCityStr + orderResult.loanOrderInfo.settleAddress;
            customerResidentItem.setContentText(customerResident);

            // The pickup address uses only the register province and city, with no street part.
            String truckAddress = orderResult.loanOrderInfo.registerProvinceStr +
                    orderResult.loanOrderInfo.registerCityStr;
            liftCarAddressItem.setContentText(truckAddress);

            // The down payment is shown as its plain String.valueOf text, without the price
            // formatting used elsewhere.
            downPaymentItem.setContentText(String.valueOf(orderResult.loanOrderInfo.downPayment));
        }
    }
}
