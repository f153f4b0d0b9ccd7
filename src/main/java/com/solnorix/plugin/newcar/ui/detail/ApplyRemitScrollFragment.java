/*
 * Edits a remittance order's application items inside a ScrollView. The first item is a view
 * already in the layout, and each further item is inflated into a LinearLayout. An item can be
 * copied: the copy is first submitted through the source holder's submitDepositInfo, which returns
 * its own application number. Added items are deleted through deleteDeposit before their view is
 * removed. itemHolders and itemInfos run in parallel with one entry per added item, while the
 * fixed item uses templateHolder and templateInfo. Payer and material choices come back through
 * onActivityResult and are routed by the two index fields.
 */
package com.solnorix.plugin.newcar.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.SingleChoiceListActivity;
import com.solnorix.plugin.newcar.bean.ApplyDepositInfo;
import com.solnorix.plugin.newcar.bean.ListCompanyName;
import com.solnorix.plugin.newcar.bean.RemitOrderResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.GetCompanyNameListTask;
import com.solnorix.plugin.newcar.ui.base.BaseFragment2;
import com.solnorix.plugin.newcar.ui.finance.ApplyDepositView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplyRemitScrollFragment extends BaseFragment2 {
    private ScrollView scrollView;
    private LinearLayout itemContainer;

    /**
     * Holder for the item built into the layout. It is never in itemHolders, so indexOf returns -1
     * for it.
     */
    private ApplyDepositView templateHolder;
    private List<ApplyDepositView> itemHolders = new ArrayList<>();
    /**
     * Kept in the same order as itemHolders: position i holds the data shown by
     * itemHolders.get(i).
     */
    private final List<ApplyDepositInfo> itemInfos = new ArrayList<>();

    /**
     * Data of the fixed item, and the source for copies made from it.
     */
    private ApplyDepositInfo templateInfo;
    private List<ApplyDepositInfo> applyInfos;
    private String remitOrderNo;
    private String[] payerNames;

    /**
     * 定义两个索引标志位
     */
    private int payerTargetIndex;
    /**
     * -1 means the fixed item and any other value is an index in itemHolders. It starts at 0 until
     * a material click sets it.
     */
    private int clickedItemIndex;

    public static ApplyRemitScrollFragment newInstance(RemitOrderResult remitOrder, String remitOrderNo) {
        ApplyRemitScrollFragment fragment = new ApplyRemitScrollFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("apply_deposit_remit_info", remitOrder);
        bundle.putString("remit_order_no", remitOrderNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the item list and the order number are kept. Approval records are not read in
            // this fragment.
            RemitOrderResult remitOrder = (RemitOrderResult) getArguments()
                    .getSerializable("apply_deposit_remit_info");
            applyInfos = remitOrder == null ? null : remitOrder.remitApplyInfoResultList;
            remitOrderNo = getArguments().getString("remit_order_no");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_remit_detail_scroll;
    }

    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        scrollView = (ScrollView) parentView.findViewById(R.id.scroll_view_apply_deposit);
        itemContainer = (LinearLayout) parentView.findViewById(R.id.layout_copy_item_container);

        // The first item is part of the fragment layout rather than inflated, so it has no delete
        // listener and is never removed.
        View templateItemView = parentView.findViewById(R.id.item_apply_deposit);
        templateHolder = new ApplyDepositView(templateItemView);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        bindItemListeners(templateHolder);
    }

    /**
     * 绑定一个申请项的事件
     */
    private void bindItemListeners(final ApplyDepositView itemHolder) {
        itemHolder.setCopyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means the fixed item, whose data is templateInfo. Otherwise the copy's data
                // sits at the same index in itemInfos.
                int index = itemHolders.indexOf(itemHolder);
                ApplyDepositInfo info = index == -1 ? templateInfo : itemInfos.get(index);
                copyItem(itemHolder, info);
            }
        });
        itemHolder.setPayerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payer click looks up companies for this holder, and the material click
                // records which item to route the picker result to.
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
        // Saved before the request so onActivityResult can target the right item. -1 means the
        // fixed item.
        payerTargetIndex = itemHolders.indexOf(itemHolder);
        if (payerNames == null) {
            executeWithProgress(new GetCompanyNameListTask(GetCompanyNameListTask.getParams()) {
                @Override
                public void onSuccess(ListCompanyName result) {
                    super.onSuccess(result);
                    // An empty company list shows a toast and leaves payerNames null, so the next
                    // tap requests again.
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
        // The chosen name comes back to onActivityResult under REQ_PAYER_CHOOSER_CODE.
        SingleChoiceListActivity.startForResult(getActivity(),
                getString(R.string.apply_deposit_payer_choose_title),
                payerNames, -1,
                REQ_PAYER_CHOOSER_CODE);
    }

    /**
     * 复制申请项
     *
     * @param itemHolder 被复制的申请项
     */
    private void copyItem(ApplyDepositView itemHolder, ApplyDepositInfo info) {
        // Limits added items to five, so at most six items exist counting the fixed one. The check
        // runs before anything is submitted.
        if (itemHolders.size() >= 5) {
            showToast(getString(R.string.apply_deposit_copy_limit_tip));
            return;
        }

        // The copy is submitted through the source item's holder. Only in the callback does it
        // receive the returned applyNo and get a view.
        final ApplyDepositInfo copied = info.copy();
        itemHolder.submitDepositInfo(copied, new Callback<String>() {
            @Override
            public void onResult(Result<String> result) {
                showToast(getString(R.string.new_car_common_copy_succeed));
                copied.applyNo = result.data;
                ApplyDepositView copyItem = addItem(copied, true);
                // After addItem the list size already includes the new copy, and the fixed item
                // holds number 1, so the number is size + 1. For example, the third copy becomes
                // item 4.
                copyItem.setTitleNumber(itemHolders.size() + 1);
            }
        });
    }

    private ApplyDepositView addItem(ApplyDepositInfo info, boolean scroll) {
        final View itemView = View.inflate(getContext(), R.layout.item_apply_deposit_detail, null);
        final ApplyDepositView itemHolder = new ApplyDepositView(itemView);
        itemHolder.setData(info,remitOrderNo);
        itemHolder.setDeleteVisibility(View.VISIBLE);

        bindItemListeners(itemHolder);
        // Only added items get a delete listener, which captures this view and holder for removal.
        itemHolder.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(itemView, itemHolder);
            }
        });
        // The view, holder and info are appended together so their indices keep matching.
        itemContainer.addView(itemView);
        itemHolders.add(itemHolder);
        itemInfos.add(info);

        // Copies scroll into view. Items restored in onViewCreated pass false.
        if (scroll) {
            scrollToBottom();
        }
        return itemHolder;
    }

    private void scrollToBottom() {
        // Posted so the heights are read after the new view has been measured. The offset is the
        // fixed item's height plus every added item except the last, which is the top of the
        // newest item. For example, a 300-pixel fixed item and three 200-pixel copies give 300 +
        // 200 + 200 = 700.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollHeight = 0;
                scrollHeight += templateHolder.getView().getMeasuredHeight();
                if (!CollectionUtils.isEmpty(itemHolders)) {
                    int len = itemHolders.size();
                    for (int index = 0; index < len; index++) {
                        if (index == len - 1) {
                            break;
                        }
                        scrollHeight += itemHolders.get(index).getView().getMeasuredHeight();
                    }
                }
                scrollView.smoothScrollTo(0, scrollHeight);
            }
        });
    }

    /**
     * 删除指定的申请项，并且重新标识申请号
     *
     * @param itemView   待删除的申请项的view
     * @param itemHolder 待删除的申请项
     */
    private void confirmDelete(final View itemView, final ApplyDepositView itemHolder) {
        // The view is removed only after deleteDeposit reports back. The remaining items are then
        // renumbered from 2, because the fixed item keeps 1.
        itemHolder.deleteDeposit(new Callback<Void>() {
            @Override
            public void onResult(Result<Void> result) {
                showToast(getString(R.string.new_car_common_del_succeed));
                removeItem(itemView, itemHolder);

                int count = itemHolders.size();
                for (int i = 0; i < count; i++) {
                    itemHolders.get(i).setTitleNumber(i + 1 + 1);
                }
            }
        });
    }

    /**
     * 移除一个申请项
     *
     * @param itemView   待删除的申请项的view
     * @param itemHolder 待删除的申请项
     */
    private void removeItem(View itemView, ApplyDepositView itemHolder) {
        // The index is read before removal because itemInfos is trimmed by position through
        // List.remove(int), while itemHolders is trimmed by object.
        final int index = itemHolders.indexOf(itemHolder);
        itemContainer.removeView(itemView);
        itemHolders.remove(itemHolder);
        itemInfos.remove(index);

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                // Scrolls to the top of the item just above the deleted one: the fixed item's
                // height plus the first index - 1 remaining copies. For example, deleting index 2
                // sums the fixed item and copy 0 and lands on copy 1. Deleting index 0 scrolls
                // back to 0.
                if (index > 0) {
                    height += templateHolder.getView().getMeasuredHeight();
                    for (int i = 0; i < index - 1; i++) {
                        height += itemHolders.get(i).getView().getMeasuredHeight();
                    }
                }

                scrollView.smoothScrollTo(0, height);
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no saved items, a new ApplyDepositInfo becomes templateInfo, so copying the fixed
        // item has data to copy.
        if (CollectionUtils.isEmpty(applyInfos)) {
            templateInfo = new ApplyDepositInfo();
            templateHolder.setData(templateInfo,remitOrderNo);
            templateHolder.setTitleNumber(1);
            return;
        }

        int count = applyInfos.size();
        // The first saved item fills the fixed view. The rest are added without scrolling and
        // numbered 2, 3 and so on.
        templateInfo = applyInfos.get(0);
        templateHolder.setData(templateInfo,remitOrderNo);
        templateHolder.setTitleNumber(1);
        if (count == 1) {
            return;
        }
        for (int i = 1; i < count; i++) {
            ApplyDepositView holder = addItem(applyInfos.get(i), false);
            holder.setTitleNumber(i + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results and results without data are dropped before any routing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // The chosen payer name is read from "item". -1 sends it to the fixed item and any other
        // index to that added item.
        if (REQ_PAYER_CHOOSER_CODE == requestCode) {
            final String payer = data.getStringExtra("item");
            if (-1 == payerTargetIndex) {
                templateHolder.setPayerCompany(payer);
            } else {
                ApplyDepositView holder = itemHolders.get(payerTargetIndex);
                holder.setPayerCompany(payer);
            }
            return;
        }

        // Every other request code is passed on as a material result to the holder that was
        // clicked last.
        if (-1 == clickedItemIndex) {
            templateHolder.onActivityResult(requestCode, resultCode, data);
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
        // Checks the fixed item and then each added item, stopping at the first incomplete one.
        boolean result = templateHolder.isAllFilled();
        for (ApplyDepositView item : itemHolders) {
            if (!item.isAllFilled()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Request code shared by showPayerChooser and onActivityResult.
     */
    private static final int REQ_PAYER_CHOOSER_CODE = 1001;
}
