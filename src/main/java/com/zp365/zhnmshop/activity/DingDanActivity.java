package com.zp365.zhnmshop.activity;

import android.content.Context;

public class DingDanActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return DingDanActivity.this;
    }
}
