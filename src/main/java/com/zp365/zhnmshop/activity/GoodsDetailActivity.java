package com.zp365.zhnmshop.activity;

import android.content.Context;

public class GoodsDetailActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return GoodsDetailActivity.this;
    }
}
