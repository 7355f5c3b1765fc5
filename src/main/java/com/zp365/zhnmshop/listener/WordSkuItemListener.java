/*
 * Single callback delivering the touched view and its row position.
 */
package com.zp365.zhnmshop.listener;

import android.view.View;

public interface WordSkuItemListener {
    void onItemTouch(View view, int position);
}
