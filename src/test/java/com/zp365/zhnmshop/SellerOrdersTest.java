package com.zp365.zhnmshop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

/** Seller orders: ShopOderTabActivity's five tabs, closing unpaid and delivering paid orders. */
public class SellerOrdersTest extends ShopTestBase {
    private ShopOderTabActivity activity;

    private void open() {
        loginAs(SELLER);
        activity = Robolectric.buildActivity(ShopOderTabActivity.class, new Intent(app(), ShopOderTabActivity.class)).setup().get();
    }

    private void selectTab(int tab) {
        ((TabLayout) activity.findViewById(R.id.dingdan_tablayout)).getTabAt(tab).select();
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.dingdan_viewpager)).getCurrentItem());
    }

    private RecyclerView list(int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.dingdan_viewpager);
        return (RecyclerView) ((TapViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.shopoder_recyclerview);
    }

    /** Order rows shown (the list wraps them in a refresh row and a load-more footer). */
    private int rows(int tab) {
        return list(tab).getAdapter().getItemCount() - 2;
    }

    /** The list after a layout pass (no frames run under the paused looper). */
    private RecyclerView laidOut(int tab) {
        RecyclerView list = list(tab);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private View row(int tab, int i) {
        return laidOut(tab).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> serverIds(int status) {
        ArrayList<ShopOderListModel> l = new ArrayList<>();
        new ShopManageBll(app()).GetSellerOrderInfo(status, app().userInfo.getUid(), 1, 10, l);
        List<String> ids = new ArrayList<>();
        for (ShopOderListModel m : l) ids.add(m.getSubOrderID());
        return ids;
    }

    @Test
    public void opensOnPaidTabAndDeliversAnOrder() {
        open();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.dingdan_viewpager)).getCurrentItem());
        waitFor(() -> rows(1) == 2);
        View row = row(1, 0);
        assertEquals("发货", text(row, R.id.btn_text));
        String id = text(row, R.id.shopodernum_text);
        row.findViewById(R.id.btn_layout).performClick();
        waitFor(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()) && rows(1) == 1);
        assertFalse(id.equals(text(row(1, 0), R.id.shopodernum_text)));
        assertTrue(serverIds(3).contains(id));
    }

    @Test
    public void unpaidTabClosesOrdersUntilEmpty() {
        open();
        selectTab(0);
        waitFor(() -> rows(0) == 2);
        View row = row(0, 0);
        assertEquals("交易关闭", text(row, R.id.btn_text));
        String id = text(row, R.id.shopodernum_text);
        row.findViewById(R.id.btn_layout).performClick();
        waitFor(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()) && rows(0) == 1);
        assertTrue(serverIds(5).contains(id));
        // Closing the last one reloads an empty page: the list empties.
        row(0, 0).findViewById(R.id.btn_layout).performClick();
        waitFor(() -> rows(0) == 0);
        assertTrue(serverIds(1).isEmpty());
    }

    @Test
    public void deliveredDoneAndClosedTabsListAndLoadMoreUntilNoData() {
        open();
        for (int tab = 2; tab <= 4; tab++) {
            final int t = tab;
            selectTab(t);
            waitFor(() -> rows(t) == 2);
            assertEquals(View.GONE, row(t, 1).findViewById(R.id.btn_layout).getVisibility());
            ShadowToast.reset();
            laidOut(t).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
            // The next load-more only shows the no-more footer.
            laidOut(t).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            assertEquals("没有更多了", ((TextView) row(t, 2)).getText().toString());
            assertEquals(2, rows(t));
        }
    }

    @Test
    public void closingAnOrderClosedElsewhereIsRefusedAndChangesNothing() {
        open();
        selectTab(0);
        waitFor(() -> rows(0) == 2);
        View row = row(0, 0);
        String id = text(row, R.id.shopodernum_text);
        assertEquals(0, new ShopManageBll(app()).DoCloseOrder(id));
        row.findViewById(R.id.btn_layout).performClick();
        waitFor(() -> "只能关闭待付款的订单".equals(app().getHttpResult()));
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(0));
        assertEquals(1, serverIds(1).size());
    }
}
