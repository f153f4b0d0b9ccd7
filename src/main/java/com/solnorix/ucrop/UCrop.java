/*
 * Builds the extras Bundle for UCropActivity and launches it. of stores the source and destination
 * Uris, withAspectRatio and withOptions add settings, and start sends them with REQUEST_CROP. The
 * static getters then read the Intent returned by the activity. Options gathers screen and output
 * settings in a Bundle of its own, which withOptions copies into the request. A key set more than
 * once keeps its last value.
 */
package com.solnorix.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts UCropActivity to crop an image to an aspect ratio and write it to a destination Uri.
 * The activity answers REQUEST_CROP with RESULT_OK and getOutput, or with RESULT_ERROR and
 * getError.
 */
public final class UCrop {

    public static final int REQUEST_CROP = 69;
    /**
     * Distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so an error result cannot be
     * mistaken for either of them.
     */
    public static final int RESULT_ERROR = 96;

    /**
     * The keys carry the package prefix, so they cannot clash with other extras in the same
     * Intent.
     */
    static final String EXTRA_INPUT_URI = "com.solnorix.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.solnorix.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.solnorix.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.solnorix.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.solnorix.ucrop.AspectRatioY";
    static final String EXTRA_HIDE_BOTTOM_CONTROLS = "com.solnorix.ucrop.HideBottomControls";
    static final String EXTRA_COMPRESSION_FORMAT = "com.solnorix.ucrop.CompressionFormat";
    static final String EXTRA_COMPRESSION_QUALITY = "com.solnorix.ucrop.CompressionQuality";
    static final String EXTRA_TOOLBAR_TITLE = "com.solnorix.ucrop.ToolbarTitle";
    static final String EXTRA_MAX_SIZE = "com.solnorix.ucrop.MaxSize";

    private final Bundle mExtras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mExtras.putParcelable(EXTRA_INPUT_URI, source);
        mExtras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * The ratio is passed as two floats, for example 4 and 3 for a 4:3 crop.
     */
    public UCrop withAspectRatio(float x, float y) {
        mExtras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mExtras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        // putAll copies the options' entries as they are at this call. Changes made to Options
        // afterwards are not seen, and any keys it shares with the request overwrite the request's
        // values.
        mExtras.putAll(options.mBundle);
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class).putExtras(mExtras);
        // The caller's onActivityResult receives the answer under REQUEST_CROP.
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        // Returns null when the result Intent has no output extra.
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Settings of the crop screen and of the written image.
     */
    public static class Options {

        private final Bundle mBundle = new Bundle();

        public void setHideBottomControls(boolean hide) {
            mBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            // The format is stored by its enum name, such as "JPEG", not as the enum itself.
            mBundle.putString(EXTRA_COMPRESSION_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            mBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        public void setToolbarTitle(String title) {
            mBundle.putString(EXTRA_TOOLBAR_TITLE, title);
        }

        /**
         * The longer side of the written image is at most this many pixels; 0 keeps the cropped size.
         */
        public void setMaxSize(int maxSize) {
            // For example, 1024 limits a 3000x2000 crop to 1024 pixels on its longer side.
            mBundle.putInt(EXTRA_MAX_SIZE, maxSize);
        }
    }
}
