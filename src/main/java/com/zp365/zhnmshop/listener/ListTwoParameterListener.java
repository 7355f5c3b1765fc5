/*
 * Callback receiving a widget code and row position from a click.
 */
package com.zp365.zhnmshop.listener;

public interface ListTwoParameterListener {
    void onClickItemWidget(int widget, int position);
}
