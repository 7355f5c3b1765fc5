/*
 * Lets the user pick a city in two steps, first a province and then a city within it, reusing one
 * list view for both levels. loadList fetches either level on a worker thread into bufferList and
 * posts the level it asked for in arg1. onHandleMessage copies the result into mDiQuList and the
 * parallel name list shown by the adapter, and records which level is on screen. Tapping a
 * province loads its cities; tapping a city saves it as the app's city and restarts the home
 * screen.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.model.CityInfo;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择城市: 先选省, 再选城市; 选定的城市经 saveCityInfo 保存, 首页随后重新打开.
 */
public class ChooseCityActivity extends BaseActivity {
    private TextView title_text;
    /**
     * Area records for the rows on screen; index i matches mNames index i, so a tapped position
     * maps back to its area.
     */
    private ArrayList<GetDiQuListModel> mDiQuList = new ArrayList<>();
    private ArrayList<GetDiQuListModel> bufferList = new ArrayList<>();
    private ArrayList<String> mNames = new ArrayList<>();
    private SimpleListAdapter mAdapter;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    /**
     * True while the list shows cities; it decides whether a tap drills down or picks the city.
     */
    private boolean cityLevel = false;

    @Override
    protected Context getContext() {
        return ChooseCityActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecity);
        initHandler();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_text = (TextView) findViewById(R.id.title_text);
        ((TextView) findViewById(R.id.current_city)).setText("当前城市：" + app.cityInfo.getCityName());
        ListView listView = (ListView) findViewById(R.id.city_listview);
        mAdapter = new SimpleListAdapter(this, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetDiQuListModel model = mDiQuList.get(position);
                if (!cityLevel) {
                    loadList(model.getAreaID());
                } else {
                    CityInfo city = new CityInfo();
                    city.setCityName(model.getAreaName());
                    city.setCityId(model.getAreaID());
                    app.saveCityInfo(city);
                    // 首页重新打开, 以新城市加载商品和市场
                    Intent intent = new Intent(ChooseCityActivity.this, TapActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the
                    // home screen starts fresh and back does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        loadList(null);
    }

    //provinceId 为 null 时取省列表, 否则取该省的城市
    public void loadList(final String provinceId) {
        showProgressDialog("加载中...");
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                DiQuListBll bll = new DiQuListBll(getContext());
                int ret = provinceId == null ? bll.getProvinceList(bufferList) : bll.getCityList(provinceId, bufferList);
                // arg1 carries the level that was asked for: 0 for provinces, 1 for cities.
                sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, provinceId == null ? 0 : 1);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        if (msg.what == 99) {
            // The level changes only on success, so if a city list fails the provinces stay on
            // screen and stay tappable.
            cityLevel = msg.arg1 == 1;
            title_text.setText(cityLevel ? "选择城市" : "选择省份");
            mDiQuList.clear();
            mDiQuList.addAll(bufferList);
            mNames.clear();
            // Rebuilds the adapter's name list from the areas in the same order, keeping positions
            // aligned.
            for (int i = 0; i < mDiQuList.size(); i++) {
                mNames.add(mDiQuList.get(i).getAreaName());
            }
            mAdapter.notifyDataSetChanged();
        } else {
            toastCenterShortshow("获取数据失败！");
        }
    }
}
