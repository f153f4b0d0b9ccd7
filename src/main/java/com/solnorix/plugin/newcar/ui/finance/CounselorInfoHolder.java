/*
 * Fills the follow-up consultant block of an order: the consultant's name and phone, the order
 * finish time, the order text, the expected shop arrival date and the invitation outcome. bind
 * hides the whole view when there is no consultant. Otherwise it shows the view, makes the
 * follow-path row open FollowPathActivity for the given follow id, and makes the phone text dial
 * when a number exists.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.CounselorInfoResult;
import com.solnorix.plugin.newcar.bean.CounselorResult;
import com.solnorix.plugin.newcar.ui.activity.FollowPathActivity;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.date.DateFormatter;

public class CounselorInfoHolder extends BaseView2 {

    private TextView orderTimeView; // 下单时间
    private TextView orderNameView; // 跟进人姓名
    private TextView orderInfoView; // 订单信息
    private TextView orderPhoneView; // 跟进人电话

    private ItemView arriveShopTimeItem; // 预计到店时间
    private ItemView invitedSuccessItem; // 是否邀约成功
    private ItemView followPathItem; // 跟进轨迹

    public CounselorInfoHolder(View rootView) {
        super(rootView);
    }

    @Override
    void bindViews(View rootView) {
        orderTimeView = (TextView) rootView.findViewById(R.id.tv_order_time);
        orderNameView= (TextView) rootView.findViewById(R.id.tv_order_name);
        orderInfoView = (TextView) rootView.findViewById(R.id.tv_order_info);
        orderPhoneView = (TextView) rootView.findViewById(R.id.tv_order_phone);
        arriveShopTimeItem = (ItemView) rootView.findViewById(R.id.item_arrive_shop_time);
        invitedSuccessItem = (ItemView) rootView.findViewById(R.id.item_is_invited_success);
        followPathItem = (ItemView) rootView.findViewById(R.id.item_follow_path);
    }

    @Override
    void setListeners() { }

    /**
     * Each call sets the view's visibility afresh, so the same holder can be rebound for another
     * order. finishTime is formatted with seconds, while the arrival time is shown as a date only.
     */
    public void bind(CounselorResult consultant, CounselorInfoResult info, long finishTime,
                     String orderInfo, final String followId) {
        if (consultant == null) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);

            followPathItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowPathActivity.start(getActivity(), followId);
                }
            });

            orderNameView.setText(consultant.name);

            final String phone = consultant.phone;
            orderPhoneView.setText(phone);
            // The phone text is always set, but tapping it dials only when the number is
            // non-empty.
            if (StringUtils.isNotEmpty(phone)) {
                orderPhoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.solnorix.utils.phone.PhoneUtils.call(getActivity(), phone);
                    }
                });
            }
            orderTimeView.setText(DateFormatter.format(finishTime, "yyyy-MM-dd HH:mm:ss"));
            orderInfoView.setText(orderInfo);
            // When info is null, the arrival and invitation rows keep whatever visibility and text
            // they already had.
            if (info != null) {
                if (info.expectArrivedTime == 0) {
                    // 预计到店时间为0时, 隐藏到店时间和是否邀约成功
                    arriveShopTimeItem.setVisibility(View.GONE);
                    invitedSuccessItem.setVisibility(View.GONE);
                } else {
                    arriveShopTimeItem.setVisibility(View.VISIBLE);
                    invitedSuccessItem.setVisibility(View.VISIBLE);
                    // The invitation row shows the localized yes or no label, chosen by
                    // isInvitation.
                    invitedSuccessItem.setContentText(getActivity().getString(info.isInvitation() ?
                            R.string.new_car_yes : R.string.new_car_no));
                    arriveShopTimeItem.setContentText(DateFormatter.format(info.expectArrivedTime, "yyyy-MM-dd"));
                }
            }
        }
    }
}
