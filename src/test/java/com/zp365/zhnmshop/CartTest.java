/*
 * Drives the buyer's cart tab, the order-confirmation screen and the pay-type screen in
 * Robolectric, checking each result both on screen and by calling the business classes directly.
 * Most tests log in, fill the cart through fillCart and create a confirm order through
 * confirmIntent, whose ID the ConfirmOderActivity intent carries. openCartTab keeps the
 * TapActivity controller in a field so that a later step can pause and resume it. The assertions
 * read view texts, the latest toast, the extras of the next started activity and result codes: 0
 * where data came back, 5 for the emptied cart after paying.
 */
package com.zp365.zhnmshop;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.zp365.zhnmshop.activity.ChoosePayTypeActivity;
import com.zp365.zhnmshop.activity.ConfirmOderActivity;
import com.zp365.zhnmshop.activity.DiZhiActivity;
import com.zp365.zhnmshop.activity.DingDanActivity;
import com.zp365.zhnmshop.activity.LoginActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.OderListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart tab, order confirmation and placing the order, against the stub server. */
public class CartTest extends ShopTestBase {

    @Test
    public void cartListsByShopRemovesALineAndChecksOut() {
        loginAs(BUYER);
        fillCart();
        final View tab = openCartTab();
        // fillCart puts one good from each shop, so both shop names and both goods must be listed
        // before the test acts.
        waitFor(() -> texts(tab).containsAll(Arrays.asList("阿明鲜蔬", "生菜", "果园时光", "菠萝")));

        // Clicking the 生菜 row and confirming the dialog deletes that cart line. The server-side
        // cart then holds only 果园时光's line, which is why the read below returns exactly one entry.
        row(tab, "生菜").performClick();
        confirmDialog();
        waitFor(() -> !texts(tab).contains("生菜"));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        ArrayList<ConFirmOderListModel> cart = new ArrayList<>();
        // getShoppingCart fills the passed list and returns 0 when the cart has lines.
        assertEquals(0, new ShoppingCart(app()).getShoppingCart(uid(), cart));
        assertEquals("果园时光", cart.get(0).getShopName());
        assertEquals(1, cart.size());

        // Checkout starts ConfirmOderActivity with an order ID starting with "C" and order type 0,
        // the same extras that confirmIntent builds for a cart order.
        tab.findViewById(R.id.jiesuan_btn).performClick();
        Intent confirm = waitForStart(ConfirmOderActivity.class);
        assertTrue(confirm.getStringExtra("oderId").startsWith("C"));
        assertEquals(0, confirm.getIntExtra("oderType", -1));
    }

    @Test
    public void cartAsksForLoginThenSaysItIsEmpty() {
        // No login has happened yet, so the tab shows the login prompt, and clicking the prompt
        // starts LoginActivity.
        final View tab = openCartTab();
        waitFor(() -> texts(tab).contains("您还未登录，点击登录"));
        find(tab, "您还未登录，点击登录").performClick();
        waitForStart(LoginActivity.class);

        loginAs(BUYER);
        // After loginAs, pausing and resuming the kept controller is expected to reload the tab,
        // and the still-empty cart shows its empty text.
        tapController.pause().resume();
        waitFor(() -> texts(tab).contains("购物车还是空的，快去逛逛吧"));
    }

