/*
 * Covers the seller's off-shelf list in ShopManagerGoodsOffShelf and the ShopManagerGoodsPublish
 * screen in both new and edit mode. Tests log in as the seller and reach screens through home()
 * buttons or list item clicks. They check toasts and server state through ShopManageBll and
 * goods(...). publishNew and pickImage prepare a publish screen that has a gallery image. loadMore
 * lays out a SlidingView at a fixed size before calling its scroll-idle callback. skuRows reads
 * the price and stock row titles from the last child of the feature layout.
 */
package com.zp365.zhnmshop;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.activity.ShopManagerGoodsOffShelf;
import com.zp365.zhnmshop.activity.ShopManagerGoodsPublish;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopPropertyFeaturesesModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller's goods off shelf, publishing new goods and editing goods. */
public class SellerGoodsTest extends ShopTestBase {

    @Test
    public void offShelfGoodsArePutBackDeletedAndOpenedForEditing() {
        loginAs(SELLER);
        // Moves product 1, 上海青 as the item click below shows, to the off-shelf list, which then
        // has 4 entries.
        new ShopManageBll(app()).DoOnShelvesProduct(ids(1), 2);
        home().findViewById(R.id.btn_offshelf).performClick();
        ShopManagerGoodsOffShelf off = open(ShopManagerGoodsOffShelf.class);
        final SlidingView list = (SlidingView) off.findViewById(R.id.slid_listview);
        waitFor(() -> list.getCount() == 4);
        assertEquals("空心菜", item(list, 1).getProductName());
        assertEquals("上海青", item(list, 2).getProductName());

        // Clicking position 2 opens the editor with the GoodModel of product 1.
        list.performItemClick(null, 2, 0);
        ShopManagerGoodSalesModel model = (ShopManagerGoodSalesModel) shadowOf(app()).getNextStartedActivity().getSerializableExtra("GoodModel");
        assertEquals(1, model.getProductID());

        // Putting 空心菜 back on shelf makes goods(1, 8) find it. 上海青 then moves up to item 1.
        row(list, 1, R.id.btn_xiajia).performClick();
        toastIs("上架架成功");
        assertNotNull(goods(1, 8));
        assertEquals("上海青", item(list, 1).getProductName());
        // Deleting 上海青 removes product 1 entirely, and the count falls from 4 to 2.
        row(list, 1, R.id.btn_shanchu).performClick();
        toastIs("删除成功");
        assertNull(goods(0, 1));
        assertEquals(2, list.getCount());
    }

    @Test
    public void aFailedOffShelfActionIsToldAndNotRepeatedAndLoadMoreOpensAgainOnReturn() {
        loginAs(SELLER);
        new ShopManageBll(app()).DoOnShelvesProduct(ids(1), 2);
        ActivityController<ShopManagerGoodsOffShelf> c = Robolectric.buildActivity(ShopManagerGoodsOffShelf.class).setup();
        final SlidingView list = (SlidingView) c.get().findViewById(R.id.slid_listview);
        waitFor(() -> list.getCount() == 4);
        // The first page already holds every off-shelf good, so loading more only toasts that
        // there is no more.
        loadMore(list);
        toastIs("没有更多数据");

        // 空心菜 fails to go on shelf (no network); 上海青 is then deleted alone.
        offline(true);
        row(list, 1, R.id.btn_xiajia).performClick();
        // The failed action is only toasted. 空心菜 stays in the list, and the delete below does not
        // repeat the failed call, so goods(2, 8) still finds it.
        toastIs("网络请求失败");
        offline(false);
        row(list, 2, R.id.btn_shanchu).performClick();
        toastIs("删除成功");
        assertNull(goods(0, 1));
        assertNotNull(goods(2, 8));
        // Only 上海青 left the list: 4 − 1 = 3, with 空心菜 still at item 1.
        assertEquals(3, list.getCount());
        assertEquals("空心菜", item(list, 1).getProductName());

        // Back from another screen, the reloaded list loads more again.
        c.pause().stop().restart().resume();
        // Cleared so that toastIs can only match a toast from the load-more that follows.
        ShadowToast.reset();
        waitFor(() -> settled() && list.getCount() == 3);
        loadMore(list);
        toastIs("没有更多数据");
    }

