package com.zp365.zhnmshop;

import android.os.Looper;

import com.zp365.stubserver.StubServer;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.LoginBll;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub API server for each test and points the app's HTTP at it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static final String BUYER = "13800000001";
    protected static final String SELLER = "13800000002";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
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
}
