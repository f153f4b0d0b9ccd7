/*
 * Lists an order's payment history, one inflated row per payment inside a LinearLayout. Each row
 * shows a type name, a formatted amount, a date and a button that opens the payment proof.
 * showRecords hides the whole section when the list is empty and otherwise rebuilds every row.
 * PaymentRecordItem formats its texts once when it is constructed and builds its row view on
 * demand.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.PaymentInfoResult;
import com.solnorix.plugin.newcar.ui.activity.CheckProofActivity;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaymentRecordsHolder extends BaseView2 {

    private LinearLayout recordsContainer;

    public PaymentRecordsHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        recordsContainer = (LinearLayout) rootView.findViewById(R.id.layout_payment_record);
    }

    @Override
    void setListeners() {

    }

    /**
     * The caller's DecimalFormat formats every amount, so its pattern decides the precision shown.
     * Clearing the container first keeps a repeated call from duplicating rows.
     */
    public void showRecords(List<PaymentInfoResult> paymentHistory, DecimalFormat df) {
        if (CollectionUtils.isEmpty(paymentHistory)) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
            recordsContainer.removeAllViews();
            for (int i = 0; i < paymentHistory.size(); i++) {
                PaymentInfoResult paymentHistoryList = paymentHistory.get(i);
                PaymentRecordItem item = new PaymentRecordItem(paymentHistoryList, df.format(paymentHistoryList.paymentAmount));
                recordsContainer.addView(item.createView(getActivity()));
            }
        }
    }

    public static class PaymentRecordItem {

        private final PaymentInfoResult payment;

        private final String amountText;
        private final String timeText;

        public PaymentRecordItem(PaymentInfoResult payment, String amountText) {
            this.payment = payment;
            this.amountText = amountText;
            // The date is formatted once, at construction, with the "yyyy-MM-dd" pattern, so the
            // time of day is dropped.
            this.timeText = DateFormatter.format(payment.paymentTime, "yyyy-MM-dd");
        }

        /**
         * Each call inflates a fresh row, and its click handler captures this payment and the
         * given activity.
         */
        public View createView(final Activity activity) {
            View view = View.inflate(activity, R.layout.item_new_car_pay_record, null);
            TextView tvPayStatus = view.findViewById(R.id.tv_pay_status);
            TextView textMoney = view.findViewById(R.id.tv_pay_money);
            TextView tvPayTime = view.findViewById(R.id.tv_pay_time);
            TextView tvOpration = view.findViewById(R.id.tv_opration);
            tvOpration.setVisibility(View.VISIBLE);
            tvOpration.setText(R.string.new_car_common_look_over);
            tvOpration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no proof URL the proof screen still opens, but it receives null instead
                    // of a one-element list.
                    if (StringUtils.isEmpty(payment.paymentUrl)) {
                        CheckProofActivity.startCheckProof(activity, null);
                    } else {
                        List<String> list = new ArrayList<String>();
                        list.add(payment.paymentUrl);
                        CheckProofActivity.startCheckProof(activity, list);
                    }
                }
            });
            tvPayStatus.setText(payment.bizTypeName);
            textMoney.setText(amountText);
            tvPayTime.setText(timeText);
            return view;
        }
    }
}
