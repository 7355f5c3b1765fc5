/*
 * Drives the account flows through Robolectric activities against the stub server of ShopTestBase:
 * reaching login from a Mine-tab entry that needs it, the login and register form checks, logout,
 * editing the profile with a picked avatar, and opening more settings. Tests that touch the Mine
 * tab reach it through mine(), which sets up one TapActivity per test on first use and keeps it in
 * tap, so later clicks, the logout checks and the final restart all act on the same screen.
 * Results are checked both on views and toasts and in the "ZHNM" shared preferences that hold the
 * logged-in user.
 */
package com.zp365.zhnmshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zp365.zhnmshop.activity.AcountInfoActivity;
import com.zp365.zhnmshop.activity.LoginActivity;
import com.zp365.zhnmshop.activity.MoreSettingActivity;
import com.zp365.zhnmshop.activity.RegisterActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.fragment.MineTabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login from a "needs login" entry, register, logout, account info, more settings. */
public class AccountTest extends ShopTestBase {
    /**
     * Set up lazily by mine() and reused for the rest of the test; it stays null in tests that
     * never open the Mine tab.
     */
    private ActivityController<TapActivity> tap;

    /**
     * The id must belong to MineTabFragment's layout: otherwise findViewById returns null and the
     * caller's click or text read throws.
     */
    private View mine(int id) {
        if (tap == null) {
            tap = Robolectric.buildActivity(TapActivity.class).setup();
        }
        return fragment(tap.get(), MineTabFragment.class).getView().findViewById(id);
    }

    /**
     * Opens "ZHNM" in private mode (0); a missing key reads as "", which the logout test relies on
     * for TOKEN.
     */
    private static String stored(String key) {
        return app().getSharedPreferences("ZHNM", 0).getString(key, "");
    }

