package com.solnorix.plugin.newcar.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.solnorix.plugin.newcar.bean.PicItem;

/**
 * Picks one image (camera or gallery) the way ImageSelector does, for screens that have no PicItem.
 * The host's onActivityResult must forward here.
 */
public class NormalImageSelector {
    private final ImageSelector mImageSelector;

    public NormalImageSelector(Activity activity) {
        mImageSelector = new ImageSelector(activity);
    }

    public interface ImageSelectorListener {
        void onSelected(String path);

        void onError(Exception exception);
    }

    public void setImageSelectorListener(final ImageSelectorListener listener) {
        mImageSelector.setImageSelectorListener(new ImageSelector.ImageSelectorListener() {
            @Override
            public void onSelected(String imagePath, PicItem picItem) {
                listener.onSelected(imagePath);
            }

            @Override
            public void onError(Exception exception) {
                listener.onError(exception);
            }
        });
    }

    /**
     * @param imageView shows the picked image; may be null
     */
    public void select(ImageView imageView) {
        mImageSelector.select(null, imageView);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mImageSelector.onActivityResult(requestCode, resultCode, data);
    }
}
