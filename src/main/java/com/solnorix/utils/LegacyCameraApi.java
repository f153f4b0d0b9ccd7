package com.solnorix.utils;

import android.os.Environment;

public final class LegacyCameraApi {

    private LegacyCameraApi() {
    }

    /**
     * Despite its name, tells whether external storage is mounted (PicInfoDao keeps its database
     * there when it is).
     */
    public static boolean getCameraCount() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
