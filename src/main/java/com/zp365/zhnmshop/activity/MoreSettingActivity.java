package com.zp365.zhnmshop.activity;

import android.content.Context;

public class MoreSettingActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return MoreSettingActivity.this;
    }
}
