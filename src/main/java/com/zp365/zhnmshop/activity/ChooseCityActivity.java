package com.zp365.zhnmshop.activity;

import android.content.Context;

public class ChooseCityActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return ChooseCityActivity.this;
    }
}
