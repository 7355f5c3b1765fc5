/*
 * Browses goods by category. onCreate loads the top-level categories on a worker, and the 99/0
 * message fills the left list and selects the first entry. selectType both fetches that category's
 * subcategories, whose 99/1 message builds the chip row, and restarts the goods grid from page 1.
 * The grid comes from GoodsGridActivity; this class supplies getGoods, which queries the current
 * city with the chosen sort and classPath. A change of sort, category or subcategory each calls
 * loadGoods(1), so paging always restarts.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.PopusWindowListener;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 商品分类: 左侧一级分类, 右侧二级分类和该分类(ClassPath)下本城市的商品, 可选排序, 上拉加载更多.
 */
public class ShangPinFenLeiActivity extends GoodsGridActivity {
    //下标即 SearchSortEnum
    private static final String[] PAIXU = {"综合排序", "销量优先", "价格从低到高", "价格从高到低"};
    /**
     * Filled on a worker by getGoodsType and read only after the 99/0 message.
     */
    private ArrayList<ClassTypeModel> typeList = new ArrayList<>();
    /**
     * Refilled by selectType's worker and emptied when that request returns non-zero.
     */
    private ArrayList<ClassTypeModel> subList = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    private SimpleListAdapter typeAdapter;
    private ListView typeListView;
    private LinearLayout subLayout;
    private TextView paixutext;
    /**
     * typePath is the selected top-level category; classPath is what getGoods filters by, either
     * typePath or a subcategory's path.
     */
    private String typePath = "";
    private String classPath = "";
    /**
     * Index into PAIXU, passed as the sort argument of getTypeGoodsList.
     */
    private int paixu = 0;

    @Override
    protected Context getContext() {
        return ShangPinFenLeiActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpinfenlei);
        initHandler();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeListView = (ListView) findViewById(R.id.fenlei_listview);
        typeAdapter = new SimpleListAdapter(this, typeNames);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectType(position);
            }
        });
        subLayout = (LinearLayout) findViewById(R.id.fenlei_sub);
        paixutext = (TextView) findViewById(R.id.paixutext);
        findViewById(R.id.paixu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a sort reloads from page 1 in the new order right away.
                new SimplePopusWindow(getContext(), v, new ArrayList<>(Arrays.asList(PAIXU)), false, new PopusWindowListener() {
                    @Override
                    public void onClicItem(View view, int widget, int position) {
                        paixu = position;
                        paixutext.setText(PAIXU[position]);
                        loadGoods(1);
                    }
                });
            }
        });
        // Must follow setContentView, because it looks up R.id.recyclerview in this layout.
        initGoodsView();
        showProgressDialog("加载中...");
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                int ret = new HomeBll(getContext()).getGoodsType(typeList);
                // arg1 0 marks the category list; on failure it is (100, 0), which the superclass
                // shows as "获取数据失败！".
                sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, 0);
            }
        });
    }

    public void selectType(int position) {
        // Checks the row, so the selection is also shown when it is made in code, as with
        // selectType(0).
        typeListView.setItemChecked(position, true);
        final ClassTypeModel type = typeList.get(position);
        typePath = type.getClassPath();
        // A new top-level category starts on "全部", that is, the whole category.
        classPath = typePath;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // A non-zero result counts as failure and empties subList, leaving only the "全部"
                // chip.
                if (new HomeBll(getContext()).getGoodsTypeList(type.getClassID(), 0, 0, subList) != 0) {
                    subList.clear();
                }
                // Sent even on failure, so the chips of the previous category are always replaced.
                sendMessage(99, 1);
            }
        });
        // Goods load at the same time as the subcategories, not after them.
        loadGoods(1);
    }

    //二级分类, 首项"全部"为整个一级分类
    public void showSubTypes() {
        subLayout.removeAllViews();
        final WordSkuView words = new WordSkuView(this, 0, new WordSkuItemListener() {
            @Override
            public void onItemTouch(View view, int position) {
                // Selection is redrawn by hand across every chip, and only the touched position
                // ends up selected.
                WordSkuView parent = (WordSkuView) view.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((WordSkuTextView) parent.getChildAt(i)).setSelete(i == position);
                }
                // Chip 0 is "全部", so subcategory i sits at chip i+1; for example, chip 2 maps to
                // subList.get(1).
                classPath = position == 0 ? typePath : subList.get(position - 1).getClassPath();
                loadGoods(1);
            }
        });
        // The bound is <=, which makes size+1 chips: "全部" plus one for each subcategory.
        for (int i = 0; i <= subList.size(); i++) {
            WordSkuTextView word = new WordSkuTextView(this);
            word.setText(i == 0 ? "全部" : subList.get(i - 1).getClassName());
            word.setSelete(i == 0);
            words.addView(word);
        }
        subLayout.addView(words);
    }

    @Override
    protected int getGoods(int page, ArrayList<ShangPinListModel> buffer) {
        // The city id is stored as a string and parsed to the int this request takes; the page
        // size is Constants.PAGE_SIZE.
        return new HomeBll(getContext()).getTypeGoodsList(Integer.valueOf(app.cityInfo.getCityId()), 0, Constants.PAGE_SIZE, page, paixu, classPath, buffer);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // The superclass handles the goods page (99, 2) and closes the dialog and the footer; the
        // cases below match only this class's arg1 0 and 1.
        super.onHandleMessage(msg);
        if (msg.what == 99) {
            switch (msg.arg1) {
                case 0:
                    typeNames.clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        typeNames.add(typeList.get(i).getClassName());
                    }
                    typeAdapter.notifyDataSetChanged();
                    // With no categories nothing is selected and no goods load.
                    if (typeList.size() > 0) {
                        selectType(0);
                    }
                    break;
                case 1:
                    showSubTypes();
                    break;
            }
        }
    }
}
