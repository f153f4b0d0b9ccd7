/*
 * Full-screen dialog that shows one image in a plain ImageView, loaded by the shared image loader
 * and scaled to fit. Tapping the image dismisses the dialog.
 */
package com.solnorix.plugin.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.plugin.newcar.app.NewCarApplication;

/**
 * Shows one picture (http... or file://...) over the whole screen; a tap closes it.
 */
public class ImageDialog extends Dialog {

    public ImageDialog(Context context, String imageUrl) {
        // The platform's black fullscreen theme without a title bar gives the image the whole
        // screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
        // Loading starts in the constructor with NewCarApplication's display options and runs in
        // the background, so the picture can appear after show().
        WuliuImageLoader.getInstance().displayImage(imageUrl, imageView, NewCarApplication.getOptions());
    }
}
