/*
 * Browsing history screen built on GoodsRecordActivity. It loads pages of viewed goods and clears
 * them all, and maps each record to the same six strings as the favourites screen.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;

import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.model.ZuJiListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;

/**
 * Browsing history: clear all.
 */
public class ZuJiActivity extends GoodsRecordActivity<ZuJiListModel> {
    public ZuJiActivity() {
        super("浏览历史", false);
    }

    @Override
    protected Context getContext() {
        return ZuJiActivity.this;
    }

    @Override
    protected int loadPage(String uid, int page, ArrayList<ZuJiListModel> buffer) {
        // The favourites business class also provides the browsed-goods calls used here.
        return new ShouCanListBll(getContext()).getBrowsedGoodsDetail(uid, Constants.PAGE_SIZE, page, buffer);
    }

    @Override
    protected int clearAll(String uid) {
        return new ShouCanListBll(getContext()).deleteAllBrowsedGoodsDetail(uid);
    }

    @Override
    public String[] of(ZuJiListModel m) {
        // Same field order as in ShouCanActivity: shop id, goods id, picture, name, sku text,
        // price.
        return new String[]{m.getShopID(), m.getGoodsID(), m.getPic(), m.getGoodsName(), m.getSkuDesc(), m.getPerPrice()};
    }
}
