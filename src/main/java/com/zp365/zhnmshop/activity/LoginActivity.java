package com.zp365.zhnmshop.activity;

import android.content.Context;

public class LoginActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return LoginActivity.this;
    }
}
