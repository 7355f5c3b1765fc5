/*
 * Shows the shop's home tab: a two-column grid of goods under a header holding an ad banner and
 * two shortcut tiles, with a title bar for city choice, search and scan. onCreateView builds the
 * views and then starts two background runnables on a cached thread pool, one fetching a page of
 * goods through HomeBll and one fetching the banner ads. Each runnable reports through sendMessage
 * to onHandleMessage, which appends goods to listData, advances mPage and fills the banner.
 * Scrolling to the end starts another goods runnable for the current mPage until a no-record
 * answer sets noData. listData, mPage and noData are the state these paths share.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.imageloader.CustomImageLoader;
import com.jcodecraeer.xrecyclerview.GridSpacingItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.CaiPinShareActivity;
import com.zp365.zhnmshop.activity.ChooseCityActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.SearchActivity;
import com.zp365.zhnmshop.activity.ShangPinFenLeiActivity;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.handler.ImageHandler;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ADModel;
import com.zp365.zhnmshop.model.ADVModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.util.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainTabFragment extends BaseFragment {
    private Context mContext;
    public MyApplication myapp;
    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;

    public LayoutInflater mInflater;
    private ArrayList<ShangPinListModel> listData;
    private ArrayList<ShangPinListModel> bufferlistData;
    public ArrayList<ADModel> ADlist;
    public ArrayList<ADVModel> mADList; //广告列表数据
    /**
     * Next page to request, starting at 1. Only onHandleMessage advances it, after appending a
     * successful page, so the runnable built in onLoadMore asks for the page after the last one
     * shown.
     */
    private int mPage = 1;
    /**
     * Set by a goods runnable when HomeBll reports no record and returns nothing; onLoadMore then
     * stops requesting, and only the empty-grid tap resets it to false.
     */
    private boolean noData = false;
    private String TAG = "MainTabFragment";
    private ConvenientBanner convenientBanner;

    private RelativeLayout mpagerView;
    public View mView;
    public TextView city_name;
    public TextView shichang_name;
    public TextView shichang_dizhi;
    public TextView shichang_content;
    public TextView shichang_tel;
    public ImageView shichang_image;

    LinearLayout llHottestIndicator;
    private ImageView[] mBottomImages;
    public CustomImageLoader mCustomImageLoader;
    private ExecutorService mExecutorService;
    public ArrayList<ImageView> mImageList;
    public ViewPager mViewPager;
    private homePageRunnable mhomePageRunnable;
    public ImageHandler handler = new ImageHandler(new WeakReference<>(this));
    private int refreshTime = 0;
    private int times = 0;

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because initHomeListView inflates the grid header with it.
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_main, container, false);
        mContext = getActivity();
        mCustomImageLoader = new CustomImageLoader();
        myapp = (MyApplication) this.getActivity().getApplication();
        mADList = new ArrayList<>();
        // Must run before the next lines, since it creates city_name, listData and mAdapter;
        // moving the setText or clear calls above it would dereference null fields.
        initView();
        initHandler();
        city_name.setText(myapp.cityInfo.getCityName());
        // The dialog is hidden by onHandleMessage when the first answer arrives.
        showProgressDialog("加载中....");
        mADList.clear();
        listData.clear();

        mAdapter.notifyDataSetChanged();
        mExecutorService = Executors.newCachedThreadPool();
        mhomePageRunnable = new homePageRunnable(mPage);
        // The goods request for page 1 and the ads request run at the same time, and their answers
        // may arrive in either order.
        mExecutorService.execute(mhomePageRunnable);
        mExecutorService.execute(new ADVRunnable());
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        initTilebarListener();
        initHomeListView();
    }

    /**
     * Shows the dialog and requests page mPage and the ads again on a new pool, without clearing
     * listData or resetting mPage.
     */
    public void initloadGoods(){

        showProgressDialog("加载中....");

        mExecutorService = Executors.newCachedThreadPool();
        mhomePageRunnable = new homePageRunnable(mPage);
        mExecutorService.execute(mhomePageRunnable);
        mExecutorService.execute(new ADVRunnable());
    }

    /**
     * Looks up the title bar views in mView, so mView must already be inflated.
     */
    public void initTilebarListener() {
        city_name = (TextView) mView.findViewById(R.id.text_city);
        city_name.setText(myapp.cityInfo.getCityName());
        LinearLayout locaiton = (LinearLayout) mView.findViewById(R.id.titile_location);
        locaiton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: shangpinfenlei");
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                Bundle bundle = new Bundle();
                // ChooseCityActivity receives a title_id of 0 in its extras.
                bundle.putInt("title_id", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        RelativeLayout search = (RelativeLayout) mView.findViewById(R.id.titile_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: shichangdianpu");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout scan = (RelativeLayout) mView.findViewById(R.id.title_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan button only logs its click.
                Log.d(TAG, "onClick: scan");

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (convenientBanner != null) {
            // While the fragment is resumed the banner turns every 3000 ms; onPause stops it, so
            // it does not keep turning in the background.
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    public void initHomeListView() {
        // The header is inflated without a parent and handed to the grid as a header view; its
        // banner stays hidden until getADSuccess finds ads.
        mpagerView = (RelativeLayout) mInflater.inflate(R.layout.pagerview_main, null);
        convenientBanner  = (ConvenientBanner) mpagerView.findViewById(R.id.convenientBanner);
        convenientBanner.setVisibility(View.GONE);
        RelativeLayout shangpinfenlei = (RelativeLayout) mpagerView.findViewById(R.id.shangpinfenlei);
        shangpinfenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: scan");
                Intent intent = new Intent(getActivity(), ShangPinFenLeiActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout caipinfenxiang = (RelativeLayout) mpagerView.findViewById(R.id.caipinfenxiang);
        caipinfenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: scan");
                Intent intent = new Intent(getActivity(), CaiPinShareActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        // Two goods per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Pull-to-refresh is switched off; further pages come only from onLoadMore.
        mRecyclerView.setPullRefreshEnabled(false);
        if (mpagerView != null) {
            mRecyclerView.addHeaderView(mpagerView);
        }
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, false));
        listData = new ArrayList<>();
        bufferlistData = new ArrayList<>();
        // listData is given to the adapter, and every change to listData in this class is followed
        // by notifyDataSetChanged.
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: " + position);
                if (listData.size() > 0) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The touch position is reduced by two before indexing listData, so position 2
                    // opens the first goods item and position 3 the second.
                    if (listData.get(position - 2) != null) {
                        bundle.putString("ShopId", listData.get(position - 2).getShopID());
                        bundle.putString("MemberId",myapp.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(position - 2).getProductID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //重新获取数据 并刷新画面
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    showProgressDialog("加载中...");
                    mPage = 1;
                    noData = false;
                    listData.clear();
                    mhomePageRunnable = new homePageRunnable(mPage);
                    mExecutorService.execute(mhomePageRunnable);
                }
            }

            @Override
            public void onTtemLongTouch(View view, int position) {
                Log.d(TAG, "onTtemLongTouch: " + position);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // After a no-record answer, end loading at once and mark the grid as having no
                // more rows instead of starting a request.
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    // Each load-more creates a new pool and a runnable for the current mPage; if
                    // it fires twice before an answer, both ask for one page and onHandleMessage
                    // keeps only the first answer.
                    mExecutorService = Executors.newCachedThreadPool();
                    mhomePageRunnable = new homePageRunnable(mPage);
                    mExecutorService.execute(mhomePageRunnable);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Called from onHandleMessage after the ads answer has filled mADList. A non-empty list
     * becomes the banner's pages, with indicator images aligned right; an empty list keeps the
     * banner hidden.
     */
    public void getADSuccess() {
        Log.d(TAG, "getADSuccess: " + this.mADList.size());
        if (this.mADList.size() > 0) {
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBanner.setPages(
                    new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, this.mADList)
                    //设置指示器的图片
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    public void getADFaild() {

        // A failed ad request leaves the banner hidden.
        convenientBanner.setVisibility(View.GONE);
    }

    /**
     * One holder per banner page: createView makes an ImageView stretched to fill the page, and
     * UpdateUI loads the page's ad image by joining its image path to a fixed base address.
     */
    public class LocalImageHolderView implements Holder<ADVModel> {
        private ImageView imageView;
        private CustomImageLoader imageLoader;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader = new CustomImageLoader();
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ADVModel data) {
            imageLoader.loadImage("https://image.example/" + data.getImgPath(), imageView);
        }
    }

    /**
     * Replaces listData's contents with ten identical placeholder goods in the background, then
     * notifies the adapter. listData is non-null when the check runs, so the result is always 99.
     */
    class GetHomeListTask extends AsyncTask<String, String, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            if (listData == null) {
                listData = new ArrayList<>();
            }
            listData.clear();
            //加载home数据，
            for (int i = 0; i < 10; i++) {
                ShangPinListModel shangPinListModel = new ShangPinListModel();
                shangPinListModel.setPrice("￥19元");
                shangPinListModel.setsalePrice("￥15元");
                shangPinListModel.setIsHot(true);
                shangPinListModel.setName("苹果");
                shangPinListModel.setxiaoLiang("1250");
                listData.add(shangPinListModel);
            }
            if (listData != null)
                return 99;
            else
                return 100;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 99:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 100:
                    break;
                default:
            }
        }
    }

    /**
     * Returns 99 when ADlist exists and 100 otherwise; onPostExecute takes no action for either
     * result.
     */
    class GetSlideADTask extends AsyncTask<String, String, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            if (ADlist != null)
                return 99;
            else
                return 100;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 99:
                    break;
                case 100:
                    break;
                default:
            }
        }
    }

    /**
     * Every answer first hides the progress dialog and ends the load-more indicator, then msg.what
     * picks success (99) or failure (100), and msg.arg1 picks the request: 0 a goods page, 5 no
     * record, 13 the ads.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 0: {
                        // The request's goods join listData here, on the main thread, just before
                        // the adapter is told; and only while its page is still the next one, so a
                        // second answer for one page (two requests at once) adds nothing.
                        homePageRunnable answer = (homePageRunnable) msg.obj;
                        if (answer.page != mPage) {
                            break;
                        }
                        for (int i = 0; i < answer.bufferlistData.size(); i++) {
                            listData.add(answer.bufferlistData.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        // Example: the page 1 answer is appended and mPage becomes 2, so the next
                        // onLoadMore asks for page 2, and a second page 1 answer is dropped by the
                        // check above.
                        mPage++;
                        // noData is set only by a no-record answer, so this toast appears when
                        // such an answer has already come in.
                        if (noData) {
                            toastCenterShortshow("没有更多数据，加载结束");
                        }
                    }
                        break;
                    case 5:
                        // A no-record answer leaves mPage unchanged and adds nothing to the grid.
                        toastCenterShortshow("没有数据了");
                        break;
                    case 13:   //广告列表
                        // The banner's list takes the request's ads here, on the main thread.
                        mADList.clear();
                        // msg.obj here is the ads list built by ADVRunnable.
                        mADList.addAll((ArrayList<ADVModel>) msg.obj);
                        this.getADSuccess();
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                switch (msg.arg1){
                    case 1:
                        // Failures tagged 1, 2 and 5 show the same toast; 13 hides the banner.
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 2:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 5:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 13:
                        this.getADFaild();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void initPagerView() {
    }

    /**
     * One goods request for one page, whose number is fixed when it is built; onHandleMessage
     * compares that number with mPage before appending the goods.
     */
    public class homePageRunnable implements Runnable {
        int page = 0;
        // This request's own buffer, handed with its answer to onHandleMessage, so requests that
        // run at once don't share one.
        ArrayList<ShangPinListModel> bufferlistData = new ArrayList<>();

        public homePageRunnable(int pageNum) {
            page = pageNum;
        }

        @Override
        public void run() {
            // The buffer belongs to this instance; clearing it matters only if the same runnable
            // is run again.
            bufferlistData.clear();
            HomeBll bll = new HomeBll(getContext());
            // Integer.parseInt throws NumberFormatException if the city id is not numeric.
            int ret = bll.getGoodsList(Integer.parseInt(myapp.cityInfo.getCityId()),0, Constants.PAGE_SIZE, page, bufferlistData);
            // On no record, noData is set only if nothing came back; the buffer is emptied either
            // way, so nothing from this answer reaches the grid.
            if (ret == Constants.RET.NORECORD) {
                if (bufferlistData.size() == 0) {
                    noData = true;
                }
                bufferlistData.clear();
                sendMessage(99, 5);
                Log.d(TAG, "run: 3");
            } else if (ret == Constants.RET.SUCCESS) {
                // The items are added to listData by onHandleMessage, on the main thread.
                sendMessage(99, 0, this);
                Log.d(TAG, "run: 4");
            } else {
                // Any result other than success or no record is reported as a failure.
                sendMessage(100);
            }
        }
    }

    /**
     * Fetches the banner ads for the current city on a worker thread and posts them with tag 13,
     * as success with the list as msg.obj or as failure, which hides the banner.
     */
    public class ADVRunnable implements Runnable
    {
        @Override
        public void run() {
            HomeBll bll = new HomeBll(getContext());
            // The ads are collected in this request's own list; onHandleMessage puts them into
            // mADList, which the banner shows as its pages.
            ArrayList<ADVModel> ads = new ArrayList<>();
            int ret = bll.GetAdv(2,Integer.parseInt(myapp.cityInfo.getCityId()),ads);
            if(ret == Constants.RET.SUCCESS)
                sendMessage(99,13,ads);
            else
                sendMessage(100,13);
        }
    }
}
