/*
 * Edits a receiving address. An extra model pre-fills the fields and region ids, and save sends a
 * parameter map on a worker thread to add or update it. Each region field starts a worker that
 * fills mDiQuList for its level, and the result comes back through onHandleMessage: arg1 0 to 2 is
 * the level and opens a picker dialog, while arg1 3 marks a save result. Picking a level clears
 * every lower level, so a lower choice never outlives a change above it.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 添加/编辑收货地址: with the Serializable extra "model" the address is updated, otherwise added.
 * Province, city and district are picked level by level from the server's region lists.
 */
public class AddDiZhiActivity extends BaseActivity {
    private DiZhiListModel model;
    private EditText mName;
    private EditText mTel;
    private EditText mDetail;
    /**
     * Index 0 is province, 1 is city and 2 is district; the id and name arrays use the same
     * indices.
     */
    private TextView[] mAreaText = new TextView[3];
    //省, 市, 区 的 ID 与名称
    private String[] mAreaID = {"", "", ""};
    private String[] mAreaName = {"", "", ""};
    /**
     * Filled by DiQuRunnable with the list for the level last requested. showDiQuDialog copies it
     * so an open dialog keeps its own entries.
     */
    private ArrayList<GetDiQuListModel> mDiQuList = new ArrayList<>();
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Override
    protected Context getContext() {
        return AddDiZhiActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddizhi);
        initHandler();
        mName = (EditText) findViewById(R.id.adddizhi_name);
        mTel = (EditText) findViewById(R.id.adddizhi_tel);
        mDetail = (EditText) findViewById(R.id.adddizhi_detail);
        int[] ids = {R.id.adddizhi_province, R.id.adddizhi_city, R.id.adddizhi_area};
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so each listener keeps its own level.
            final int level = i;
            mAreaText[i] = (TextView) findViewById(ids[i]);
            mAreaText[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A city needs a province id and a district needs a city id, because the
                    // request for level n uses the id of level n-1.
                    if (level > 0 && mAreaID[level - 1].equals("")) {
                        toastCenterShortshow("请先选择上一级地区");
                    } else {
                        showProgressDialog("加载中...");
                        mExecutorService.execute(new DiQuRunnable(level));
                    }
                }
            });
        }
        // With no extras, or no "model" extra, the screen adds a new address.
        if (getIntent().getExtras() != null) {
            model = (DiZhiListModel) getIntent().getExtras().getSerializable("model");
        }
        if (model != null) {
            mName.setText(model.getReceiverName());
            mTel.setText(model.getReceiverMobileNo());
            mDetail.setText(model.getDetailAddr());
            // Replaces the empty defaults with the model's ids and names, so an edit can be saved
            // without new picks.
            mAreaID = new String[]{model.getProvinceID(), model.getCityID(), model.getAreaID()};
            mAreaName = new String[]{model.getProvince(), model.getCity(), model.getArea()};
            for (int i = 0; i < 3; i++) {
                mAreaText[i].setText(mAreaName[i]);
            }
        }
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.adddizhi_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void save() {
        String name = mName.getText().toString().trim();
        String tel = mTel.getText().toString().trim();
        String detail = mDetail.getText().toString().trim();
        // Only the district id is checked, since a district can be set only after a province and a
        // city.
        if (name.equals("") || tel.equals("") || detail.equals("") || mAreaID[2].equals("")) {
            toastCenterShortshow("请将收货人、手机号码、地区和详细地址填写完整");
            return;
        }
        final Map<String, Object> param = new LinkedHashMap<>();
        // An empty AddrID for a new address; an update sends the model's own id.
        param.put("AddrID", model == null ? "" : model.getAddrID());
        param.put("MemberID", app.userInfo.getUid());
        param.put("Country", "中国");
        param.put("ProvinceID", mAreaID[0]);
        param.put("Province", mAreaName[0]);
        param.put("CityID", mAreaID[1]);
        param.put("City", mAreaName[1]);
        param.put("AreaID", mAreaID[2]);
        param.put("Area", mAreaName[2]);
        param.put("DetailAddr", detail);
        param.put("PostCode", model == null ? "" : model.getPostCode());
        param.put("ReceiverName", name);
        param.put("ReceiverMobileNo", tel);
        // The same number fills both the mobile and the phone fields.
        param.put("ReceiverPhoneNo", tel);
        // A new address is not marked default; an edited one keeps its flag.
        param.put("IsDefaultAddr", model == null ? 0 : model.isDefaultAddr());
        param.put("ConfirmOrderID", "");
        param.put("Lat_baidu", model == null ? "" : model.getLat_baidu());
        param.put("Lng_baidu", model == null ? "" : model.getLng_baidu());
        showProgressDialog("保存中...");
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // A null model means add, otherwise update. The result is posted as 99 or 100 with
                // arg1 3 so that onHandleMessage treats it as a save.
                int ret = model == null ? new DiQuListBll(getContext()).addShippingAddr(param)
                        : new DiZhiBll(getContext()).updateShippingAddr(param);
                sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, 3);
            }
        });
    }

    //level 0 省, 1 市, 2 区: 选中后清空下级
    public void showDiQuDialog(final int level) {
        String[] names = new String[mDiQuList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDiQuList.get(i).getAreaName();
        }
        // The copy keeps "which" pointing into the same list the names came from.
        final ArrayList<GetDiQuListModel> list = new ArrayList<>(mDiQuList);
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: choosing a city (level 1) sets index 1 and clears index 2, leaving the
                // province as it was.
                for (int i = level; i < 3; i++) {
                    mAreaID[i] = i == level ? list.get(which).getAreaID() : "";
                    mAreaName[i] = i == level ? list.get(which).getAreaName() : "";
                    mAreaText[i].setText(mAreaName[i]);
                }
            }
        }).show();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        // arg1 3 is the save result; 0 to 2 are the region levels sent by DiQuRunnable.
        if (msg.arg1 == 3) {
            if (msg.what == 99) {
                toastCenterShortshow("保存成功!");
                finish();
            } else {
                toastCenterShortshow("保存失败!");
            }
        } else if (msg.what == 99) {
            showDiQuDialog(msg.arg1);
        } else {
            toastCenterShortshow("获取地区失败!");
        }
    }

    public class DiQuRunnable implements Runnable {
        int mlevel;

        public DiQuRunnable(int level) {
            mlevel = level;
        }

        @Override
        public void run() {
            DiQuListBll bll = new DiQuListBll(getContext());
            // Level 0 loads provinces, level 1 cities of the chosen province, and level 2
            // districts of the chosen city, all into the shared mDiQuList.
            int ret = mlevel == 0 ? bll.getProvinceList(mDiQuList)
                    : mlevel == 1 ? bll.getCityList(mAreaID[0], mDiQuList) : bll.getAreaList(mAreaID[1], mDiQuList);
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, mlevel);
        }
    }
}
