/*
 * Collects a shop application and submits it. onCreate loads the current city's markets, the shop
 * categories and the provinces in one worker. Each picker opens a SimplePopusWindow, and the
 * choice returns through onClicItem into mModel. Province and city choices cascade: picking one
 * clears the levels below it and fetches the next level on a worker. submit checks the required
 * fields, copies the texts into mModel and sends it, and only the success result (99, 10) closes
 * the screen.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.PopusWindowListener;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.model.ShopAuthenticationModel;
import com.zp365.zhnmshop.model.ShopClassTypeModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//申请开店: 市场, 店铺分类, 省市区, 地址, 店名, 电话
public class ShopAuthenticationActivity extends BaseActivity implements View.OnClickListener, PopusWindowListener {
    /**
     * Pickers shown as text; their ids are also the keys that onClick and onClicItem switch on.
     */
    private TextView text_market, text_shopclass, text_province, text_city, text_district;
    private EditText edit_address, edit_shopname, edit_phone;
    /**
     * Picker options filled by workers; a position chosen in a popup indexes straight into the
     * matching list.
     */
    private ArrayList<FarmerListModel> mFarmerList = new ArrayList<>();
    private ArrayList<ShopClassTypeModel> mClassList = new ArrayList<>();
    private ArrayList<GetDiQuListModel> mProvinceList = new ArrayList<>();
    private ArrayList<GetDiQuListModel> mCityList = new ArrayList<>();
    private ArrayList<GetDiQuListModel> mDistrictList = new ArrayList<>();
    /**
     * Filled by onClicItem and submit; submit treats a FarmerID or CatID of 0, or a null
     * Region_AreaID, as not chosen.
     */
    private ShopAuthenticationModel mModel = new ShopAuthenticationModel();
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Override
    protected Context getContext() {
        return ShopAuthenticationActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopauthentication);
        initHandler();
        text_market = (TextView) findViewById(R.id.text_market);
        text_shopclass = (TextView) findViewById(R.id.text_shopclass);
        text_province = (TextView) findViewById(R.id.text_province);
        text_city = (TextView) findViewById(R.id.text_city);
        text_district = (TextView) findViewById(R.id.text_district);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_shopname = (EditText) findViewById(R.id.edit_shopname);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // The activity handles all of these clicks itself and tells them apart by view id.
        int[] ids = {R.id.left_btn, R.id.text_market, R.id.text_shopclass, R.id.text_province, R.id.text_city, R.id.text_district, R.id.btn_tijiao};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showProgressDialog("加载中...");
        mExecutorService.execute(new GetLists());
    }

    @Override
    public void onClick(View v) {
        // Names are added in list order, so a popup position equals the list index.
        ArrayList<String> names = new ArrayList<>();
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                return;
            case R.id.btn_tijiao:
                submit();
                return;
            case R.id.text_market:
                for (FarmerListModel farmer : mFarmerList) {
                    names.add(farmer.getFarmerName());
                }
                break;
            case R.id.text_shopclass:
                for (ShopClassTypeModel type : mClassList) {
                    names.add(type.getCatName());
                }
                break;
            default:
                // Province, city and district clicks land here; an empty list, such as cities
                // before a province is chosen, opens no popup.
                ArrayList<GetDiQuListModel> list = v == text_province ? mProvinceList : v == text_city ? mCityList : mDistrictList;
                for (GetDiQuListModel area : list) {
                    names.add(area.getAreaName());
                }
        }
        // An empty list also covers data that has not loaded yet.
        if (names.size() > 0) {
            new SimplePopusWindow(getContext(), v, names, false, this);
        }
    }

    //选择弹窗回调, view 为被点击的选择项; 改了省或市时先清空下级再加载下级列表
    @Override
    public void onClicItem(View view, int widget, int position) {
        // Market, category and district only record the choice; province and city fall through to
        // the reset below.
        switch (view.getId()) {
            case R.id.text_market:
                mModel.setFarmerID(mFarmerList.get(position).getFarmerID());
                text_market.setText(mFarmerList.get(position).getFarmerName());
                return;
            case R.id.text_shopclass:
                mModel.setCatID(mClassList.get(position).getCatID());
                text_shopclass.setText(mClassList.get(position).getCatName());
                return;
            case R.id.text_district:
                mModel.setRegion_AreaID(mDistrictList.get(position).getAreaID());
                text_district.setText(mDistrictList.get(position).getAreaName());
                return;
        }
        // Any province or city change makes the district invalid, so it is cleared before the next
        // level loads.
        mModel.setRegion_AreaID(null);
        text_district.setText("");
        mDistrictList.clear();
        if (view == text_province) {
            mModel.setProvince_AreaID(mProvinceList.get(position).getAreaID());
            text_province.setText(mProvinceList.get(position).getAreaName());
            // A new province also makes the city and its list invalid.
            mModel.setCity_AreaID(null);
            text_city.setText("");
            mCityList.clear();
            // Level 2 fetches cities for the province and level 3 below fetches districts for the
            // city; GetAreaList picks the call by this number.
            GetArea(2, mModel.getProvince_AreaID());
        } else {
            mModel.setCity_AreaID(mCityList.get(position).getAreaID());
            text_city.setText(mCityList.get(position).getAreaName());
            GetArea(3, mModel.getCity_AreaID());
        }
    }

    private void GetArea(int level, String id) {
        showProgressDialog("加载中...");
        mExecutorService.execute(new GetAreaList(level, id));
    }

    private void submit() {
        String address = edit_address.getText().toString().trim();
        String name = edit_shopname.getText().toString().trim();
        String phone = edit_phone.getText().toString().trim();
        // Province and city are not checked directly, because a district can only be chosen after
        // both, and a change to either resets the district to null.
        if (mModel.getFarmerID() == 0 || mModel.getCatID() == 0 || mModel.getRegion_AreaID() == null
                || address.equals("") || name.equals("") || phone.equals("")) {
            toastCenterShortshow("请填写完整的店铺信息");
            return;
        }
        // The readable area is the three picker texts joined by spaces; for example, province A,
        // city B and district C give "A B C".
        mModel.setArea(text_province.getText() + " " + text_city.getText() + " " + text_district.getText());
        mModel.setAddress(address);
        mModel.setShopName(name);
        mModel.setTel(phone);
        mModel.setMemberID(app.userInfo.getUid());
        showProgressDialog("提交中...");
        mExecutorService.execute(new ApplyShop());
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        // List loads also send 99 with their own code; only ApplyShop's 10 closes the screen.
        if (msg.what == 99 && msg.arg1 == 10) {                 //申请已提交
            toastCenterShortshow(app.getHttpResult());
            finish();
        } else if (msg.what == 100) {
            toastCenterShortshow(app.getHttpResult());
        }
    }

    class GetLists implements Runnable {
        @Override
        public void run() {
            // The three loads run in order and stop at the first failure, whose code is reported;
            // the lists after it stay empty.
            int ret = new FarmerBll(getContext()).getCityShopList(app.cityInfo.getCityId(), mFarmerList);
            if (ret == Constants.RET.SUCCESS) {
                ret = new HomeBll(getContext()).getShopClassList(mClassList);
            }
            if (ret == Constants.RET.SUCCESS) {
                ret = new DiQuListBll(getContext()).getProvinceList(mProvinceList);
            }
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret);
        }
    }

    class GetAreaList implements Runnable {
        int level;
        String id;

        GetAreaList(int level, String id) {
            this.level = level;
            this.id = id;
        }

        @Override
        public void run() {
            DiQuListBll bll = new DiQuListBll(getContext());
            // Fills mCityList or mDistrictList in place, and the main thread reads it when the
            // user next opens that picker.
            int ret = level == 2 ? bll.getCityList(id, mCityList) : bll.getAreaList(id, mDistrictList);
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret);
        }
    }

    class ApplyShop implements Runnable {
        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).ShopAuthenticationApply(mModel);
            // Success is mapped to 10 so the handler can tell it from the success codes of the
            // list loads.
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 10 : ret);
        }
    }
}
