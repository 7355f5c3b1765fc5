/*
 * Two no-argument callbacks, one for loading more, one for refreshing.
 */
package com.zp365.zhnmshop.listener;

public interface ListLoadMoreAndFreshListener {
    void onLoadMore();

    void onRefresh();
}
