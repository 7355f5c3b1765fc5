package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ZuJiActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ZuJiActivity.this;
    }
}
