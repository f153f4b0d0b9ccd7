/*
 * Binds TradeRecordView to the ll_pay_records container with item type 1, and adds no listeners of
 * its own.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;

public class PayRecordsHolder extends TradeRecordView {

    public PayRecordsHolder(View rootView) {
        super(rootView);
    }

    @Override
    void setListeners() {

    }

    @Override
    int getContainerId() {
        return R.id.ll_pay_records;
    }

    @Override
    int getItemType() {
        return 1;
    }
}
