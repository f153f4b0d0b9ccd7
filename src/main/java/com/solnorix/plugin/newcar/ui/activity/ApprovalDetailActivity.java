/*
 * Shows one audit record in ApprovalDetailFragment with role 1 and an order status text. Both come
 * from the extras that start puts in the intent. If either extra is missing, a generic error toast
 * is shown and the screen closes.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.ui.detail.ApprovalDetailFragment;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;

public class ApprovalDetailActivity extends BaseActivity {

    @Override
    protected int getTitleResourceId() {
        return R.string.approval_risk_control;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_approval_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasExtra checks only the key, so a null value passed to start still passes this test.
        if (getIntent() != null && getIntent().hasExtra("auditOptRecordResult") && getIntent().hasExtra("orderStatusDes")) {
            AuditOptRecordResult auditOptRecordResult = (AuditOptRecordResult) getIntent().getSerializableExtra("auditOptRecordResult");
            String orderStatusDes = getIntent().getStringExtra("orderStatusDes");
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the existing one, and adding again would stack a duplicate.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.layout_container, ApprovalDetailFragment.newInstance(1, auditOptRecordResult, orderStatusDes)).commitAllowingStateLoss();
            }
        } else {
            showToast(R.string.new_car_common_error);
            finish();
        }
    }

    public static void start(Activity activity, AuditOptRecordResult auditOptRecordResult, String orderStatusDes) {
        Intent intent = new Intent(activity, ApprovalDetailActivity.class);
        intent.putExtra("auditOptRecordResult", auditOptRecordResult);
        intent.putExtra("orderStatusDes", orderStatusDes);
        activity.startActivity(intent);
    }

}
