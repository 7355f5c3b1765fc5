/*
 * Runs its work on the main thread's looper whichever thread creates it, and holds the given
 * fragment only weakly so the handler does not keep it alive.
 */
package com.zp365.zhnmshop.handler;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its fragment only weakly.
 */
public class ImageHandler extends Handler {
    private WeakReference<Fragment> weakReference;

    public ImageHandler(WeakReference<Fragment> wk) {
        super(Looper.getMainLooper());
        weakReference = wk;
    }
}
