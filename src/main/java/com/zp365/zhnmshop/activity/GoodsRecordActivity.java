/*
 * Lists a member's goods records in one column. A subclass supplies the title, the removable flag,
 * page loading and clearing. Loading, clearing and single removals each run on a pooled worker
 * (LoadRunnable, ActionRunnable) and report back through sendMessage. onHandleMessage on the main
 * thread then merges a page, marks the end, or restarts from page 1 after any other outcome.
 * Tapping a row opens the goods detail screen with the ids taken from that record.
 */
package com.zp365.zhnmshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.GoodsRecordAdapter;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen shared by the favourites and the browsing history: the member's goods records paged by
 * load-more, clear all after a confirm, a tap opens the goods.
 */
public abstract class GoodsRecordActivity<T> extends BaseActivity implements GoodsRecordAdapter.Fields<T> {
    /**
     * Shown in the title bar and inside the clear-all confirmation texts.
     */
    private String mTitle;
    private boolean mRemovable;
    private XRecyclerView mRecyclerView;
    private GoodsRecordAdapter<T> mAdapter;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private ArrayList<T> listData = new ArrayList<>();
    /**
     * Filled by the worker, moved into listData on the main thread.
     */
    private ArrayList<T> bufferlistData = new ArrayList<>();
    private int mPage = 1;
    private boolean noData = false;

    protected GoodsRecordActivity(String title, boolean removable) {
        mTitle = title;
        mRemovable = removable;
    }

    /**
     * Runs on a worker thread and must append the page's records to buffer and return the result
     * code; LoadRunnable treats both SUCCESS and NORECORD as a normal result.
     */
    protected abstract int loadPage(String uid, int page, ArrayList<T> buffer);

    /**
     * Runs on a worker thread; only SUCCESS counts as done.
     */
    protected abstract int clearAll(String uid);

    /**
     * The default returns 100, which is not SUCCESS, so the failure message shows "网络请求失败" unless
     * a subclass overrides this.
     */
    protected int removeOne(T item) {
        return 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsrecord);
        // Set up before reload() at the end of onCreate starts the first worker, which posts its
        // result to this handler.
        initHandler();
        ((TextView) findViewById(R.id.title_text)).setText(mTitle);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(0, "清空" + mTitle, "确定清空" + mTitle, "取消", "确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onLeft() {
                    }

                    @Override
                    public void onRight() {
                        showProgressDialog("删除中...");
                        // A null item makes ActionRunnable clear every record instead of removing
                        // one.
                        mExecutorService.execute(new ActionRunnable(null));
                    }
                });
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Once the end is known, load-more makes no request and only marks the footer as
                // finished.
                if (noData) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mExecutorService.execute(new LoadRunnable());
                }
            }
        });
        mAdapter = new GoodsRecordAdapter<>(listData, this, mRemovable, new ListTwoParameterListener() {
            @Override
            public void onClickItemWidget(int widget, int position) {
                // Widget 1 removes the row's record; any other widget opens the goods.
                if (widget == 1) {
                    showProgressDialog("删除中...");
                    mExecutorService.execute(new ActionRunnable(listData.get(position)));
                    return;
                }
                // f[0] is sent as ShopId and f[1] as GoodId.
                String[] f = of(listData.get(position));
                Intent intent = new Intent(GoodsRecordActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ShopId", f[0]);
                bundle.putString("MemberId", app.userInfo.getUid());
                bundle.putString("GoodId", f[1]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        reload();
    }

    /**
     * Starts again from page 1; page 1 replaces the list.
     */
    private void reload() {
        mPage = 1;
        noData = false;
        mRecyclerView.setNoMore(false);
        showProgressDialog("加载中...");
        mExecutorService.execute(new LoadRunnable());
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        // In a failure message, a code of 100 shows a network error; any other code shows the
        // server's text from app.getHttpResult().
        if (msg.what == 100) {
            toastCenterShortshow(msg.arg1 == 100 ? "网络请求失败" : app.getHttpResult());
            return;
        }
        // A 99 message carries either LoadRunnable's result code or ActionRunnable's 1, and each
        // value is handled by its own branch below.
        switch (msg.arg1) {
            case 0:
                // reload() has reset mPage to 1, so this first page replaces everything shown
                // before.
                if (mPage == 1) {
                    listData.clear();
                }
                mPage++;
                listData.addAll(bufferlistData);
                // LoadRunnable fills this same list in place, so without clearing it the next page
                // would repeat the current records.
                bufferlistData.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case 5:
                // The server's 5: no (more) records.
                noData = true;
                // An empty first page, for example right after clearing all records, must also
                // empty the visible list.
                if (mPage == 1) {
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mRecyclerView.setNoMore(true);
                toastCenterShortshow(mPage == 1 ? app.getHttpResult() : "没有更多了");
                break;
            default:
                toastCenterShortshow(app.getHttpResult());
                // Any other code, including 1 after a removal or a clear, restarts paging so the
                // list is fetched again from the server.
                reload();
                break;
        }
    }

    class LoadRunnable implements Runnable {
        @Override
        public void run() {
            // mPage is read when the worker runs and is advanced only on the main thread after the
            // result arrives.
            int ret = loadPage(app.userInfo.getUid(), mPage, bufferlistData);
            // NORECORD is reported as a 99 message like a success, so the handler chooses by code
            // between appending a page and marking the end.
            if (ret == Constants.RET.SUCCESS || ret == Constants.RET.NORECORD) {
                sendMessage(99, ret);
            } else {
                sendMessage(100, ret);
            }
        }
    }

    /**
     * Removes one record, or all of them when item is null.
     */
    class ActionRunnable implements Runnable {
        T mItem;

        ActionRunnable(T item) {
            mItem = item;
        }

        @Override
        public void run() {
            int ret = mItem == null ? clearAll(app.userInfo.getUid()) : removeOne(mItem);
            // A successful delete is sent as (99, 1), which the handler answers with a reload.
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 1);
            } else {
                sendMessage(100, ret);
            }
        }
    }
}
