/*
 * Shows a remittance order's application items and approval flow inside a single ListView. The
 * first item is a fixed header view and each further item is inflated as another header. An
 * optional part header follows them, and the adapter supplies the approval-node rows below. Type 1
 * lets items follow the current node state, every other type makes them read-only, and type 4 also
 * flags the newest risk-approval record. Payer and material choices leave the fragment as activity
 * results, so two index fields remember which item started each request.
 */
package com.solnorix.plugin.newcar.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.SingleChoiceListActivity;
import com.solnorix.plugin.newcar.bean.ApplyDepositInfo;
import com.solnorix.plugin.newcar.bean.AprNodeResult;
import com.solnorix.plugin.newcar.bean.AuditResult;
import com.solnorix.plugin.newcar.bean.ListCompanyName;
import com.solnorix.plugin.newcar.bean.RemitOptRecordResult;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.httptask.GetCompanyNameListTask;
import com.solnorix.plugin.newcar.ui.adapter.AprNodeAdapter;
import com.solnorix.plugin.newcar.ui.base.BaseFragment2;
import com.solnorix.plugin.newcar.ui.finance.ApplyDepositView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ApplyRemitDetailFragment extends BaseFragment2 {
    private ApplyDepositView headerItemHolder;
    private ListView detailList;
    /**
     * Comes from the arguments and defaults to 1. Only type 1 gives items setState; every other
     * type calls setReadOnly.
     */
    private int detailType;
    private String remitOrderNo;
    /**
     * Approval record of the order. If it is null or its currNodeType is 0, the adapter gets no
     * nodes and no part header is added.
     */
    private RemitOptRecordResult optRecord;
    private View.OnClickListener nodeClickListener;

    /**
     * Company names cached after the first successful request and reused for every later payer
     * choice.
     */
    private String[] payerNames;
    /**
     * Holds only the items after the first. The header item is not in this list, so indexOf
     * returns -1 for it.
     */
    private final List<ApplyDepositView> itemHolders = new ArrayList<>();
    private List<ApplyDepositInfo> applyInfos;

    /**
     * 定义两个索引标志位
     */
    private int payerTargetIndex;
    /**
     * -1 means the header item and any other value is a position in itemHolders. It starts at 0
     * until a material click sets it.
     */
    private int clickedItemIndex;

    /**
     * Same as the three-argument factory with type 1.
     */
    public static ApplyRemitDetailFragment newInstance(RemitOrderResult remitOrder, String remitOrderNo) {
        ApplyRemitDetailFragment fragment = new ApplyRemitDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("apply_deposit_remit_info", remitOrder);
        bundle.putString("remit_order_no", remitOrderNo);
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ApplyRemitDetailFragment newInstance(RemitOrderResult remitOrder, String remitOrderNo, int type) {
        ApplyRemitDetailFragment fragment = new ApplyRemitDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("apply_deposit_remit_info", remitOrder);
        bundle.putString("remit_order_no", remitOrderNo);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing order leaves applyInfos and optRecord null, which onViewCreated treats as
            // one blank item with no approval nodes.
            RemitOrderResult remitOrder = (RemitOrderResult) bundle
                    .getSerializable("apply_deposit_remit_info");
            applyInfos = remitOrder == null ? null : remitOrder.remitApplyInfoResultList;
            optRecord = remitOrder == null ? null : remitOrder.remitOptRecordResult;
            remitOrderNo = bundle.getString("remit_order_no");
            detailType = bundle.getInt("type", 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_remit_detail;
    }

    @Override
    protected void initViews(final View parentView) {
        super.initViews(parentView);
        // The first item is added as a header before any other header, so it stays at the top of
        // the list.
        View headerView = View.inflate(getContext(), R.layout.item_apply_deposit_detail, null);
        headerItemHolder = new ApplyDepositView(headerView);

        detailList = (ListView) parentView.findViewById(R.id.list_flow);
        detailList.addHeaderView(headerView);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Only the header item is bound here. Added items are bound in addApplyItem.
        bindItemListeners(headerItemHolder);
    }

    /**
     * 绑定一个申请项的事件
     */
    private void bindItemListeners(final ApplyDepositView itemHolder) {
        // The payer click starts the company lookup for this holder. The material click only
        // records which item was tapped, so onActivityResult can later route the picker result to
        // it.
        itemHolder.setPayerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayerListAndChoose(itemHolder);
            }
        });
        itemHolder.setMaterialClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedItemIndex = itemHolders.indexOf(itemHolder);
            }
        });
    }

    /**
     * 请求付款方信息列表，请求成功，展示付款方选择页面
     */
    private void requestPayerListAndChoose(ApplyDepositView itemHolder) {
        // Saved before the request so the chooser result can be routed later. -1 stands for the
        // header item.
        payerTargetIndex = itemHolders.indexOf(itemHolder);
        if (payerNames == null) {
            executeWithProgress(new GetCompanyNameListTask(GetCompanyNameListTask.getParams()) {
                @Override
                public void onSuccess(ListCompanyName result) {
                    super.onSuccess(result);
                    // An empty company list shows a toast and leaves payerNames null, so the next
                    // tap sends the request again.
                    if (CollectionUtils.isEmpty(result.datas)) {
                        showToast(getString(R.string.apply_deposit_not_find_company));
                        return;
                    }
                    int size = result.datas.size();
                    payerNames = new String[size];
                    for (int index = 0; index < size; index++) {
                        payerNames[index] = result.datas.get(index).name;
                    }
                    showPayerChooser();
                }
            });
        } else {
            showPayerChooser();
        }
    }

    private void showPayerChooser() {
        // Started on the hosting activity with REQ_PAYER_CHOOSER_CODE, which onActivityResult
        // checks before applying the chosen name.
        SingleChoiceListActivity.startForResult(getActivity(),
                getString(R.string.apply_deposit_payer_choose_title),
                payerNames, -1,
                REQ_PAYER_CHOOSER_CODE);
    }

    /**
     * Inflates the same layout as the header, makes delete visible and binds listeners. It then
     * appends the view as a list header and the holder to itemHolders, so list order and holder
     * index grow together.
     */
    private ApplyDepositView addApplyItem(ApplyDepositInfo info) {
        View itemView = View.inflate(getContext(), R.layout.item_apply_deposit_detail, null);
        ApplyDepositView itemHolder = new ApplyDepositView(itemView);
        itemHolder.setData(info,remitOrderNo);
        itemHolder.setDeleteVisibility(View.VISIBLE);

        bindItemListeners(itemHolder);
        detailList.addHeaderView(itemView);
        itemHolders.add(itemHolder);
        return itemHolder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses detailList and headerItemHolder, which initViews sets. The node click listener is
        // read once here, when the adapter is built.
        AprNodeAdapter adapter;
        // state stays 0 when there is no record or no current node, and addPartHeader then adds
        // nothing.
        int state = 0;
        if (optRecord == null || optRecord.currNodeType == 0) {
            adapter = new AprNodeAdapter(getActivity(), null, 0, nodeClickListener);
        } else {
            List<AprNodeResult> list = optRecord.aprNodeResultList;
            // Risk-approval flags are set on the node list before the adapter receives it, and
            // only for type 4.
            if(detailType == 4){
                markRiskApproveNode(list);
            }
            adapter = new AprNodeAdapter(getActivity(), list, optRecord.currNodeType, nodeClickListener);
            state = optRecord.currNodeType;
        }
        detailList.setAdapter(adapter);

        // With no saved items, the header shows a new, empty ApplyDepositInfo numbered 1.
        if (CollectionUtils.isEmpty(applyInfos)) {
            ApplyDepositInfo itemHeadInfo = new ApplyDepositInfo();
            headerItemHolder.setData(itemHeadInfo,remitOrderNo);
            headerItemHolder.setTitleNumber(1);

            addPartHeader(state);
        } else {
            int count = applyInfos.size();
            ApplyDepositInfo info = applyInfos.get(0);
            headerItemHolder.setData(info,remitOrderNo);
            headerItemHolder.setTitleNumber(1);
            if (detailType == 1) {
                headerItemHolder.setState(state);
            } else {
                headerItemHolder.setReadOnly();
            }

            // Example with three saved items: the first fills the header as item 1, the loop adds
            // items 2 and 3 as further headers, and the part header comes last, just above the
            // node rows.
            if (count == 1) {
                addPartHeader(state);
            } else {
                for (int i = 1; i < count; i++) {
                    ApplyDepositInfo orderInfo = applyInfos.get(i);
                    ApplyDepositView holder = addApplyItem(orderInfo);
                    if (detailType == 1) {
                        holder.setState(state);
                    } else {
                        holder.setReadOnly();
                    }
                    holder.setTitleNumber(i + 1);
                }
                addPartHeader(state);
            }
        }
    }

    /**
     * 标注最近一次进入风险审批的审核记录
     */
    private void markRiskApproveNode(List<AprNodeResult> list){
        // Collects every AuditResult, across all nodes, that entered risk approval. Null nodes and
        // nodes without results are skipped.
        List<AuditResult> riskApproveList = new ArrayList<>();
        for(AprNodeResult node : list){
            if(node == null || node.optResultList == null){
                continue;
            }
            for(AuditResult result : node.optResultList){
                if(result.isIntoRiskApprove()){
                    riskApproveList.add(result);
                }
            }
        }
        // A single match is flagged directly. With several matches, they are sorted newest
        // createTime first and only the first is flagged. For example, times 100, 300 and 200 sort
        // to 300, 200, 100, so the record created at 300 is flagged.
        int count = riskApproveList.size();
        if(count == 1){
            riskApproveList.get(0).isShowRiskApprove = true;
        }else if(count != 0){
            Collections.sort(riskApproveList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByCreateTime((AuditResult)lhs,(AuditResult) rhs);
                }

                public int compareByCreateTime(AuditResult b1, AuditResult b2) {
                    // Returns 1 when b2 is newer, which places b1 after b2 and gives descending
                    // order.
                    return b2.createTime > b1.createTime ? 1 : (b2.createTime < b1.createTime ? -1 : 0);
                }
            });
            riskApproveList.get(0).isShowRiskApprove = true;
        }
    }

    /**
     * 添加Part形式的header，如果当前节点不是空节点就直接添加
     *
     * @param state 当前节点的状态
     */
    private void addPartHeader(int state) {
        if (state == 0) {
            return;
        }
        // Headers appear in the order they are added, so this runs after every item header to sit
        // directly above the node rows.
        View headView = View.inflate(getContext(), R.layout.part_apply_deposit_detail_list, null);
        detailList.addHeaderView(headView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // The payer chooser returns the chosen name under "item". -1 routes it to the header item
        // and any other index to that added item.
        if (REQ_PAYER_CHOOSER_CODE == requestCode) {
            final String payer = data.getStringExtra("item");
            if (-1 == payerTargetIndex) {
                headerItemHolder.setPayerCompany(payer);
            } else {
                ApplyDepositView holder = itemHolders.get(payerTargetIndex);
                holder.setPayerCompany(payer);
            }
            return;
        }

        // Every other request code is treated as a material result and forwarded to the item that
        // was tapped last.
        if (-1 == clickedItemIndex) {
            headerItemHolder.onActivityResult(requestCode, resultCode, data);
        } else {
            ApplyDepositView itemHolder = itemHolders.get(clickedItemIndex);
            itemHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showToast(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    /**
     * 检查申请信息是否已经完整填写
     *
     * @return true 完整，false不完整
     */
    public boolean checkAllFilled() {
        // Checks the header item plus every added item and stops at the first incomplete one.
        boolean result = headerItemHolder.isAllFilled();
        if (itemHolders != null) {
            Iterator<ApplyDepositView> iterator = itemHolders.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isAllFilled()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Must be called before onViewCreated, because the listener is only passed to AprNodeAdapter
     * when the adapter is built.
     */
    public void setNodeClickListener(View.OnClickListener nodeClickListener){
        this.nodeClickListener = nodeClickListener;
    }

    /**
     * Request code used by showPayerChooser and matched in onActivityResult.
     */
    private static final int REQ_PAYER_CHOOSER_CODE = 1001;
}
