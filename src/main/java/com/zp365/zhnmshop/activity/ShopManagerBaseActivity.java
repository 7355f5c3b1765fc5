/*
 * Shows the seller's shop header and a paged list of goods on sale, and runs recommend,
 * take-off-shelf and delete on single goods. Each server call runs as a Runnable on a cached
 * thread pool and reports back through sendMessage. Its two values come back in onHandleMessage as
 * msg.what (99 for success, 100 for failure) and msg.arg1 (a tag or result code that picks the UI
 * update). Workers write only into mShopModel and listBufferData, and onHandleMessage alone moves
 * buffered rows into listData and touches views. onStart resets paging and reloads both the header
 * and page one, so returning from another screen shows fresh data.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.adapter.GoodsSalesListViewAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//店铺管理: 店铺信息, 出售中的商品(推荐, 下架, 删除), 各管理入口
public class ShopManagerBaseActivity extends BaseActivity implements View.OnClickListener {
    private SlidingView mListView;
    private GoodsSalesListViewAdapter mAdapter;
    private ArrayList<ShopManagerGoodSalesModel> listData = new ArrayList<>();
    /**
     * Rows of the page just fetched: GetGoodSalesList fills it, and upDataDatas merges it into
     * listData and then empties it.
     */
    private ArrayList<ShopManagerGoodSalesModel> listBufferData = new ArrayList<>();
    private ShopMessegeModel mShopModel = new ShopMessegeModel();
    /**
     * Goods row of the last widget action, read again when result tag 10, 11 or 12 arrives, to
     * flip its flag or remove it.
     */
    private ShopManagerGoodSalesModel mItem;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * Next page to request, starting at 1; upDataDatas increments it after each merged page.
     */
    private int pageIndex = 1;
    /**
     * Set when the last page arrives so onLoadMore stops requesting; onStart clears it.
     */
    private boolean isNoData = false;
    private TextView text_shopname, text_shopclass;
    private ImageView image_shoplogo;

    @Override
    protected Context getContext() {
        return ShopManagerBaseActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagerbase);
        initHandler();
        text_shopname = (TextView) findViewById(R.id.text_shopname);
        text_shopclass = (TextView) findViewById(R.id.text_shopclass);
        image_shoplogo = (ImageView) findViewById(R.id.image_shoplogo);
        // Six of these ids open a screen in onClick; left_btn has no case there and falls to the
        // default branch, which finishes the activity.
        int[] ids = {R.id.left_btn, R.id.btn_publish, R.id.btn_offshelf, R.id.btn_oder, R.id.btn_shopinfo, R.id.btn_classify, R.id.btn_renzheng};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mListView = (SlidingView) findViewById(R.id.slid_listview);
        // widget 0 推荐/取消推荐, 1 下架, 2 删除
        mAdapter = new GoodsSalesListViewAdapter(getContext(), listData, new ListTwoParameterListener() {
            @Override
            public void onClickItemWidget(int widget, int position) {
                mItem = listData.get(position);
                showProgressDialog("提交中...");
                mExecutorService.execute(new DoGoods(widget, mItem));
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnabled(false);
        mListView.setLoadingMoreEnabled(true);
        mListView.setOnLoadMoreAndRefreshListener(new ListLoadMoreAndFreshListener() {
            @Override
            public void onLoadMore() {
                // Refresh is disabled, so load-more is the only list gesture, and it fetches the
                // page at pageIndex until the end is reached.
                if (!isNoData) {
                    mExecutorService.execute(new GetGoodSalesList());
                }
            }

            @Override
            public void onRefresh() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行为列表头
                if (mListView.isCanClick() && position >= 1 && position <= listData.size()) {
                    // The header row shifts indexes by one, so position 3 opens listData item 2.
                    // The model goes as the GoodModel extra, unlike btn_publish, which opens the
                    // same screen without it.
                    Intent intent = new Intent(getContext(), ShopManagerGoodsPublish.class);
                    intent.putExtra("GoodModel", listData.get(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从发布、编辑、店铺信息页返回时重新加载
        pageIndex = 1;
        isNoData = false;
        // Re-enables the load-more footer that an earlier last page may have switched off.
        mListView.setNoMore(false);
        showProgressDialog("加载中...");
        // Both tasks run in parallel. Each reply reaches onHandleMessage on its own: tag 1 for the
        // shop info, the list result code for the goods.
        mExecutorService.execute(new GetShopInfo());
        mExecutorService.execute(new GetGoodSalesList());
    }

    @Override
    public void onClick(View v) {
        Class<?> cls;
        switch (v.getId()) {
            case R.id.btn_publish:
                cls = ShopManagerGoodsPublish.class;                        //新商品不带 GoodModel
                break;
            case R.id.btn_offshelf:
                cls = ShopManagerGoodsOffShelf.class;
                break;
            case R.id.btn_oder:
                cls = ShopOderTabActivity.class;
                break;
            case R.id.btn_shopinfo:
                cls = ShopManagerShopInfo.class;
                break;
            case R.id.btn_classify:
                cls = ShopManagerClassifyManage.class;
                break;
            case R.id.btn_renzheng:
                cls = ShopManagerShopAuthenticationSetting.class;
                break;
            default:
                finish();
                return;
        }
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * Page 1 replaces the list and later pages append. Example: after onStart, the first reply
     * clears listData, adds its rows and sets pageIndex to 2; the next load-more asks for page 2,
     * appends it and sets pageIndex to 3.
     */
    private void upDataDatas() {
        if (pageIndex == 1) {
            listData.clear();
        }
        listData.addAll(listBufferData);
        listBufferData.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex++;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every reply, failure included, hides the dialog and calls loadMoreComplete, so a failed
        // page does not leave the list waiting.
        hideProgressDialog();
        mListView.loadMoreComplete();
        if (msg.what == 100) {
            toastCenterShortshow(app.getHttpResult());
            return;
        }
        // 0 and 5 are list result codes passed on by GetGoodSalesList. 1 comes from GetShopInfo,
        // and 10 to 12 come from DoGoods as 10 plus the widget number.
        switch (msg.arg1) {
            case 0:                                         //商品列表
                upDataDatas();
                break;
            case 5:                                         //没有更多商品
                isNoData = true;
                mListView.setNoMore(true);
                // The last page may still carry rows, so it is merged like any other page.
                upDataDatas();
                break;
            case 1:                                         //店铺信息
                text_shopname.setText(mShopModel.getShopName());
                text_shopclass.setText(mShopModel.getShopClassifyName());
                if (mShopModel.getPic() != null && !mShopModel.getPic().equals("")) {
                    new CustomImageLoader().loadImage("https://image.shop.example/" + mShopModel.getPic(), image_shoplogo);
                }
                break;
            case 10:                                        //推荐状态已切换
                // The server accepted the opposite of the old flag, so flipping it locally keeps
                // the row in step without a reload.
                mItem.setShopRec(!mItem.isShopRec());
                toastCenterShortshow(mItem.isShopRec() ? "推荐成功" : "已取消推荐");
                mListView.noTificationDimmision();
                mAdapter.notifyDataSetChanged();
                break;
            case 11:                                        //已下架
            case 12:                                        //已删除
                toastCenterShortshow(msg.arg1 == 11 ? "下架成功" : "删除成功");
                listData.remove(mItem);
                mListView.noTificationDimmision();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    class GetShopInfo implements Runnable {
        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).GetSellerShopInfo(app.userInfo.getUid(), mShopModel);
            // On failure arg1 carries the result code and what is 100, so onHandleMessage shows
            // app.getHttpResult() instead of filling the header.
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 1 : ret);
        }
    }

    class GetGoodSalesList implements Runnable {
        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).GetSellerProductList(app.userInfo.getUid(), 1, pageIndex, Constants.PAGE_SIZE, listBufferData);
            // No-record is sent as success so the end-of-list case reaches the switch, and the raw
            // code lets the switch tell a normal page from the last one.
            sendMessage((ret == Constants.RET.SUCCESS) || (ret == Constants.RET.NORECORD) ? 99 : 100, ret);
        }
    }

    class DoGoods implements Runnable {
        int widget;
        ShopManagerGoodSalesModel item;

        DoGoods(int widget, ShopManagerGoodSalesModel item) {
            this.widget = widget;
            this.item = item;
        }

        @Override
        public void run() {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(item.getProductID());
            ShopManageBll bll = new ShopManageBll(getContext());
            int ret;
            if (widget == 0) {
                // Sends the opposite of the current flag: 0 when the item is recommended, 1 when
                // it is not.
                ret = bll.Recommend(ids, item.isShopRec() ? 0 : 1);
            } else if (widget == 1) {
                ret = bll.DoOnShelvesProduct(ids, 2);
            } else {
                ret = bll.DeleteGoods(ids);
            }
            // The success tag is 10 plus the widget: 0 gives 10 (recommend toggled), 1 gives 11
            // (off shelf), 2 gives 12 (deleted).
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 10 + widget : ret);
        }
    }
}
