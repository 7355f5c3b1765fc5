/*
 * Robolectric tests of the seller's side of the shop app, run against the stub server that
 * ShopTestBase starts for each test. Each test logs in a seeded buyer or seller, drives screens by
 * clicking their views, and waits on toasts or on the next started intent. It then re-reads the
 * server through ShopManageBll calls, so the checks cover what was stored and not only what a
 * screen showed. Within a test the steps build on each other: list rows shift after a take-off or
 * delete, and later row indexes depend on that.
 */
package com.zp365.zhnmshop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.activity.ShopAuthenticationActivity;
import com.zp365.zhnmshop.activity.ShopManagerBaseActivity;
import com.zp365.zhnmshop.activity.ShopManagerClassifyManage;
import com.zp365.zhnmshop.activity.ShopManagerGoodsOffShelf;
import com.zp365.zhnmshop.activity.ShopManagerGoodsPublish;
import com.zp365.zhnmshop.activity.ShopManagerShopAuthenticationSetting;
import com.zp365.zhnmshop.activity.ShopManagerShopInfo;
import com.zp365.zhnmshop.activity.ShopOderTabActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.ClassifyManageSlidModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop gate and application, the seller's home, shop info, categories, batch goods calls. */
public class SellerTest extends ShopTestBase {
    /**
     * Built once per test instance. JUnit makes a new instance for each test method, so every test
     * starts with no mine tab, and later gate() calls within a test tap the same screen.
     */
    private TapActivity tap;

    /** Taps the mine tab's shop entry (the gate). */
    void gate() {
        // The TapActivity is reused so that a second tap (after a login change or an application)
        // sees the current server state from the same tab.
        if (tap == null) {
            tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        }
        tap.findViewById(R.id.shopmanager).performClick();
    }

    /**
     * Reads the logged-in user's shop straight from the server through the app's own call. The 0
     * return code is asserted so that a failed call cannot pass as an empty shop.
     */
    private static ShopMessegeModel shop() {
        ShopMessegeModel shop = new ShopMessegeModel();
        assertEquals(0, new ShopManageBll(app()).GetSellerShopInfo(uid(), shop));
        return shop;
    }

    /**
     * Each of the five picker fields is clicked and row 0 of its popup is chosen. The loop waits
     * for the progress dialog to clear before the next click, so no pick lands before its list has
     * loaded. With these first rows, the shop is later read back as 蔬菜, 广西 南宁 青秀区 and area ID 11.
     */
    private static void fillApplication(ShopAuthenticationActivity a) {
        waitFor(() -> settled());
        for (int id : new int[]{R.id.text_market, R.id.text_shopclass, R.id.text_province, R.id.text_city, R.id.text_district}) {
            a.findViewById(id).performClick();
            pickInPopup(R.id.popus_list1, 0);
            waitFor(() -> settled());
        }
        type(a, R.id.edit_address, "民族大道1号");
        type(a, R.id.edit_shopname, "小菜果蔬");
        type(a, R.id.edit_phone, "13800000001");
    }

    /**
     * The same tab routes by account: the buyer has no shop and gets the application screen, while
     * the seeded seller gets the shop home.
     */
    @Test
    public void gateOpensApplicationWithoutShopAndShopHomeForApprovedShop() {
        loginAs(BUYER);
        gate();
        open(ShopAuthenticationActivity.class);
        loginAs(SELLER);
        gate();
        open(ShopManagerBaseActivity.class);
    }

