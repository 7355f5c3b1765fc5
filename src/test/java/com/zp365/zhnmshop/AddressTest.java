/*
 * Tests the address list opened with chooseID 0 and the add/edit screen, logged in as BUYER. Each
 * step is checked twice: in the texts of the list's window and in the server's stored addresses
 * read through addresses(). The edit screen is never opened directly from a click; it is built
 * from the intent the list starts, captured by waitForStart.
 */
package com.zp365.zhnmshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zp365.zhnmshop.activity.AddDiZhiActivity;
import com.zp365.zhnmshop.activity.DiZhiActivity;
import com.zp365.zhnmshop.model.DiZhiListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Address list (DiZhiActivity as MineTabFragment opens it) and the add/edit screen. */
public class AddressTest extends ShopTestBase {

    @Test
    public void addressListSetsDefaultDeletesAndEdits() {
        loginAs(BUYER);
        addAddress("李四");
        final View list;
        // The list is created while the test holds the server's lock, so its answer cannot be
        // handled before the checks that follow.
        synchronized (server) {
            list = openList();
        }
        // The addresses change the list only when the main thread takes the answer.
        queued(99, 1, 1);
        assertEquals(0, rows((RecyclerView) list.findViewById(R.id.dizhi_recyclerview), 0));
        // Both addresses show, the one stored first listed above the one just added.
        waitFor(() -> texts(list).indexOf("张小菜") >= 0 && texts(list).indexOf("张小菜") < texts(list).indexOf("李四"));

        // Making the second address default moves it to the top of the list and of the server's
        // list.
        find(list, "设为默认").performClick();
        confirmDialog();
        waitFor(() -> "默认地址设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(list).indexOf("李四") < texts(list).indexOf("张小菜"));
        assertEquals("李四", addresses().get(0).getReceiverName());

        // The delete button is searched for only inside the row of the first address, so the other
        // one stays.
        find(row(list, "张小菜"), "删除").performClick();
        confirmDialog();
        waitFor(() -> !texts(list).contains("张小菜"));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, addresses().size());

        row(list, "李四").performClick();
        // Clicking a row starts the edit screen; building it from that intent opens it filled in,
        // which the area text shows.
        Intent edit = waitForStart(AddDiZhiActivity.class);
        Activity screen = Robolectric.buildActivity(AddDiZhiActivity.class, edit).setup().get();
        assertEquals("兴宁区", text(screen, R.id.adddizhi_area));
        type(screen, R.id.adddizhi_name, "李小四");
        screen.findViewById(R.id.adddizhi_save).performClick();
        waitFor(screen::isFinishing);
        DiZhiListModel a = addresses().get(0);
        assertEquals("李小四", a.getReceiverName());
        assertEquals("兴宁区", a.getArea());
        // Only the name was changed: the area and the default flag (1) are kept on the server.
        assertEquals(1, a.isDefaultAddr());

        find(list, "删除").performClick();
        confirmDialog();
        // Deleting the last address empties the list and shows the toast asking for a new one.
        waitFor(() -> "还未添加收货地址，请添加!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(list).contains("李四"));
    }

    @Test
    public void addAddressPicksRegionsAndRefusesEmptyFields() {
        loginAs(BUYER);
        openList().findViewById(R.id.dizhi_tiandizhi).performClick();
        Activity screen = Robolectric.buildActivity(AddDiZhiActivity.class, waitForStart(AddDiZhiActivity.class)).setup().get();
        type(screen, R.id.adddizhi_name, "王五");
        type(screen, R.id.adddizhi_tel, "13900000005");
        type(screen, R.id.adddizhi_detail, "朝阳路8号");
        // Name, phone and detail alone are refused because no region was picked; the screen stays
        // open.
        screen.findViewById(R.id.adddizhi_save).performClick();
        assertEquals("请将收货人、手机号码、地区和详细地址填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        pick(screen, R.id.adddizhi_province, "广西");
        pick(screen, R.id.adddizhi_city, "南宁");
        pick(screen, R.id.adddizhi_area, "兴宁区");
        screen.findViewById(R.id.adddizhi_save).performClick();
        waitFor(screen::isFinishing);
        // Index 1: the new address comes after the BUYER's existing one.
        DiZhiListModel a = addresses().get(1);
        assertEquals("王五", a.getReceiverName());
        assertEquals("广西南宁兴宁区朝阳路8号", a.getProvince() + a.getCity() + a.getArea() + a.getDetailAddr());
        // The picked district gives the area id "12" of the stub server's region data.
        assertEquals("12", a.getAreaID());
    }

    /**
     * Returns the decor view so texts, find and row can search the whole window.
     */
    private View openList() {
        Intent intent = new Intent(app(), DiZhiActivity.class).putExtra("chooseID", 0);
        return Robolectric.buildActivity(DiZhiActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    /**
     * Clicks the picker, waits for its list dialog, then clicks the item whose text equals name;
     * the loop does not stop after a match, and if nothing matches no item is clicked and the
     * final assert fails.
     */
    private static void pick(Activity screen, int picker, String name) {
        screen.findViewById(picker).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < d.getListView().getCount(); i++) {
            if (name.equals(d.getListView().getItemAtPosition(i))) d.getListView().performItemClick(null, i, i);
        }
        assertTrue(texts(screen.findViewById(picker)).contains(name));
    }
}