    @Test
    public void needsLoginEntryOpensOneLoginScreenThatLogsIn() {
        // Clicked while logged out, this entry is expected to lead to LoginActivity.
        mine(R.id.shoucandianpu).performClick();
        LoginActivity login = open(LoginActivity.class);
        // With the tab screen paused, a second request to go to login must start nothing: the null
        // check proves a second login screen is not stacked on the one already open.
        tap.pause();
        app().gotoLoginActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(login, R.id.edit_login_passport, BUYER);
        type(login, R.id.edit_login_password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The login answer is handled after the click returns, so the test polls until the screen
        // finishes itself instead of asserting at once.
        waitFor(login::isFinishing);
        assertTrue(app().isLogined());
        // A successful login is seen in the preferences: the phone under TELEPHONE and the
        // server's profile name under NAME.
        assertEquals(BUYER, stored("TELEPHONE"));
        assertEquals("张小菜", stored("NAME"));
    }

    @Test
    public void loginChecksPhoneAndPasswordAndShowsServerAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One field is filled per click, so each toast shows the next check that fails: a 7-digit
        // phone, then an empty password, then the server's refusal of a wrong password.
        type(login, R.id.edit_login_passport, "1380000");
        login.findViewById(R.id.login_btn).performClick();
        toastIs("请正确填写手机号码");
        type(login, R.id.edit_login_passport, BUYER);
        login.findViewById(R.id.login_btn).performClick();
        toastIs("密码不能为空！");
        type(login, R.id.edit_login_password, "654321");
        login.findViewById(R.id.login_btn).performClick();
        toastIs("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(app().isLogined());
    }

    @Test
    public void registerWithFreshCodeFromLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.to_register).performClick();
        RegisterActivity reg = open(RegisterActivity.class);
        String phone = "13900000009";
        type(reg, R.id.edit_register_passport, phone);
        // Asking for a code for an unregistered number shows the confirm message and disables
        // msg_btn.
        reg.msg_btn.performClick();
        toastIs(reg.getString(R.string.login_confirm_msg));
        assertFalse(reg.msg_btn.isEnabled());
        // codeFor returns the code the stub server issued for this phone, so no SMS is needed.
        type(reg, R.id.edit_register_code, server.codeFor(phone));
        type(reg, R.id.edit_register_password, "abc123");
        type(reg, R.id.edit_register_password2, "abc123");
        reg.findViewById(R.id.register_btn).performClick();
        waitFor(reg::isFinishing);
        assertEquals("您已经成功注册！", ShadowToast.getTextOfLatestToast());
        // getLogin returning 0 for the new phone and password is the result this test takes as the
        // server knowing the new account.
        assertEquals(0, new LoginBll(app()).getLogin(phone, "abc123"));
    }

    @Test
    public void registerRejectsItsChecksWrongCodeAndRegisteredNumber() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_register_passport, BUYER);
        // BUYER is already registered, so even the code request is refused.
        reg.msg_btn.performClick();
        toastIs("该号码已经注册");

        String phone = "13900000008";
        type(reg, R.id.edit_register_passport, phone);
        reg.msg_btn.performClick();
        toastIs(reg.getString(R.string.login_confirm_msg));
        View register = reg.findViewById(R.id.register_btn);
        // The register button's checks show in this order: empty password, mismatched passwords,
        // empty code, wrong code, registered number.
        register.performClick();
        toastIs("密码不能为空！");
        type(reg, R.id.edit_register_password, "abc123");
        type(reg, R.id.edit_register_password2, "abc124");
        register.performClick();
        toastIs("您输入的两次密码不一致，请更正密码！");
        type(reg, R.id.edit_register_password, "abc123");
        type(reg, R.id.edit_register_password2, "abc123");
        register.performClick();
        toastIs("验证码不能为空");
        // The extra leading "0" makes the entered code differ from the issued one.
        type(reg, R.id.edit_register_code, "0" + server.codeFor(phone));
        register.performClick();
        toastIs("验证码错误");
        type(reg, R.id.edit_register_passport, BUYER);
        // With a registered number back in the field, the registered-number refusal shows although
        // the code field still holds the wrong code.
        register.performClick();
        toastIs("该手机号已注册");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void logoutClearsStoredUserAndHeader() {
        loginAs(BUYER);
        assertEquals("已登录", text(mine(R.id.login_name)));
        // This header view logs out; after the dialog is confirmed and queued main-thread work
        // runs, the login state, the stored token, the header text and the view's own visibility
        // are all reset.
        mine(R.id.titleleft_layout).performClick();
        confirmDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app().isLogined());
        assertEquals("", stored("TOKEN"));
        assertEquals("未登录", text(mine(R.id.login_name)));
        assertEquals(View.GONE, mine(R.id.titleleft_layout).getVisibility());
    }

    @Test
    public void accountInfoSavesNameSexAndAvatar() throws Exception {
        loginAs(BUYER);
        mine(R.id.account_layout).performClick();
        AcountInfoActivity info = open(AcountInfoActivity.class);
        // The info screen is filled from the logged-in profile before any edit.
        assertEquals(BUYER, text(info.findViewById(R.id.account_phone)));
        assertEquals("张小菜", text(info.findViewById(R.id.edit_account_name)));
        assertEquals("女", text(info.findViewById(R.id.account_sex)));
        type(info, R.id.edit_account_name, "张大菜");
        info.findViewById(R.id.account_sex).performClick();
        // Tapping the sex field opens a popup list; item 0 is the choice the save below stores as
        // SEX.
        pickInPopup(R.id.popus_list1, 0);
        info.findViewById(R.id.save_btn).performClick();
        waitFor(info::isFinishing);
        assertEquals("张大菜", stored("NAME"));
        assertEquals("男", stored("SEX"));

        mine(R.id.account_layout).performClick();
        info = open(AcountInfoActivity.class);
        // Storage access is granted before the avatar is tapped, so the image pick can be started.
        grantStorage();
        info.findViewById(R.id.account_icon).performClick();
        pickInPopup(R.id.popus_list1, 1);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 picture gives the width 7 by which the final check recognises the uploaded
        // avatar on the Mine tab.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The PNG bytes are served for the picked Uri, so the screen can read the image through
        // its content resolver.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Answers the activity the screen started for a result with RESULT_OK and the picked Uri,
        // as an image picker would.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        info.findViewById(R.id.save_btn).performClick();
        waitFor(info::isFinishing);
        String avatar = stored("IMAGEPATH");
        // A stored path under upload/head/ shows the avatar went to the server before the screen
        // closed.
        assertTrue(avatar, avatar.startsWith("upload/head/"));

        // Restarting the tab screen makes the Mine tab show the header again; the test polls until
        // the icon holds a bitmap 7 pixels wide, the picture uploaded above.
        tap.pause().stop().restart();
        final ImageView icon = (ImageView) mine(R.id.account_icon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7);
    }

    @Test
    public void moreSettingsOpenWithoutLoginAndShowVersion() {
        // This entry opens without a login, and the screen shows version "1.0".
        mine(R.id.gengduoshezhi).performClick();
        MoreSettingActivity more = open(MoreSettingActivity.class);
        assertEquals("1.0", text(more.findViewById(R.id.version_name)));
    }
}
