/*
 * Shows a two-column grid of goods matching a typed search term, fetched from the server one page
 * at a time in the background. A search, from the keyboard action or the button, resets to page 1
 * and starts a homePageRunnable; scrolling to the end starts another for the next page unless
 * noData is set. Each runnable keeps the page number it was built with and its own row buffer, and
 * posts itself with the result; onHandleMessage appends those rows only when that page still
 * equals mPage, then advances mPage. Tapping an item opens GoodsDetailActivity with the shop,
 * member and product ids.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {
    public MyApplication myapp;
    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;
    private ArrayList<ShangPinListModel> listData;      //商品数据集合
    private ArrayList<ShangPinListModel> bufferlistData;    //商品数据集合

    public EditText editText;
    private ExecutorService mExecutorService;
    private homePageRunnable homeRunnable;
    /**
     * Next page to request: 1 after each search, raised by one each time a page of rows is
     * appended.
     */
    private int mPage = 1;
    /**
     * Set by a runnable when the server has no records, and cleared by each new search; while
     * true, load-more sends no request.
     */
    private boolean noData = false;
    public String classPath;
    private boolean refreshOrLoad = false; //true刷新，false加载
    /**
     * Runnables read this when they run, not when they are built, so a search started while a
     * request is still pending changes the term that request uses.
     */
    public String searchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initTitleView();
        initRecylerView();
        initHandler();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * 初始化view
     */
    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (EditText) findViewById(R.id.edittext_search);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for an empty field tells the editor the action was not handled.
                boolean isSuccess = true;
                if (editText.getText().toString().equals("")) {
                    toastCenterShortshow("请填写搜索内容");
                    isSuccess = false;
                } else {
                    // The term is kept before the field is cleared; the page, noData and the
                    // list's no-more state are reset before loading so the new search starts at
                    // page 1.
                    searchName = editText.getText().toString();
                    mPage = 1;
                    noData = false;
                    mRecyclerView.setNoMore(false);
                    loadDatas();
                    editText.setText("");
                }
                return isSuccess;
            }
        });


        Button search_btn = (Button) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the keyboard action, without a return value.
                if (editText.getText().toString().equals("")) {
                    toastCenterShortshow("请填写搜索内容");
                } else {
                    searchName = editText.getText().toString();
                    mPage = 1;
                    noData = false;
                    mRecyclerView.setNoMore(false);
                    loadDatas();
                    editText.setText("");
                }
            }
        });
    }

    /**
     * 初始化  mRecyclerView
     */
    public void initRecylerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops the spinner; it loads nothing.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = false;
                    homeRunnable = new homePageRunnable();
                    // Reuses the pool made by the last loadDatas call.
                    mExecutorService.execute(homeRunnable);
                }

            }
        });
        listData = new ArrayList<>();
        bufferlistData = new ArrayList<>();
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {

            @Override
            public void onItemTouch(View view, int index) {
                Log.d("BaseActivity", "onItemTouch: " + index);
                // index is taken as one past the list position: index 1 opens listData.get(0).
                // With an empty list a tap reloads instead.
                if (listData.size() > 0) {

                    Intent intent = new Intent(SearchActivity.this, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // A null entry still starts the detail screen, with an empty bundle.
                    if (listData.get(index - 1) != null) {
                        bundle.putString("ShopId", listData.get(index - 1).getShopID());
                        bundle.putString("MemberId", app.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(index - 1).getProductID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    loadDatas();
                }

            }

            @Override
            public void onTtemLongTouch(View view, int index) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载数据
     */
    public void loadDatas() {
        // onHandleMessage hides this dialog for every message.
        showProgressDialog("加载中...");
        mExecutorService = Executors.newCachedThreadPool();
        //启动获取商品runnable
        homeRunnable = new homePageRunnable();
        mExecutorService.execute(homeRunnable);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every answer, whether success, failure or stale, stops the dialog and both list
        // spinners.
        hideProgressDialog();
        //关闭加载更多和下拉刷新
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99:
                // A new search with no rows (5) empties the list of the previous one.
                if (msg.arg1 == 5 && mPage == 1) {
                    listData.clear();
                }
                // A page of rows (1) joins listData here, on the main thread, while its page is
                // still the next one; an answer for a page already taken adds nothing.
                if (msg.arg1 == 1) {
                    homePageRunnable answer = (homePageRunnable) msg.obj;
                    if (answer.page != mPage) {
                        break;
                    }
                    // A page-1 answer replaces the previous search's rows rather than adding to
                    // them.
                    if (mPage == 1 && listData.size() > 0) {
                        listData.clear();
                    }
                    for (int i = 0; i < answer.bufferlistData.size(); i++) {
                        listData.add(answer.bufferlistData.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 1:
                        if (refreshOrLoad) {
                            // Both branches advance the page: after page 1 is appended mPage
                            // becomes 2, so the next load-more asks for page 2.
                            mPage++;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        } else {
                            mPage++;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    case 5:
                        toastCenterShortshow("搜索不到该类别数据");
                        break;
                }
                break;
            case 100:
                // Only arg1 1 has a toast; the runnable's plain sendMessage(100) sets no arg1
                // here.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                }
        }
    }

    /**
     * 搜索商品runnable
     */
    public class homePageRunnable implements Runnable {
        // The page asked for, and this request's own buffer, handed with its answer to
        // onHandleMessage, so requests that run at once don't share one.
        int page = mPage;
        ArrayList<ShangPinListModel> bufferlistData = new ArrayList<>();

        @Override
        public void run() {
            // Clearing here empties the buffer before getTypeGoodsList fills it.
            bufferlistData.clear();
            // Requests 10 items per page. The city id must parse as an integer, or Integer.parseInt
            // throws.
            int ret = new HomeBll(getContext()).getTypeGoodsList(Integer.parseInt(app.cityInfo.getCityId()), searchName, 0, Constants.PAGE_SIZE, page, bufferlistData);

            // NORECORD with an empty buffer sets noData, and load-more stops; the buffer is then
            // cleared, so no rows travel with message 5.
            if (ret == Constants.RET.NORECORD) {    //没有获得数据
                if (bufferlistData.size() == 0) {
                    noData = true;
                }
                bufferlistData.clear();
                sendMessage(99, 5);
                Log.d("BaseActivity", "run: 3");
            } else if (ret == Constants.RET.SUCCESS) {
                // The rows change in onHandleMessage, on the main thread.
                sendMessage(99, 1, this);
                Log.d("BaseActivity", "run: 4");
            } else {
                // Any other result code is sent as a failure.
                sendMessage(100);
            }
        }
    }
}
