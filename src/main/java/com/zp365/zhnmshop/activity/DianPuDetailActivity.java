package com.zp365.zhnmshop.activity;

import android.content.Context;

public class DianPuDetailActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return DianPuDetailActivity.this;
    }
}
