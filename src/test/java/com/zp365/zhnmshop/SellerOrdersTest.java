/*
 * Drives ShopOderTabActivity: a ViewPager of five fragments from TapViewPagerAdapter, each with
 * its own RecyclerView and a flag argument equal to its tab index. open() logs in as the seller
 * and builds the activity, and every test calls it first. list(tab) reaches a fragment's
 * RecyclerView through the adapter, and serverIds(status) reads up to 10 sub-order IDs to check
 * the server's state after a UI action. In these tests a delivered order shows up under status 3
 * and a closed one under status 5, while status 1 holds the unpaid orders.
 */
package com.zp365.zhnmshop;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zp365.zhnmshop.activity.ShopOderTabActivity;
import com.zp365.zhnmshop.adapter.TapViewPagerAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.ShopOderListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seller orders: ShopOderTabActivity's five tabs, closing unpaid and delivering paid orders. */
public class SellerOrdersTest extends ShopTestBase {
    /**
     * Set by open(); list, selectTab and the tests read it.
     */
    private ShopOderTabActivity activity;

    private void open() {
        loginAs(SELLER);
        activity = Robolectric.buildActivity(ShopOderTabActivity.class, new Intent(app(), ShopOderTabActivity.class)).setup().get();
    }

    private void selectTab(int tab) {
        ((TabLayout) activity.findViewById(R.id.dingdan_tablayout)).getTabAt(tab).select();
        // Checks that selecting a tab also moves the pager to the same page.
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.dingdan_viewpager)).getCurrentItem());
    }

    private RecyclerView list(int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.dingdan_viewpager);
        // getItem gives the tab's fragment, whose view exists only once the pager has created that
        // page.
        return (RecyclerView) ((TapViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.shopoder_recyclerview);
    }

    private static List<String> serverIds(int status) {
        ArrayList<ShopOderListModel> l = new ArrayList<>();
        new ShopManageBll(app()).GetSellerOrderInfo(status, uid(), 1, 10, l);
        List<String> ids = new ArrayList<>();
        for (ShopOderListModel m : l) ids.add(m.getSubOrderID());
        return ids;
    }

    @Test
    public void opensOnPaidTabAndDeliversAnOrder() {
        open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.dingdan_viewpager);
        // The activity opens on index 1, the paid orders.
        assertEquals(1, pager.getCurrentItem());
        for (int tab = 0; tab < 5; tab++) {
            assertEquals(tab, ((TapViewPagerAdapter) pager.getAdapter()).getItem(tab).getArguments().getInt("flag"));
        }
        waitFor(() -> rows(list(1), 0) == 2);
        View row = row(list(1), 0);
        assertEquals("发货", text(row.findViewById(R.id.btn_text)));
        String id = text(row.findViewById(R.id.shopodernum_text));
        // Delivering the first paid order reloads the list. The other seeded order stays, and the
        // delivered ID shows up under status 3.
        row.findViewById(R.id.btn_layout).performClick();
        waitFor(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list(1), 0) == 1);
        assertFalse(id.equals(text(row(list(1), 0).findViewById(R.id.shopodernum_text))));
        assertTrue(serverIds(3).contains(id));
    }

    @Test
    public void afterTheEndADeliveryOpensLoadMoreAgainAndALoadMoreBesideItsReloadAddsNoOrderTwice() {
        open();
        waitFor(() -> rows(list(1), 0) == 2);
        // Both paid orders fit in the first page, so a scroll to the end toasts that there is no
        // more.
        laidOut(list(1)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        toastIs("没有数据了");
        View row = row(list(1), 0);
        String delivered = text(row.findViewById(R.id.shopodernum_text));
        row.findViewById(R.id.btn_layout).performClick();
        queued(99, 1, 1);
        synchronized (server) {
            // The delivery reloads page 1, and the list is scrolled to its end again before that page came.
            shadowOf(Looper.getMainLooper()).idle();
            laidOut(list(1)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
        queued(99, 0, 2);
        waitFor(() -> true);
        // After the reload and the concurrent load-more, a single row remains. It is not the
        // delivered order, so no order was added twice.
        assertEquals(1, rows(list(1), 0));
        assertFalse(delivered.equals(text(row(list(1), 0).findViewById(R.id.shopodernum_text))));
    }

    @Test
    public void unpaidTabClosesOrdersUntilEmpty() {
        open();
        selectTab(0);
        waitFor(() -> rows(list(0), 0) == 2);
        View row = row(list(0), 0);
        // Unpaid rows offer 交易关闭. Closing a row moves its ID to status 5 and reloads the list with
        // one row fewer.
        assertEquals("交易关闭", text(row.findViewById(R.id.btn_text)));
        String id = text(row.findViewById(R.id.shopodernum_text));
        row.findViewById(R.id.btn_layout).performClick();
        waitFor(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()) && rows(list(0), 0) == 1);
        assertTrue(serverIds(5).contains(id));
        // Closing the last one reloads an empty page: the list empties.
        row(list(0), 0).findViewById(R.id.btn_layout).performClick();
        waitFor(() -> rows(list(0), 0) == 0);
        // After the second close the server holds no unpaid orders.
        assertTrue(serverIds(1).isEmpty());
    }

    @Test
    public void deliveredDoneAndClosedTabsListAndLoadMoreUntilNoData() {
        open();
        // Tabs 2 to 4 each list two seeded orders whose rows hide the action button.
        for (int tab = 2; tab <= 4; tab++) {
            final int t = tab;
            selectTab(t);
            waitFor(() -> rows(list(t), 0) == 2);
            assertEquals(View.GONE, row(list(t), 1).findViewById(R.id.btn_layout).getVisibility());
            // Cleared so that waitFor matches only the toast from this tab's load-more.
            ShadowToast.reset();
            laidOut(list(t)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
            // The next load-more only shows the no-more footer.
            laidOut(list(t)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // The footer row at position 2 shows the no-more text, and the data rows stay at 2.
            assertEquals("没有更多了", text(row(list(t), 2)));
            assertEquals(2, rows(list(t), 0));
        }
    }

    @Test
    public void closingAnOrderClosedElsewhereIsRefusedAndChangesNothing() {
        open();
        selectTab(0);
        waitFor(() -> rows(list(0), 0) == 2);
        View row = row(list(0), 0);
        String id = text(row.findViewById(R.id.shopodernum_text));
        // Closes the order on the server first, so the UI's close is refused with the server's
        // message in getHttpResult.
        assertEquals(0, new ShopManageBll(app()).DoCloseOrder(id));
        row.findViewById(R.id.btn_layout).performClick();
        waitFor(() -> "只能关闭待付款的订单".equals(app().getHttpResult()));
        waitFor(() -> true);
        // The refusal is not toasted, the list keeps both rows and the server keeps its one
        // remaining unpaid order.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list(0), 0));
        assertEquals(1, serverIds(1).size());
    }
}
