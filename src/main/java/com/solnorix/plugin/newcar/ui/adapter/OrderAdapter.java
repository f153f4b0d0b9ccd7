/*
 * Lists tasks as order rows showing the customer name, a task-type status text and the creation
 * date as year-month-day. Rows are recycled through a holder in the view tag. Every path through
 * getView sets all three text fields.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.TaskResult;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;

import java.util.List;

public class OrderAdapter extends BaseWLQQAdapter<TaskResult> {

    public OrderAdapter(Context context, List<TaskResult> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderHolder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list,
                    viewGroup, false);

            holder = new OrderHolder();

            holder.nameView = (TextView) view.findViewById(R.id.tv_order_name);
            holder.statusView = (TextView) view.findViewById(R.id.tv_order_status);
            holder.timeView = (TextView) view.findViewById(R.id.tv_order_time);

            view.setTag(holder);
        } else {
            holder = (OrderHolder) view.getTag();
        }

        TaskResult order = getItem(i);
        // An order without loanOrderResult shows an empty row, so a recycled view does not keep
        // the previous row's text.
        if (order == null || order.loanOrderResult == null) {
            holder.nameView.setText("");
            holder.statusView.setText("");
            holder.timeView.setText("");
            return view;
        }

        // A NullPointerException while resolving the task-type description leaves the status blank
        // instead of failing the whole row.
        try {
            holder.statusView.setText(AssignType.fromCode(order.taskType).desc1);
        } catch (NullPointerException e) {
            holder.statusView.setText("");
        }
        // An empty or missing customer name falls back to empty text.
        holder.nameView.setText(
                StringUtils.isEmpty(order.loanOrderResult.customerName) ? "" : order.loanOrderResult.customerName);
        // createTime goes through the shared formatter with the pattern yyyy-MM-dd, so only the
        // date is shown, not the time.
        holder.timeView.setText(DateFormatter.format(order.createTime, "yyyy-MM-dd"));

        return view;
    }

    /**
     * Holds the three text views found once at inflation, so later binds skip the lookups.
     */
    private static class OrderHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView statusView;
    }
}
