/*
 * Shows a dialog with four action buttons. The caller supplies each button's click handling
 * through its own setter. The view is built in the constructor, so the setters and
 * showBtnDepositReceipt can be called before show. The deposit-receipt button only ever becomes
 * visible here; its starting visibility comes from the layout.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.solnorix.phantom.plugin.newcar.R;

public class GatheringDialog extends Dialog {

    private Button mBtnPosGathering;
    private Button mBtnAddTransferAccounts;
    private Button mBtnAllMoneyReceived;
    private Button mBtnDepositReceipt;

    public GatheringDialog(Context context) {
        super(context, R.style.Dialog_Style);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.partial_new_car_detail_gathering, null);
        mBtnPosGathering = view.findViewById(R.id.btn_pos_gathering);
        mBtnAddTransferAccounts = view.findViewById(R.id.btn_add_transfer_accounts);
        mBtnAllMoneyReceived = view.findViewById(R.id.btn_all_money_received);
        mBtnDepositReceipt = view.findViewById(R.id.btn_add_deposit_receipt);
        setContentView(view);
    }

    /**
     * Nothing in this class hides the button again, so once shown it stays visible for this dialog
     * instance.
     */
    public void showBtnDepositReceipt() {
        mBtnDepositReceipt.setVisibility(View.VISIBLE);
    }

    /**
     * Each setter replaces the button's previous listener, and passing null clears it.
     */
    public void setBtnPosGateringOnClick(View.OnClickListener posCallback) {
        mBtnPosGathering.setOnClickListener(posCallback);
    }

    public void setBtnAddTransferOnClick(View.OnClickListener addTransCallback) {
        mBtnAddTransferAccounts.setOnClickListener(addTransCallback);
    }

    public void setBtnAllMoneyOnClick(View.OnClickListener moneyCallback) {
        mBtnAllMoneyReceived.setOnClickListener(moneyCallback);
    }

    public void setBtnDepositReceiptOnClick(View.OnClickListener depositCallback) {
        mBtnDepositReceipt.setOnClickListener(depositCallback);
    }
}
