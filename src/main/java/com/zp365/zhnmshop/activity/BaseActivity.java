/*
 * Gives each screen a main-looper Handler, so worker threads post results with sendMessage and
 * subclasses handle them in onHandleMessage. Each activity is registered with MyApplication from
 * onCreate to onDestroy. The login broadcast is listened for only between onResume and onPause,
 * and it opens LoginActivity unless the current screen already is one. Subclasses supply the
 * Context used for dialogs and toasts through getContext.
 */
package com.zp365.zhnmshop.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.zp365.zhnmshop.application.MyApplication;

/**
 * Base of every screen: application, main-thread handler for worker results, progress dialog,
 * toasts, notice dialog, and the login broadcast while the screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String ACTION_LOGIN = "android.intent.action.LOGOUT_BROADCAST_LOGIN";

    protected MyApplication app;
    /**
     * Created with the field, so sendMessage works even before a subclass calls initHandler.
     */
    private Handler mHandler = new MessageHandler();
    private ProgressDialog mProgressDialog;

    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped on the login screen, so it never starts another copy of itself.
            if (!(BaseActivity.this instanceof LoginActivity)) {
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            }
        }
    };

    public interface OnDialogButtonClickListener {
        void onLeft();

        void onRight();
    }

    protected abstract Context getContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        app.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so only the screen in front reacts. The
        // two calls must stay paired, because unregistering a receiver that is not registered
        // throws.
        registerReceiver(mLoginReceiver, new IntentFilter(ACTION_LOGIN));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mLoginReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }

    private class MessageHandler extends Handler {
        MessageHandler() {
            // Bound to the main looper, so messages sent from any thread are handled on the UI
            // thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    }

    protected void initHandler() {
        // Swaps in a new main-looper handler; messages already queued on the old one still reach
        // onHandleMessage.
        mHandler = new MessageHandler();
    }

    //工作线程发送结果, 在主线程 onHandleMessage 中处理; 无结果码时 arg1 为 -1, 不与结果码 0 混淆
    public void sendMessage(int what) {
        sendMessage(what, -1);
    }

    public void sendMessage(int what, int arg1) {
        sendMessage(what, arg1, null);
    }

    //obj: 工作线程自己的结果 (如本次请求的列表), 由主线程取用, 不与其他请求共用
    public void sendMessage(int what, int arg1, Object obj) {
        mHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
    }

    protected void onHandleMessage(Message msg) {
    }

    public void showProgressDialog(String message) {
        // One dialog per activity, created on first use and reused with each new message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void simpleShowToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toastCenterShortshow(String text) {
        toastCenter(text, Toast.LENGTH_SHORT);
    }

    public void toastCenterLongshow(String text) {
        toastCenter(text, Toast.LENGTH_LONG);
    }

    private void toastCenter(String text, int duration) {
        Toast toast = Toast.makeText(getContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //id 仅标识对话框; left 为取消侧按钮, right 为确认侧按钮
    public void showNoticeDialog(int id, String title, String msg, String left, String right,
                                 final OnDialogButtonClickListener listener) {
        // Either button calls its listener method, and then the dialog closes.
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLeft();
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRight();
                    }
                })
                .show();
    }
}
