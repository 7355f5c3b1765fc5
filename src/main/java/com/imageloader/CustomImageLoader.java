/*
 * Passes each URL and target view to the shared ImageLoader singleton, always with the same
 * default display options held by this instance.
 */
package com.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows network images through the universal-image-loader that MyApplication initialises.
 */
public class CustomImageLoader {
    /**
     * Built once per instance and reused by every loadImage call on it.
     */
    private DisplayImageOptions options = DisplayImageOptions.createSimple();

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
