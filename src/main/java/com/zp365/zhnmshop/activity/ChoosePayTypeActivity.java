/*
 * Submits a cart order that an earlier screen confirmed, using the Sign, shop JSON and address ID
 * passed in the intent, and shows the order total. The pay button runs PayRunnable on a worker
 * thread, which posts success as what 99 with the return code in arg1. onHandleMessage then
 * returns to the home screen and opens the unpaid tab of the order list, or shows a failure
 * message.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.util.Constants;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择支付方式: submits the confirmed order. No payment SDK is built in, so the order stays unpaid
 * and the user is led to the unpaid orders.
 */
public class ChoosePayTypeActivity extends BaseActivity {
    private String mSign;
    private String mOrderShopsJson;
    private String mAddrID;
    /**
     * Created on the first pay tap only and reused for any later taps.
     */
    private ExecutorService mExecutorService;

    @Override
    protected Context getContext() {
        return ChoosePayTypeActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepaytype);
        initHandler();
        Bundle bundle = getIntent().getExtras();
        mSign = bundle.getString("Sign");
        mOrderShopsJson = bundle.getString("OrderShopsJson");
        mAddrID = bundle.getString("AddrID");
        TextView amount = (TextView) findViewById(R.id.paytype_amount);
        // TotolAmount arrives as a string and is shown with two decimals; for example "12.5"
        // becomes 12.50 and "0.5" becomes 0.50.
        amount.setText(new DecimalFormat("######0.00").format(Double.valueOf(bundle.getString("TotolAmount"))));
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("提交中...");
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                mExecutorService.execute(new PayRunnable());
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        if (msg.what == 99) {
            toastCenterLongshow("订单已提交，等待付款，请在待付款订单中完成支付");
            // 确认订单等界面已失效, 关闭后打开待付款订单
            app.backToHomeActivity();
            Intent intent = new Intent(ChoosePayTypeActivity.this, DingDanActivity.class);
            Bundle bundle = new Bundle();
            // title_id 1 makes DingDanActivity start on its unpaid tab.
            bundle.putInt("title_id", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A return code of 100 shows a fixed message; any other failure shows the app's stored
            // HTTP result.
            toastCenterShortshow(msg.arg1 == 100 ? "提交订单失败" : app.getHttpResult());
        }
    }

    public class PayRunnable implements Runnable {
        @Override
        public void run() {
            // Uses the three values read from the intent in onCreate.
            int ret = new ShoppingCart(getContext()).payCreateConfirmOrderByCart(mSign, mOrderShopsJson, mAddrID);
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret);
        }
    }
}
