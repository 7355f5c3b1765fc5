/*
 * Shows the order confirmation screen: it loads the order's shops and totals, then the shipping
 * address, then the delivery fee for that address, and lets the user go on to payment. Each
 * request runs on one shared cached thread pool, fills a shared model through ShoppingCart, and
 * posts a message whose what is 99 on success or 100 on failure and whose arg1 names the request.
 * onHandleMessage routes each message to the matching success method on the main thread. The calls
 * chain in order: an order result that carries a shipping address ID starts the address load, and
 * a shown address stores its ID and starts the fee load. An address picked in DiZhiActivity comes
 * back through app.getAddrID in onStart and runs the same address-then-fee chain.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.ComFirmListAdapter;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.DeliveryFeeModel;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.util.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 确认订单界面
 * */
public class ConfirmOderActivity extends BaseActivity{
    /**
     * The models below are filled in place by worker threads in ShoppingCart and shown only after
     * a handler message arrives, so they are created once in onCreate and never replaced. The list
     * of shops takes each answer on the main thread.
     */
    private ComFirmListAdapter mAdapter;
    /**
     * The adapter holds this same list object, so new shops go in through clear and addAll
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ConFirmOderListModel> ModelArrayList;
    private XRecyclerView mRecyclerView;
    /**
     * Filled by ShoppingCart.getConfirmOrder with the order total, Sign, shop JSON and address
     * IDs. getAddrSuccess later overwrites its AddrID with the shown address, so both the fee
     * request and the payment screen use that address.
     */
    private ConFirmBaseDataModel conFirmBaseDataModel;
    /**
     * Filled by getShippingAddress on a worker thread; getAddrSuccess puts it on screen only when
     * ReceiverName is non-null.
     */
    private DiZhiListModel addrModel;
    private TextView adddizhi_text;
    private LinearLayout addrView;
    private TextView mFeeInfo;
    private TextView mFeePrice;
    private TextView mTotalAmout;
    /**
     * Filled by the fee request. Its DeliveryMoney is added to the order amount wherever a total
     * is shown or passed on.
     */
    private DeliveryFeeModel mFeeModel;
    /**
     * oderId and oderType come from the launching intent's extras and go unchanged to
     * getConfirmOrder.
     */
    private String oderId = "";
    private int oderType = 0;
    /**
     * Created on first use by whichever request method runs first and shared by all three. A
     * cached pool gives each task an idle or new thread, so order, address and fee requests can
     * overlap.
     */
    private ExecutorService mExecutorService;
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is set up before any request is queued. The models are created before
        // initRecyclerView, which hands ModelArrayList to the adapter and reads mFeeModel for the
        // header. The intent must carry extras, or bundle is null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmoder);
        initHandler();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        oderId = bundle.getString("oderId");
        oderType = bundle.getInt("oderType");
        ModelArrayList = new ArrayList<>();
        conFirmBaseDataModel = new ConFirmBaseDataModel();
        addrModel = new DiZhiListModel();
        mFeeModel = new DeliveryFeeModel();

