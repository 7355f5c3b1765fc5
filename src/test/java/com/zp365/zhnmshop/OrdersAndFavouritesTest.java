/*
 * Drives the buyer's order list, favourites and browsing-history screens, each reached through
 * fromMine, which clicks an entry on a new TapActivity and returns the intent it started. Every
 * step waits until settled() holds and the list shows the expected row count before acting. The
 * tests then check the toast and the server's state through DingDanBll, ShouCanListBll or
 * GoodsDetailBll. The refusal tests change the server behind a screen that is already open. In
 * these assertions list reads return 0 with rows and 5 when empty.
 */
package com.zp365.zhnmshop;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zp365.zhnmshop.activity.DingDanActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.ShouCanActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.activity.ZuJiActivity;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.ShouCanListModel;
import com.zp365.zhnmshop.model.ZuJiListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buyer's orders (seeded: two each unpaid, paid, delivered, done, closed), favourites and browsing
 * history, opened from the mine tab's entries.
 */
public class OrdersAndFavouritesTest extends ShopTestBase {

    @Test
    public void unpaidEntryPaysCancelsThenDeliveredTabConfirmsReceipt() {
        loginAs(BUYER);
        // The unpaid entry passes title_id 1, which selects tab index 1.
        Intent intent = fromMine(R.id.daifukuan);
        assertEquals(1, intent.getIntExtra("title_id", -1));
        Activity a = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.dingdan_recyclerview);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.dingdan_tablayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        waitFor(() -> settled() && rows(list, 0) == 2);

