/*
 * Builds one row showing a phone label and number and reports taps through a callback. Tapping the
 * delete text sends TYPE_DELETE; tapping the number sends TYPE_EDIT. The data is fixed at
 * construction, and each getView call inflates a fresh row bound to it.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;

public class EditBuyerMobileItem {

    public static final int TYPE_DELETE = 1;
    public static final int TYPE_EDIT = 2;
    private final String mPhoneLabel;
    private final String mPhone;
    private final Callback<Integer> mCallback;

    public EditBuyerMobileItem(String phoneLabel, String phone,
                               Callback<Integer> callback) {
        mPhoneLabel = phoneLabel;
        mPhone = phone;
        mCallback = callback;

    }

    /**
     * The row is inflated without a parent, so the caller has to add it to a container. Each tap
     * calls the callback given at construction, so that callback must be set when a tap happens.
     */
    public View getView(Context context) {
        View view = View.inflate(context, R.layout.item_new_car_edit_buyer_phone, null);
        TextView tvPhoneTitle = view.findViewById(R.id.tv_phone_title);
        tvPhoneTitle.setText(mPhoneLabel);

        TextView tvMobile = view.findViewById(R.id.tv_buyer_mobile);
        tvMobile.setText(mPhone);

        TextView tvDelete = view.findViewById(R.id.tv_delete_mobile);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onResult(new Result<>(TYPE_DELETE));
            }
        });
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onResult(new Result<>(TYPE_EDIT));
            }
        });
        return view;
    }

}
