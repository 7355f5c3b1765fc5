/*
 * Shows a paged list of shared dish news items that grows by one page each time the user scrolls
 * to the end. A pooled worker thread asks NewsBll for page mPage into bufferlistData and then
 * posts a message. onHandleMessage, on the main thread, appends that buffer to listData, which
 * backs the adapter, and advances the page. A no-data answer sets a flag, so later scroll-to-end
 * events stop asking the server.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.NewsBll;
import com.zp365.zhnmshop.model.CaiPinShareListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 菜品分享: 资讯列表, 每页 10 条, 上拉加载更多.
 */
public class CaiPinShareActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    /**
     * Rows shown by the adapter; they only grow, on the main thread, by appending a fetched page.
     */
    private ArrayList<CaiPinShareListModel> listData = new ArrayList<>();
    /**
     * Filled by the worker for one request and copied into listData when the success message
     * arrives.
     */
    private ArrayList<CaiPinShareListModel> bufferlistData = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Next page to fetch, starting at 1; it is raised only after a page arrives, so a failed
     * request is retried with the same page on the next scroll.
     */
    private int mPage = 1;
    /**
     * Set once the server reports no more items; nothing in this screen resets it.
     */
    private boolean noData = false;

    @Override
    protected Context getContext() {
        return CaiPinShareActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caipinshare);
        initHandler();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so onRefresh below stays empty and only load-more drives
        // fetching.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Once the end is known, the footer is put in its no-more state and its spinner
                // stopped without sending a request.
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    loadDatas();
                }
            }
        });
        final CustomImageLoader imageLoader = new CustomImageLoader();
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recyclerview_caipin, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CaiPinShareListModel model = listData.get(position);
                ((TextView) holder.itemView.findViewById(R.id.caipin_title)).setText(model.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.caipin_content)).setText(model.getShareContent());
                // The image URL is a fixed base address followed by the item's image path.
                imageLoader.loadImage("https://image.example/" + model.getImagePath(),
                        (ImageView) holder.itemView.findViewById(R.id.caipin_image));
            }

            @Override
            public int getItemCount() {
                return listData.size();
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        showProgressDialog("加载中...");
        loadDatas();
    }

    public void loadDatas() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a page from an earlier request is not appended a second time.
                bufferlistData.clear();
                int ret = new NewsBll(getContext()).getNewsList(1, Constants.PAGE_SIZE, mPage, bufferlistData);
                // Success is posted as what 99 and anything else as 100; the raw return code
                // travels in arg1 so the handler can tell an empty result from a failure.
                sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        if (msg.what == 99) {
            listData.addAll(bufferlistData);
            mAdapter.notifyDataSetChanged();
            // Example: after the first page arrives mPage goes from 1 to 2, so the next
            // scroll-to-end asks for page 2.
            mPage++;
        } else if (msg.arg1 == 5) {
            noData = true;
            toastCenterShortshow("没有数据了");
        } else {
            toastCenterShortshow("获取数据失败！");
        }
    }
}
