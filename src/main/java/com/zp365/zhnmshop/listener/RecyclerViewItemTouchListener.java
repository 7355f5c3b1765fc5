/*
 * Two callbacks, for a touch and a long touch, each carrying view and position.
 */
package com.zp365.zhnmshop.listener;

import android.view.View;

public interface RecyclerViewItemTouchListener {
    void onItemTouch(View view, int position);

    void onTtemLongTouch(View view, int position);
}
