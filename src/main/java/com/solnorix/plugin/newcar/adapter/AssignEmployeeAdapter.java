/*
 * Binds each employee record to a list row that shows the work number, name and department, and
 * reports a tap on the row's dispatch view to the assignment listener passed in by the screen.
 * getView inflates item_new_car_assigned_employee only for a new row and caches its text views in
 * ViewHolder through the view tag. On every call it refills those views from the data list, so a
 * recycled row shows the employee at its current position.
 */
package com.solnorix.plugin.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.AssignEmployeeActivity;
import com.solnorix.plugin.newcar.bean.EmployeeInfo;

import java.util.ArrayList;

public class AssignEmployeeAdapter extends CustomListAdapter<EmployeeInfo.ElementsBean> {

    /**
     * May be null; dispatch taps are then ignored rather than reported.
     */
    private final AssignEmployeeActivity.AssignEmployeeListener mListener;

    public AssignEmployeeAdapter(Context context, ArrayList<EmployeeInfo.ElementsBean> dataList,
        AssignEmployeeActivity.AssignEmployeeListener listener) {
        super(context, dataList);
        this.mListener = listener;
    }

    @SuppressWarnings( "ConstantConditions" )
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_new_car_assigned_employee, parent, false);
            holder = new ViewHolder();
            holder.mTvWorkNo = (TextView) convertView.findViewById(R.id.tv_work_no);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvDepartment = (TextView) convertView.findViewById(R.id.tv_department);
            holder.mTvDispatch = (TextView) convertView.findViewById(R.id.tv_dispatch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EmployeeInfo.ElementsBean assignedEmployee = mDataList.get(position);
        // Each label is a format string resource with the field value substituted by
        // String.format, so wording and placement of the value live in resources.
        holder.mTvWorkNo.setText(String.format(mContext.getString(R.string.format_work_no), assignedEmployee.workNo));
        holder.mTvName.setText(String.format(mContext.getString(R.string.format_name), assignedEmployee.name));
        holder.mTvDepartment.setText(String.format(mContext.getString(R.string.format_department),
            assignedEmployee.organizationName));
        // The click listener is replaced on every bind because the row view may be recycled;
        // without this, a tap would dispatch whichever employee the view showed before.
        // assignedEmployee is final so the anonymous class can capture it.
        holder.mTvDispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.assign(assignedEmployee);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView mTvWorkNo;
        private TextView mTvName;
        private TextView mTvDepartment;
        private TextView mTvDispatch;
    }
}