    @Test
    public void confirmOrderShowsAddressFeeTotalAndTakesThePickedAddress() {
        loginAs(BUYER);
        fillCart();
        // addAddress returns the new address's ID, which the test compares later with what the
        // picker stores and what the pay screen receives.
        String newAddr = addAddress("李四");
        app().farmerInfo.setFarmerID(1);
        ActivityController<ConfirmOderActivity> c = Robolectric.buildActivity(ConfirmOderActivity.class, confirmIntent()).setup();
        final View root = c.get().getWindow().getDecorView();
        // Worked numbers: the goods are 3.00 + 2 × 5.50 = 14.00. Both shops are under 39, so the
        // fee is 2 × 5 = 10.00 and the total is 24.00. The expected texts are these figures with
        // two decimals.
        waitFor(() -> texts(root).containsAll(Arrays.asList("张小菜", "10.00", "24.00", "阿明鲜蔬", "生菜")));

        // Clicking the address row starts DiZhiActivity in picking mode, marked by the chooseID
        // extra 101.
        row(root, "张小菜").performClick();
        Intent pick = waitForStart(DiZhiActivity.class);
        assertEquals(101, pick.getIntExtra("chooseID", 0));
        Activity dizhi = Robolectric.buildActivity(DiZhiActivity.class, pick).setup().get();
        final View list = dizhi.getWindow().getDecorView();
        waitFor(() -> texts(list).contains("李四"));
        // Picking 李四 stores its ID on the application and finishes the picker without returning a
        // result intent.
        row(list, "李四").performClick();
        assertEquals(newAddr, app().getAddrID());
        assertTrue(dizhi.isFinishing());

        // The stored address is read only when the screen comes back through stop, restart and
        // resume. The screen then shows 李四 and resets the stored ID, so a pick is consumed once.
        c.pause().stop().restart().resume();
        waitFor(() -> texts(root).contains("李四"));
        assertEquals("", app().getAddrID());
        // The pay screen receives the picked address, the total as "24.0" (one decimal, unlike the
        // on-screen text) and a non-empty Sign.
        root.findViewById(R.id.jiesuan_btn).performClick();
        Intent pay = waitForStart(ChoosePayTypeActivity.class);
        assertEquals(newAddr, pay.getStringExtra("AddrID"));
        assertEquals("24.0", pay.getStringExtra("TotolAmount"));
        assertFalse(pay.getStringExtra("Sign").isEmpty());
    }

    @Test
    public void confirmOrderAsksTheFeeOfTheMarketTappedOnTheMarketTabAlsoAfterARestart() {
        loginAs(BUYER);
        fillCart();
        app().cityInfo.setCityId("2");
        marketShops();
        // The test name says this replacement of farmerInfo followed by getFarmerInfo stands for a
        // restart. The market picked on the market tab in city 2 must still be the one whose fee
        // is asked for.
        app().farmerInfo = new FarmerListModel();
        app().getFarmerInfo();
        final View root = Robolectric.buildActivity(ConfirmOderActivity.class, confirmIntent()).setup().get().getWindow().getDecorView();
        // The server refuses the fee because the address lies outside that market's range. The
        // screen then shows fee 0.00 and the goods alone, 14.00.
        waitFor(() -> "该地址超出万福农贸市场的配送范围".equals(app().getHttpResult()));
        assertTrue(texts(root).containsAll(Arrays.asList("张小菜", "0.00", "14.00")));
    }

    @Test
    public void confirmOrderShowsAPickedAddressAndItsFeeThatComeBeforeTheOrder() {
        loginAs(BUYER);
        fillCart();
        // Called only to create a confirm order on the server. The returned intent is dropped in
        // favour of an unknown order ID.
        confirmIntent();
        app().farmerInfo.setFarmerID(1);
        app().setAddrID(addAddress("李四"));
        // The order never comes (its ID is unknown); the picked address and its fee do.
        Intent unknown = new Intent(app(), ConfirmOderActivity.class).putExtra("oderId", "C0").putExtra("oderType", 0);
        final View root = Robolectric.buildActivity(ConfirmOderActivity.class, unknown).setup().get().getWindow().getDecorView();
        // With no goods loaded, the total is the 10.00 fee alone, so the total and the fee text
        // read the same.
        waitFor(() -> texts(root).contains("李四") && "10.00".equals(text(root.findViewById(R.id.totolPrice_text))));
        assertEquals("10.00", text(root.findViewById(R.id.yunfeijiage_id)));
    }

