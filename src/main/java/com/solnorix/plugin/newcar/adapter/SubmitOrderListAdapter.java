/*
 * Renders deal orders into item_submit_order rows with buyer name, phone, order status, creation
 * date and an optional intent note. Every bind first paints all ten text views with mc2, then
 * fills in the data, and a CLOSED order repaints the same views with ac7. The unconditional reset
 * is what stops a recycled row that last showed a closed order from carrying ac7 onto a different
 * order. The status text comes from comparing the numeric status against the NewCarOrderStatus
 * constants one after another.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateFormatter;

import java.util.ArrayList;

/**
 * @Description : 成交管理Adapter
 */
public class SubmitOrderListAdapter extends CustomListAdapter<WishOrderResult> {

    /**
     * Holds the context given to the constructor; getView uses it for inflation and every resource
     * lookup.
     */
    private final Context mContext;

    public SubmitOrderListAdapter(Context context, ArrayList<WishOrderResult> dataList) {
        super(context, dataList);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_submit_order, parent, false);
            holderView.mTvNameTip = (TextView) convertView.findViewById(R.id.tv_name_tip);
            holderView.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holderView.mTvMobileTip = (TextView) convertView.findViewById(R.id.tv_mobile_tip);
            holderView.mTvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holderView.mTvOrderStatusTip = (TextView) convertView.findViewById(R.id.tv_order_status_tip);
            holderView.mTvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            holderView.mTvCreateTimeTip = (TextView) convertView.findViewById(R.id.tv_create_time_tip);
            holderView.mTvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holderView.mLlIntentInfo = (LinearLayout) convertView.findViewById(R.id.ll_intent_info);
            holderView.mTvIntentInfoTip = (TextView) convertView.findViewById(R.id.tv_intent_info_tip);
            holderView.mTvIntentInfo = (TextView) convertView.findViewById(R.id.tv_intent_info);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // The default colour is applied before any data is read, because rows are reused and the
        // CLOSED branch below recolours these same views.
        holderView.mTvNameTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvName.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvMobileTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvMobile.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvOrderStatusTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvOrderStatus.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvCreateTimeTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvCreateTime.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvIntentInfoTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        holderView.mTvIntentInfo.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));

        final WishOrderResult order = mDataList.get(position);
        if (order != null) {
            holderView.mTvName.setText(order.buyerName);
            holderView.mTvMobile.setText(order.buyerPhone);

            // A createTime of 0 or below is treated as absent and shows an empty string rather
            // than a formatted epoch date.
            if (order.createTime > 0) {
                holderView.mTvCreateTime.setText(DateFormatter.format(order.createTime,
                        "yyyy-MM-dd"));
            } else {
                holderView.mTvCreateTime.setText("");
            }

            // The intent section needs both a memo object and non-empty content. Otherwise the
            // container is GONE, collapsing its space, and the text is cleared so a recycled row
            // keeps no earlier note.
            boolean hasIntentInfo = order.intentMemo != null && !StringUtils.isEmpty(order.intentMemo.content);
            holderView.mLlIntentInfo.setVisibility(hasIntentInfo ? View.VISIBLE : View.GONE);
            holderView.mTvIntentInfo.setText(hasIntentInfo ? order.intentMemo.content : "");

            // The chain compares status against each constant's code in a fixed order and writes
            // the name of the first match.
            int status = order.status;
            if (NewCarOrderStatus.OVERBOOKING.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.OVERBOOKING.name);
            } else if (NewCarOrderStatus.EARNEST.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.EARNEST.name);
            } else if (NewCarOrderStatus.DOWNPAYMENT.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.DOWNPAYMENT.name);
            } else if (NewCarOrderStatus.AUDIT.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.AUDIT.name);
            } else if (NewCarOrderStatus.NEWDOWNPAYMENT.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.NEWDOWNPAYMENT.name);
            } else if (NewCarOrderStatus.FIRSTPAYMENT.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.FIRSTPAYMENT.name);
            } else if (NewCarOrderStatus.DONE.code == status) {
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.DONE.name);
            } else if (NewCarOrderStatus.CLOSED.code == status) {
                // CLOSED is the only status that changes colours: all ten text views, tip labels
                // and values alike, switch from mc2 to ac7 for this row.
                holderView.mTvOrderStatus.setText(NewCarOrderStatus.CLOSED.name);

                holderView.mTvNameTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvName.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvMobileTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvMobile.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvOrderStatusTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvOrderStatus.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvCreateTimeTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvCreateTime.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvIntentInfoTip.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
                holderView.mTvIntentInfo.setTextColor(mContext.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac7));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views on the convertView tag so findViewById runs only when a row is first
     * inflated.
     */
    private static class HolderView {
        TextView mTvNameTip;
        TextView mTvName;
        TextView mTvMobileTip;
        TextView mTvMobile;
        TextView mTvOrderStatusTip;
        TextView mTvOrderStatus;
        TextView mTvCreateTimeTip;
        TextView mTvCreateTime;
        LinearLayout mLlIntentInfo;
        TextView mTvIntentInfoTip;
        TextView mTvIntentInfo;
    }
}
