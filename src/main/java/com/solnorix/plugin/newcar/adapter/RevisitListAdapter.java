/*
 * Lists orders due for a revisit with buyer name, customer level, follow-up state and next revisit
 * date, colouring the whole row by whether that date has been reached. The cut-off is computed
 * once in the constructor and compared against each item's lineNextRevisitTime in getView.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RevisitListAdapter extends CustomListAdapter<WishOrderResult> {

    /**
     * End of the current day at 23:59:59 local time, in milliseconds. It is fixed when the adapter
     * is built and not advanced afterwards; the millisecond field keeps its value from
     * construction.
     */
    private final long mToday;

    public RevisitListAdapter(Context context, ArrayList<WishOrderResult> dataList) {
        super(context, dataList);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        mToday = calendar.getTimeInMillis();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_revisit_list, parent, false);
            holder = new ViewHolder();
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.mTvCustomerLevel = (TextView) convertView.findViewById(R.id.tv_customer_level);
            holder.mTvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.mTvFollowUpStatus = (TextView) convertView.findViewById(R.id.tv_follow_up_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WishOrderResult item = mDataList.get(position);
        holder.mTvOrderTime.setText(DateFormatter.format(item.lineNextRevisitTime,
                "yyyy-MM-dd"));
        // An empty customer level or follow-up state shows the new_car_common_slash string as a
        // placeholder instead of a blank cell.
        holder.mTvCustomerLevel.setText(
                StringUtils.isEmpty(item.customerLevel) ? mContext.getString(R.string.new_car_common_slash)
                        : item.customerLevel);
        holder.mTvFollowUpStatus.setText(
                StringUtils.isEmpty(item.followUpState) ? mContext.getString(R.string.new_car_common_slash)
                        : item.followUpState);
        holder.mTvUserName.setText(item.buyerName);
        // A revisit time at or before the cut-off picks R.color.red, for example one due this
        // morning or last week; a time after 23:59:59 today picks mc2. All four texts get the same
        // colour, and it is set on every bind so recycled rows do not keep the old one.
        int color = mContext.getResources()
                .getColor(mToday >= item.lineNextRevisitTime ? R.color.red
                        : com.solnorix.uranus.plugincommon.R.color.mc2);
        holder.mTvOrderTime.setTextColor(color);
        holder.mTvCustomerLevel.setTextColor(color);
        holder.mTvUserName.setTextColor(color);
        holder.mTvFollowUpStatus.setTextColor(color);
        return convertView;
    }

    private static class ViewHolder {
        private TextView mTvUserName;
        private TextView mTvCustomerLevel;
        private TextView mTvOrderTime;
        private TextView mTvFollowUpStatus;
    }
}
