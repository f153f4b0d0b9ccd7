/*
 * Binds NewTruckList tasks into item_order_list rows showing a badge icon, a task description, the
 * buyer name and a date. The badge and description depend only on the task's own fields, while the
 * name and date need the nested wishOrderResult and are blanked when it is null. Views are cached
 * in ViewHolder on the view tag and every field is rewritten on each bind.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateFormatter;

import java.util.ArrayList;

public class OrderListAdapter extends CustomListAdapter<NewTruckList> {

    public OrderListAdapter(Context context,ArrayList<NewTruckList> dataList){
        super(context, dataList);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.mTvOrderTodo = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.mTvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.mImNew = (ImageView) convertView.findViewById(R.id.im_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewTruckList newTruckList = mDataList.get(position);
        if (newTruckList != null) {
            WishOrderResult wishOrderResult = newTruckList.wishOrderResult;

            // Only task type 1 can show a badge. Status 30 is checked before tag 10, so a task
            // matching both shows icon_new. Every other case sets the badge INVISIBLE, which
            // clears an icon left on a recycled row while keeping its layout space.
            if(1 ==  newTruckList.taskType) {
                if (30 == newTruckList.status) {//新订单
                    holder.mImNew.setVisibility(View.VISIBLE);
                    holder.mImNew.setImageResource(R.drawable.icon_new);
                } else if (10 == newTruckList.tag) {//驳回
                    holder.mImNew.setVisibility(View.VISIBLE);
                    holder.mImNew.setImageResource(R.drawable.icon_reject);
                } else {
                    holder.mImNew.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.mImNew.setVisibility(View.INVISIBLE);
            }

            // A non-empty taskTypeDesc wins; otherwise the description comes from
            // AssignType.fromCode, and a code it does not know yields null and thus an empty
            // label.
            if (StringUtils.isEmpty(newTruckList.taskTypeDesc)) {
                AssignType type = AssignType.fromCode(newTruckList.taskType);
                holder.mTvOrderTodo.setText(type == null ? "" : type.desc1);
            } else {
                holder.mTvOrderTodo.setText(newTruckList.taskTypeDesc);
            }
            if (null == wishOrderResult) {
                holder.mTvUserName.setText("");
                holder.mTvOrderTime.setText("");
            } else {
                holder.mTvUserName.setText(wishOrderResult.buyerName);
                // The date shown is the task's editTime, not a field of the nested order, although
                // it is only filled when that order exists.
                holder.mTvOrderTime.setText(DateFormatter.format(newTruckList.editTime, "yyyy-MM-dd"));
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView mTvUserName;
        private TextView mTvOrderTodo;
        private TextView mTvOrderTime;
        private ImageView mImNew;//驳回、新订单
    }
}
