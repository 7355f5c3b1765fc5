/*
 * Lists the signed-in buyer's orders under five status tabs, pages in more as the user scrolls,
 * and lets each order be cancelled, paid or confirmed. Loading and order actions both run on a
 * pooled worker thread and report back through sendMessage. onHandleMessage, on the main thread,
 * merges pages into listData, which the adapter shows, or reports an action and reloads. The
 * current tab, page and no-data flag are shared between the worker and the handler, and reload
 * resets them before asking for page 1.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.DingDanListAdapter;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Buyer's orders by status; the tab index is the order status asked for (0 all, 1 unpaid, 2 paid,
 * 3 delivered, 4 done) and title_id picks the starting tab.
 */
public class DingDanActivity extends BaseActivity {
    /**
     * Tab captions in order; a caption's index is the status sent to the server.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};
    private TabLayout mTabLayout;
    private XRecyclerView mRecyclerView;
    private DingDanListAdapter mAdapter;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private ArrayList<OderListModel> listData = new ArrayList<>();
    /**
     * Filled by the worker, moved into listData on the main thread.
     */
    private ArrayList<OderListModel> bufferlistData = new ArrayList<>();
    /**
     * Status of the tab on screen, read by LoadRunnable when it builds the request.
     */
    private int mStatus = 0;
    /**
     * Next page to load; reload resets it to 1 and it rises only when a page arrives.
     */
    private int mPage = 1;
    /**
     * Set when the server has no more orders for the current status; cleared by reload.
     */
    private boolean noData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        initHandler();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
        mTabLayout = (TabLayout) findViewById(R.id.dingdan_tablayout);
        for (String title : TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mStatus = getIntent().getIntExtra("title_id", 0);
        // The starting tab is selected before the listener is added, so the selection triggers no
        // load; the single reload below fetches it.
        mTabLayout.getTabAt(mStatus).select();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mStatus = tab.getPosition();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        reload();
    }

    @Override
    protected Context getContext() {
        return DingDanActivity.this;
    }

    private void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.dingdan_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Once the end is reached, further scrolls only keep the footer in its no-more
                // state.
                if (noData) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mExecutorService.execute(new LoadRunnable());
                }
            }
        });
        mAdapter = new DingDanListAdapter(listData, new ListTwoParameterListener() {
            @Override
            public void onClickItemWidget(int widget, int position) {
                OderListModel model = listData.get(position);
                // widget 0 is cancel; widget 1 pays an unpaid order and confirms a delivered one.
                int action = widget == 0 ? 1 : model.getStatus() == 1 ? 2 : 3;
                showProgressDialog("提交中...");
                mExecutorService.execute(new ActionRunnable(action, model.getSubOrderID()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Starts again from page 1 of the current status; page 1 replaces the list.
     */
    private void reload() {
        mPage = 1;
        noData = false;
        // Clears the footer's no-more state left by a previous tab, so scrolling can load again.
        mRecyclerView.setNoMore(false);
        showProgressDialog("加载中...");
        mExecutorService.execute(new LoadRunnable());
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        if (msg.what == 100) {
            // arg1 100: no answer; 2: pay refused (PayOrder keeps the server's Result only on success).
            toastCenterShortshow(msg.arg1 == 100 ? "网络请求失败" : msg.arg1 == 2 ? "付款请求失败" : app.getHttpResult());
            return;
        }
        // On success arg1 holds either the load's return code or the action number; case 0 is a
        // loaded page, while cancel (1) and confirm (3) fall to default.
        switch (msg.arg1) {
            case 0:
                // Page 1 replaces the list, so switching tabs does not mix orders of two statuses.
                if (mPage == 1) {
                    listData.clear();
                }
                mPage++;
                listData.addAll(bufferlistData);
                // Emptied here so the next page starts from an empty buffer.
                bufferlistData.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case 5:
                // The server's 5: nothing (more) of this status.
                noData = true;
                if (mPage == 1) {
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mRecyclerView.setNoMore(true);
                toastCenterShortshow(mPage == 1 ? "暂无订单" : "没有更多订单了");
                break;
            case 2:
                // The server answered a pay request; no payment is made from here.
                toastCenterLongshow("暂不支持在线支付，订单仍为待付款");
                reload();
                break;
            default:
                toastCenterShortshow(app.getHttpResult());
                // Reloads page 1 so the list shows the order's new status after a cancel or
                // confirm.
                reload();
                break;
        }
    }

    class LoadRunnable implements Runnable {
        @Override
        public void run() {
            int ret = new DingDanBll(getContext()).getOrderList("", app.userInfo.getUid(), mStatus, "", Constants.PAGE_SIZE, mPage, bufferlistData);
            // An empty result is posted as what 99 so the handler can show the empty or end state
            // instead of an error.
            if (ret == Constants.RET.SUCCESS || ret == Constants.RET.NORECORD) {
                sendMessage(99, ret);
            } else {
                // A return code of 100 is kept to mean no answer; any other load failure is sent
                // as 0 and shown with the app's stored HTTP result.
                sendMessage(100, ret == 100 ? 100 : 0);
            }
        }
    }

    /**
     * action 1 cancels, 2 asks to pay, 3 confirms receipt; success is reported with the action.
     */
    class ActionRunnable implements Runnable {
        int mAction;
        String mID;

        ActionRunnable(int action, String ID) {
            mAction = action;
            mID = ID;
        }

        @Override
        public void run() {
            DingDanBll bll = new DingDanBll(getContext());
            String uid = app.userInfo.getUid();
            // One worker class serves all three actions; mAction picks the DingDanBll call.
            int ret = mAction == 1 ? bll.closeOrder(mID, uid) : mAction == 2 ? bll.PayOrder(mID) : bll.SuccessOrder(mID, uid);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, mAction);
            } else {
                // On failure arg1 keeps the action, so a refused pay request (2) gets its own
                // message in the handler.
                sendMessage(100, ret == 100 ? 100 : mAction);
            }
        }
    }
}
