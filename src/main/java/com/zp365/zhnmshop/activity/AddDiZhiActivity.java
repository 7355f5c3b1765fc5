package com.zp365.zhnmshop.activity;

import android.content.Context;

public class AddDiZhiActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return AddDiZhiActivity.this;
    }
}
