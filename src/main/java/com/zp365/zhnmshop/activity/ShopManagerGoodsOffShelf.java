/*
 * Lists a seller's products page by page, as GetSellerProductList returns them for the logged-in
 * user, and lets each row be put on shelf, deleted, or opened in ShopManagerGoodsPublish. onStart
 * resets to page 1 and requests a page. GetGoodSalesList fills listBufferData on a worker and
 * posts a message, and onHandleMessage merges the buffer into listData through upDataDatas. A
 * row's button stores that row's product id and object, and a worker sends the id list to the
 * server; on success the stored object is removed from listData. All workers share one lazily
 * created cached pool and report back only through sendMessage codes.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.adapter.GoodsOffShelfListViewAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopManagerGoodsOffShelf extends BaseActivity {

    private SlidingView mListView;
    private ExecutorService mExecutorService;
    private ArrayList<ShopManagerGoodSalesModel> listData;
    private ArrayList<ShopManagerGoodSalesModel> listBufferData;
    private ArrayList<ShopManagerGoodSalesModel> onShelvesItemObj;
    /**
     * 1-based page for the next request. It goes up after every merged answer, including an empty
     * one, and is set back to 1 by onStart.
     */
    private int pageIndex = 1;
    private GoodsOffShelfListViewAdapter mAdapter;
    /**
     * Set by an empty answer and cleared by onStart; while true, load-more asks for no pages.
     */
    private boolean isNoData = false;
    /**
     * Product ids sent by the shelve and delete workers; onShelvesItemObj holds the matching row
     * objects at the same indexes.
     */
    private ArrayList<Integer> onShelvesId;
    private ArrayList<Integer> onSlectItem;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagergoodsoffshelf);
        initHandler();
        initView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Resets to page 1, with load-more open again, on every start. The list is therefore
        // reloaded and replaced when returning from the publish screen.
        pageIndex = 1;
        isNoData = false;
        mListView.setNoMore(false);
        // Runs on every start, including the first, so onCreate itself makes no request.
        GetSalesGood();
    }


    public void initView() {
        onShelvesId = new ArrayList<>();
        onSlectItem = new ArrayList<>();
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (SlidingView) findViewById(R.id.slid_listview);
        listData = new ArrayList<>();
        listBufferData = new ArrayList<>();
        onShelvesItemObj = new ArrayList<>();
        // The adapter keeps listData itself, so merges and removals show up after
        // notifyDataSetChanged.
        mAdapter = new GoodsOffShelfListViewAdapter(getContext(), listData, new ListTwoParameterListener() {
            @Override
            public void onClickItemWidget(int widget, int position) {

                Log.d("BaseActivity", "onClickItemWidget: " + position);
                Log.d("BaseActivity", "onClickItemWidget: " + widget);

                // The row object is kept beside its product id so the same object can be removed
                // from listData once the server confirms. Each action is for this row alone, so
                // what a failed action left queued is dropped first.
                if (widget == 0) {
                    onShelvesId.clear();
                    onShelvesItemObj.clear();
                    onShelvesId.add(listData.get(position).getProductID());
                    onShelvesItemObj.add(listData.get(position));
                    DoOnShelves();
                } else if (widget == 1) {
                    onShelvesId.clear();
                    onShelvesItemObj.clear();
                    onShelvesId.add(listData.get(position).getProductID());
                    onShelvesItemObj.add(listData.get(position));
                    DoDeleteGoods();
                }

            }
        });
        mListView.setAdapter(mAdapter);


        // Only load-more is enabled, so the empty onRefresh callback has nothing to do.
        mListView.setLoadingMoreEnabled(true);
        mListView.setPullRefreshEnabled(false);
        mListView.setOnLoadMoreAndRefreshListener(new ListLoadMoreAndFreshListener() {
            @Override
            public void onLoadMore() {
                if (!isNoData) {
                    GetSalesGood();
                } else {
                    mListView.setNoMore(isNoData);


                }

            }

            @Override
            public void onRefresh() {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListView.isCanClick()){
                    // Item positions are one past the listData index; position 0 opens nothing.
                    if (position - 1 >= 0) {
                        if (listData.get(position - 1) != null) {

                            Intent intent = new Intent(ShopManagerGoodsOffShelf.this, ShopManagerGoodsPublish.class);
                            Bundle bundle = new Bundle();
                            // The model travels as a Serializable extra, so
                            // ShopManagerGoodSalesModel has to implement Serializable.
                            bundle.putSerializable("GoodModel", listData.get(position - 1));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }

            }
        });
    }

    /**
     * Shows the dialog that onHandleMessage closes, and makes the shared pool on first use. The
     * worker reads pageIndex when it runs.
     */
    private void GetSalesGood() {
        showProgressDialog("加载中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new GetGoodSalesList());
    }

    /**
     * Page 1 replaces the rows and later pages append. Example: with pageIndex 1 and 10 buffered
     * rows, listData becomes those 10 rows and pageIndex becomes 2.
     */
    private void upDataDatas() {
        if (pageIndex == 1) {
            listData.clear();
        }
        for (int i = 0; i < listBufferData.size(); i++) {
            listData.add(listBufferData.get(i));
            Log.d("BaseActivity", "upDataDatas: 111111111");
        }
        listBufferData.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex++;
        Log.d("BaseActivity", "upDataDatas: pageIndex " + pageIndex);
    }


    private void DoOnShelves() {
        showProgressDialog("上架中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new DoOnShelvesProduct());
    }

    /**
     * Removes the stored row with List.remove(Object), which matches by equals, then empties both
     * queues so the next action starts fresh.
     */
    private void OnShelves() {
        mListView.noTificationDimmision();
        for (int i = 0; i < onShelvesItemObj.size(); i++) {
            listData.remove(onShelvesItemObj.get(i));
        }
        mAdapter.notifyDataSetChanged();
        onShelvesItemObj.clear();
        onShelvesId.clear();
    }

    private void DoDeleteGoods() {
        showProgressDialog("删除中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new DeleteGoods());
    }

    private void OnDeleteSucess() {
        mListView.noTificationDimmision();
        for (int i = 0; i < onShelvesItemObj.size(); i++) {
            listData.remove(onShelvesItemObj.get(i));
        }
        mAdapter.notifyDataSetChanged();
        onShelvesItemObj.clear();
        onShelvesId.clear();
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every reply closes the dialog and the load-more indicator first, so neither stays up
        // after a failure.
        hideProgressDialog();
        mListView.loadMoreComplete();
        switch (msg.what) {
            case 99:    //成功
                switch (msg.arg1) {
                    case 0:                                      //获取数据成功
                        upDataDatas();
                        break;
                    case 5:                                     //没有数据
                        // Once set, until the next start, onLoadMore no longer requests pages and
                        // only shows the no-more state.
                        isNoData = true;
                        toastCenterShortshow("没有更多数据");
                        upDataDatas();
                        break;
                    case 10:                                    //上架成功
                        toastCenterShortshow("上架架成功");
                        OnShelves();
                        break;

                    case 12:                                   //删除成功
                        toastCenterShortshow("删除成功");
                        OnDeleteSucess();
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 5:
                        break;
                    default:
                        // The server's reason, or no answer at all.
                        toastCenterShortshow(msg.arg1 == 100 ? "网络请求失败" : app.getHttpResult());
                        break;
                }
                break;
        }
    }


    /**
     * Sends the raw result as arg1, so the handler's cases 0 and 5 are expected to be the SUCCESS
     * and NORECORD codes.
     */
    class GetGoodSalesList implements Runnable {

        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).GetSellerProductList(app.userInfo.getUid(), 2, pageIndex, Constants.PAGE_SIZE, listBufferData);
            Log.d("BaseActivity", "run ret: " + ret);
            if ((ret == Constants.RET.SUCCESS) || (ret == Constants.RET.NORECORD)) {
                sendMessage(99, ret);
            } else {
                sendMessage(100, ret);
            }
        }
    }

    class DoOnShelvesProduct implements Runnable {

        @Override
        public void run() {
            // Sends every queued id; the row click handler queues exactly one id before each call.
            int ret = new ShopManageBll(getContext()).DoOnShelvesProduct(onShelvesId, 1);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 10);
            } else {
                sendMessage(100, ret);
            }
        }
    }

    class DeleteGoods implements Runnable {

        @Override
        public void run() {
            // Uses the same id queue as shelving. A success leads to OnDeleteSucess, which removes
            // the queued row.
            int ret = new ShopManageBll(getContext()).DeleteGoods(onShelvesId);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 12);
            } else {
                sendMessage(100, ret);
            }
        }
    }
}
