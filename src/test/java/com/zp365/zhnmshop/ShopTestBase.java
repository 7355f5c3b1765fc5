package com.zp365.zhnmshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.stubserver.StubServer;
import com.zp365.zhnmshop.activity.ShopListActivity;
import com.zp365.zhnmshop.activity.ShopManagerBaseActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub API server for each test and points the app's HTTPS at it through the proxy setting, trusting its certificate; shared test helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static final String BUYER = "13800000001";
    protected static final String SELLER = "13800000002";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(StubServer.clientTls().getSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    protected static String uid() {
        return app().userInfo.getUid();
    }

    /** Logs in a seeded account (password 123456) through the app's own login call. */
    protected static void loginAs(String phone) {
        assertEquals(0, new LoginBll(app()).getLogin(phone, "123456"));
    }

    /** Runs the main looper until the condition holds (the screens' workers post back to it); fails after 15 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /**
     * Waits, without running the main looper, until n answers (what, arg1) of the screens' workers
     * are queued on it: what a screen shows must not have changed yet.
     */
    protected static void queued(int what, int arg1, int n) {
        long end = System.currentTimeMillis() + 15000;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        while (true) {
            int found = 0;
            synchronized (queue) {
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.what == what && m.arg1 == arg1) found++;
                }
            }
            if (found >= n) return;
            if (System.currentTimeMillis() > end) fail("answer not queued in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The network down (true) or back (false): the app's requests then get no answer. */
    protected void offline(boolean down) {
        System.setProperty("https.proxyPort", String.valueOf(down ? 1 : server.port()));
    }

    /** Sets up the next started screen, which must be of the given class. */
    protected static <T extends Activity> T open(Class<T> cls) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Waits for a start of the given screen, passing over other started intents, and returns its intent. */
    protected static Intent waitForStart(final Class<?> screen) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(app()).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static <T extends Fragment> T fragment(TapActivity tap, Class<T> cls) {
        for (Fragment f : tap.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls);
    }

    protected static void toastIs(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** No progress dialog up: the screen's last request has been answered. */
    protected static boolean settled() {
        Dialog d = ShadowDialog.getLatestDialog();
        return !(d instanceof ProgressDialog && d.isShowing());
    }

    /** Presses the positive button of the latest (confirm) dialog. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static void pickInPopup(int listId, int position) {
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(listId)).performItemClick(null, position, position);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The trimmed, non-empty texts of the visible text views under v, in layout order. */
    protected static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return l;
        if (v instanceof TextView && !text(v).trim().isEmpty()) l.add(text(v).trim());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    protected static View find(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** The first visible view of the type under v whose trimmed text is the given one (null: any text). */
    protected static <T extends TextView> T find(View v, Class<T> type, String text) {
        if (v.getVisibility() == View.VISIBLE && type.isInstance(v) && (text == null || text(v).trim().equals(text))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type, text);
            if (f != null) return f;
        }
        return null;
    }

    /** The nearest clickable view around the text, e.g. the list row holding it. */
    protected static View row(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** The list after a layout pass tall enough for every row and the load-more footer (no frames run under the paused looper). */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** Data rows of an XRecyclerView: all rows less its refresh row, header views and load-more footer. */
    protected static int rows(RecyclerView list, int headers) {
        return list.getAdapter().getItemCount() - 2 - headers;
    }

    /** Data row i of an XRecyclerView without header views (adapter position i + 1). */
    protected static View row(RecyclerView list, int i) {
        return laidOut(list).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** Taps the first market of the current city on the market tab and opens its shop list. */
    protected static ShopListActivity marketShops() {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        ((TabLayout) tap.findViewById(R.id.id_tablayout)).getTabAt(1).select();
        RecyclerView markets = tap.findViewById(R.id.listview_shichang);
        waitFor(() -> rows(markets, 0) > 0);
        row(markets, 0).performClick();
        return open(ShopListActivity.class);
    }

    protected static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the gallery pick the screen started with a picture from a content Uri. */
    protected static void answerGallery(Activity a, int n) {
        Uri picked = Uri.parse("content://media/external/images/" + n);
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3, (byte) n}));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Adds an address in 广西 南宁 兴宁区 through the app's call and returns its ID. */
    protected static String addAddress(String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("MemberID", uid());
        p.put("ProvinceID", "100");
        p.put("Province", "广西");
        p.put("CityID", "1");
        p.put("City", "南宁");
        p.put("AreaID", "12");
        p.put("Area", "兴宁区");
        p.put("DetailAddr", "民生路1号");
        p.put("ReceiverName", name);
        p.put("ReceiverMobileNo", "13900000009");
        assertEquals(0, new DiQuListBll(app()).addShippingAddr(p));
        for (DiZhiListModel a : addresses()) if (a.getReceiverName().equals(name)) return a.getAddrID();
        return null;
    }

    protected static ArrayList<DiZhiListModel> addresses() {
        ArrayList<DiZhiListModel> l = new ArrayList<>();
        new DiZhiBll(app()).getDiZhiList(uid(), l);
        return l;
    }

    /** Opens the seller's shop home from the mine tab's shop entry. */
    protected static ShopManagerBaseActivity home() {
        Robolectric.buildActivity(TapActivity.class).setup().get().findViewById(R.id.shopmanager).performClick();
        return open(ShopManagerBaseActivity.class);
    }

    protected static ArrayList<Integer> ids(Integer... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** The seller's goods of a state (0 all) as the server now holds them. */
    protected static ShopManagerGoodSalesModel goods(int state, int productId) {
        ArrayList<ShopManagerGoodSalesModel> list = new ArrayList<>();
        new ShopManageBll(app()).GetSellerProductList(uid(), state, 1, 100, list);
        for (ShopManagerGoodSalesModel g : list) {
            if (g.getProductID() == productId) {
                return g;
            }
        }
        return null;
    }

    protected static ShopManagerGoodSalesModel item(ListView list, int position) {
        return (ShopManagerGoodSalesModel) list.getItemAtPosition(position);
    }

    /** A button of a goods list row. */
    protected static View row(ListView list, int position, int button) {
        return list.getAdapter().getView(position, null, list).findViewById(button);
    }
}
