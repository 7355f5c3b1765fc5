/*
 * Shows the installed app's version name, read from the package manager, with a back button that
 * closes the screen.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zp365.zhnmshop.R;

/**
 * 更多设置: the app's version name.
 */
public class MoreSettingActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return MoreSettingActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moresetting);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView version_name = (TextView) findViewById(R.id.version_name);
        // getPackageInfo declares NameNotFoundException; if it is thrown, the version text keeps
        // whatever the layout sets.
        try {
            version_name.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
