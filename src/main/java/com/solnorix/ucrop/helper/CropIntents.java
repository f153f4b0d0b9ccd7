package com.solnorix.ucrop.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Intents that get an image for cropping. The ImageView argument is not used: the caller shows the
 * result itself.
 */
public final class CropIntents {

    private CropIntents() {
    }

    /**
     * The camera writes the photo to params.outputUri.
     */
    public static Intent createCameraIntent(Activity activity, CropParams params, ImageView imageView) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.outputUri);
    }

    /**
     * The gallery answers with the picked image's Uri as the result's data.
     */
    public static Intent createGalleryIntent(Activity activity, CropParams params, ImageView imageView) {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /**
     * Where the processed image goes: the params' output file, which for a photo is the file the
     * camera wrote.
     */
    public static Uri getOutputUri(CropParams params) {
        return params.outputUri;
    }
}