    @Test
    public void confirmOrderWithEmptySignSaysTheConfirmationFailed() {
        loginAs(BUYER);
        fillCart();
        Intent intent = confirmIntent();
        // Changes the shelf state of good 3, the 生菜 already in the confirm order. The test expects
        // the confirmation that follows to carry an empty Sign.
        assertEquals(0, new ShopManageBll(app()).DoOnShelvesProduct(ids(3), 0));
        final View root = Robolectric.buildActivity(ConfirmOderActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("阿明鲜蔬"));
        // With an empty Sign, checkout only toasts the failure and starts nothing.
        root.findViewById(R.id.jiesuan_btn).performClick();
        assertEquals("确认订单失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void payTypeCreatesTheOrderUnpaidAndOpensUnpaidOrders() {
        loginAs(BUYER);
        fillCart();
        ConFirmBaseDataModel base = new ConFirmBaseDataModel();
        String id = confirmIntent().getStringExtra("oderId");
        // getConfirmOrder fills base with the OrderShopsJson and Sign that the confirm screen
        // would pass on. The pay intent below is built from them by hand.
        assertEquals(0, new ShoppingCart(app()).getConfirmOrder(0, id, uid(), new ArrayList<ConFirmOderListModel>(), base));
        int unpaid = unpaidOrders();
        Intent intent = new Intent(app(), ChoosePayTypeActivity.class).putExtra("TotolAmount", "24.0")
                .putExtra("OrderShopsJson", base.getOrderShopsJson()).putExtra("Sign", base.getSign()).putExtra("AddrID", "1");
        Activity pay = Robolectric.buildActivity(ChoosePayTypeActivity.class, intent).setup().get();
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("24.00", "支付宝支付")));

        // Paying creates one unpaid order per shop, so two orders for this cart. It also empties
        // the cart (code 5) and opens DingDanActivity on title_id 1.
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals(1, waitForStart(DingDanActivity.class).getIntExtra("title_id", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("等待付款"));
        assertEquals(unpaid + 2, unpaidOrders());
        assertEquals(5, new ShoppingCart(app()).getShoppingCart(uid(), new ArrayList<ConFirmOderListModel>()));

        // A second click with the same Sign is refused as expired, and no further order appears.
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> "订单已失效，请重新确认".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unpaid + 2, unpaidOrders());
    }

    /**
     * Set by openCartTab; only the login test uses it again, to pause and resume the tab.
     */
    private ActivityController<TapActivity> tapController;

    private View openCartTab() {
        tapController = Robolectric.buildActivity(TapActivity.class).setup();
        TapActivity tap = tapController.get();
        ((TabLayout) tap.findViewById(R.id.id_tablayout)).getTabAt(2).select();
        waitFor(() -> true);
        // Returns the parent of the cart's RecyclerView, so text searches also cover the login and
        // empty prompts beside the list.
        return (View) tap.findViewById(R.id.buy_recyclerview).getParent();
    }

    /** 生菜 3.00 from 阿明鲜蔬 and 2 x 菠萝 5.50 from 果园时光: 14.00, fee 5 per shop under 39. */
    private static void fillCart() {
        // Good "3" with quantity 1 and good "15" with quantity 2; each call must return 0.
        assertEquals(0, new ShoppingCart(app()).AddToMyShoppingCart(uid(), "3", 0, 1));
        assertEquals(0, new ShoppingCart(app()).AddToMyShoppingCart(uid(), "15", 0, 2));
    }

    private static Intent confirmIntent() {
        // The new confirm order's ID is left in app().getHttpResult() and read at once on the next
        // line, so no other request may run in between.
        assertEquals(0, new ShoppingCart(app()).createConfirmOrderByCart(uid()));
        return new Intent(app(), ConfirmOderActivity.class).putExtra("oderId", app().getHttpResult()).putExtra("oderType", 0);
    }

    private static int unpaidOrders() {
        ArrayList<OderListModel> l = new ArrayList<>();
        // Reads status 1 (unpaid) with page size 100 on page 1, so every unpaid order fits in one
        // page and the size is a count.
        new DingDanBll(app()).getOrderList("", uid(), 1, "", 100, 1, l);
        return l.size();
    }
}
