package com.zp365.zhnmshop.activity;

import android.content.Context;

public class AcountInfoActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return AcountInfoActivity.this;
    }
}