        initTitleView();
        initRecyclerView();
        getConfirmOder();


    }

    @Override
    public void onStart(){

        // DiZhiActivity stores a picked address through app.setAddrID and finishes, so it lands
        // here. Any non-null ID starts getAdrr and is then overwritten with an empty string.
        super.onStart();
        if(app.getAddrID()!=null){
            getAdrr(app.getAddrID());
            app.setAddrID("");
        }
    }

    public void initTitleView(){

        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up here already, as an address and fee may arrive before the order does.
        mTotalAmout = (TextView)findViewById(R.id.totolPrice_text);
    }
    public void initRecyclerView(){

        // Pull-to-refresh and load-more are both off. The header from getHeaderView carries the
        // address and fee views above the shop list.
        mRecyclerView = (XRecyclerView)findViewById(R.id.confirm_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        View view = getHeaderView();
        if(view!=null){
            mRecyclerView.addHeaderView(view);
        }

        // Type 0 opens the shop at position. Type 1 opens the goods entry at index item inside
        // that shop's ConfirmOrderItems. Any other type does nothing.
        mAdapter = new ComFirmListAdapter(ModelArrayList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type,int position) {

                Log.d("BaseActivity", "onClickItemWidget item: ");
                if(type==0){
                    Intent intent = new Intent(ConfirmOderActivity.this,DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    ConFirmOderListModel infoModel = ModelArrayList.get(position);
                    if(infoModel!=null){
                        // ShopID is a string parsed with Integer.parseInt, so a non-numeric ID
                        // throws NumberFormatException here.
                        bundle.putInt("dianpu_id",Integer.parseInt(infoModel.getShopID()));
                        bundle.putString("imagepath",infoModel.getShopLogo());
                        bundle.putString("type",infoModel.getShopName());
                        bundle.putString("xiaoliang",String.valueOf(infoModel.getSaleCount()));
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(type==1){

                    Intent intent = new Intent(ConfirmOderActivity.this,GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    ConFirmOderItemModel infoModel = ModelArrayList.get(position).getConfirmOrderItems().get(item);
                    if(infoModel!=null){
                        bundle.putString("ShopId",infoModel.getShopID());
                        bundle.putString("MemberId",app.userInfo.getUid());
                        bundle.putString("GoodId",infoModel.getGoodsID());
                    }
                  intent.putExtras(bundle);
                 startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }
    public View getHeaderView(){

        // addrView is kept in a field so getAddrSuccess can find the name, phone and address views
        // in it later.
        addrView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.conponent_confirmheader,null);

        adddizhi_text = (TextView)addrView.findViewById(R.id.adddizhi_text);
        adddizhi_text.setVisibility(View.VISIBLE);
        LinearLayout dizhi_content = (LinearLayout)addrView.findViewById(R.id.dizhi_content);
        dizhi_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ConfirmOderActivity.this,DiZhiActivity.class);
                Bundle bundle = new Bundle();
                // DiZhiActivity compares chooseID with 0. Any non-zero value, such as this 101,
                // makes a row tap hand the address ID back through app and close, instead of
                // opening the editor.
                bundle.putInt("chooseID",101);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mFeeInfo = (TextView)addrView.findViewById(R.id.liuyan_text);

        mFeePrice = (TextView)addrView.findViewById(R.id.yunfeijiage_id);
        // mFeeModel was created in onCreate just before, so these views show whatever a new
        // DeliveryFeeModel holds until getFeeSuccess rewrites them.
        if(mFeeModel.getDeliveryInfo()!=null){
           mFeeInfo.setText(mFeeModel.getDeliveryInfo());
       }
        // The pattern keeps at least one integer digit and exactly two decimals: 8 shows as 8.00,
        // and 0.5 shows as 0.50.
        DecimalFormat    df   = new DecimalFormat("######0.00");
        mFeePrice.setText(df.format(mFeeModel.getDeliveryMoney()));
        return addrView;

    }

    public void initTotolView(){

        // Runs after each successful order load. The label is the order amount plus the current
        // fee: 25.5 and 6 show as 31.50. Setting the click listener again replaces the earlier
        // one.
        mTotalAmout = (TextView)findViewById(R.id.totolPrice_text);
        DecimalFormat    df   = new DecimalFormat("######0.00");
        mTotalAmout.setText(df.format(conFirmBaseDataModel.getTotalAmount()+mFeeModel.getDeliveryMoney()));
        Log.d("BaseActivity", "initTotolView getAddrID: " + conFirmBaseDataModel.getAddrID());
        Log.d("BaseActivity", "initTotolView ShippingAddrID: " + conFirmBaseDataModel.getShippingAddrID());
        RelativeLayout jiesuan_btn = (RelativeLayout)findViewById(R.id.jiesuan_btn);
        jiesuan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Payment goes on only when the order result carries a Sign other than an empty
                // string. Otherwise the same toast as a failed load is shown.
                if(!conFirmBaseDataModel.getSign().equals("")){
                    Intent intent = new Intent(ConfirmOderActivity.this,ChoosePayTypeActivity.class);
                    Bundle bundle = new Bundle();
                    // The amount passed on is String.valueOf of the raw sum, not the two-decimal
                    // text on the label.
                    bundle.putString("TotolAmount",String.valueOf(conFirmBaseDataModel.getTotalAmount()+mFeeModel.getDeliveryMoney()));
                    bundle.putString("OrderShopsJson",conFirmBaseDataModel.getOrderShopsJson());
                    bundle.putString("Sign",conFirmBaseDataModel.getSign());
                    // This is the AddrID that getAddrSuccess stored last, so picking another
                    // address before tapping changes what is sent.
                    bundle.putString("AddrID",conFirmBaseDataModel.getAddrID());
                    Log.d("BaseActivity", "AddrID: " + conFirmBaseDataModel.getAddrID());
                    Log.d("BaseActivity", "onClick OrderShopsJson: " + conFirmBaseDataModel.getOrderShopsJson());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    toastCenterShortshow("确认订单失败！");
                }

            }
        });


    }
    public void getAddrSuccess(){

        // A model without ReceiverName counts as no address: the add-address hint stays and no fee
        // is asked for. Otherwise the ID is stored on the order before getDiliverFree runs,
        // because getFree reads it from conFirmBaseDataModel.
        if(addrModel.getReceiverName()!=null){
            adddizhi_text.setVisibility(View.GONE);
            TextView dizhiitem_name = (TextView)addrView.findViewById(R.id.dizhiitem_name);
            dizhiitem_name.setText(addrModel.getReceiverName());
            TextView dizhiitem_tel = (TextView)addrView.findViewById(R.id.dizhiitem_tel);
            dizhiitem_tel.setText(addrModel.getReceiverPhoneNo());
            TextView dizhiitem_dizhi = (TextView)addrView.findViewById(R.id.dizhiitem_dizhi);
            // Province, city, area and detail are joined with no separator.
            dizhiitem_dizhi.setText(addrModel.getProvince() + addrModel.getCity() + addrModel.getArea() + addrModel.getDetailAddr());
            conFirmBaseDataModel.setAddrID(addrModel.getAddrID());
            Log.d("BaseActivity","getAddrSuccess: "+addrModel.getAddrID());
            getDiliverFree();
        }

    }

    public void getDataSuccess(){

        // The adapter is told first so the shops show, and then the total is drawn. A non-null
        // ShippingAddrID from the order then starts the address-then-fee chain.
        mAdapter.notifyDataSetChanged();
        initTotolView();
        if(conFirmBaseDataModel.getShippingAddrID()!=null){
            getAdrr(conFirmBaseDataModel.getShippingAddrID());
        }



    }
    /**
     * 获取确认订单信息
     * */
    public void getConfirmOder(){


        // Only this request opens the progress dialog. onHandleMessage hides it on every message,
        // including address and fee results.
        showProgressDialog("加载中...");
        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new getConfirmOder());
    }

    /**
     * 获取地址
     * */
    public void getAdrr(String addr){


        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        // The ID is handed to the task's constructor, so each task loads the ID it was given even
        // if app's value changes later.
        mExecutorService.execute(new getAdrr(addr));
    }

        /**
     * 获取运费
     * */
    public void getDiliverFree(){


        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        // The fee task posts only on success. A failed fee request leaves the fee and total
        // already shown.
        mExecutorService.execute(new getFree());
    }

    public void getFeeSuccess(){
        // mTotalAmout exists from initTitleView on; before the order has loaded, its total is 0.
        mFeeInfo.setText(mFeeModel.getDeliveryInfo());
        DecimalFormat    df   = new DecimalFormat("######0.00");
        mFeePrice.setText(df.format(mFeeModel.getDeliveryMoney()));
        mTotalAmout.setText(df.format(conFirmBaseDataModel.getTotalAmount()+mFeeModel.getDeliveryMoney()));

    }
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        // On success, arg1 tells which request answered: 0 is the order, 100 the address and 99
        // the fee.
        switch(msg.what){

            case 99:

                switch(msg.arg1){

                    case 0:
                        // The order's shops are taken here, on the main thread, where the list reads them.
                        ModelArrayList.clear();
                        // msg.obj is the shops list that getConfirmOder sends with arg1 0.
                        ModelArrayList.addAll((ArrayList<ConFirmOderListModel>) msg.obj);
                        getDataSuccess();
                        break;

                    case 99:
                        getFeeSuccess();
                        break;
                    case 100:
                        getAddrSuccess();
                        break;
                    default:
                        break;
                }

                break;

            // A failed order load (arg1 1) is told; the other failures only close the dialog.
            case 100:
                switch(msg.arg1){

                    case 1:
                        toastCenterShortshow("确认订单失败！");
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * getConfirmOrder fills both the local list and conFirmBaseDataModel. Only the list travels in
     * the message; initTotolView and the pay button read the base model in place.
     */
    public class getConfirmOder implements Runnable{

        @Override
        public void run() {

            // The shops are collected in this request's own list, shown by onHandleMessage.
            ArrayList<ConFirmOderListModel> shops = new ArrayList<>();
            int  ret = new ShoppingCart(getContext()).getConfirmOrder(oderType,oderId,app.userInfo.getUid(),shops,conFirmBaseDataModel);

            switch(ret){

                case Constants.RET.SUCCESS:
                    sendMessage(99, 0, shops);
                    break;

                default:
                    sendMessage(100, 1);
                    break;

            }

        }
    }

    /**
     * Each task copies its ID in the constructor but writes into the one shared addrModel, so
     * overlapping tasks fill the same model.
     */
    public class getAdrr implements Runnable{

        String madrr = "";
        public getAdrr(String adrr){
            madrr = adrr;
        }

        @Override
        public void run() {
            int  ret = new ShoppingCart(getContext()).getShippingAddress(madrr,addrModel);
            if(ret == Constants.RET.SUCCESS){
                sendMessage(99, 100);
            }else{
                sendMessage(100, 101);
            }
        }
    }

    public class getFree implements Runnable{

        @Override
        public void run() {

                // The request takes the address ID stored on the order, the farmer ID from
                // app.farmerInfo and the user's uid.
                int  ret = new ShoppingCart(getContext()).getOrderAddrDeliveryFee(conFirmBaseDataModel.getAddrID(),app.farmerInfo.getFarmerID(),app.userInfo.getUid(),mFeeModel);

            if(ret == Constants.RET.SUCCESS){

                sendMessage(99, 99);
            }

        }
    }
}
