package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ShopAuthenticationActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ShopAuthenticationActivity.this;
    }
}