    /**
     * open() takes the application intent off the start queue. That leaves the queue empty, so the
     * later assertNull shows the second tap started nothing.
     */
    @Test
    public void applicationIsSentAndTheGateThenAnswersPending() {
        loginAs(BUYER);
        gate();
        ShopAuthenticationActivity apply = open(ShopAuthenticationActivity.class);
        fillApplication(apply);
        apply.findViewById(R.id.btn_tijiao).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        ShopMessegeModel shop = shop();
        assertEquals("小菜果蔬", shop.getShopName());
        assertEquals("蔬菜", shop.getShopClassifyName());
        assertEquals("广西 南宁 青秀区", shop.getArea());
        assertEquals(11, shop.getRegion_AreaID());

        // Same TapActivity as before. Now that a shop is pending, the tap only toasts.
        gate();
        toastIs("店铺申请正在审核中...");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * The seeded seller already has a shop, so a complete form reaches the server and is refused,
     * and the screen stays open.
     */
    @Test
    public void applicationRefusesEmptyFieldsAndShowsServerRefusal() {
        loginAs(SELLER);
        ShopAuthenticationActivity apply = Robolectric.buildActivity(ShopAuthenticationActivity.class).setup().get();
        waitFor(() -> settled());
        apply.findViewById(R.id.btn_tijiao).performClick();
        // Asserted without waiting: the empty-field check answers within the click, before any
        // request. The server's refusal below needs toastIs to run the looper.
        assertEquals("请填写完整的店铺信息", ShadowToast.getTextOfLatestToast());
        fillApplication(apply);
        // A phone of a single space must count as not filled.
        type(apply, R.id.edit_phone, " ");
        apply.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请填写完整的店铺信息", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edit_phone, "13800000002");
        apply.findViewById(R.id.btn_tijiao).performClick();
        toastIs("您已提交过开店申请");
        assertFalse(apply.isFinishing());
    }

    @Test
    public void shopHomeShowsShopAndGoodsOnSaleRecommendsTakesOffDeletesAndOpensEntries() {
        loginAs(SELLER);
        ShopManagerBaseActivity home = home();
        final SlidingView list = (SlidingView) home.findViewById(R.id.slid_listview);
        // Waits for both the nine rows and the shop name before anything reads the screen.
        waitFor(() -> list.getCount() == 9 && "阿明鲜蔬".equals(text(home, R.id.text_shopname)));
        assertEquals("蔬菜", text(home, R.id.text_shopclass));
        assertEquals("莲藕", item(list, 1).getProductName());

        // Row 1 is product 7 (莲藕). After the recommend it shows as shop-recommended in the state 1
        // list.
        row(list, 1, R.id.btn_tuijian).performClick();
        toastIs("推荐成功");
        assertTrue(goods(1, 7).isShopRec());
        // Taking product 7 off moves it to the state 2 list and out of the home list, so 白萝卜 moves
        // up to row 1.
        row(list, 1, R.id.btn_xiajia).performClick();
        toastIs("下架成功");
        assertNotNull(goods(2, 7));
        assertEquals("白萝卜", item(list, 1).getProductName());
        // Deletes the row now at 1; product 6 must then be gone from the all-states (0) list.
        row(list, 1, R.id.btn_shanchu).performClick();
        toastIs("删除成功");
        assertNull(goods(0, 6));

        // Deleted on the server behind the screen, which does not reload. A recommend on the stale
        // row 1 then ends in the 请选择商品 toast.
        new ShopManageBll(app()).DeleteGoods(ids(5));
        row(list, 1, R.id.btn_tuijian).performClick();
        toastIs("请选择商品");

        // Parallel arrays: entries[i] must start screens[i].
        int[] entries = {R.id.btn_publish, R.id.btn_offshelf, R.id.btn_oder, R.id.btn_shopinfo, R.id.btn_classify, R.id.btn_renzheng};
        Class<?>[] screens = {ShopManagerGoodsPublish.class, ShopManagerGoodsOffShelf.class, ShopOderTabActivity.class,
                ShopManagerShopInfo.class, ShopManagerClassifyManage.class, ShopManagerShopAuthenticationSetting.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Header entries start screens without the GoodModel extra; only a row tap passes the
            // row's model, as checked below.
            assertFalse(next.hasExtra("GoodModel"));
        }
        // Taps row 2 with no view and id 0. The edit intent must carry that same row's product.
        list.performItemClick(null, 2, 0);
        Intent edit = shadowOf(app()).getNextStartedActivity();
        assertEquals(item(list, 2).getProductID(), ((ShopManagerGoodSalesModel) edit.getSerializableExtra("GoodModel")).getProductID());
    }

    /**
     * Each batch call must return 0 and change both IDs, not only the first. The steps run in
     * order: recommend (state 1), move to state 2 as the off-shelf button did, then delete from
     * every state.
     */
    @Test
    public void batchGoodsCallsActOnEveryProductId() {
        loginAs(SELLER);
        ShopManageBll bll = new ShopManageBll(app());
        assertEquals(0, bll.Recommend(ids(3, 4), 1));
        assertTrue(goods(1, 3).isShopRec() && goods(1, 4).isShopRec());
        assertEquals(0, bll.DoOnShelvesProduct(ids(3, 4), 2));
        assertTrue(goods(2, 3) != null && goods(2, 4) != null);
        assertEquals(0, bll.DeleteGoods(ids(3, 4)));
        assertTrue(goods(0, 3) == null && goods(0, 4) == null);
    }

    @Test
    public void shopInfoIsEditedWithANewLogoAndServerRefusalIsShown() {
        loginAs(SELLER);
        home().findViewById(R.id.btn_shopinfo).performClick();
        final ShopManagerShopInfo info = open(ShopManagerShopInfo.class);
        waitFor(() -> "阿明鲜蔬".equals(text(info, R.id.edit_shopname)));
        assertEquals("蔬菜", text(info, R.id.text_shopclass));
        // An empty name is refused on the screen, before any save.
        type(info, R.id.edit_shopname, "");
        info.findViewById(R.id.btn_tijiao).performClick();
        toastIs("店铺名称不能为空");

        type(info, R.id.edit_shopname, "阿明鲜蔬旗舰店");
        type(info, R.id.edit_bulletin, "周末八折");
        grantStorage();
        info.findViewById(R.id.image_logo).performClick();
        // Popup row 1 leads to a gallery pick. answerGallery(info, 1) answers it with the bytes 1,
        // 2, 3, 1.
        pickInPopup(R.id.popus_list1, 1);
        answerGallery(info, 1);
        info.findViewById(R.id.btn_tijiao).performClick();
        waitFor(info::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        ShopMessegeModel shop = shop();
        assertEquals("阿明鲜蔬旗舰店", shop.getShopName());
        assertEquals("周末八折", shop.getBulletin());
        // The path is passed as the failure message, so a wrong stored logo path shows in the
        // report.
        assertTrue(shop.getPic(), shop.getPic().startsWith("upload/shop/"));
    }

    /**
     * Worked trace: two rows [X, 根茎菜]; adding gives [X, 根茎菜, 菌菇]; option 0 on row 2 renames it to
     * [X, 根茎菜, 菌菇干货]; option 1 on row 0 plus confirm deletes X, leaving the two names checked on
     * the server.
     */
    @Test
    public void categoriesAreAddedRenamedDeletedAndAnEmptyNameIsRefused() {
        loginAs(SELLER);
        home().findViewById(R.id.btn_classify).performClick();
        ShopManagerClassifyManage manage = open(ShopManagerClassifyManage.class);
        final ListView list = (ListView) manage.findViewById(R.id.classify_listview);
        waitFor(() -> list.getCount() == 2);
        manage.findViewById(R.id.btn_add).performClick();
        answerNameDialog("");
        toastIs("分类名称不能为空");
        manage.findViewById(R.id.btn_add).performClick();
        answerNameDialog("菌菇");
        waitFor(() -> list.getCount() == 3 && "菌菇".equals(list.getItemAtPosition(2)));

        list.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answerNameDialog("菌菇干货");
        waitFor(() -> "菌菇干货".equals(list.getItemAtPosition(2)));

        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        confirmDialog();
        waitFor(() -> list.getCount() == 2);

        ArrayList<ClassifyManageSlidModel> cats = new ArrayList<>();
        new ShopManageBll(app()).getSellerClassifyManage(uid(), cats);
        assertEquals("根茎菜", cats.get(0).getCustomCatName());
        assertEquals("菌菇干货", cats.get(1).getCustomCatName());
    }

    /**
     * Types into the first visible EditText of the latest dialog (a null text matches any) and
     * presses its positive button.
     */
    private static void answerNameDialog(String name) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText(name);
        confirmDialog();
    }

    @Test
    public void certificationShowsStoredImagesAndUploadsTwoPickedOnes() throws IOException {
        loginAs(SELLER);
        home().findViewById(R.id.btn_renzheng).performClick();
        final ShopManagerShopAuthenticationSetting cert = open(ShopManagerShopAuthenticationSetting.class);
        // Both stored images must have loaded as bitmaps before new ones are picked, so a late
        // load cannot overwrite the picks.
        waitFor(() -> ((ImageView) cert.findViewById(R.id.image_shenfen)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) cert.findViewById(R.id.image_zhizhao)).getDrawable() instanceof BitmapDrawable);
        grantStorage();
        // n is used and then incremented: the ID card gets bytes 1, 2, 3, 1 and the licence gets
        // 1, 2, 3, 2. The byte checks below thus also prove the order of the two stored images.
        int n = 1;
        for (int button : new int[]{R.id.btn_uploadshenfen, R.id.btn_uploadzhizhao}) {
            cert.findViewById(button).performClick();
            pickInPopup(R.id.selet_listview, 1);
            answerGallery(cert, n++);
        }
        cert.findViewById(R.id.btn_tijiao).performClick();
        waitFor(cert::isFinishing);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        ArrayList<String> pics = new ArrayList<>();
        assertEquals(0, new ShopManageBll(app()).GetShopCertificationImages(uid(), pics));
        assertTrue(pics.toString(), pics.get(0).startsWith("upload/cert/") && pics.get(1).startsWith("upload/cert/"));
        assertArrayEquals(new byte[]{1, 2, 3, 1}, served(pics.get(0)));
        assertArrayEquals(new byte[]{1, 2, 3, 2}, served(pics.get(1)));
    }

    /**
     * Fetched over HTTPS, which the base class points at the stub server through the proxy
     * properties and its trusted socket factory.
     */
    static byte[] served(String path) throws IOException {
        try (InputStream in = new URL("https://image.shop.example/" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * A buyer with no picked images is refused within the click, before any request.
     */
    @Test
    public void certificationRefusesUploadWithoutImages() {
        loginAs(BUYER);
        ShopManagerShopAuthenticationSetting cert = Robolectric.buildActivity(ShopManagerShopAuthenticationSetting.class).setup().get();
        waitFor(() -> settled());
        cert.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请先添加图片再上传", ShadowToast.getTextOfLatestToast());
    }
}
