/*
 * Shows the buyer's name and mobile number from a loan order and lets the mobile row place a call.
 * bind does nothing for a null order, so the rows keep whatever they showed before.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.widget.ItemView;

public class BuyerInfoHolder extends BaseView2 {

    private ItemView buyerNameItem; // 买方姓名
    private ItemView buyerMobileItem; // 买方电话

    public BuyerInfoHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        buyerNameItem = (ItemView) rootView.findViewById(R.id.item_buyer_name);
        buyerMobileItem = (ItemView) rootView.findViewById(R.id.item_buyer_mobile);
    }

    @Override
    void setListeners() { }

    public void bind(final LoanOrderResult orderResult) {
        // Fills the views whenever orderResult exists; the name and mobile come from orderResult
        // itself.
        if (orderResult != null) {
            buyerNameItem.setContentText(orderResult.customerName);
            buyerMobileItem.setContentText(orderResult.customerMobile);
            // The listener captures this order, so a tap dials the mobile of the order most
            // recently bound. It places the call through PhoneUtils with the hosting activity.
            buyerMobileItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.solnorix.utils.phone.PhoneUtils.call(getActivity(), orderResult.customerMobile);
                }
            });
        }
    }
}
