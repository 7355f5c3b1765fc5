/*
 * Shows a shop's header from values passed in the intent and a grid of its products, filtered by
 * one of the shop's own product classes. The getGoods override supplies each page's query from
 * dianpuId and the current classId, while paging itself and the executor come from
 * GoodsGridActivity. The class list is fetched on that executor and drawn as selectable words once
 * its message arrives. Choosing a class changes classId and loads goods from page 1 again.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;

/**
 * 店铺详情: 店铺信息, 店铺自定义分类, 按分类分页显示店铺商品.
 */
public class DianPuDetailActivity extends GoodsGridActivity {
    private int dianpuId;
    /**
     * Shop classes filled by the worker; a word's position in the row equals its index here.
     */
    private ArrayList<ClassTypeModel> classList = new ArrayList<>();
    private LinearLayout classLayout;
    /**
     * Class whose goods are listed; it starts at 0, so the word whose ClassID is 0 is drawn
     * selected.
     */
    private int classId = 0;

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
        // The phone line is set only when a phone was passed; otherwise the layout's own text
        // stays.
        if (bundle.getString("phone") != null) {
            ((TextView) findViewById(R.id.dianpu_phone)).setText("电话：" + bundle.getString("phone"));
        }
        new CustomImageLoader().loadImage("https://image.example/" + bundle.getString("imagepath"),
                (ImageView) findViewById(R.id.dianpu_image));
        classLayout = (LinearLayout) findViewById(R.id.dianpu_class);

        initGoodsView();

        // Runs beside the first goods load; a failed class fetch posts nothing, so no class row is
        // drawn.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (new HomeBll(getContext()).getMainShopClassType(classList) == 0) {
                    // arg1 1 marks the class-list message apart from the messages the parent class
                    // handles.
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
                // Example: tapping position 2 sets classId to the ClassID at classList index 2 and
                // reloads goods from page 1 with it.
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

    @Override
    protected int getGoods(int page, ArrayList<ShangPinListModel> buffer) {
        // Called with the page to fetch and a buffer to fill; the query reads the current classId,
        // so a class change alters later pages.
        return new HomeBll(getContext()).getMainShopProductList(dianpuId, classId, Constants.PAGE_SIZE, page, buffer);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // The parent handles its own goods messages first.
        super.onHandleMessage(msg);
        if (msg.what == 99 && msg.arg1 == 1) {
            showClassTypes();
        }
    }
}
