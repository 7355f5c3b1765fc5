package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.ShopOderListAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ShopOderListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Seller order list for the order status in status (2 here; the other order tabs subclass this
 * with their own), fetched 10 per page. A row widget click closes (status 1) or delivers that row.
 */
public class ShopOderPayFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private ShopOderListAdapter mAdapter;
    public MyApplication myapp;
    private ExecutorService mExecutorService;
    public View mView;
    protected int status = 2;
    /**
     * Cleared on first visibility only. The first page is requested from onCreateView regardless
     * of this flag.
     */
    public boolean firstLoad = true;
    /**
     * Next page to fetch, starting at 1. It advances only after a page has been merged
     * successfully.
     */
    private int mPage = 1;
    /**
     * Set when the server answers 5. From then on, until the reload after a delivery or close,
     * load-more only shows the no-more footer without fetching.
     */
    private boolean noData = false;
    private boolean refreshOrLoad = false;
    private ArrayList<ShopOderListModel> modelArrayList = new ArrayList<>();
    /**
     * Each load's answer is put in this buffer and moved into modelArrayList on the UI thread, so
     * the adapter's list changes only there.
     */
    private ArrayList<ShopOderListModel> modelArrayListbuffer = new ArrayList<>();

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
            if (firstLoad) {
                firstLoad = false;

            }
        } else {
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shopodernopay, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        myapp = (MyApplication)getActivity().getApplicationContext();
        initHandler();
        initView();
        // The first page is requested as soon as the view exists.
        LoadListData();
        return mView;
    }

    private void initView() {

        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.shopoder_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (!noData) {
                    LoadListData();
                } else {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
        mAdapter = new ShopOderListAdapter(modelArrayList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type, int position) {
                // position indexes modelArrayList directly. item and type are not checked, so
                // every widget click acts on that sub-order.
                SendShopGoods(modelArrayList.get(position).getSubOrderID());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Page 1 replaces the list, either on first load or on the reload after a delivery or close.
     * Later pages append. Example: after pages 1 and 2 of 10 items each, mPage is 3 and the list holds
     * 20.
     */
    private void loadOderListSucess() {
        if (mPage == 1) {
            modelArrayList.clear();
        }
        mPage++;

        for (int i = 0; i < modelArrayListbuffer.size(); i++) {
            modelArrayList.add(modelArrayListbuffer.get(i));
            Log.d("BaseFragment", "loadOderListSucess: 00");
        }
        mAdapter.notifyDataSetChanged();
        // Cleared so the next page does not add these items again.
        modelArrayListbuffer.clear();
        Log.d("BaseFragment", "loadOderListSucess: 11");
    }

    public void LoadListData() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }

        mExecutorService.execute(new LoadOderList());
    }

    public void SendShopGoods(String ID) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }

        mExecutorService.execute(new SendGoods(ID));
    }

    public void SendSuccess() {
        // Reloads from page 1, with load-more open again, after a delivery or close so the changed
        // order state shows; that first page clears the list before refilling.
        mPage = 1;
        noData = false;
        mRecyclerView.setNoMore(false);
        LoadListData();
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        // Stops the load-more indicator for every result, including failures and the no-data case.
        mRecyclerView.loadMoreComplete();
        switch (msg.what) {
            case 99: {
                // A list answer for a page other than the next one (a load that ran beside another
                // for the same page, or one from before a reload) is dropped.
                if (msg.obj instanceof LoadOderList && ((LoadOderList) msg.obj).page != mPage) {
                    break;
                }
                switch (msg.arg1) {
                    case 0: {
                        modelArrayListbuffer.addAll(((LoadOderList) msg.obj).modelArrayListbuffer);
                        loadOderListSucess();
                    }
                    break;

                    case 1: {
                        toastCenterShortshow(status == 1 ? "订单已关闭" : "发货成功");
                        SendSuccess();
                    }
                    break;

                    case 5:
                        //没有数据了
                        noData = true;
                        if (mPage == 1) {
                            modelArrayList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        toastCenterShortshow("没有数据了");
                        break;

                }

            }
            break;
            case 100:
                break;
            default:
                break;
        }
    }

    class LoadOderList implements Runnable {
        // The page asked for, read when the load is queued, and this load's own buffer, handed
        // with its answer to onHandleMessage.
        int page = mPage;
        ArrayList<ShopOderListModel> modelArrayListbuffer = new ArrayList<>();

        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).GetSellerOrderInfo(status,
                    myapp.userInfo.getUid(), page, Constants.PAGE_SIZE, modelArrayListbuffer);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 0, this);
            } else if (ret == Constants.RET.NORECORD) {
                sendMessage(99, 5, this);
            } else {
                sendMessage(100, ret);
            }
        }
    }

    class SendGoods implements Runnable {
        public SendGoods(String ID) {
            mID = ID;
        }
        String mID;
        @Override
        public void run() {
            int ret = status == 1 ? new ShopManageBll(getContext()).DoCloseOrder(mID)
                    : new ShopManageBll(getContext()).DoDelivery(mID);
            if (ret == Constants.RET.SUCCESS) {
                // arg1 1 is distinct from the list codes 0 and 5, and leads to the success toast
                // and a reload.
                sendMessage(99, 1);
            } else {
                sendMessage(100, ret);
            }
        }
    }

}
