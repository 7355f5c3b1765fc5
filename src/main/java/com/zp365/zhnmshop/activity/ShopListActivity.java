/*
 * Shows one farmer's shops as a paged list that can be sorted and filtered by category, and opens
 * a shop's detail screen when a row is tapped. onCreate reads the farmer id and name from the
 * intent extras, then starts a category request and a first page request on background executors.
 * shopListRunnable fills the shared bufferlistData and shopClassRunnable fills its own list, and
 * each posts a message. onHandleMessage then runs on the main thread: it merges the buffer into
 * listData, advances mPage, and stores the categories that the category popup reads. Picking a
 * sort or a category in a popup sets paixu or catid, resets paging to page 1 and requests the list
 * again. The load-more callback asks for the next page until noData is set.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.DianPuRecyclerViewAdapter;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.DianPuListModel;
import com.zp365.zhnmshop.model.ShopClassTypeModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopListActivity extends BaseActivity {

    /**
     * Farmer whose shops are listed, passed to every getShopList call; FarmerName only feeds the
     * title.
     */
    private int FarmerId;
    private String FarmerName;

    private XRecyclerView mRecyclerView;
    /**
     * 1-based page sent with each list request. It goes up by one after each page with rows and is
     * set back to 1 by a popup choice, and a page-1 answer replaces listData instead of extending
     * it.
     */
    private int mPage = 1;
    /**
     * Backs the adapter, which keeps this same list, so it is only changed on the main thread and
     * followed by notifyDataSetChanged.
     */
    public ArrayList<DianPuListModel> listData;
    public DianPuRecyclerViewAdapter mAdapter;
    /**
     * Written by the list worker and drained into listData by onHandleMessage, which clears it
     * after the merge.
     */
    public ArrayList<DianPuListModel> bufferlistData;
    /**
     * Set by the worker when the server has no records and nothing was buffered; while true,
     * load-more only shows the end state and sends no request.
     */
    private boolean noData = false;
    private boolean refreshOrLoad = false;


    public TextView paixutext;
    public TextView catidtext;

    public ListView mListView;
    public ArrayList<String> paixuarrayList;
    public PopupWindow popupWindow;
    /**
     * Sort index, 0 to 2, equal to the position picked in the three-entry sort popup; sent with
     * each list request.
     */
    public int paixu = 0;
    /**
     * Category id sent with each list request; stays 0 until a category is picked.
     */
    public int catid = 0;
    private ExecutorService mExecutorService;
    public shopListRunnable shoplistRun;

    public ArrayList<ShopClassTypeModel> shopTypeList;
    public ArrayList<Integer> CatIdList ;
    public ArrayList<String> catidStringList ;
    public ArrayList<Integer> catidIntList ;

    public boolean firstLoad = true;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply these extras; getInt gives 0 when the key is absent.
        FarmerId = bundle.getInt("FarmerId");
        FarmerName = bundle.getString("FarmerName");
        initHandler();
        // initTitleView creates shopTypeList and the category lists that loadDatas and
        // addClassData read, so it has to run before loadDatas.
        initTitleView();
        initView();
        loadDatas();
        loaDList();
    }

    public void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_text = (TextView) findViewById(R.id.title_text);
        if (FarmerName != null) {
            title_text.setText(FarmerName + "店铺");
        }


        mRecyclerView = (XRecyclerView) findViewById(R.id.dianpu_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only closes its indicator; no data is reloaded.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = false ;
                    loaDList();
                }
            }
        });
        listData = new ArrayList<DianPuListModel>();
        bufferlistData = new ArrayList<DianPuListModel>();
        // Row taps arrive one past the listData index, so position 1 opens listData.get(0).
        mAdapter = new DianPuRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d("BaseActivity", "onItemTouch: " + position);
                if (listData.size()>0){
                    Intent intent = new Intent(ShopListActivity.this, DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    if (listData.get(position-1)!=null){
                        bundle.putInt("dianpu_id", listData.get(position-1).getDianpuNum());
                        bundle.putString("imagepath", listData.get(position-1).getImagePath());
                        bundle.putString("type", listData.get(position-1).getType());
                        bundle.putString("xiaoliang", listData.get(position-1).getXiaoLiang());
                        bundle.putString("phone" ,listData.get(position-1).getPhoneNum());
                    }
                    intent.putExtras(bundle);

                    startActivity(intent);
                }else {
                    loadDatas();
                    loaDList();
                }


            }

            @Override
            public void onTtemLongTouch(View view, int position) {
                Log.d("BaseActivity", "onTtemLongTouch: " + position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void initTitleView() {
        // Sort popup: the entry order here fixes the paixu value, so "销量" at index 1 gives paixu
        // 1.
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.paixu_left);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> entries = new ArrayList<String>();
                entries.add(0, "综合排序");
                entries.add(1, "销量");
                entries.add(2, "新开店铺");
                showPopupWindow(v, entries, true);
                Log.d("BaseActivity", "onClick: left_btn");
            }
        });
        RelativeLayout right_btn = (RelativeLayout) findViewById(R.id.paixu_right);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BaseActivity", "onClick: right_btn");
                // Requests categories again only while none are held. The popup below shows what
                // is held at tap time, so a tap before the first answer arrives opens nothing.
                loadDatas();
                ArrayList<String> entries = new ArrayList<String>();
                if (catidStringList.size()>0){
                    for (int i = 0; i < catidStringList.size(); i++) {
                        entries.add(catidStringList.get(i));
                    }
                    if (entries.size()>0){
                        showPopupWindow(v, entries, false);
                    }
                }

            }
        });
        shopTypeList = new ArrayList<>();

         catidStringList = new ArrayList<>();
         catidIntList = new ArrayList<>();

        paixutext = (TextView) findViewById(R.id.paixutext);
        catidtext = (TextView) findViewById(R.id.catidtext);
    }

    /**
     * Builds a new popup on each call. isleft picks whether a choice sets the sort (paixu) or the
     * category (catid); either way the list is reloaded from page 1.
     */
    public void showPopupWindow(View view, ArrayList<String> entries, final boolean isleft) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_seletpaixu, null);
        mListView = (ListView) contentView.findViewById(R.id.selet_listview);
        paixuarrayList = new ArrayList<String>();
        paixuarrayList.clear();
        for (int i = 0; i < entries.size(); i++) {
            paixuarrayList.add(entries.get(i));
        }
        ListAdapter adapter = new SimpleListAdapter(getContext(), paixuarrayList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("BaseActivity", "onItemClick: " + position);
                // Any new sort or category restarts at page 1, with load-more open again. The
                // answer then replaces listData instead of appending to it.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);

                if (paixuarrayList.get(position) != null) {
                    if (isleft) {
                        paixutext.setText(paixuarrayList.get(position));

                        switch (position) {
                            case 0:
                                paixu = 0;
                                break;
                            case 1:
                                paixu = 1;
                                break;
                            case 2:
                                paixu = 2;
                                break;
                        }
                        mPage =1 ;
                    } else {
                        catidtext.setText(paixuarrayList.get(position));
                        // catidIntList is filled at the same indexes as catidStringList, so the
                        // tapped position gives the matching catid.
                        if (catidIntList.get(position)!=null){
                            catid = catidIntList.get(position);
                        }
                        mPage =1 ;
                    }
                }
                // Requests the list with the new filter before the popup closes; the dialog shown
                // by loaDList is closed when the answer is handled.
                loaDList();
                popupWindow.dismiss();
            }
        });
        // Focusable and given a background drawable, so a touch outside the popup closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(view);
    }

    /**
     * Fetches categories only while none are held, so once stored they are never requested again;
     * a new cached pool is made for each request.
     */
    public void loadDatas() {
        if (shopTypeList.size() == 0) {

            mExecutorService = Executors.newCachedThreadPool();
            mExecutorService.execute(new shopClassRunnable());

        }


    }
    /**
     * Each call shows the loading dialog and runs a new worker on a fresh pool. The worker reads
     * mPage, catid and paixu when it runs, so these must be set before the call.
     */
    public void loaDList() {
        showProgressDialog("加载中...");
        mExecutorService = Executors.newCachedThreadPool();
        shoplistRun = new shopListRunnable();
        mExecutorService.execute(shoplistRun);
    }

    /**
     * Puts each category's name and id at matching indexes so a popup position maps to its
     * catid. It replaces what the lists held, so a category answer that comes twice (the button
     * tapped again before the first one) adds no duplicates.
     */
    public void addClassData(){

        if (shopTypeList!=null){
            if (catidStringList==null){
                catidStringList = new ArrayList<String>();
            }
            if(catidIntList==null){
                catidIntList = new ArrayList<Integer>();
            }
            catidStringList.clear();
            catidIntList.clear();
            for (int i = 0; i < shopTypeList.size(); i++) {
                catidStringList.add(shopTypeList.get(i).getCatName());
                catidIntList.add(shopTypeList.get(i).getCatID());
            }
        }

    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Both indicators are closed on every result of the shop list so neither spinner stays
        // visible after a failure. The category answer (arg1 2) leaves them, and the list's
        // dialog, alone.
        if (msg.arg1 != 2) {
            hideProgressDialog();
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
        }
        // what 99 carries a result and 100 a failure. arg1 says which one: 0 means rows are
        // waiting in bufferlistData, 5 means no rows, and 2 means categories, carried in obj.
        switch (msg.what) {
            case 99:    //成功
                // The rows change here, on the main thread, just before the adapter is told.
                if (msg.arg1 == 0) {
                    // Page 1 replaces the list. Example: after choosing a new sort, mPage is 1, so
                    // the old rows are cleared before the new ones are added.
                    if ((mPage == 1) && (listData.size()>0)) {
                        listData.clear();
                    }

                    for (int i = 0; i < bufferlistData.size(); i++) {
                        listData.add(bufferlistData.get(i));
                    }
                    bufferlistData.clear();
                } else if ((mPage == 1) && (msg.arg1 == 5)) {
                    // An empty page 1 empties the list too.
                    listData.clear();
                }
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 0:
                        // Both branches advance the page. Example: after page 1 is merged, mPage
                        // is 2, so the next load-more asks for page 2.
                        if (refreshOrLoad) {
                            mPage++;
                            if (noData)
                                toastCenterShortshow("没有更多数据，加载结束");
                        } else {
                            mPage++;
                            if (noData)
                                toastCenterShortshow("没有更多数据，加载结束");
                        }
                        break;
                    case 5:
                        // The page is not advanced on an empty answer, so a later load-more, if
                        // noData stayed false, asks for the same page again.
                        toastCenterShortshow("没有数据了");
                        break;
                    case 2:
                        // The categories are taken here, on the main thread, where the popup reads them.
                        shopTypeList.clear();
                        shopTypeList.addAll((ArrayList<ShopClassTypeModel>) msg.obj);
                        addClassData();
                        break;
                }
                break;
            case 100:
                // Case 1 comes from the list worker and case 2 from the category worker; both show
                // the same failure text.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 2:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                }
                break;
        }
    }




    /**
     * Reads mPage, catid and paixu when it runs and has getShopList append the page into
     * bufferlistData. It reports the outcome only through sendMessage, so all list changes happen
     * in onHandleMessage.
     */
    public class shopListRunnable implements Runnable {
        @Override
        public void run() {
            HomeBll bll = new HomeBll(getContext());
            int ret = bll.getShopList(FarmerId,mPage, Constants.PAGE_SIZE,catid,paixu,bufferlistData);
            // noData is set only when the buffer is empty; the buffer is then cleared either way,
            // so nothing from a no-record answer reaches listData.
            if (ret == Constants.RET.NORECORD) {
                if (bufferlistData.size() == 0) {

                    noData = true;
                }
                bufferlistData.clear();
                sendMessage(99,5);
                Log.d("BaseActivity", "run: 3");
            } else if (ret == Constants.RET.SUCCESS) {
                // bufferlistData is merged into listData by onHandleMessage.
                sendMessage(99 ,0);
                Log.d("BaseActivity", "run: 4");
            } else {
                sendMessage(100, 1);
            }
        }
    }

    /**
     * Fetches the shop categories once and hands them to the main thread in the message's obj; on
     * failure it sends 100 with arg1 2, which skips the dialog handling.
     */
    public class shopClassRunnable implements Runnable {
        @Override
        public void run() {
            HomeBll bll = new HomeBll(getContext());
            // The categories are collected in this request's own list, taken by onHandleMessage.
            ArrayList<ShopClassTypeModel> shopTypeList = new ArrayList<>();
            int ret = bll.getShopClassList(shopTypeList);
            if (ret == Constants.RET.SUCCESS) {
                sendMessage(99, 2, shopTypeList);
            } else {
                sendMessage(100, 2);
            }
        }
    }

}
