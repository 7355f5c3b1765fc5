package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ChoosePayTypeActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ChoosePayTypeActivity.this;
    }
}
