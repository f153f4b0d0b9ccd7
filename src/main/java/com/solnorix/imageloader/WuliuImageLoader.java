package com.solnorix.imageloader;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.utils.AppContextHolder;

/**
 * The plug-in's image loader: Universal Image Loader with its default configuration, set up on
 * first use with the application context, so it loads http and file:// uris.
 */
public class WuliuImageLoader extends ImageLoader {

    private static volatile WuliuImageLoader sInstance;

    protected WuliuImageLoader() {
    }

    public static WuliuImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (WuliuImageLoader.class) {
                if (sInstance == null) {
                    WuliuImageLoader loader = new WuliuImageLoader();
                    loader.init(ImageLoaderConfiguration.createDefault(AppContextHolder.getContext()));
                    sInstance = loader;
                }
            }
        }
        return sInstance;
    }
}
