package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 店铺详情: 店铺信息, 店铺自定义分类, 按分类分页显示店铺商品.
 */
public class DianPuDetailActivity extends BaseActivity {
    private int dianpuId;
    private ArrayList<ClassTypeModel> classList = new ArrayList<>();
    private LinearLayout classLayout;
    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;
    private ArrayList<ShangPinListModel> listData = new ArrayList<>();
    private ArrayList<ShangPinListModel> bufferlistData = new ArrayList<>();
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private int classId = 0;
    private int mPage = 1;
    private boolean noData = false;

    @Override
    protected Context getContext() {
        return DianPuDetailActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpudetail);
        initHandler();
        Bundle bundle = getIntent().getExtras();
        dianpuId = bundle.getInt("dianpu_id");
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText(bundle.getString("type"));
        ((TextView) findViewById(R.id.dianpu_name)).setText(bundle.getString("type"));
        ((TextView) findViewById(R.id.dianpu_xiaoliang)).setText("销量：" + bundle.getString("xiaoliang"));
        if (bundle.getString("phone") != null) {
            ((TextView) findViewById(R.id.dianpu_phone)).setText("电话：" + bundle.getString("phone"));
        }
        new CustomImageLoader().loadImage("http://image.example/" + bundle.getString("imagepath"),
                (ImageView) findViewById(R.id.dianpu_image));
        classLayout = (LinearLayout) findViewById(R.id.dianpu_class);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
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
                Intent intent = new Intent(DianPuDetailActivity.this, GoodsDetailActivity.class);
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

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (new HomeBll(getContext()).getMainShopClassType(classList) == 0) {
                    sendMessage(99, 1);
                }
            }
        });
        loadGoods(1);
    }

    //店铺分类, 首项"全部"(ClassID 0)由 HomeBll 加入
    public void showClassTypes() {
        WordSkuView words = new WordSkuView(this, 0, new WordSkuItemListener() {
            @Override
            public void onItemTouch(View view, int position) {
                WordSkuView parent = (WordSkuView) view.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((WordSkuTextView) parent.getChildAt(i)).setSelete(i == position);
                }
                classId = classList.get(position).getClassID();
                loadGoods(1);
            }
        });
        for (int i = 0; i < classList.size(); i++) {
            WordSkuTextView word = new WordSkuTextView(this);
            word.setText(classList.get(i).getClassName());
            word.setSelete(classList.get(i).getClassID() == classId);
            words.addView(word);
        }
        classLayout.addView(words);
    }

    public void loadGoods(final int page) {
        if (page == 1) {
            mPage = 1;
            noData = false;
            mRecyclerView.setNoMore(false);
            showProgressDialog("加载中...");
        }
        final int cid = classId;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<ShangPinListModel> buffer = new ArrayList<>();
                int ret = new HomeBll(getContext()).getMainShopProductList(dianpuId, cid, 10, page, buffer);
                bufferlistData = buffer;
                sendMessage(ret == 0 ? 99 : 100, ret == 0 ? 2 : ret);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        if (msg.what == 99 && msg.arg1 == 1) {
            showClassTypes();
        } else if (msg.what == 99) {
            if (mPage == 1) {
                listData.clear();
            }
            listData.addAll(bufferlistData);
            mAdapter.notifyDataSetChanged();
            mPage++;
        } else if (msg.arg1 == 5) {
            noData = true;
            if (mPage == 1) {
                listData.clear();
                mAdapter.notifyDataSetChanged();
            }
            toastCenterShortshow("没有数据了");
        } else {
            toastCenterShortshow("获取数据失败！");
        }
    }
}