    private static void loadMore(SlidingView list) {
        // A 480 × 8000 layout gives the list room to lay out every row, so the scroll-idle
        // callback sees the last one and asks for more.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The titles of the price and stock rows, the last part of the feature layout. */
    private static List<String> skuRows(ViewGroup features) {
        // The last child of the feature layout is the group of price and stock rows, one per SKU.
        ViewGroup rows = (ViewGroup) features.getChildAt(features.getChildCount() - 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(text(rows.getChildAt(i).findViewById(R.id.text_title)));
        return titles;
    }

    private static ShopManagerGoodsPublish publishNew() {
        loginAs(SELLER);
        home().findViewById(R.id.btn_publish).performClick();
        ShopManagerGoodsPublish publish = open(ShopManagerGoodsPublish.class);
        // Waits until settled() so that the screen's own loading has finished before the test
        // acts.
        waitFor(() -> settled());
        return publish;
    }

    private static void pickImage(ShopManagerGoodsPublish publish) {
        // Storage permission is granted before the image slot is clicked. Entry 1 of the popup
        // list is then picked and the gallery answer is delivered to the screen.
        grantStorage();
        publish.findViewById(R.id.image1_backlayout).performClick();
        pickInPopup(R.id.selet_listview, 1);
        answerGallery(publish, 1);
    }

    @Test
    public void newGoodsArePublishedWithClassPropertiesAndAPickedImage() {
        final ShopManagerGoodsPublish publish = publishNew();
        publish.findViewById(R.id.edit_goodtype).performClick();
        // Picking the first class makes the second popup list visible, and picking its first
        // subclass fills the feature layout. The shown type is "蔬菜 叶菜", saved as class 11.
        pickInPopup(R.id.popus_list1, 0);
        waitFor(() -> shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popus_list2).getVisibility() == View.VISIBLE);
        pickInPopup(R.id.popus_list2, 0);
        final LinearLayout features = (LinearLayout) publish.findViewById(R.id.featrue_layout);
        waitFor(() -> features.getChildCount() > 0);
        assertEquals("蔬菜 叶菜", text(publish, R.id.edit_goodtype));
        type(publish, R.id.edit_goodname, "小白菜");
        type(publish, R.id.edit_goodprice, "2.8");
        type(publish, R.id.edit_kucun, "60");
        pickImage(publish);
        publish.findViewById(R.id.btn_tijiao).performClick();
        waitFor(publish::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        ArrayList<ShopManagerGoodSalesModel> onSale = new ArrayList<>();
        // The new good is expected as the first on-sale product on page 1, with the typed name,
        // price, stock and an uploaded picture path.
        new ShopManageBll(app()).GetSellerProductList(uid(), 1, 1, 10, onSale);
        ShopManagerGoodSalesModel added = onSale.get(0);
        assertEquals("小白菜", added.getProductName());
        assertEquals(11, added.getClassID());
        assertEquals(2.8, added.getRealPrice(), 0.001);
        assertEquals(60, added.getAmount());
        assertTrue(added.getPic(), added.getPic().startsWith("upload/product/"));
    }

    @Test
    public void publishingChecksImageNameAndClassInTurn() {
        ShopManagerGoodsPublish publish = publishNew();
        // The checks run in a fixed order (image, name, class), and each fix only reveals the next
        // message.
        publish.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请添加至少一张图片", ShadowToast.getTextOfLatestToast());
        pickImage(publish);
        publish.findViewById(R.id.btn_tijiao).performClick();
        toastIs("请先填写名称");
        type(publish, R.id.edit_goodname, "小白菜");
        publish.findViewById(R.id.btn_tijiao).performClick();
        toastIs("请先选择类型");
    }

    @Test
    public void editingLoadsTheGoodsFeatureSkusAndImagesAndSavesChanges() {
        loginAs(SELLER);
        final SlidingView list = (SlidingView) home().findViewById(R.id.slid_listview);
        // The home list has 9 items, and clicking position 7 opens 上海青 in edit mode.
        waitFor(() -> list.getCount() == 9);
        list.performItemClick(null, 7, 0);
        final ShopManagerGoodsPublish edit = open(ShopManagerGoodsPublish.class);
        assertEquals("上海青", text(edit, R.id.edit_goodname));
        // The feature layout fills after the screen opens. The test waits for the price 2.5 and
        // then expects the origin 本地, the price 4.5 and the stock 120.
        waitFor(() -> texts(edit.findViewById(R.id.featrue_layout)).contains("2.5"));
        List<String> texts = texts(edit.findViewById(R.id.featrue_layout));
        assertTrue(texts.toString(), texts.contains("本地") && texts.contains("4.5") && texts.contains("120"));
        // 5kg (1:11) picked and 500g (1:1) dropped, the rows are 1kg and 5kg; then back as loaded.
        ViewGroup features = edit.findViewById(R.id.featrue_layout);
        find(features, "5kg").performClick();
        find(features, "500g").performClick();
        assertEquals(List.of("1kg", "5kg"), skuRows(features));
        find(features, "500g").performClick();
        find(features, "5kg").performClick();
        assertEquals(List.of("500g", "1kg"), skuRows(features));
        // The good's existing image is shown in the first image slot.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.image1_layout).getVisibility());

        final File pics = new File(Environment.getExternalStorageDirectory(), "ZHNMPIC");
        // The editor saves the loaded image under ZHNMPIC on external storage. The test waits for
        // exactly one non-empty file so that the save does not start before the image is there.
        waitFor(() -> pics.listFiles() != null && pics.listFiles().length == 1 && pics.listFiles()[0].length() > 0);
        type(edit, R.id.edit_goodname, "上海青(精选)");
        type(edit, R.id.editext_price, "2.6");
        edit.findViewById(R.id.btn_tijiao).performClick();
        waitFor(edit::isFinishing);
        ArrayList<ProductSetmeal> skus = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        // Reads product 1's edit data back. Only the SKU and image lists are checked.
        new ShopManageBll(app()).GetEditSellerProduct(0, 1, 1, new ArrayList<ShopPropertyFeaturesesModel>(), new ArrayList<ShopPropertyFeaturesesModel>(),
                new ArrayList<String>(), new ArrayList<String>(), new ArrayList<FeaturesObject>(), new ArrayList<FeaturesObject>(), skus, images);
        assertEquals("上海青(精选)", goods(1, 1).getProductName());
        assertEquals(2, skus.size());
        // Two SKUs remain, the first being 500g ("1:1") with the new price 2.6, and the single
        // image is an uploaded path.
        assertEquals("1:1", skus.get(0).getProperties());
        assertEquals(2.6, skus.get(0).getPrice(), 0.001);
        assertTrue(images.toString(), images.size() == 1 && images.get(0).startsWith("upload/product/"));
    }
}
