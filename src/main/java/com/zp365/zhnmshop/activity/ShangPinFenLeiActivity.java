package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ShangPinFenLeiActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ShangPinFenLeiActivity.this;
    }
}
