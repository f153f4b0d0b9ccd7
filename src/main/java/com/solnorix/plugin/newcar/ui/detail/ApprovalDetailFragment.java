/*
 * Shows an approval flow as a list of audit nodes for one audit record passed in the fragment
 * arguments. onCreate reads the record, the operation type and optional status text. initViews
 * then picks a list header from the type. onViewCreated fills in the status text and hands the
 * record to an AuditOptRecordPresenter, and showAuditRecord sets the node adapter on the list.
 */
package com.solnorix.plugin.newcar.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AuditOptRecordResult;
import com.solnorix.plugin.newcar.ui.adapter.AuditNodeAdapter;
import com.solnorix.plugin.newcar.ui.approval.AuditRecordView;
import com.solnorix.plugin.newcar.ui.base.BasePresenterFragment;
import com.solnorix.plugin.newcar.ui.prensenter.AuditOptRecordPresenter;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

public class ApprovalDetailFragment extends BasePresenterFragment<AuditOptRecordPresenter> implements AuditRecordView {

    private ListView flowList;
    private TextView nodeNameText;
    private TextView statusText;
    private AuditOptRecordResult auditRecord;
    private int opType;
    private String orderStatusDesc;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public static ApprovalDetailFragment newInstance(int type, AuditOptRecordResult optRecord){
        Bundle args = new Bundle();
        args.putInt("ARG_TYPE", type);
        args.putSerializable("ARG_OP_RECORD", optRecord);
        ApprovalDetailFragment fragment = new ApprovalDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument form, but also stores status text, which onViewCreated shows in the
     * header when it is non-empty.
     */
    public static ApprovalDetailFragment newInstance(int type, AuditOptRecordResult optRecord,
                                                     String orderStatusDesc){
        Bundle args = new Bundle();
        args.putInt("ARG_TYPE", type);
        args.putSerializable("ARG_OP_RECORD", optRecord);
        args.putString("ARG_ORDER_STATUS_DES", orderStatusDesc);
        ApprovalDetailFragment fragment = new ApprovalDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_approval_detail;
    }

    /**
     * Without arguments or without a record, the host activity is finished and a toast is shown.
     * opType then stays at 0 and the record stays null for the rest of the lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null){
            getActivity().finish();
            showToast(getString(R.string.approval_no_find_wish_order));
        } else {
            auditRecord = (AuditOptRecordResult) getArguments().getSerializable("ARG_OP_RECORD");
            if (auditRecord == null){
                getActivity().finish();
                showToast(getString(R.string.approval_no_find_node_info));
            } else {
                opType = getArguments().getInt("ARG_TYPE");
                // Falls back to an empty string when the key is absent, as with the two-argument
                // newInstance, so no text is set on the status view.
                orderStatusDesc = getArguments().getString("ARG_ORDER_STATUS_DES", "");
            }
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        flowList = (ListView) rootView.findViewById(R.id.list_flow);
        View listHeader;
        // Runs after onCreate, so opType is already known. Type 3 uses a header with no node or
        // status views, which leaves nodeNameText and statusText null.
        if (opType == 3){
            listHeader = View.inflate(getContext(), R.layout.part_apply_deposit_detail_list, null);
        }
        else {
            listHeader = View.inflate(getContext(), R.layout.list_header_approval_detail, null);
            nodeNameText = (TextView) listHeader.findViewById(R.id.tv_approval_node);
            statusText = (TextView) listHeader.findViewById(R.id.tv_order_status);
        }
        flowList.addHeaderView(listHeader);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped for type 3 because statusText was never assigned.
        if (opType != 3){
            if (StringUtils.isNotEmpty(orderStatusDesc))
                statusText.setText(orderStatusDesc);
        }
        // The presenter receives this fragment as its AuditRecordView. showAuditRecord needs
        // flowList, which initViews has already set.
        presenter = new AuditOptRecordPresenter(this);
        presenter.loadAuditRecord(auditRecord, opType);
    }

    public void showToast(String text){
        ToastHelper.getInstance().show(text);
    }

    @Override
    public void showAuditRecord(AuditOptRecordResult result) {
        // Null for type 3, whose header has no node name view.
        if (nodeNameText != null){
            nodeNameText.setText(result.currNodeName);
        }
        AuditNodeAdapter adapter = new AuditNodeAdapter(getContext(), result.auditNodeResultList, result.currNodeType);
        flowList.setAdapter(adapter);
    }
}
