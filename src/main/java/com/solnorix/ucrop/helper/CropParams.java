package com.solnorix.ucrop.helper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where a taken or picked image is written and how it is compressed. outputUri is a file in the
 * app's external cache directory (its internal cache when there is none), named by setFileName.
 */
public class CropParams {

    private static final String DEFAULT_FILE_NAME = "crop_image.jpg";

    public Uri outputUri;

    public int compressQuality = 90;

    public int maxSize = 1280;

    private final File mDir;

    public CropParams(Context context) {
        File dir = context.getExternalCacheDir();
        mDir = dir != null ? dir : context.getCacheDir();
        setFileName(DEFAULT_FILE_NAME);
    }

    public void setFileName(String fileName) {
        outputUri = Uri.fromFile(new File(mDir, fileName));
    }
}
