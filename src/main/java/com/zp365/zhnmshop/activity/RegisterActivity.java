/*
 * Drives a phone-number registration screen on which one background runnable either asks the
 * server for an SMS verification code or submits the registration, choosing by the isGettingVerify
 * flag set just before it is started. The runnable stores the server's result code in ret and
 * reports through sendMessage: what 99 for success or 100 for failure, with arg1 telling which
 * request it was. onHandleMessage reacts to these messages. After a successful code request it
 * starts GetVerifyCountDown, which disables the code button for about 60 seconds while showing the
 * seconds left, then enables it again.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.GetVerifyCodeBll;
import com.zp365.zhnmshop.bll.RegisterPassBll;
import com.zp365.zhnmshop.util.AppInfo;
import com.zp365.zhnmshop.util.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {
    public String TAG = RegisterActivity.class.getSimpleName();

    public EditText account;//账号输入框
    public EditText edit_msg;//验证码输入框
    public EditText mima1;//密码
    public EditText mima2;//确认密码
    public Button msg_btn;//获取验证码
    public boolean isAgreement = false; // 是否同意用户协议

    private ImageView img_uncheck;

    private boolean isCountDown = false; //是否有倒计时

    private ExecutorService mExecutorService;
    private RegisterRunnable mRegisterRunnable;
    public JSONObject phonemsg;

    /**
     * Picks the branch RegisterRunnable takes, so it must be set before each execute: true asks
     * for a code, false registers.
     */
    public boolean isGettingVerify = false; //是否正在获取验证码。

    /**
     * Last server result, written by the worker thread and read later by setVerifyCountDown; it
     * starts at 2, the value that function treats as a failed code request.
     */
    private int ret = 2; //结果返回码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initHandler();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * 初始化
     */
    public void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        account = (EditText) findViewById(R.id.edit_register_passport);
        edit_msg = (EditText) findViewById(R.id.edit_register_code);
        mima1 = (EditText) findViewById(R.id.edit_register_password);
        mima2 = (EditText) findViewById(R.id.edit_register_password2);
        msg_btn = (Button) findViewById(R.id.button_register_getcode);
        Button register_btn = (Button) findViewById(R.id.register_btn);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //获取验证码监听
        msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: msg_btn");
                // A code request starts only when AppInfo.isCorrectPhone accepts the trimmed
                // number; otherwise only a toast appears.
                if(AppInfo.isCorrectPhone(account.getText().toString().trim())){
                    isGettingVerify = true;
                    // Each accepted tap builds a new pool and a new request; the button is
                    // disabled only once a countdown begins.
                    mExecutorService = Executors.newCachedThreadPool();
                    mRegisterRunnable = new RegisterRunnable();
                    mExecutorService.execute(mRegisterRunnable);
                }else {
                    simpleShowToast("请输入正确的手机号");
                }

            }
        });

        //注册
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: register_btn");
                String phone = account.getText().toString().trim();
                // These toasts don't return; the check below repeats isCorrectPhone and runs the
                // rest only when it passes, so an empty or invalid number stops here.
                if(phone.equals("")){
                    toastCenterShortshow("账号不能为空");
                }else if(!AppInfo.isCorrectPhone(phone)){
                    toastCenterShortshow("请正确填写手机号码");
                }
                if(AppInfo.isCorrectPhone(account.getText().toString().trim())){

                    // Checks run in order: empty password, then mismatch (which clears both
                    // fields), then empty code; only when all pass does the request start.
                    if(mima1.getText().toString().equals("")){
                        toastCenterLongshow("密码不能为空！");
                        return;
                    }else if(mima1.getText().toString().equals(mima2.getText().toString())){
                        if(edit_msg.getText().toString().equals("")){
                            toastCenterLongshow("验证码不能为空");
                            return;
                        }
                    }else{
                        toastCenterLongshow("您输入的两次密码不一致，请更正密码！");
                        mima1.setText("");
                        mima2.setText("");
                        return;
                    }
                    showProgressDialog("正在加载，请耐心等待...");
                    // false selects the registration branch of RegisterRunnable.
                    isGettingVerify = false;
                    mExecutorService = Executors.newCachedThreadPool();
                    mRegisterRunnable = new RegisterRunnable();
                    mExecutorService.execute(mRegisterRunnable);
                }

            }
        });
    }

    //处理消息
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // what 99 means success and 100 failure; arg1 1 is a code request, 2 a registration, and 4
        // a number that is already registered.
        switch (msg.what) {
            case 99:
                hideProgressDialog();
                switch (msg.arg1) {
                    case 1:
                        // setVerifyCountDown decides again from the shared ret, not from this
                        // message.
                        setVerifyCountDown();
                        break;
                    case 2:
                        toastCenterLongshow("您已经成功注册！");
                        finish();
                        break;
                }

                break;
            case 100:
                hideProgressDialog();
                switch (msg.arg1) {
                    case 1:
                        toastCenterLongshow("验证码获取失败");
                        break;
                    case 2:
                        // Shows whatever text app.getHttpResult returns, and nothing when it is
                        // null.
                        String tip = app.getHttpResult();
                        if(tip != null) {
                            toastCenterLongshow(tip);
                        }
                        break;
                    case 4:
                        toastCenterShortshow("该号码已经注册");
                        break;
                }
                break;
        }
    }

    /*
       获取验证码成功后开始倒计时，失败则提示
         */
    public void setVerifyCountDown(){
        // Once the countdown starts, ret goes back to 2, so a later call without a fresh success
        // shows the failure toast; any value other than SUCCESS or 2 shows nothing.
        if (ret == Constants.RET.SUCCESS) {
            toastCenterLongshow(getString(R.string.login_confirm_msg));
            new GetVerifyCountDown().execute("");
            ret = 2;
            isCountDown = true;
        } else if (ret == 2) {
            toastCenterLongshow("获取验证码失败");
            Log.d(TAG, "setVerifyCountDown: 11111111");
        }

    }





    /**
     * Counts the wait before another code request, ticking once a second off the main thread and
     * showing the count on msg_btn.
     */
    class GetVerifyCountDown extends AsyncTask<String, String, Integer> {
        int count = 60;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            msg_btn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Shows count, sleeps one second, then decrements, so 60, 59, … 1 appear and the loop
            // ends when 1 becomes 0; after an interrupt the decrement is skipped and the same
            // number shows again.
            while (count > 0) {
                try {
                    publishProgress(count + "");
                    Thread.sleep(1000);
                    count--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isCountDown = false;
            return 0;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            msg_btn.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            msg_btn.setText("再次获取验证码");
            msg_btn.setEnabled(true);
            // Clears the flag and enables the code field, so the next tap can ask again.
            isGettingVerify = false;
            edit_msg.setEnabled(true);
        }
    }

    /**
     * 注册runnable
     */
    private class RegisterRunnable implements Runnable {

        @Override
        public void run() {
            if (isGettingVerify) {
                try {
                    // Any exception from the request is handled like a failed code request
                    // (100/1).
                    ret = new GetVerifyCodeBll(app).getVerifyCode(account.getText().toString().trim());
                    Log.d(TAG, "GetVerifyCodeBll----ret:" + ret);
                    Log.d(TAG, "run: ");
                    if (ret == Constants.RET.SUCCESS) {
                        sendMessage(99, 1);
                    } else if (ret == 4) {
                        sendMessage(100, 4);
                    } else {
                        sendMessage(100, 1);
                    }

                    isGettingVerify = false;
                } catch (Exception e) {
                    isGettingVerify = false;
                    sendMessage(100, 1);
                }
            } else {
                try {
                    // Sends the trimmed number, code and both passwords; the passwords were
                    // compared untrimmed on click.
                    ret = new RegisterPassBll(app).RegisterLogin(account.getText().toString().trim(),edit_msg.getText().toString().trim(),mima1.getText().toString().trim(),mima2.getText().toString().trim());
                    Log.d(TAG, "注册登陆ret:" + ret);
                    // Any nonzero code sends 100/2, which shows the server's text; so does a call
                    // that throws.
                    if (ret == Constants.RET.SUCCESS) { //注册登录成功
                        sendMessage(99, 2);
                    }else{ //注册登录失败
                        sendMessage(100, 2);
                    }
                } catch (Exception e) {
                    sendMessage(100, 2);
                }
            }
        }
    }


}
