/*
 * Favourites screen built on GoodsRecordActivity. It supplies the title, paged loading, clear-all
 * and single removal, and maps each favourite to six display strings.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;

import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.model.ShouCanListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;

/**
 * Favourites: remove one or clear all.
 */
public class ShouCanActivity extends GoodsRecordActivity<ShouCanListModel> {
    public ShouCanActivity() {
        // ZuJiActivity passes false here and does not override removeOne.
        super("我的收藏", true);
    }

    @Override
    protected Context getContext() {
        return ShouCanActivity.this;
    }

    @Override
    protected int loadPage(String uid, int page, ArrayList<ShouCanListModel> buffer) {
        return new ShouCanListBll(getContext()).getShouCanList(uid, Constants.PAGE_SIZE, page, buffer);
    }

    @Override
    protected int clearAll(String uid) {
        return new ShouCanListBll(getContext()).deleteAllCollectedGoods(uid);
    }

    @Override
    protected int removeOne(ShouCanListModel item) {
        // Removal uses the record's own ID, not the goods ID.
        return new ShouCanListBll(getContext()).deleteCollectedGoods(item.getID());
    }

    @Override
    public String[] of(ShouCanListModel m) {
        // Same field order as in ZuJiActivity: shop id, goods id, picture, name, sku text, price.
        return new String[]{m.getShopID(), m.getGoodsID(), m.getPic(), m.getGoodsName(), m.getSkuDesc(), m.getPerPrice()};
    }
}
