/*
 * Shows a two-column goods grid that a subclass fills page by page. loadGoods runs the subclass's
 * getGoods on a pooled worker thread; the worker keeps the page in bufferlistData and posts a
 * message, and onHandleMessage on the main thread appends it to listData and advances mPage.
 * initGoodsView must run after the layout is set and before any loadGoods call, because loadGoods
 * uses mRecyclerView. A failure message carrying 5 sets noData, and after that load-more shows a
 * notice instead of requesting.
 */
package com.zp365.zhnmshop.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 两列商品网格(R.id.recyclerview): 分页加载, 上拉加载更多, 点击打开商品详情. 子类给出一页商品的请求.
 * 一页商品以 sendMessage(99, 2) 回到主线程, 请求失败以 sendMessage(100, 结果码).
 */
public abstract class GoodsGridActivity extends BaseActivity {
    /**
     * Protected so that subclasses can run their own background work on the same pool, as
     * ShangPinFenLeiActivity does.
     */
    protected ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;
    private ArrayList<ShangPinListModel> listData = new ArrayList<>();
    /**
     * Assigned by the worker and read on the main thread once the success message arrives; each
     * request builds a fresh list rather than filling this one.
     */
    private ArrayList<ShangPinListModel> bufferlistData = new ArrayList<>();
    /**
     * Next page to request; it advances only after a page arrives, so after a failed request the
     * next load-more asks for the same page again.
     */
    private int mPage = 1;
    private boolean noData = false;

    //在工作线程请求第 page 页商品, 返回服务器结果码
    protected abstract int getGoods(int page, ArrayList<ShangPinListModel> buffer);

    public void initGoodsView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Pull-to-refresh is off, so the only way back to page 1 is loadGoods(1).
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more still fires after the end is reached, so the footer must be closed
                // here or it keeps spinning.
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    loadGoods(mPage);
                }
            }
        });
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                //第 i 个商品在 position i+1
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("ShopId", listData.get(position - 1).getShopID());
                intent.putExtra("MemberId", app.userInfo.getUid());
                intent.putExtra("GoodId", listData.get(position - 1).getProductID());
                startActivity(intent);
            }

            @Override
            public void onTtemLongTouch(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void loadGoods(final int page) {
        // Page 1 is a restart: it clears the end flag so load-more works again and shows the
        // blocking progress dialog, while later pages rely on the load-more footer.
        if (page == 1) {
            mPage = 1;
            noData = false;
            mRecyclerView.setNoMore(false);
            showProgressDialog("加载中...");
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<ShangPinListModel> buffer = new ArrayList<>();
                int ret = getGoods(page, buffer);
                // The list is swapped in only after getGoods returns, so the main thread never
                // reads a half-filled page.
                bufferlistData = buffer;
                // Success goes out as (99, 2), while ShangPinFenLeiActivity's own 99 messages use
                // arg1 0 and 1, so the check for 2 in onHandleMessage keeps them apart; a failure
                // carries the raw result code.
                sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 2 : ret);
            }
        });
    }

    //子类先调用本方法, 再处理自己的 99 消息
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message closes the dialog and the footer, including subclass messages that never
        // opened them.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        if (msg.what == 99 && msg.arg1 == 2) {
            // mPage is still 1 only for the first page of a restart. For example, after three
            // pages mPage is 4, loadGoods(1) resets it to 1, and the arriving page replaces all
            // three.
            if (mPage == 1) {
                listData.clear();
            }
            listData.addAll(bufferlistData);
            mAdapter.notifyDataSetChanged();
            mPage++;
        } else if (msg.what == 100 && msg.arg1 == 5) {
            // Only 5 ends paging; any other failure code leaves load-more enabled.
            noData = true;
            // An empty first page must also clear the grid, or goods from the previous query would
            // stay visible.
            if (mPage == 1) {
                listData.clear();
                mAdapter.notifyDataSetChanged();
            }
            toastCenterShortshow("没有数据了");
        } else if (msg.what == 100) {
            toastCenterShortshow("获取数据失败！");
        }
    }
}
