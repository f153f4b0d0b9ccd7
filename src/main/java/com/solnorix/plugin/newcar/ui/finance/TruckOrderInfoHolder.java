/*
 * Shows the current task and its progress for an order. This covers a tip taken from the task
 * type, the responsible person and, case by case, a collection status with reject details or a
 * survey appointment time and remark. showTruckOrder and showLoanOrder fill the same tip and
 * person rows from different sources. Both only ever make rows visible and never hide them, so
 * rows start from their layout visibility.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.AuditRecordResult;
import com.solnorix.plugin.newcar.bean.LoanOrderResult;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.NewTruckList;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;

/**
 * 当前任务及进度信息
 */
public class TruckOrderInfoHolder extends BaseView2 {

    private TextView tipView;
    private ItemView liablePersonItem;
    private ItemView statusItem;
    private ItemView rejectTimeItem;
    private ItemView surveyReserveTimeItem;
    private ItemView surveyRemarkItem;
    private ItemView remarkItem;

    public TruckOrderInfoHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        liablePersonItem = (ItemView) rootView.findViewById(R.id.item_liable_person);
        surveyReserveTimeItem = (ItemView) rootView.findViewById(R.id.item_going_event_survey_reserve_time);
        surveyRemarkItem = (ItemView) rootView.findViewById(R.id.item_going_event_survey_remark);
        statusItem = (ItemView) rootView.findViewById(R.id.item_going_event_status);
        rejectTimeItem = (ItemView) rootView.findViewById(R.id.item_going_event_reject_time);
        remarkItem = (ItemView) rootView.findViewById(R.id.item_going_event_remark);
    }

    @Override
    void setListeners() {

    }

    public void showTruckOrder(NewTruckList newCarTruckList, NewCarOrderStatus statusEnum) {
        // An unknown task code yields no AssignType, so the tip is set to empty text.
        final AssignType assignType = AssignType.fromCode(newCarTruckList.taskType);
        tipView.setText(assignType == null ? "" : assignType.desc2);
        // With no handler name, the person row keeps its previous text and visibility.
        if (StringUtils.isNotEmpty(newCarTruckList.handlerName)) {
            liablePersonItem.setContentText(newCarTruckList.handlerName);
            liablePersonItem.setVisibility(View.VISIBLE);
        }
        // Status rows appear only for OVERBOOKING. Any other status, including null, leaves them
        // untouched.
        if (NewCarOrderStatus.OVERBOOKING == statusEnum) {
            statusItem.setVisibility(View.VISIBLE);
            AuditRecordResult auditRecordResult = newCarTruckList.auditRecordResult;
            // A missing audit record shows the wait-gathering text.
            if (null == auditRecordResult) {
                statusItem.setContentText(getActivity().getString(R.string.new_car_wait_gathering));
            } else {
                int statusId;
                // optType 10 maps to the submit text, 20 to reject, and 30 to confirmed; any other
                // code falls back to wait-gathering. Code 20 also shows the reject time, formatted
                // as "yyyy-MM-dd HH:mm", together with the audit memo.
                switch (auditRecordResult.optType) {
                    case 10:
                        statusId = R.string.new_car_common_submit;
                        break;
                    case 20:
                        statusId = R.string.new_car_common_reject;
                        rejectTimeItem.setVisibility(View.VISIBLE);
                        remarkItem.setVisibility(View.VISIBLE);
                        rejectTimeItem.setContentText(DateFormatter.format(auditRecordResult.createTime, "yyyy-MM-dd HH:mm"));
                        remarkItem.setContentText(auditRecordResult.memo);
                        break;
                    case 30:
                        statusId = R.string.new_car_common_confirmed;
                        break;
                    default:
                        statusId = R.string.new_car_wait_gathering;
                        break;
                }
                statusItem.setContentText(getActivity().getString(statusId));
            }
        }
    }

    public void showLoanOrder(int taskType, LoanOrderResult loanOrderResult) {
        // Nothing changes unless both the result and its loanOrderInfo exist, which also guards
        // the remark read further down.
        if (loanOrderResult != null && loanOrderResult.loanOrderInfo != null) {
            final AssignType assignType = AssignType.fromCode(taskType);
            tipView.setText(assignType == null ? "" : assignType.desc2);
            if (StringUtils.isNotEmpty(loanOrderResult.gathererName)) {
                liablePersonItem.setContentText(loanOrderResult.gathererName);
                liablePersonItem.setVisibility(View.VISIBLE);
            }
            // The survey rows are filled only for AssignType.SANY_SURVEY, from the loan examine
            // time and the order info remark.
            if (AssignType.SANY_SURVEY.code == taskType) {
                surveyReserveTimeItem.setVisibility(View.VISIBLE);
                surveyReserveTimeItem.setContentText(DateFormatter.format(loanOrderResult.loanExamineTime, "yyyy-MM-dd HH:mm"));
                surveyRemarkItem.setVisibility(View.VISIBLE);
                surveyRemarkItem.setContentText(loanOrderResult.loanOrderInfo.remark);
            }
        }
    }
}
