/*
 * Builds a row view that shows a buyer code and a mobile number, inflating a fresh view bound to
 * the stored values on each getView call. Tapping the number copies it to the clipboard, but only
 * when it is non-empty; an empty number gets no click handler.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.utils.clipboard.ClipboardHelper;

public class NewCarBuyerMobileItem {
    private final String mBuyerCode;
    private final String mBuyerMobile;

    public NewCarBuyerMobileItem(String buyerCode, String buyerMobile) {
        mBuyerCode = buyerCode;
        mBuyerMobile = buyerMobile;
    }

    public View getView(final Context context) {
        View view = View.inflate(context, R.layout.item_new_car_buyer_moble, null);

        final TextView tvBuyerCode = (TextView) view.findViewById(R.id.tv_buyer_code);
        TextView tvBuyerMobile = (TextView) view.findViewById(R.id.tv_buyer_mobile);

        tvBuyerCode.setText(mBuyerCode);
        tvBuyerMobile.setText(mBuyerMobile);

        if (!TextUtils.isEmpty(mBuyerMobile)) {
            tvBuyerMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardHelper.copy(context, mBuyerMobile);
                }
            });
        }

        return view;
    }

}
