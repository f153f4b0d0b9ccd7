/*
 * Builds the row view for one trade record: its bizDesc, the preformatted amount text, the trade
 * time formatted as yyyy-MM-dd, and an action label. The edit and delete flags are read in two
 * places. getView reads the edit flag to choose the label. A click reads both flags again to
 * decide what happens. Set them before getView, because a later change alters the click but not
 * the label already shown. A click either opens CheckProofActivity with the payment voucher, or
 * starts an editing screen for result, whose answer comes back to the given activity.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.NewCarAgencyReceiptActivity;
import com.solnorix.plugin.newcar.activity.NewCarTransferAccountsActivity;
import com.solnorix.plugin.newcar.bean.TradeRecordResult;
import com.solnorix.plugin.newcar.ui.activity.CheckProofActivity;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A trade record row. In edit mode its action opens the record's screen again for editing (item
 * type 1: transfer, request 103; 2: agency receipt, request 105), with deletion if enabled;
 * otherwise the action shows the voucher.
 */
public class NewCarPayItem {
    private final TradeRecordResult mRecord;
    private final String mAmountText;
    /**
     * Chooses the editing screen: 2 opens the agency receipt screen, and any other value opens the
     * transfer screen.
     */
    private final int mItemType;
    private boolean mEditMode;
    private boolean mDelEnable;

    public NewCarPayItem(TradeRecordResult record, String amountText, int itemType) {
        mRecord = record;
        mAmountText = amountText;
        mItemType = itemType;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public void setDelEnable(boolean delEnable) {
        mDelEnable = delEnable;
    }

    public View getView(final Activity activity) {
        // Inflated without a parent, so the caller must add it to a container; each call makes a
        // new view.
        View view = View.inflate(activity, R.layout.item_new_car_pay_record, null);
        ((TextView) view.findViewById(R.id.tv_pay_status)).setText(mRecord.bizDesc);
        ((TextView) view.findViewById(R.id.tv_pay_money)).setText(mAmountText);
        ((TextView) view.findViewById(R.id.tv_pay_time)).setText(DateFormatter.format(mRecord.tradeTime, "yyyy-MM-dd"));
        TextView tvOperation = (TextView) view.findViewById(R.id.tv_opration);
        tvOperation.setText(mEditMode ? R.string.lable_edit : R.string.new_car_common_look_over);
        tvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEditMode) {
                    // With no voucher the proof screen gets null, not an empty list.
                    List<String> list = null;
                    if (StringUtils.isNotEmpty(mRecord.payVoucher)) {
                        list = new ArrayList<>();
                        list.add(mRecord.payVoucher);
                    }
                    CheckProofActivity.startCheckProof(activity, list);
                } else if (mItemType == 2) {
                    // The agency receipt screen gets the whole record; request code 105 lets the
                    // activity tell this result apart from the transfer screen's 103.
                    NewCarAgencyReceiptActivity.startForResult(activity, mRecord, mDelEnable, 105);
                } else {
                    // The transfer screen gets only the trade number and true, and answers under
                    // request code 103.
                    NewCarTransferAccountsActivity.startForResult(activity, mRecord.tradeNo, true, mDelEnable, 103);
                }
            }
        });
        return view;
    }
}
