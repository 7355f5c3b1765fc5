/*
 * Lists the shop's custom goods categories and lets the seller add, rename or delete one through
 * dialogs. Loading and each change run as Runnables on a thread pool and report back through
 * sendMessage to onHandleMessage. There, msg.what tells success (99) from failure (100), and
 * msg.arg1 tells a finished change (1) from a list result. After each successful change the whole
 * list is fetched again instead of being edited in place.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.ClassifyManageSlidModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//店铺分类管理: 列表, 添加, 修改名称, 删除
public class ShopManagerClassifyManage extends BaseActivity {
    /**
     * Category models in display order. mNames holds their names at the same indexes, because the
     * adapter shows only strings.
     */
    private ArrayList<ClassifyManageSlidModel> listData = new ArrayList<>();
    /**
     * GetClassifyList fills it on the worker thread, and onHandleMessage copies it into listData.
     */
    private ArrayList<ClassifyManageSlidModel> listBufferData = new ArrayList<>();
    private ArrayList<String> mNames = new ArrayList<>();
    private SimpleListAdapter mAdapter;
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    @Override
    protected Context getContext() {
        return ShopManagerClassifyManage.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagerclassifymanage);
        initHandler();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameDialog(null);
            }
        });
        ListView listView = (ListView) findViewById(R.id.classify_listview);
        mAdapter = new SimpleListAdapter(getContext(), mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes listData directly because mNames is kept in the same
                // order.
                final ClassifyManageSlidModel model = listData.get(position);
                new AlertDialog.Builder(getContext()).setItems(new String[]{"修改名称", "删除分类"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Menu item 0 renames; item 1 asks for confirmation before deleting.
                        if (which == 0) {
                            showNameDialog(model);
                            return;
                        }
                        showNoticeDialog(0, "删除分类", "确定删除 " + model.getCustomCatName(), "取消", "确定", new OnDialogButtonClickListener() {
                            @Override
                            public void onLeft() {
                            }

                            @Override
                            public void onRight() {
                                // Delete passes type 2 with no name; DoClassifyRunnable treats
                                // every type other than 0 and 1 as delete.
                                DoClassify(2, model, null);
                            }
                        });
                    }
                }).show();
            }
        });
        showProgressDialog("加载中...");
        mExecutorService.execute(new GetClassifyList());
    }

    //model 为空时添加分类, 否则修改其名称
    private void showNameDialog(final ClassifyManageSlidModel model) {
        final EditText edit = new EditText(getContext());
        if (model != null) {
            edit.setText(model.getCustomCatName());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(model == null ? "添加分类" : "修改名称")
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The type follows from model: null adds (0), otherwise the category is
                        // renamed (1). The text is trimmed, and this code does not check for an
                        // empty name.
                        DoClassify(model == null ? 0 : 1, model, edit.getText().toString().trim());
                    }
                })
                .show();
    }

    private void DoClassify(int type, ClassifyManageSlidModel model, String name) {
        // onHandleMessage hides this dialog when the result arrives.
        showProgressDialog("提交中...");
        mExecutorService.execute(new DoClassifyRunnable(type, model, name));
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        if (msg.what == 100) {
            toastCenterShortshow(app.getHttpResult());
        } else if (msg.arg1 == 1) {                                 //添加、修改、删除成功, 重新加载
            // The reload that follows runs without a progress dialog; its result lands in the list
            // branch below.
            toastCenterShortshow(app.getHttpResult());
            mExecutorService.execute(new GetClassifyList());
        } else {                                                    //列表: 0 有数据, 5 没有分类
            // Both lists are rebuilt from scratch so they keep the same length and order. For any
            // code other than 0 they stay empty, so deleting the last category empties the screen.
            listData.clear();
            mNames.clear();
            if (msg.arg1 == 0) {
                listData.addAll(listBufferData);
            }
            for (ClassifyManageSlidModel model : listData) {
                mNames.add(model.getCustomCatName());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    class GetClassifyList implements Runnable {
        @Override
        public void run() {
            int ret = new ShopManageBll(getContext()).getSellerClassifyManage(app.userInfo.getUid(), listBufferData);
            // No-record is sent with what 99, so a shop with no categories clears the screen
            // instead of showing an error.
            sendMessage((ret == Constants.RET.SUCCESS) || (ret == Constants.RET.NORECORD) ? 99 : 100, ret);
        }
    }

    class DoClassifyRunnable implements Runnable {
        int type;
        ClassifyManageSlidModel model;
        String name;

        DoClassifyRunnable(int type, ClassifyManageSlidModel model, String name) {
            this.type = type;
            this.model = model;
            this.name = name;
        }

        @Override
        public void run() {
            ShopManageBll bll = new ShopManageBll(getContext());
            int ret;
            if (type == 0) {
                // Add needs only the name and user id. Update and delete address an existing
                // category by its id, and update also sends the shop id.
                ret = bll.addSellerClassifyManage(name, app.userInfo.getUid());
            } else if (type == 1) {
                ret = bll.UpdateSellerClassifyManage(model.getCustomCatID(), name, model.getShopID());
            } else {
                ret = bll.delSellerClassifyManage(model.getCustomCatID());
            }
            // Every change type uses success tag 1, so onHandleMessage handles add, rename and
            // delete alike.
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, ret == Constants.RET.SUCCESS ? 1 : ret);
        }
    }
}
