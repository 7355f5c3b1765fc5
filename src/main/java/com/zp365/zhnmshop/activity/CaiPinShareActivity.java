package com.zp365.zhnmshop.activity;

import android.content.Context;

public class CaiPinShareActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return CaiPinShareActivity.this;
    }
}
