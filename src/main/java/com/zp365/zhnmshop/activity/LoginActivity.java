/*
 * Signs a member in with a phone number and a password. The login button checks the input on the
 * main thread, then runs LoginBll on a worker pool created on first use, which answers with a 99
 * or 100 message. On 99 the push alias is set to the stored user id and the screen closes; on 100
 * the server's message, if there is one, is shown. A link opens registration.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.util.AppInfo;
import com.zp365.zhnmshop.util.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录页面: opened by BaseActivity's login broadcast receiver, closes back to the caller on success.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Tag for the log line that LoginRunnable writes with each result.
     */
    public String TAG = LoginActivity.class.getSimpleName();

    public EditText account;//账号输入框
    public EditText mima;//密码

    /**
     * Created only on the first valid login attempt, so leaving the screen without trying to log
     * in starts no threads.
     */
    private ExecutorService mExecutorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // Runs before any click can start LoginRunnable, which posts its result to this handler.
        initHandler();
    }

    @Override
    protected Context getContext() {
        return LoginActivity.this;
    }

    /**
     * 初始化
     */
    public void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        account = (EditText) findViewById(R.id.edit_login_passport);
        mima = (EditText) findViewById(R.id.edit_login_password);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //登录
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = account.getText().toString().trim();
                String pwd = mima.getText().toString().trim();
                // The phone format is checked first, so an invalid number is reported even when
                // the password is also empty.
                if (!AppInfo.isCorrectPhone(phone)) {
                    toastCenterShortshow("请正确填写手机号码");
                } else if (pwd.equals("")) {
                    toastCenterShortshow("密码不能为空！");
                } else {
                    showProgressDialog("正在登录，请稍候...");
                    // The pool is reused for later attempts.
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    mExecutorService.execute(new LoginRunnable(phone, pwd));
                }
            }
        });

        //注册
        findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // Binds push notifications to the user id that LoginBll stored in app.userInfo
                // during the successful login.
                JPushInterface.setAlias(app, app.userInfo.getUid(), null);
                toastCenterShortshow("登录成功");
                finish();
                break;
            case 100:
                String tip = app.getHttpResult();
                // The server may leave no message, and then nothing is shown.
                if (tip != null) {
                    toastCenterLongshow(tip);
                }
                break;
        }
    }

    /**
     * 登录runnable: LoginBll stores the user on 0.
     */
    private class LoginRunnable implements Runnable {
        private String phone;
        private String pwd;

        LoginRunnable(String phone, String pwd) {
            this.phone = phone;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // A blocking network call, which is why it runs off the main thread.
            int ret = new LoginBll(app).getLogin(phone, pwd);
            Log.d(TAG, "登录ret:" + ret);
            if (ret == Constants.RET.SUCCESS) {
                // On success only the message kind matters; the handler ignores arg1.
                sendMessage(99, 0);
            } else {
                sendMessage(100, ret);
            }
        }
    }
}
