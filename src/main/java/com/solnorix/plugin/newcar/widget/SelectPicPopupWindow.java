/*
 * Full-screen popup with take-photo, pick-photo and cancel entries inflated from one layout. Both
 * photo entries share the caller's click listener, which receives the tapped view and has to tell
 * the two apart itself. Cancel, or any tap on the content root, dismisses the popup.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;

public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity mContext, View.OnClickListener listener) {
        super(mContext);
        View popView = View.inflate(mContext, R.layout.popu_select_pic, null);
        TextView takePhotoTextView = (TextView) popView.findViewById(R.id.take_photo);
        TextView pickPhotoTextView = (TextView) popView.findViewById(R.id.pick_photo);
        TextView cancelTextView = (TextView) popView.findViewById(R.id.cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup does not dismiss itself after these taps. Closing it is left to the passed
        // listener.
        takePhotoTextView.setOnClickListener(listener);
        pickPhotoTextView.setOnClickListener(listener);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(lp);

        // Both the content view and the window are MATCH_PARENT, so the root covers the whole
        // screen behind the three entries.
        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_a0000000));
        // Taps that miss a child with its own listener fall through to this full-screen root and
        // close the popup.
        this.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
