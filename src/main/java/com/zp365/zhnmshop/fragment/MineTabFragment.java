/*
 * Shows the account tab: a header reflecting login state plus rows for orders, addresses, saved
 * shops, browsing history, settings, account info and shop management. onCreateView inflates the
 * layout and, through initListener, binds the header views and click listeners, so onStart can
 * then redraw the header from myapp each time the tab starts. Most rows open their screen only
 * when logged in and otherwise send the user to login. Shop management instead runs a
 * ShopAuthentication check on a pooled thread. Its result returns through sendMessage to
 * onHandleMessage, which either checks the stored HTTP result or opens the shop authentication
 * screen.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.AcountInfoActivity;
import com.zp365.zhnmshop.activity.DiZhiActivity;
import com.zp365.zhnmshop.activity.DingDanActivity;
import com.zp365.zhnmshop.activity.MoreSettingActivity;
import com.zp365.zhnmshop.activity.ShopAuthenticationActivity;
import com.zp365.zhnmshop.activity.ShopManagerBaseActivity;
import com.zp365.zhnmshop.activity.ShouCanActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.activity.ZuJiActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.util.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MineTabFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "MineTabFragment";
    private Context mContext;
    public MyApplication myapp;
    View mView;
    RelativeLayout titleleft_layout;
    ImageView account_icon;
    /**
     * Created in onCreateView and used by onStart to load the avatar into account_icon.
     */
    CustomImageLoader customImageLoader;
    TextView login_name;

    TextView login_phone;
    TapActivity mAcitivty = (TapActivity) getActivity();
    private ExecutorService mExecutorService;


    /**
     * These three paging values are passed unchanged to getMemberOrders by getMyOderRunnable; they
     * start at 0 and nothing in this class changes them.
     */
    public int orderPageSize = 0;
    public int orderPageIndex = 0;
    public int orderType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come first: initListener looks up every view through mView.
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        customImageLoader = new CustomImageLoader();
        mContext = getActivity();
        myapp = (MyApplication) mContext.getApplicationContext();
        // Binds login_name, login_phone, account_icon and titleleft_layout; onStart dereferences
        // them, so this must run before the fragment starts.
        initListener();
        // Sets up the base class handler that delivers sendMessage results to onHandleMessage on
        // the main thread.
        initHandler();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: ");
        } else {
            Log.d(TAG, "setUserVisibleHint: 1111");
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Fragment 1", "onStart");
        // Re-evaluated on every start, so coming back from the login screen or an account change
        // refreshes the header.
        if (myapp.isLogined()) {

            login_name.setText("已登录");
            login_phone.setText(myapp.userInfo.getTelephone());
            // titleleft_layout is the logout entry, visible only while logged in; the logout path
            // and the logged-out branch hide it again.
            titleleft_layout.setVisibility(View.VISIBLE);
            // The avatar URL is the stored image path appended to a fixed base address.
            customImageLoader.loadImage("https://image.shop.example/" + myapp.userInfo.getImageUriPath(), account_icon);

        } else {
            login_name.setText("未登录");
            login_phone.setText("点击登录账号");
            titleleft_layout.setVisibility(View.GONE);
        }

    }


    /**
     * Binds the header views to fields and registers every click listener; despite its name it
     * also sets the fields that onStart relies on.
     */
    public void initListener() {
        login_name = (TextView) mView.findViewById(R.id.login_name);
        login_phone = (TextView) mView.findViewById(R.id.login_phone);
        account_icon = (ImageView) mView.findViewById(R.id.account_icon);
        titleleft_layout = (RelativeLayout) mView.findViewById(R.id.titleleft_layout);

        titleleft_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button cancels and does nothing; only the right button logs out.
                showNoticeDialog(0, "注销登录", "确定注销登录", "取消", "确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        // Application state is cleared first, then the header is reset to the same
                        // logged-out look onStart would give it.
                        myapp.logoutUserInfo();
                        login_name.setText("未登录");
                        login_phone.setText("点击登录账号");
                        account_icon.setImageResource(R.mipmap.ic_launcher);
                        titleleft_layout.setVisibility(View.GONE);

                        // An empty alias clears the JPush alias so pushes stop reaching this
                        // device under the old account.
                        JPushInterface.setAlias(getActivity(), "", null);

                    }
                });
            }
        });

        RelativeLayout rtitle = (RelativeLayout) mView.findViewById(R.id.dingdantitle);
        RelativeLayout daifukuan = (RelativeLayout) mView.findViewById(R.id.daifukuan);
        RelativeLayout daifahuo = (RelativeLayout) mView.findViewById(R.id.daifahuo);
        RelativeLayout daishouhuo = (RelativeLayout) mView.findViewById(R.id.daishouhuo);
        RelativeLayout daipingjia = (RelativeLayout) mView.findViewById(R.id.daipingjia);
        RelativeLayout shouhuodizhi = (RelativeLayout) mView.findViewById(R.id.shouhuodizhi);
        RelativeLayout shoucandianpu = (RelativeLayout) mView.findViewById(R.id.shoucandianpu);
        RelativeLayout liulanlishi = (RelativeLayout) mView.findViewById(R.id.liulanlishi);
        RelativeLayout gengduoshezhi = (RelativeLayout) mView.findViewById(R.id.gengduoshezhi);
        RelativeLayout tologinbtn = (RelativeLayout) mView.findViewById(R.id.account_layout);
        RelativeLayout shopmanager = (RelativeLayout) mView.findViewById(R.id.shopmanager);

        // All of these rows share this fragment's onClick, which dispatches on the view id.
        rtitle.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        daipingjia.setOnClickListener(this);
        shouhuodizhi.setOnClickListener(this);
        shoucandianpu.setOnClickListener(this);
        liulanlishi.setOnClickListener(this);
        gengduoshezhi.setOnClickListener(this);
        tologinbtn.setOnClickListener(this);
        shopmanager.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every case except gengduoshezhi checks isLogined and falls back to gotoLoginActivity;
        // settings opens without login.
        switch (v.getId()) {
            case R.id.dingdantitle: {
                Log.d(TAG, "onClick: dingdantitle");

                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    // title_id tells DingDanActivity which order tab to open: 0 for the order
                    // header, then 1 to 4 for the four status rows below, in that order.
                    bundle.putInt("title_id", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }


            }
            break;

            case R.id.daifukuan: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

            }
            break;

            case R.id.daifahuo: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

            }
            break;

            case R.id.daishouhuo: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 3);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

            }
            break;

            case R.id.daipingjia: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

            }
            break;

            case R.id.shouhuodizhi: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DiZhiActivity.class);
                    Bundle bundle = new Bundle();
                    // chooseID is passed as 0 to the address screen.
                    bundle.putInt("chooseID", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

                Log.d(TAG, "onClick: shouhuodizhi");
            }
            break;

            case R.id.shoucandianpu: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), ShouCanActivity.class);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

                Log.d(TAG, "onClick: shoucandianpu");

            }
            break;

            case R.id.liulanlishi: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), ZuJiActivity.class);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

                Log.d(TAG, "onClick: liulanlishi");

            }
            break;

            case R.id.shopmanager: {
                if (myapp.isLogined()) {
                    // No screen opens here; which one opens is decided later in onHandleMessage
                    // from the background check's answer.
                    getAuthentication();
                } else {
                    myapp.gotoLoginActivity();
                }

            }
            break;

            case R.id.gengduoshezhi: {
                Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                startActivity(intent);
                Log.d(TAG, "onClick: gengduoshezhi");
            }
            break;

            case R.id.account_layout: {
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), AcountInfoActivity.class);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }

                Log.d(TAG, "onClick: gengduoshezhi");
            }
            break;

        }

    }


    public class getMyOderRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on a pool thread and reads the uid there, posting 99 on success and 100
            // otherwise. A 99 from here has arg1 0, which the inner switch in onHandleMessage does
            // not match, so only the progress dialog is hidden.
            int ret = new LoginBll(getContext()).getMemberOrders(myapp.userInfo.getUid(), orderPageSize, orderPageIndex, orderType);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99);
            } else {
                sendMessage(100);
            }
        }
    }



    //商铺认证

    public class ShopAuthentication implements Runnable {
        @Override
        public void run() {
            // Runs on a pool thread; the result code decides which message, and so which screen,
            // follows.
            int ret = new ShopManageBll(getContext()).ShopAuthentication(myapp.userInfo.getUid());
            if (ret == Constants.RET.SUCCESS) {
                // arg1 11 means the shop check succeeded; onHandleMessage then reads myapp's
                // stored HTTP result.
                sendMessage(99, 11);
            }
            else if (ret == Constants.RET.NORECORD) {
                // arg1 15 marks no record, which leads to the shop authentication screen.
                sendMessage(99, 15);
            }
            else {
                // Any other code is sent as what 100 with the code in arg1; onHandleMessage only
                // hides the progress dialog for it.
                sendMessage(100, ret);
            }
        }
    }


    /**
     * The pool is created lazily on first use and then reused, so repeated taps each queue their
     * own check.
     */
    public void getAuthentication() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new ShopAuthentication());
    }




    public void getAuthenticationSuccess() {
        // Depends on the HTTP result the ShopAuthentication call left in myapp: "0" shows the
        // under-review toast, any other value opens shop management.
        if (myapp.getHttpResult().equals("0")) {
            toastCenterShortshow("店铺申请正在审核中...");
        } else {
            Intent intent = new Intent(getActivity(), ShopManagerBaseActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reached when the check reports no record, so the user can apply for a shop.
     */
    public void gotoShopAuthentication() {

        Intent intent = new Intent(getActivity(), ShopAuthenticationActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Hidden for every message, including failures, before the result is dispatched.
        hideProgressDialog();
        switch (msg.what) {
            case 99: {
                // Only the shop check's arg1 values 11 and 15 lead anywhere; other arg1 values
                // under 99 do nothing.
                switch (msg.arg1) {
                    case 11: {
                        getAuthenticationSuccess();
                    }
                    break;


                    case 15:{
                        gotoShopAuthentication();
                    }break;
                }
            }
            break;

            default:
                break;
        }
    }

}
