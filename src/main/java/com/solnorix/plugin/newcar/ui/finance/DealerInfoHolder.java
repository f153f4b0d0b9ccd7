/*
 * Shows an order's status, whether it is an owner or a dealer order, the first dealer's contact
 * details and an agent name, and can open an approval-detail screen. bindViews looks up each row
 * view once, so setAgentName, showDealerInfo, bindApprovalDetail and showSanyOrderType depend on
 * it having run before them. showSanyOrderType overwrites the type text that showDealerInfo sets.
 * Calling it after showDealerInfo therefore makes its label the one shown.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.ui.activity.ApprovalDetailActivity;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.phone.PhoneUtils;
import com.solnorix.utils.string.StringUtils;

import java.util.List;

/**
 * 订单状态&经销商信息
 */
public class DealerInfoHolder extends BaseView2 {

    private ItemView statusItem;
    private ItemView typeItem;
    private ItemView aprItem;
    private View dealerLayout;
    private ItemView dealerNameItem;
    private ItemView dealerContactsItem;
    private ItemView dealerPhoneItem;
    private ItemView agentNameItem;

    public DealerInfoHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        statusItem = (ItemView) rootView.findViewById(R.id.item_order_status);
        typeItem = (ItemView) rootView.findViewById(R.id.item_order_type);
        aprItem = (ItemView) rootView.findViewById(R.id.item_apr);
        dealerLayout = rootView.findViewById(R.id.layout_dealer);
        dealerNameItem = (ItemView) rootView.findViewById(R.id.item_dealer_name);
        dealerContactsItem = (ItemView) rootView.findViewById(R.id.item_dealer_contacts);
        dealerPhoneItem = (ItemView) rootView.findViewById(R.id.item_dealer_phone);
        agentNameItem = (ItemView) rootView.findViewById(R.id.item_agent_name);
    }

    @Override
    void setListeners() {

    }

    public void setAgentName(String agentName) {
        agentNameItem.setContentText(agentName);
    }

    /**
     * Only type 1 counts as an owner order. Any other value, for example 2, labels it a dealer
     * order and fills the dealer block from the list. A null status leaves the status row
     * unchanged.
     */
    public void showDealerInfo(NewCarOrderStatus statusEnum, int type, List<Dealer> dealers) {
        if (statusEnum != null) {
            statusItem.setContentText(statusEnum.name);
        }
        if (1 == type) {
            typeItem.setContentText(getActivity().getString(R.string.new_car_owner_order));
        } else {
            typeItem.setContentText(getActivity().getString(R.string.new_car_dealer_order));
            if (!CollectionUtils.isEmpty(dealers)) {
                dealerLayout.setVisibility(View.VISIBLE);
                // Only the first dealer is shown, and any further entries in the list are ignored.
                final Dealer dealer = dealers.get(0);
                dealerNameItem.setContentText(dealer.name);
                dealerContactsItem.setContentText(dealer.contactUser);
                dealerPhoneItem.setContentText(dealer.contactPhone);
                // The listener captures this dealer, so a later call replaces it. Tapping the row
                // while the phone is empty does nothing instead of starting a call.
                dealerPhoneItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotEmpty(dealer.contactPhone)) {
                            PhoneUtils.call(getActivity(), dealer.contactPhone);
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定查看审批详情
     */
    public void bindApprovalDetail(final WishOrderResult result) {
        // With no audit record, the approval row keeps its current visibility and gets no
        // listener.
        if (result.auditOptRecordResult == null) {
            return;
        }

        setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is resolved from result.status only when the row is tapped. An
                // unknown code passes an empty title instead of failing.
                NewCarOrderStatus statusEnum = NewCarOrderStatus.fromCode(result.status);
                ApprovalDetailActivity.start(getActivity(), result.auditOptRecordResult,
                        statusEnum == null ? "" : statusEnum.name);
            }
        });
    }

    /**
     * Showing the row and attaching its listener together keeps the approval row from appearing
     * without a tap action.
     */
    private void setDetailClickListener(View.OnClickListener clickListener) {
        aprItem.setVisibility(View.VISIBLE);
        aprItem.setOnClickListener(clickListener);
    }

    /**
     * Only AssignType.SANY_SURVEY changes anything here: it relabels the type and hides the status
     * and agent rows. Any other code leaves the view as it was.
     */
    public void showSanyOrderType(int type) {
        if (AssignType.SANY_SURVEY.code == type) {
            typeItem.setContentText(getActivity().getString(R.string.new_car_sany_order));
            statusItem.setVisibility(View.GONE);
            agentNameItem.setVisibility(View.GONE);
        }
    }
}
