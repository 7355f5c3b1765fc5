/*
 * Tests browsing as a user reaches it: the tab screen's start, choosing a city, search,
 * categories, news, markets and shops, goods detail with cart and favourites, and the version
 * update, all against the stub server. Each test builds its screen from the click or intent that
 * opens it, then polls list rows, toasts or dialogs, because answers are handled after the click
 * returns. Where the order of answers matters, a test holds the server's lock to slow them down,
 * or uses queued and settled from ShopTestBase. The private helpers at the end page
 * XRecyclerViews, click rows, read goods names by reflection from a screen's listData field, find
 * the update dialog, and ask the server directly what it stored.
 */
package com.zp365.zhnmshop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.activity.CaiPinShareActivity;
import com.zp365.zhnmshop.activity.ChooseCityActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.LoginActivity;
import com.zp365.zhnmshop.activity.SearchActivity;
import com.zp365.zhnmshop.activity.ShangPinFenLeiActivity;
import com.zp365.zhnmshop.activity.ShopListActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.fragment.BuyTabFragment;
import com.zp365.zhnmshop.fragment.MainTabFragment;
import com.zp365.zhnmshop.fragment.MineTabFragment;
import com.zp365.zhnmshop.fragment.ShiChangFragment;
import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.service.UpdateVersionService;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, home tab and browsing: each job from the click or intent that opens it, against the stub server. */
public class BrowseTest extends ShopTestBase {

    @Test
    public void freshStartStoresDefaultCityAndHomePagesGoodsUntilNoMore() {
        // A fresh app already holds city id "1" and has stored Nanning as the city name before any
        // screen is built.
        assertEquals("1", app().cityInfo.getCityId());
        assertEquals("南宁", app().getSharedPreferences("ZHNM", 0).getString("CITYNAME", ""));
        TapActivity tap;
        MainTabFragment home;
        XRecyclerView rv;
        // A slow server: the list is scrolled to its end before the first page came, so page 1 is asked twice.
        synchronized (server) {
            // Setting up and scrolling inside the lock makes the scroll reach the list's end
            // before page 1 can arrive.
            tap = Robolectric.buildActivity(TapActivity.class).setup().get();
            home = fragment(tap, MainTabFragment.class);
            rv = home.mView.findViewById(R.id.recyclerview);
            // laidOut gives the list a size; reporting the idle scroll state afterwards runs the
            // list's load-more path at the end.
            laidOut(rv).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
        int flag = 0;
        // The four tabs receive the flag arguments 0 to 3 in tab order.
        for (Class<? extends Fragment> tab : List.of(MainTabFragment.class, ShiChangFragment.class, BuyTabFragment.class, MineTabFragment.class)) {
            assertEquals(flag++, fragment(tap, tab).getArguments().getInt("flag"));
        }
        // Goods and ads change only when the main thread takes their answers; the second page 1 adds nothing.
        queued(99, 0, 2);
        queued(99, 13, 1);
        // No goods or ads are shown until the main thread handles their answers.
        assertEquals(0, names(home).size());
        assertEquals(0, home.mADList.size());
        // rows(rv, 1) leaves out one header row; the first page holds 10 goods.
        waitFor(() -> rows(rv, 1) == 10);
        assertEquals("南宁", text(home.city_name));
        waitFor(() -> home.mView.findViewById(R.id.convenientBanner).getVisibility() == View.VISIBLE);
        // updateInfo is set once the version answer is in; the server's version is not newer here,
        // so no update dialog shows.
        waitFor(() -> tap.updateInfo != null);
        assertNull(updateDialog());
        // Pages of 10: the second page gives 20 rows and the third adds only 5, which the names
        // list confirms.
        loadMore(rv, 1, 20);
        loadMore(rv, 1, 25);
        assertEquals(25, names(home).size());
        // A request after the short page gets the empty-answer toast; the request after that is
        // refused with the all-loaded toast.
        loadMore(rv, 1, 25);
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        loadMore(rv, 1, 25);
        assertEquals("没有更多数据，已全部加载", ShadowToast.getTextOfLatestToast());

        click(rv, 2);
        // The click starts the goods detail screen with the row's GoodId instead of opening it in
        // place.
        Intent detail = shadowOf(tap).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("GoodId"));

        // Back on the tab screen shows an exit confirmation dialog instead of closing.
        tap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("按确认退出", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
    }

    @Test
    public void chosenCityIsStoredAndTheHomeTabShowsItsGoods() {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        fragment(tap, MainTabFragment.class).mView.findViewById(R.id.titile_location).performClick();
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, shadowOf(tap).getNextStartedActivity()).setup().get();
        ListView list = choose.findViewById(R.id.city_listview);
        // The city list first shows 2 entries; clicking the first replaces them with 2 others, the
        // second being Guilin.
        waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getCount() == 2 && "桂林".equals(list.getItemAtPosition(1)));
        list.performItemClick(null, 1, 1);
        // Picking Guilin stores its id "2" both in the app's city info and in the preferences
        // under CITYID.
        assertEquals("2", app().cityInfo.getCityId());
        assertEquals("2", app().getSharedPreferences("ZHNM", 0).getString("CITYID", ""));

