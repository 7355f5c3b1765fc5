/*
 * Cart tab that loads the logged-in user's cart on a worker thread and shows it grouped by shop
 * through ComFirmListAdapter. Every request goes through runCart with a type. runCart shows a
 * progress dialog and runs a CartRunnable on a cached thread pool. The runnable calls a new
 * ShoppingCart and posts message 99 on success or 100 on failure, with the type in arg1.
 * onHandleMessage closes the dialog and then refreshes the list, reloads after a delete, opens the
 * confirm screen with the new confirm-order id, or shows a hint or a failure toast. The goods line
 * to delete is chosen in a dialog and reaches the worker through the delete_ID field.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.ConfirmOderActivity;
import com.zp365.zhnmshop.adapter.ComFirmListAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cart tab: the user's cart by shop, removal of a goods line, checkout to ConfirmOderActivity.
 * Reloaded each time the tab is shown or the screen comes back.
 */
public class BuyTabFragment extends BaseFragment {
    private View mView;
    private MyApplication myapp;
    private ComFirmListAdapter mAdapter;
    /**
     * Shared with the adapter; getShoppingCart clears and refills it in place on the worker
     * thread, and the adapter is notified when message 99 with arg1 1 arrives.
     */
    private ArrayList<ConFirmOderListModel> mCartList;
    private TextView mHintText;
    /**
     * Created on the first runCart and kept for later requests.
     */
    private ExecutorService mExecutorService;
    /**
     * Goods line id picked in the delete dialog; the delete runnable reads it when it runs.
     */
    private String delete_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_buy, container, false);
        myapp = (MyApplication) getActivity().getApplication();
        // Recreates the handler each time the view is built.
        initHandler();
        mCartList = new ArrayList<>();
        mHintText = (TextView) mView.findViewById(R.id.buy_hint);
        // The hint also serves as a login link; once logged in, tapping it does nothing.
        mHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myapp.isLogined()) {
                    myapp.gotoLoginActivity();
                }
            }
        });
        XRecyclerView mRecyclerView = (XRecyclerView) mView.findViewById(R.id.buy_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh and load-more are both off; reloading happens only through loadCart and
        // after a delete.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new ComFirmListAdapter(mCartList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type, int position) {
                // Type 1 opens the delete dialog and any other type is ignored. item indexes the
                // goods within the shop at position, e.g. item 2 of position 0 is the third goods
                // of the first shop.
                if (type == 1) {
                    final ConFirmOderItemModel model = mCartList.get(position).getConfirmOrderItems().get(item);
                    showNoticeDialog(0, "删除商品", "确定将 " + model.getGoodsName() + " 从购物车删除", "取消", "确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            // The id is read when the user confirms, from the model captured when
                            // the dialog was opened.
                            delete_ID = model.getID();
                            runCart(2);
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mView.findViewById(R.id.jiesuan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myapp.isLogined()) {
                    // Checkout sends only the member id; nothing selected in the list is passed
                    // along.
                    runCart(3);
                } else {
                    myapp.gotoLoginActivity();
                }
            }
        });
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called by the pager when tabs change; isResumed stops a load before onCreateView has set
        // myapp, and onResume covers the first showing.
        if (isVisibleToUser && isResumed()) {
            loadCart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // True for the tab currently shown, so returning to the screen reloads only if this tab is
        // the current one.
        if (getUserVisibleHint()) {
            loadCart();
        }
    }

    public void loadCart() {
        if (myapp.isLogined()) {
            runCart(1);
        } else {
            showHint("您还未登录，点击登录");
        }
    }

    public void showHint(String text) {
        // Empties the list so rows from an earlier load disappear behind the hint.
        mCartList.clear();
        mAdapter.notifyDataSetChanged();
        mHintText.setText(text);
        mHintText.setVisibility(View.VISIBLE);
    }

    //1 购物车列表, 2 删除, 3 结算
    public void runCart(int type) {
        // One dialog serves both loading and submitting, with different text.
        showProgressDialog(type == 1 ? "加载中..." : "提交中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new CartRunnable(type));
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message ends a request, so the dialog is closed first.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 1:
                        mHintText.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        toastCenterShortshow("删除成功!");
                        // After a successful delete a fresh load runs, which shows the dialog
                        // again.
                        runCart(1);
                        break;
                    case 3: {
                        Intent intent = new Intent(getActivity(), ConfirmOderActivity.class);
                        Bundle bundle = new Bundle();
                        // oderId is read from the application's HTTP result, which the checkout
                        // call has just set; oderType 0 is what this cart path passes.
                        bundle.putString("oderId", myapp.getHttpResult());
                        bundle.putInt("oderType", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                    case 5:
                        // 5 is not a request type but the empty-cart signal from CartRunnable.
                        showHint("购物车还是空的，快去逛逛吧");
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取购物车失败");
                        break;
                    case 2:
                        toastCenterShortshow("删除失败");
                        break;
                    // Any other type, i.e. 3, lands here as a checkout failure.
                    default:
                        toastCenterShortshow("结算失败");
                        break;
                }
                break;
            default:
                break;
        }
    }

    public class CartRunnable implements Runnable {
        int mtype;

        public CartRunnable(int type) {
            mtype = type;
        }

        @Override
        public void run() {
            // userInfo is read without a null check, so it must be set whenever a request runs.
            String uid = myapp.userInfo.getUid();
            int ret;
            if (mtype == 1) {
                // Fills the fragment's own mCartList, which the adapter also reads.
                ret = new ShoppingCart(myapp).getShoppingCart(uid, mCartList);
                // 5: 购物车为空
                if (ret == Constants.RET.NORECORD) {
                    // An empty cart is reported through 99 with arg1 5 rather than through 100, so
                    // the hint replaces the list instead of a failure toast.
                    sendMessage(99, 5);
                    return;
                }
            } else if (mtype == 2) {
                ret = new ShoppingCart(myapp).deleteFromMyShoppingCart(delete_ID, uid);
            } else {
                ret = new ShoppingCart(myapp).createConfirmOrderByCart(uid);
            }
            // Success sends 99 and every other code sends 100, with the type in arg1 so the
            // handler knows which request finished; e.g. a failed delete sends 100 with arg1 2 and
            // shows the delete-failure toast.
            sendMessage(ret == Constants.RET.SUCCESS ? 99 : 100, mtype);
        }
    }
}
