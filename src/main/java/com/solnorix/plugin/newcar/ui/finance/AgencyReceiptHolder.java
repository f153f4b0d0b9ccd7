/*
 * Binds one trade-record row type: it points the TradeRecordView base at the agency-receipt
 * container, reports item type 2 and adds no listeners.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;

public class AgencyReceiptHolder extends TradeRecordView {
    public AgencyReceiptHolder(View view) {
        super(view);
    }

    @Override
    int getContainerId() {
        return R.id.layout_agency_receipt;
    }

    @Override
    int getItemType() {
        return 2;
    }

    @Override
    void setListeners() {
    }
}