        Intent again = shadowOf(choose).getNextStartedActivity();
        // The chooser starts the tab screen again; built from that intent, the home tab shows
        // Guilin's 3 goods.
        MainTabFragment home = fragment(Robolectric.buildActivity(TapActivity.class, again).setup().get(), MainTabFragment.class);
        waitFor(() -> rows(home.mView.findViewById(R.id.recyclerview), 1) == 3);
        assertEquals("桂林", text(home.city_name));
        assertEquals("沙田柚", names(home).get(0));
    }

    @Test
    public void searchFindsGoodsByNameAndRefusesAnEmptySearch() {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        fragment(tap, MainTabFragment.class).mView.findViewById(R.id.titile_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(tap).getNextStartedActivity()).setup().get();
        // An empty search is refused with a toast before any request.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());

        type(search, R.id.edittext_search, "萝卜");
        search.findViewById(R.id.search_btn).performClick();
        queued(99, 1, 1);
        assertEquals(0, names(search).size());
        // The list keeps no rows until the main thread handles the answer, then shows the 2
        // matching goods.
        waitFor(() -> rows(search.findViewById(R.id.recyclerview), 0) == 2);
        assertEquals(List.of("胡萝卜", "白萝卜"), names(search));

        type(search, R.id.edittext_search, "榴莲");
        search.findViewById(R.id.search_btn).performClick();
        toastIs("搜索不到该类别数据");
        // A search with no hits toasts and clears the previous results.
        assertEquals(0, rows(search.findViewById(R.id.recyclerview), 0));
    }

    @Test
    public void categoriesShowTheTreeAndTheGoodsOfAClassSorted() {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        fragment(tap, MainTabFragment.class).mView.findViewById(R.id.shangpinfenlei).performClick();
        ShangPinFenLeiActivity fenlei = Robolectric.buildActivity(ShangPinFenLeiActivity.class, shadowOf(tap).getNextStartedActivity()).setup().get();
        XRecyclerView rv = fenlei.findViewById(R.id.recyclerview);
        ViewGroup sub = fenlei.findViewById(R.id.fenlei_sub);
        // The category screen waits for 10 goods and one group of subcategory words; the left list
        // holds 4 top classes, and one more page adds a single row.
        waitFor(() -> rows(rv, 0) == 10 && sub.getChildCount() == 1);
        assertEquals(4, ((ListView) fenlei.findViewById(R.id.fenlei_listview)).getCount());
        loadMore(rv, 0, 11);

        ViewGroup words = (ViewGroup) sub.getChildAt(0);
        assertEquals("根茎", text(words.getChildAt(2)));
        // The third word filters to 6 goods; sort item 2 then orders them by price, putting the
        // cheapest first.
        words.getChildAt(2).performClick();
        waitFor(() -> rows(rv, 0) == 6);
        fenlei.findViewById(R.id.paixu_btn).performClick();
        pickInPopup(R.id.popus_list1, 2);
        waitFor(() -> "白萝卜".equals(names(fenlei).get(0)));
        assertEquals("价格从低到高", text(fenlei, R.id.paixutext));
    }

    @Test
    public void newsListPagesUntilNoMore() {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        fragment(tap, MainTabFragment.class).mView.findViewById(R.id.caipinfenxiang).performClick();
        CaiPinShareActivity news = Robolectric.buildActivity(CaiPinShareActivity.class, shadowOf(tap).getNextStartedActivity()).setup().get();
        XRecyclerView rv = news.findViewById(R.id.recyclerview);
        waitFor(() -> rows(rv, 0) == 10);
        // Pages of 10: the second page brings 12 rows, and the next request adds none and shows
        // the empty-answer toast.
        loadMore(rv, 0, 12);
        loadMore(rv, 0, 12);
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void marketsListShopsAndAShopShowsItsGoodsByItsCategories() {
        ShopListActivity shops = marketShops();
        XRecyclerView rv = shops.findViewById(R.id.dianpu_recyclerview);
        // A market's shop list shows 3 shops and, once its categories are in, 4 category names.
        waitFor(() -> rows(rv, 0) == 3 && shops.catidStringList.size() == 4);
        assertEquals("五里亭农贸市场店铺", text(shops, R.id.title_text));
        shops.findViewById(R.id.paixu_right).performClick();
        // Picking category 1 leaves the one fruit shop.
        shops.mListView.performItemClick(null, 1, 1);
        waitFor(() -> "果园时光".equals(shops.listData.get(0).getType()) && shops.listData.size() == 1);

        click(rv, 1);
        DianPuDetailActivity shop = Robolectric.buildActivity(DianPuDetailActivity.class, shadowOf(shops).getNextStartedActivity()).setup().get();
        assertEquals("果园时光", text(shop, R.id.title_text));
        XRecyclerView goods = shop.findViewById(R.id.recyclerview);
        ViewGroup cls = shop.findViewById(R.id.dianpu_class);
        // The shop's screen shows 7 goods and one group of class words; the fourth word filters to
        // 3 goods in the server's order.
        waitFor(() -> rows(goods, 0) == 7 && cls.getChildCount() == 1);
        ViewGroup words = (ViewGroup) cls.getChildAt(0);
        assertEquals("热销水果", text(words.getChildAt(3)));
        words.getChildAt(3).performClick();
        waitFor(() -> rows(goods, 0) == 3);
        assertEquals(List.of("香蕉", "芒果", "砂糖橘"), names(shop));
    }

    @Test
    public void marketTabShowsTheCitysMarketsOnTheMainThreadAlsoWhenMarkedVisibleBeforeItsView() throws Exception {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        // The sleep and the second wait let start-up work finish, so later rows come only from the
        // market tab's own request.
        waitFor(() -> tap.updateInfo != null && settled());
        Thread.sleep(100);
        waitFor(() -> true);
        RecyclerView markets = tap.findViewById(R.id.listview_shichang);
        ((TabLayout) tap.findViewById(R.id.id_tablayout)).getTabAt(1).select();
        queued(99, 0, 1);
        assertEquals(0, rows(markets, 0));
        // Selecting tab 1 loads the city's 2 markets, shown only when the main thread takes the
        // answer.
        waitFor(() -> rows(markets, 0) == 2);

        // As the pager does for its current page before the page's view exists: no worker fails.
        List<Throwable> failed = new ArrayList<>();
        // Any throwable escaping a thread is collected here while the fragment loads; the old
        // handler is put back in finally so other tests keep the default.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e));
        try {
            // Marked visible before it is added, as a pager does, the fragment must still load its
            // 2 markets and no thread may fail.
            ShiChangFragment early = new ShiChangFragment();
            early.setUserVisibleHint(true);
            tap.getSupportFragmentManager().beginTransaction().add(early, "early").commitNow();
            waitFor(() -> rows(early.getView().findViewById(R.id.listview_shichang), 0) == 2);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), failed);
    }

    @Test
    public void shopListCategoriesComeOnceOnTheMainThreadAndLeaveTheListsDialogAlone() {
        Intent market = new Intent(app(), ShopListActivity.class).putExtra("FarmerId", 1).putExtra("FarmerName", "五里亭农贸市场");
        // Offline, the first load fails with the fetch-error toast; the server is reachable again
        // before the category taps below.
        offline(true);
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, market).setup().get();
        waitFor(() -> settled() && "获取数据失败！".equals(ShadowToast.getTextOfLatestToast()));
        offline(false);
        // Tapped twice before the categories came: asked twice, shown once.
        shops.findViewById(R.id.paixu_right).performClick();
        shops.findViewById(R.id.paixu_right).performClick();
        queued(99, 2, 2);
        synchronized (server) {
            // A sort is picked and its shops come slowly, after the categories: the list's dialog stays up.
            shops.findViewById(R.id.paixu_left).performClick();
            // The sort pick's shops are held back by the lock, so they arrive after the
            // categories; settled() is false while the answer is still held.
            shops.mListView.performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(settled());
        }
        XRecyclerView rv = shops.findViewById(R.id.dianpu_recyclerview);
        waitFor(() -> rows(rv, 0) == 3 && settled());
        // Two taps before the categories came still leave exactly the 4 names, each once.
        assertEquals(List.of("蔬菜", "水果", "肉禽蛋", "水产"), shops.catidStringList);
        assertEquals(4, shops.catidIntList.size());
        shops.findViewById(R.id.paixu_right).performClick();
        shops.mListView.performItemClick(null, 1, 1);
        // With the categories in, picking category 1 again narrows the list to the fruit shop.
        waitFor(() -> rows(rv, 0) == 1 && "果园时光".equals(shops.listData.get(0).getType()));
    }

    @Test
    public void shopListCategoryPicksReplaceTheRowsWhileLaidOutAndAnEmptyOneEmptiesThem() throws Exception {
        ShopListActivity shops = marketShops();
        XRecyclerView rv = shops.findViewById(R.id.dianpu_recyclerview);
        waitFor(() -> rows(rv, 0) == 3 && shops.catidStringList.size() == 4);
        // pickCategory lays the list out during the answer and waits for 1 row.
        pickCategory(shops, 1, 1);
        assertEquals("果园时光", shops.listData.get(0).getType());

        // Category 3 has no shops: the rows empty, the empty-answer toast shows, and the label
        // shows the picked category.
        pickCategory(shops, 3, 0);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        assertEquals("水产", text(shops.catidtext));

        // Clearing the toast history makes showedToast and toastIs look only at what follows.
        ShadowToast.reset();
        pickCategory(shops, 1, 1);
        // A new pick must not show the end-of-loading toast; load-more then gets the empty-answer
        // toast, and a second load-more gets the all-loaded toast.
        assertFalse(ShadowToast.showedToast("没有更多数据，加载结束"));
        loadMore(rv, 0, 1);
        toastIs("没有数据了");
        loadMore(rv, 0, 1);
        assertEquals("没有更多数据，已全部加载", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Category 0 also gives one row, and load-more after a fresh pick again reaches the server
        // and gets the empty-answer toast.
        pickCategory(shops, 0, 1);
        loadMore(rv, 0, 1);
        toastIs("没有数据了");
    }

    /** Picks a category of the shop list and lays the list out, as frames would, while its answer comes in. */
    private static void pickCategory(ShopListActivity shops, int position, int expected) throws InterruptedException {
        shops.findViewById(R.id.paixu_right).performClick();
        shops.mListView.performItemClick(null, position, position);
        RecyclerView rv = shops.findViewById(R.id.dianpu_recyclerview);
        // The loop polls every 20 ms for at most 15 s, laying the list out each time; it stops
        // after 5 polls in which listData or bufferlistData already holds the expected size, and
        // the final wait checks the rows.
        long end = System.currentTimeMillis() + 15000;
        for (int after = 0; after < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            rv.requestLayout();
            laidOut(rv);
            if (shops.listData.size() == expected || shops.bufferlistData.size() == expected) after++;
        }
        waitFor(() -> rows(rv, 0) == expected);
    }

    @Test
    public void goodsDetailAsksForLoginThenAddsToCartAndFavourites() {
        // MemberId is empty and no one is logged in, so favourite and add-to-cart each start
        // LoginActivity instead of acting.
        Intent open = new Intent(app(), GoodsDetailActivity.class).putExtra("ShopId", "1").putExtra("MemberId", "").putExtra("GoodId", "1");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        waitFor(() -> "上海青".equals(text(detail, R.id.goods_name)));
        for (int id : new int[]{R.id.shoucang_btn, R.id.addcart_btn}) {
            detail.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }

        loginAs(BUYER);
        // uid() gives the logged-in member id used for the direct server reads below.
        String uid = uid();
        GoodsDetailActivity again = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        ViewGroup sku = again.findViewById(R.id.goods_sku);
        waitFor(() -> sku.getChildCount() == 2);
        // Opening the detail while logged in records it in the member's browsed goods on the
        // server.
        waitFor(() -> get("Member/GetBrowsedGoodsDetail/", uid).contains("上海青"));
        again.findViewById(R.id.addcart_btn).performClick();
        // Adding is refused until a SKU is picked; choosing the second option of the second group
        // shows its price 4.5, and the server's cart then holds SkuID 12.
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) sku.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("￥4.5", text(again, R.id.goods_price));
        again.findViewById(R.id.addcart_btn).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(get("ShoppingCart/GetShoppingCart/", uid).contains("\"SkuID\":12"));

        again.findViewById(R.id.shoucang_btn).performClick();
        waitFor(() -> "已收藏".equals(text(again, R.id.shoucang_btn)));
        GoodsDetailModel model = new GoodsDetailModel();
        // Reading the detail again from the server confirms the favourite was stored there and not
        // only on the button.
        new GoodsDetailBll(app()).getGoodsDetail("1", "1", uid, model);
        assertTrue(model.isGoodsCollected());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdateAndDownloadsIt() throws Exception {
        // Version 2 on the server is newer than the app's, so the update dialog shows with the
        // server's change note.
        server.setUpdateVersion(2);
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("更新内容:修复已知问题，优化购物体验", text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(tap).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());

        // The service is built from the intent the dialog started and run by hand; it downloads
        // the package and starts an install of the APK file, at least 4096 bytes.
        UpdateVersionService updater = Robolectric.buildService(UpdateVersionService.class, service).create().get();
        updater.onStartCommand(service, 0, 1);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() >= 4096);
    }

    /**
     * Scrolls to the last adapter item, idles the main looper 50 ms so the scroll applies, then
     * reports the idle state to run load-more; waitFor fails the test if the rows never reach
     * expected.
     */
    private static void loadMore(XRecyclerView rv, int headers, int expected) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> rows(rv, headers) == expected);
    }

    /**
     * Scrolling first makes sure a view holder is bound for the position; without it
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void click(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Object screen) {
        try {
            Class<?> c = screen.getClass();
            while (!Arrays.asList(c.getDeclaredFields()).toString().contains(".listData")) {
                c = c.getSuperclass();
            }
            Field f = c.getDeclaredField("listData");
            f.setAccessible(true);
            List<String> names = new ArrayList<>();
            for (ShangPinListModel m : (List<ShangPinListModel>) f.get(screen)) names.add(m.getName());
            return names;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first AlertDialog that is showing, or null; any AlertDialog counts, so callers
     * use it only where no other dialog is expected.
     */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    /**
     * Asks the server directly with MemberID set and returns the raw body, which the tests search
     * with contains.
     */
    private static String get(String path, String uid) {
        return HttpURLConnectionUtil.ConnectionGet(app(), Collections.singletonMap("MemberID", uid), "https://api.farmshop.example/api/" + path);
    }
}
