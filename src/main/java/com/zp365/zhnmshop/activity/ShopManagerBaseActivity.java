package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ShopManagerBaseActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ShopManagerBaseActivity.this;
    }
}
