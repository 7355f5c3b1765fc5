/*
 * Callback reporting a clicked widget type and its row position.
 */
package com.zp365.zhnmshop.listener;

public interface DiZhiItemListener {
    void onClickItemWidget(int type, int position);
}
