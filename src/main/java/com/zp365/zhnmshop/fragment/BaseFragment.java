/*
 * Gives fragments a Handler on the main looper, so worker threads can post results with
 * sendMessage and have them handled in onHandleMessage, which subclasses override. It also keeps
 * one lazily created progress dialog that is reused across calls. It provides a centred short
 * toast and a two-button alert whose buttons forward to a listener.
 */
package com.zp365.zhnmshop.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Base of the tab and order fragments: main-thread handler for worker results, progress dialog,
 * toasts and notice dialog.
 */
public class BaseFragment extends Fragment {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler mHandler = new MessageHandler();
    /**
     * Created on first show and reused afterwards, tied to the activity current at that time.
     */
    private ProgressDialog mProgressDialog;

    public interface OnDialogButtonClickListener {
        void onLeft();

        void onRight();
    }

    private class MessageHandler extends Handler {
        MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    }

    /**
     * Replaces the handler; messages already queued on the old one are still delivered, because it
     * forwards to the same onHandleMessage.
     */
    protected void initHandler() {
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
        // obtainMessage takes a Message from the pool; arg2 is always 0.
        mHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
    }

    /**
     * Empty by default; subclasses switch on what and arg1.
     */
    protected void onHandleMessage(Message msg) {
    }

    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            // Touching outside does not close it; the back key still can, since cancelable is left
            // at its default.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden, so it can be called for
        // every incoming message.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void toastCenterShortshow(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //id 仅标识对话框; left 为取消侧按钮, right 为确认侧按钮
    public void showNoticeDialog(int id, String title, String msg, String left, String right,
                                 final OnDialogButtonClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null; AlertDialog dismisses itself after either
                        // button, so the listener need not close it.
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
