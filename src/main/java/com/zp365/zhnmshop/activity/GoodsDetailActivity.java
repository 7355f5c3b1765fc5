/*
 * Shows one product's detail with its specification choices and lets a signed-in user collect it
 * or add one unit to the cart. Every server call runs on a pooled worker thread and posts a
 * message whose arg1 names the request: 0 for the detail load, 1 for collect, 2 for add-to-cart.
 * onHandleMessage uses that value to pick its reaction. showDetail fills the views from
 * detailModel after the detail load, and a tapped specification sets skuId, which add-to-cart then
 * sends.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 商品详情: 详情, 选规格, 收藏, 加入购物车; 登录用户记录浏览足迹. 未登录时收藏和加入购物车先去登录.
 */
public class GoodsDetailActivity extends BaseActivity {
    private String ShopId;
    private String MemberId;
    private String GoodId;
    /**
     * Filled in place by GoodsDetailBll on the worker thread and read by showDetail only after the
     * success message.
     */
    private GoodsDetailModel detailModel = new GoodsDetailModel();
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * 0 means no specification chosen yet; a tap sets it from the chosen entry's SkuID.
     */
    private int skuId = 0;
    /**
     * Kept as fields because both showDetail and the specification tap listener rewrite them.
     */
    private TextView priceText;
    private TextView xiaoliangText;
    private Button shoucangBtn;

    @Override
    protected Context getContext() {
        return GoodsDetailActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        initHandler();
        Bundle bundle = getIntent().getExtras();
        ShopId = bundle.getString("ShopId");
        MemberId = bundle.getString("MemberId");
        GoodId = bundle.getString("GoodId");
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        priceText = (TextView) findViewById(R.id.goods_price);
        xiaoliangText = (TextView) findViewById(R.id.goods_xiaoliang);
        shoucangBtn = (Button) findViewById(R.id.shoucang_btn);
        shoucangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to login and nothing is sent to the server.
                if (!app.isLogined()) {
                    app.gotoLoginActivity();
                    return;
                }
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        int ret = new GoodsDetailBll(getContext()).addCollectedGoods(GoodId, ShopId, String.valueOf(skuId), app.userInfo.getUid());
                        sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, 1);
                    }
                });
            }
        });
        findViewById(R.id.addcart_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.isLogined()) {
                    app.gotoLoginActivity();
                    return;
                }
                JSONArray skus = detailModel.getProductSkuDetailList();
                // A specification is required only when the product has any; for a product with
                // none, skuId stays 0 and is sent as it is.
                if (skuId == 0 && skus != null && skus.length() > 0) {
                    toastCenterShortshow("请选择商品规格");
                    return;
                }
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Always adds a quantity of 1.
                        int ret = new ShoppingCart(getContext()).AddToMyShoppingCart(app.userInfo.getUid(), GoodId, skuId, 1);
                        sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, 2);
                    }
                });
            }
        });
        showProgressDialog("加载中...");
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                int ret = new GoodsDetailBll(getContext()).getGoodsDetail(GoodId, ShopId, MemberId, detailModel);
                //足迹在详情显示前记下, 其结果不会盖过之后收藏/加购的结果
                if (app.isLogined()) {
                    new GoodsDetailBll(getContext()).addBrowsedGoodsRecord(GoodId, ShopId, "0", app.userInfo.getUid());
                }
                sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, 0);
            }
        });
    }

    public void showDetail() {
        ((TextView) findViewById(R.id.goods_name)).setText(detailModel.getProductName());
        priceText.setText("￥" + detailModel.getRealPrice());
        TextView marketPrice = (TextView) findViewById(R.id.goods_marketprice);
        marketPrice.setText("￥" + detailModel.getMarketPrice());
        // setFlags replaces all paint flags with strike-through plus anti-alias, so the market
        // price is drawn struck out.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        xiaoliangText.setText("销量：" + detailModel.getSaleAmount() + "  库存：" + detailModel.getAmount());
        ((TextView) findViewById(R.id.goods_info)).setText(detailModel.getInfo());
        // The shop line is shown only when the detail includes a shop object.
        if (detailModel.getProductShop() != null) {
            ((TextView) findViewById(R.id.goods_shop)).setText("店铺：" + detailModel.getProductShop().optString("ShopName")
                    + "  配送费：￥" + detailModel.getDistributionPrice());
        }
        if (detailModel.isGoodsCollected()) {
            shoucangBtn.setText("已收藏");
        }
        new CustomImageLoader().loadImage("https://image.example/" + detailModel.getDefaultPic(), (ImageView) findViewById(R.id.goods_image));
        final JSONArray skus = detailModel.getProductSkuDetailList();
        // Without specifications no label or choices are added, and add-to-cart then skips its
        // specification check.
        if (skus == null || skus.length() == 0) {
            return;
        }
        TextView label = new TextView(this);
        label.setText("规格");
        WordSkuView words = new WordSkuView(this, 0, new WordSkuItemListener() {
            @Override
            public void onItemTouch(View view, int position) {
                WordSkuView parent = (WordSkuView) view.getParent();
                // Only the tapped entry is marked selected; all its siblings are cleared.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((WordSkuTextView) parent.getChildAt(i)).setSelete(i == position);
                }
                JSONObject sku = skus.optJSONObject(position);
                skuId = sku.optInt("SkuID");
                // Example: tapping the second entry takes SkuID, Price and Quantity from skus
                // index 1 and shows that price and stock in place of the product-level values.
                priceText.setText("￥" + sku.optDouble("Price"));
                xiaoliangText.setText("销量：" + detailModel.getSaleAmount() + "  库存：" + sku.optInt("Quantity"));
            }
        });
        for (int i = 0; i < skus.length(); i++) {
            WordSkuTextView word = new WordSkuTextView(this);
            word.setText(skus.optJSONObject(i).optString("SkuDesc"));
            words.addView(word);
        }
        LinearLayout skuLayout = (LinearLayout) findViewById(R.id.goods_sku);
        skuLayout.addView(label);
        skuLayout.addView(words);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Called for every message, including collect and add-to-cart, which open no dialog.
        hideProgressDialog();
        if (msg.what == 99 && msg.arg1 == 0) {
            showDetail();
        } else if (msg.arg1 == 0) {
            toastCenterShortshow("获取数据失败！");
        } else {
            //收藏 / 加入购物车: 显示服务器返回的结果
            toastCenterShortshow(app.getHttpResult());
            // The button text changes only when the collect request succeeded.
            if (msg.what == 99 && msg.arg1 == 1) {
                shoucangBtn.setText("已收藏");
            }
        }
    }
}
