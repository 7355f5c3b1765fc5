/*
 * Lists the user's shipping addresses and lets the user set one as default, delete one, or edit
 * one. When opened with a non-zero chooseID, a row tap instead hands that address's ID back
 * through app.setAddrID. Each request runs as a DiZhiRunnable whose type selects load (1), set
 * default (2) or delete (3). It posts what 99 on success or 100 on failure with that type as arg1,
 * and onHandleMessage updates the list or shows a toast on the main thread. A successful default
 * or delete loads the list again, and every onStart loads it afresh.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.DiZhiRcyclerViewAdapter;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.listener.DiZhiItemListener;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiZhiActivity extends BaseActivity{
     private XRecyclerView mRecyclerView;
     private DiZhiRcyclerViewAdapter mAdapter;
     private ExecutorService mExecutorService;
     private DiZhiRunnable mDiZhiRunnable;
     private ArrayList<DiZhiListModel> listData;
    /**
     * Bundle.getInt gives 0 when the extra is absent. 0 means manage the addresses; any other
     * value means pick one and return.
     */
    private  int chooseId = 0;
    //删除传值
    private String delet_AddrId;
    /**
     * The click listener sets this and delet_AddrId from the same tapped row before any dialog
     * opens. The worker reads them only when it runs.
     */
    private String default_AddrId;
    private DiZhiListModel refresh_Addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhi);
        initTitleView();
        initXRecyclerView();
        initHandler();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, or bundle is null.
        chooseId = bundle.getInt("chooseID");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new pool is assigned on every start and the list reloaded, so changes made in
        // AddDiZhiActivity show on return.
        showProgressDialog("加载中.....");
        mExecutorService = Executors.newCachedThreadPool();
        mDiZhiRunnable = new DiZhiRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    public void reloadAgain(){

        // Reuses the pool assigned in onStart. It opens no progress dialog, so the reload runs
        // with none shown.
        mDiZhiRunnable = new DiZhiRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }
    public void initXRecyclerView(){
        mRecyclerView = (XRecyclerView)findViewById(R.id.dizhi_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Refresh and load-more are both off, and the listener below has empty callbacks.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        listData = new ArrayList<>();
        mAdapter = new DiZhiRcyclerViewAdapter(listData, new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position) {
                // All three fields are taken from the tapped row before the dialog opens, because
                // the worker started by the confirm button reads them from the fields.
                delet_AddrId = listData.get(position).getAddrID();
                default_AddrId = listData.get(position).getAddrID();
                refresh_Addr = listData.get(position);

                // Type 1 asks to set the default, type 2 asks to delete, and type 3 either edits
                // the row or returns it.
                if(type==1){
                    showNoticeDialog(0, "设置默认地址", "确定设定 " + listData.get(position).getReceiverName() + " 地址为默认地址", "取消", "确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            //设置默认地址
                            showProgressDialog("设置中....");
                            mDiZhiRunnable = new DiZhiRunnable(2);
                            mExecutorService.execute(mDiZhiRunnable);
                        }
                    });
                }else if(type==2){

                    //删除
                    showNoticeDialog(0, "删除地址", "确定将 " + listData.get(position).getReceiverName() + " 地址删除", "取消", "确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            showProgressDialog("删除中....");
                            mDiZhiRunnable = new DiZhiRunnable(3);
                            mExecutorService.execute(mDiZhiRunnable);
                        }
                    });

                }else if(type ==3){
                    // 0 is the manage case: the row's model goes to AddDiZhiActivity as a
                    // Serializable extra. Otherwise its ID goes back through app and the screen
                    // closes; ConfirmOderActivity picks it up in its onStart.
                    if(chooseId==0){
                        Intent intent = new Intent(DiZhiActivity.this,AddDiZhiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", refresh_Addr);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }else{

                        app.setAddrID(refresh_Addr.getAddrID());
                        finish();
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }

    public void initTitleView(){

        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout dizhi_tiandizhi = (RelativeLayout)findViewById(R.id.dizhi_tiandizhi);
        dizhi_tiandizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DiZhiActivity.this,AddDiZhiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every result hides the dialog, including the reload that follows a default or delete.
        hideProgressDialog();
        switch (msg.what){

            case 99:
                // arg1 is the type of the DiZhiRunnable that sent the message.
                switch(msg.arg1){

                    case 1:

                        // listData takes the request's addresses here, on the handler, just
                        // before the adapter is told.
                        listData.clear();
                        listData.addAll((ArrayList<DiZhiListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        break;
                    //设置默认地址
                    case 2:
                        toastCenterShortshow("默认地址设置成功!");
                        reloadAgain();
                        break;
                    //删除
                    case 3:
                        toastCenterShortshow("删除成功!");
                        reloadAgain();
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                switch(msg.arg1){

                    case 1:
                        // A failed load empties the list and is reported as having no addresses
                        // yet, whatever the cause.
                        listData.clear();
                        mAdapter.notifyDataSetChanged();
                        toastCenterShortshow("还未添加收货地址，请添加!");
                        break;
                    case 2:
                        toastCenterShortshow("默认地址设置失败!");
                        break;
                    case 3:
                        toastCenterShortshow("删除失败!");
                        break;
                    default:
                        break;

                }
                break;

            default:
                break;
        }
    }

    public class DiZhiRunnable implements Runnable{

        int mtype = 0;
        public DiZhiRunnable(int type){
            mtype = type;
        }
        @Override
        public void run() {
            // uid is read on the worker thread. A null uid makes each branch send no message.
            String uid = app.userInfo.getUid();
            if(mtype ==1){
                Log.d("BaseActivity", "run: uid" + uid);
                if(uid!=null){
                    // The addresses are collected in this request's own list, shown by onHandleMessage.
                    ArrayList<DiZhiListModel> addresses = new ArrayList<>();
                    int ret = new DiZhiBll(getContext()).getDiZhiList(uid,addresses);
                    if(ret==Constants.RET.SUCCESS){
                        sendMessage(99,1,addresses);
                    }else{
                        sendMessage(100,1);
                    }
                }
            }else if(mtype==2){

                if(uid!=null&&default_AddrId!=null){

                    int ret = new DiZhiBll(getContext()).setDefaultAddr(default_AddrId,uid);
                    // This call counts as success only on a return of 4. The load and delete calls
                    // compare with Constants.RET.SUCCESS instead.
                    if(ret==4){

                        sendMessage(99, 2);
                    }else{
                        sendMessage(100, 2);
                    }
                }
            }else if(mtype ==3){

                // The guard checks default_AddrId while the call uses delet_AddrId. The click
                // listener set both from the same row.
                if(uid!=null&&default_AddrId!=null){

                    int ret = new DiZhiBll(getContext()).deleteShippingAddr(delet_AddrId);
                    if(ret == Constants.RET.SUCCESS){
                        sendMessage(99,3);
                    }else{
                        sendMessage(100,3);
                    }
                }
            }
        }
    }
}
