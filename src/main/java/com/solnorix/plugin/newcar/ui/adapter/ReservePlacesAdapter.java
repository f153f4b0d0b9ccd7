/*
 * Renders reservation entries as three labelled rows: supplier, quantity and status. Each row
 * reuses the same sub-layout with a name view and an info view, which are found once at inflation
 * and kept in a holder in the view tag. Labels get a colon appended and values fall back to empty
 * text. Status 40 replaces the status row with the memo in a different color.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.utils.string.StringUtils;

import java.util.List;

public class ReservePlacesAdapter extends BaseWLQQAdapter<ReservePlacesInfoResult> {

    public ReservePlacesAdapter(Context context, List<ReservePlacesInfoResult> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReserveHolder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_reserve_places_list,
                    viewGroup, false);

            holder = new ReserveHolder();
            // The three rows share one sub-layout, so each row's views are found inside that row
            // rather than in the whole item, where the ids repeat.
            holder.dealerRow = view.findViewById(R.id.unit_dealer);
            holder.dealerNameView = (TextView) holder.dealerRow.findViewById(R.id.tv_name);
            holder.dealerInfoView = (TextView) holder.dealerRow.findViewById(R.id.tv_info);
            holder.orderNumRow = view.findViewById(R.id.unit_order_num);
            holder.orderNumNameView = (TextView) holder.orderNumRow.findViewById(R.id.tv_name);
            holder.orderNumInfoView = (TextView) holder.orderNumRow.findViewById(R.id.tv_info);
            holder.statusRow = view.findViewById(R.id.unit_status);
            holder.statusNameView = (TextView) holder.statusRow.findViewById(R.id.tv_name);
            holder.statusInfoView = (TextView) holder.statusRow.findViewById(R.id.tv_info);

            view.setTag(holder);
        } else {
            holder = (ReserveHolder) view.getTag();
        }

        ReservePlacesInfoResult result = getItem(i);

        bindRow(holder.dealerNameView, holder.dealerInfoView,
                mContext.getString(R.string.new_car_reserve_places_dealer),
                StringUtils.isEmpty(result.supplierName) ? "" : result.supplierName);

        // A quantity of 0 or below is shown as empty text.
        bindRow(holder.orderNumNameView, holder.orderNumInfoView,
                mContext.getString(R.string.new_car_reserve_places_count),
                result.quantity > 0 ? String.valueOf(result.quantity) : "");

        // status 40: rejected, show the reject reason highlighted
        if (40 == result.status) {
            bindRowWithColor(holder.statusNameView, holder.statusInfoView,
                    mContext.getString(R.string.new_car_reserve_places_reject_reason),
                    result.memo,
                    com.solnorix.uranus.plugincommon.R.color.ac3);
        } else {
            // getStatusDesc yields a string resource id, where 0 means no description. That case
            // becomes empty text instead of a getString call.
            bindRow(holder.statusNameView, holder.statusInfoView,
                    mContext.getString(R.string.new_car_common_status),
                    ReservePlacesInfoResult.getStatusDesc(result.status) == 0 ?
                            "" : mContext.getString(ReservePlacesInfoResult.getStatusDesc(result.status)));
        }

        return view;
    }

    /**
     * Normal rows use the ac7 color; only the reject reason row passes ac3.
     */
    private void bindRow(TextView nameView, TextView infoView, String name, String info) {
        bindRowWithColor(nameView, infoView, name, info, com.solnorix.uranus.plugincommon.R.color.ac7);
    }

    /**
     * Example: the dealer label resource becomes that text followed by the colon resource, while
     * an empty label stays empty with no colon.
     */
    private void bindRowWithColor(TextView nameView, TextView infoView, String name, String info, int colorRes) {
        nameView.setText(StringUtils.isEmpty(name) ?
                "" : name + nameView.getResources().getString(R.string.new_car_common_colon));
        infoView.setText(StringUtils.isEmpty(info) ? "" : info);
        // The color is set on every bind because a recycled row may last have shown the reject
        // reason in the other color.
        infoView.setTextColor(infoView.getResources().getColor(colorRes));
    }

    /**
     * Keeps each row container and its two text views, so rebinds skip the lookups.
     */
    private static class ReserveHolder {
        View dealerRow;
        TextView dealerNameView;
        TextView dealerInfoView;

        View orderNumRow;
        TextView orderNumNameView;
        TextView orderNumInfoView;

        View statusRow;
        TextView statusNameView;
        TextView statusInfoView;
    }
}
