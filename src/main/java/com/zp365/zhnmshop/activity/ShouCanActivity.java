package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ShouCanActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ShouCanActivity.this;
    }
}
