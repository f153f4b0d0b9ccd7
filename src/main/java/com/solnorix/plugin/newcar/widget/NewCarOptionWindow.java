/*
 * Full-screen popup of order actions that sends clicks on all five buttons to one listener
 * supplied by the caller. Two flags hide the close-order and arrive-shop buttons, and the other
 * three are always shown. The gathering button's text can be changed after construction.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solnorix.phantom.plugin.newcar.R;

public class NewCarOptionWindow extends PopupWindow {

    private final Button mBtnGathering;

    public NewCarOptionWindow(Activity context, final View.OnClickListener listener,
                              boolean isNeedCloseOrderBtn,
                              boolean isNeedArriveShopBtn) {
        super(context);
        View view = View.inflate(context, R.layout.partial_new_car_detail_overbooking, null);

        // Buttons hidden with GONE still get the listener but cannot be tapped while gone.
        Button btnCloseOrder = (Button) view.findViewById(R.id.btn_close_order);
        Button btnDispatch = (Button) view.findViewById(R.id.btn_dispatch);
        Button btnArriveShop = (Button) view.findViewById(R.id.btn_arrive_shop);
        Button btnSecondContact = (Button) view.findViewById(R.id.btn_second_contact);
        mBtnGathering = (Button) view.findViewById(R.id.btn_gathering);

        btnCloseOrder.setOnClickListener(listener);
        btnDispatch.setOnClickListener(listener);
        btnArriveShop.setOnClickListener(listener);
        mBtnGathering.setOnClickListener(listener);
        btnSecondContact.setOnClickListener(listener);

        if (!isNeedCloseOrderBtn) {
            btnCloseOrder.setVisibility(View.GONE);
        }

        if (!isNeedArriveShopBtn) {
            btnArriveShop.setVisibility(View.GONE);
        }

        // The content fills the window, the window fills the screen, and the colour resource below
        // is set as the window background.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(context.getResources().getDrawable(R.color.color_a0000000));

        // A tap on the root view outside any button closes the window; taps on the buttons go only
        // to the caller's listener, so closing after an action is up to that listener.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setGatheringContent(String content) {
        mBtnGathering.setText(content);
    }
}
