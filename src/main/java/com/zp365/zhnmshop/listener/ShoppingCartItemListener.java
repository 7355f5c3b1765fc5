/*
 * Callback receiving an item, a type and a position as integers.
 */
package com.zp365.zhnmshop.listener;

public interface ShoppingCartItemListener {
    void onClickItemWidget(int item, int type, int position);
}
