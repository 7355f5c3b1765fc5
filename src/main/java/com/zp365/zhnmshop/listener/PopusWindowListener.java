/*
 * Callback passing the clicked view with its widget code and position.
 */
package com.zp365.zhnmshop.listener;

import android.view.View;

public interface PopusWindowListener {
    void onClicItem(View view, int widget, int position);
}
