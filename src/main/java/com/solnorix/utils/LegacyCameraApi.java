package com.solnorix.utils;

import android.os.Environment;

public final class LegacyCameraApi {

    private LegacyCameraApi() {
    }

    /**
     * Tells whether external storage is mounted (PicInfoDao keeps its database there when it is).
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
