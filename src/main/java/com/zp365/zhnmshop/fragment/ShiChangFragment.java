package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.ShopListActivity;
import com.zp365.zhnmshop.adapter.ShiChangRecyclerAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Market tab listing the current city's farmer shops. The list is reloaded each time the tab
 * becomes visible.
 */
public class ShiChangFragment extends BaseFragment{
    private XRecyclerView mRecyclerView;
    public MyApplication myapp;
    private View mView;

    private ShiChangRecyclerAdapter mAdapter;

    private ArrayList<FarmerListModel> mShopList;
    private ExecutorService mExecutorService;

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shichang, container, false);
        myapp = (MyApplication) getActivity().getApplication();
        initView();
        // A tab marked visible before its view existed loads now.
        if (getUserVisibleHint()) {
            loadData();
        }
        return mView;
    }


    public void initView() {
        initHandler();
        mShopList = new ArrayList<>();

        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.listview_shichang);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        mAdapter = new ShiChangRecyclerAdapter(getContext(), mShopList,  new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d("BaseFragment", "onItemTouch: " + position);
                // XRecyclerView counts its header as position 0, so data item i sits at position
                // i+1. Position 0 is ignored and lookups subtract 1; for example, position 1 opens
                // mShopList[0].
                if (position > 0) {
                    // The tapped market becomes the current market, in memory and saved, so the
                    // confirm screen's delivery fee request carries its FarmerID.
                    myapp.farmerInfo = mShopList.get(position-1);
                    myapp.saveFarmerInfo(myapp.farmerInfo);
                    Intent intent = new Intent(getActivity(), ShopListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FarmerId", mShopList.get(position-1).getFarmerID());
                    bundle.putSerializable("FarmerName", mShopList.get(position-1).getFarmerName());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }

            @Override
            public void onTtemLongTouch(View view, int position) {

            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off; fresh data comes from the reload on each show instead.
        mRecyclerView.setPullRefreshEnabled(false);




    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the tab is shown, a fetch starts, once the view (and myapp) exist; before
        // that, onCreateView starts it. The list is created here as well in case it is still null.
        if(isVisibleToUser && mView != null) {
            if(mShopList == null) {
                mShopList = new ArrayList<>();
            }
            loadData();
        }


    }

    public void loadData() {
        mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new getShopRunnable());
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        // Called for every message, so the load-more indicator stops on failure too.
        mRecyclerView.loadMoreComplete();
        switch (msg.what) {
            case 99: {
                switch (msg.arg1) {
                    case 0: {

                        // The adapter was built over mShopList; it takes the request's markets
                        // here, on the main thread. Only a 0 result redraws it.
                        mShopList.clear();
                        mShopList.addAll((ArrayList<FarmerListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                    default:
                        break;
                }

            }
            break;
            case 100:
                switch (msg.arg1) {
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }


    public class getShopRunnable implements Runnable {
        @Override
        public void run() {
            int ret;
            // Uses whichever city myapp.cityInfo holds when the task runs, not when it was queued.
            // The markets are collected in this request's own list, shown by onHandleMessage.
            ArrayList<FarmerListModel> shops = new ArrayList<>();
            ret = new FarmerBll(getContext()).getCityShopList(myapp.cityInfo.getCityId(), shops);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, ret, shops);
            } else {
                sendMessage(100, ret);
            }


        }
    }
}
