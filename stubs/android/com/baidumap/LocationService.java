// Stand-in for the Baidu location service wrapper (com.baidumap), written from this app's callers: no location device; only the constructor is called.
package com.baidumap;

import android.content.Context;

public class LocationService {
    public LocationService(Context context) {
    }
}