        // The right button pays. Online payment is refused, so both rows stay and the server's
        // unpaid list still has rows.
        click(list, 0, R.id.dingdan_right);
        waitFor(() -> settled() && "暂不支持在线支付，订单仍为待付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(list, 0));
        assertEquals(0, orders(1, new ArrayList<OderListModel>()));

        // The left button cancels, and each cancel reloads the list with one row fewer. After the
        // second cancel the list is empty, the toast says so and the unpaid read returns 5.
        click(list, 0, R.id.dingdan_left);
        waitFor(() -> settled() && rows(list, 0) == 1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        click(list, 0, R.id.dingdan_left);
        waitFor(() -> settled() && rows(list, 0) == 0);
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
        assertEquals(5, orders(1, new ArrayList<OderListModel>()));

        // Tab index 3 lists the two seeded delivered orders. Confirming receipt of one moves it to
        // status 4, which grows from two seeded orders to three.
        tabs.getTabAt(3).select();
        waitFor(() -> settled() && rows(list, 0) == 2);
        assertEquals("确认收货", text(row(list, 0).findViewById(R.id.dingdan_right)));
        click(list, 0, R.id.dingdan_right);
        waitFor(() -> settled() && rows(list, 0) == 1);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        ArrayList<OderListModel> done = new ArrayList<>();
        assertEquals(0, orders(4, done));
        assertEquals(3, done.size());
    }

    @Test
    public void allOrdersLoadMoreUntilTheServerHasNoMore() {
        loginAs(BUYER);
        Activity a = Robolectric.buildActivity(DingDanActivity.class, fromMine(R.id.dingdantitle)).setup().get();
        RecyclerView list = a.findViewById(R.id.dingdan_recyclerview);
        assertEquals(0, ((TabLayout) a.findViewById(R.id.dingdan_tablayout)).getSelectedTabPosition());
        // Five statuses with two seeded orders each make 10, which exactly fills the first page.
        waitFor(() -> settled() && rows(list, 0) == 10);
        // Scrolling to the end asks for page 2. The server has nothing more, so the no-more toast
        // shows and the row count stays at 10.
        laidOut(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> "没有更多订单了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows(list, 0));
    }

    @Test
    public void payingAnOrderCancelledElsewhereIsRefused() {
        loginAs(BUYER);
        Activity a = Robolectric.buildActivity(DingDanActivity.class, new Intent().putExtra("title_id", 1)).setup().get();
        RecyclerView list = a.findViewById(R.id.dingdan_recyclerview);
        waitFor(() -> settled() && rows(list, 0) == 2);
        // Cancelled elsewhere while this list still offers to pay it.
        ArrayList<OderListModel> unpaid = new ArrayList<>();
        orders(1, unpaid);
        // Closes the server's first unpaid order, which the test takes to be the list's row 0.
        // Paying that row then fails.
        assertEquals(0, new DingDanBll(app()).closeOrder(unpaid.get(0).getSubOrderID(), uid()));
        click(list, 0, R.id.dingdan_right);
        waitFor(() -> settled() && "付款请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesPageRemoveOneOpenAndClear() {
        loginAs(BUYER);
        // Eleven goods, with 8 skipped. Goods below 9 belong to shop "1" and the rest to shop "5".
        int[] goods = {1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12};
        for (int id : goods) {
            assertEquals(0, new ShouCanListBll(app()).addCollectedGoods(id < 9 ? "1" : "5", String.valueOf(id), "0", uid()));
        }
        Activity a = Robolectric.buildActivity(ShouCanActivity.class, fromMine(R.id.shoucandianpu)).setup().get();
        RecyclerView list = a.findViewById(R.id.record_recyclerview);
        // The first page holds 10 favourites, and the scroll to the end loads the eleventh.
        waitFor(() -> settled() && rows(list, 0) == 10);
        laidOut(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> settled() && rows(list, 0) == 11);

        // Removing row 0 leaves 10, which a server read with page size 20 confirms.
        click(list, 0, R.id.record_remove);
        waitFor(() -> settled() && rows(list, 0) == 10);
        ArrayList<ShouCanListModel> left = new ArrayList<>();
        assertEquals(0, new ShouCanListBll(app()).getShouCanList(uid(), 20, 1, left));
        assertEquals(10, left.size());

        // Row 0 is now good 11 of shop 5, which fits a newest-first order where good 12 was the
        // row removed. The intent carries the shop, the good and the member ID.
        row(list, 0).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("ShopId"));
        assertEquals("11", detail.getStringExtra("GoodId"));
        assertEquals(uid(), detail.getStringExtra("MemberId"));

        // Clearing needs the confirm dialog. Afterwards the list is empty, the empty toast shows
        // and the server read returns 5.
        clearAfterConfirm(a);
        waitFor(() -> settled() && rows(list, 0) == 0);
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(5, new ShouCanListBll(app()).getShouCanList(uid(), 10, 1, new ArrayList<ShouCanListModel>()));
    }

    @Test
    public void historyOpenAndClear() {
        loginAs(BUYER);
        assertEquals(0, new GoodsDetailBll(app()).addBrowsedGoodsRecord("3", "1", "0", uid()));
        // Row 0 is this second record, good "13", so history also lists the newest first.
        assertEquals(0, new GoodsDetailBll(app()).addBrowsedGoodsRecord("13", "2", "0", uid()));
        Activity a = Robolectric.buildActivity(ZuJiActivity.class, fromMine(R.id.liulanlishi)).setup().get();
        RecyclerView list = a.findViewById(R.id.record_recyclerview);
        waitFor(() -> settled() && rows(list, 0) == 2);
        // History rows hide the remove button that favourites rows use.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.record_remove).getVisibility());

        row(list, 0).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("GoodId"));

        clearAfterConfirm(a);
        waitFor(() -> settled() && rows(list, 0) == 0);
        assertEquals("暂无浏览记录", ShadowToast.getTextOfLatestToast());
        assertEquals(5, new ShouCanListBll(app()).getBrowsedGoodsDetail(uid(), 10, 1, new ArrayList<ZuJiListModel>()));
    }

    @Test
    public void removingAFavouriteRemovedElsewhereIsRefused() {
        loginAs(BUYER);
        new ShouCanListBll(app()).addCollectedGoods("1", "3", "0", uid());
        Activity a = Robolectric.buildActivity(ShouCanActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.record_recyclerview);
        waitFor(() -> settled() && rows(list, 0) == 1);
        // Deletes every favourite on the server while the screen still shows one. Removing that
        // row then gets the not-found toast.
        assertEquals(0, new ShouCanListBll(app()).deleteAllCollectedGoods(uid()));
        click(list, 0, R.id.record_remove);
        waitFor(() -> settled() && "收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The entry is clicked by its view ID on a new TapActivity. The intent comes from the
     * application's shadow, so a click that starts nothing yields null.
     */
    private static Intent fromMine(int entry) {
        Activity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        tap.findViewById(entry).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void clearAfterConfirm(Activity a) {
        a.findViewById(R.id.clear_btn).performClick();
        confirmDialog();
    }

    private static int orders(int status, ArrayList<OderListModel> into) {
        // Reads page 1 with page size 10 for one status into the caller's list and returns the
        // code (0 with rows, 5 when empty).
        return new DingDanBll(app()).getOrderList("", uid(), status, "", 10, 1, into);
    }

    private static void click(RecyclerView list, int i, int widget) {
        // Clicks a child view of the list's row i, such as the row's left or right button.
        row(list, i).findViewById(widget).performClick();
    }
}
