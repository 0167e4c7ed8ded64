/*
 * These tests start the chat app from its splash activity under Robolectric and follow what it
 * opens. The flows covered are ad loading, the update and disabled-version checks, login
 * validation, the main screen's tabs, a quick-login link and the rows of the me tab. TestServer
 * routes and its chat model supply versions, logins and users, and server.next() yields each
 * started activity. The logged-in state is set up through CoreManager.login with a token taken
 * from the chat model.
 */
package com.sk.weichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.later;
import static standin.TestServer.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.monitor.net.FriendDao;
import com.sk.weichat.ad.StartupAdPageActivity;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.contacts.BaseWebActivity;
import com.sk.weichat.ui.account.FindPwdActivity;
import com.sk.weichat.ui.account.QuickLoginAuthority;
import com.sk.weichat.ui.contacts.BlackActivity;
import com.sk.weichat.ui.contacts.ContactsActivity;
import com.sk.weichat.ui.contacts.label.LabelActivity;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.welmebex.wepay.ui.wallet.RenZhengActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.TestServer;

/** The chat app from its launcher: splash ad, update check, login, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChatAppTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are granted before each test, so the screens find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The splash screen is built with a MAIN/LAUNCHER intent, as a launch from the home screen
     * would send.
     */
    private StartupAdPageActivity launch() {
        return Robolectric.buildActivity(StartupAdPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void launcherShowsTheAdOnceThenLogsInAndShowsTheTabs() throws Exception {
        AtomicInteger adRequests = new AtomicInteger();
        // This route counts the ad requests and answers with JSON pointing the image and landing
        // page at the server; the test expects exactly one request.
        server.server.route("HttpService/indep_ad", p -> {
            adRequests.incrementAndGet();
            return "{\"statusCode\":\"200\",\"data\":{\"data\":[{\"image_url\":\"" + server.server.url()
                    + "img/ad.png\",\"landing_url\":\"" + server.server.url() + "ad/landing.html\"}]}}";
        });
        StartupAdPageActivity splash = launch();
        ImageView ad = splash.findViewById(R.id.ivAd);
        waitFor(() -> ad.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, adRequests.get());
        assertNull(ShadowDialog.getLatestDialog()); // the offered version is the app's own: no update dialog
        // Once 5000 ms of splash time pass, the login screen starts and the splash screen
        // finishes.
        later(5000);
        LoginActivity login = server.next();
        assertTrue(splash.isFinishing());

        EditText phone = login.findViewById(R.id.phone_numer_edit);
        EditText password = login.findViewById(R.id.password_edit);
        // Each click checks the next missing or wrong field in turn: empty phone, then empty
        // password, then a wrong password. Only "123456" logs in.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = server.next();
        assertEquals("演示用户", CoreManager.getInstance(main).getSelf().getNickName());

        RecyclerView goods = main.findViewById(R.id.recyclerview);
        // The home list shows three goods, and the first item's price and coupon texts are
        // checked.
        assertEquals(3, goods.getChildCount());
        assertEquals("到手¥: 19.90", ((TextView) goods.getChildAt(0).findViewById(R.id.txv_amount)).getText().toString());
        assertEquals("10元券", ((TextView) goods.getChildAt(0).findViewById(R.id.rtxv_coupon)).getText().toString());

        main.findViewById(R.id.tab_shop).performClick();
        // The shop list exists only after the tab is opened, so the wait checks that it is
        // non-null and has two children before the second shop is tapped.
        waitFor(() -> main.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() == 2);
        View shop = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(1);
        assertEquals("图书店", ((TextView) shop.findViewById(R.id.txv_name)).getText().toString());
        shop.performClick();
        BaseWebActivity web = server.next();
        assertEquals(server.server.url() + "shop/2.html", web.getIntent().getStringExtra("link"));
    }

    @Test
    public void launcherGoesToTheMainScreenWhenLoggedIn() throws Exception {
        // Logs in directly, so the launcher skips the login screen.
        String token = server.server.chat.login("13800000000", "123456");
        CoreManager.getInstance(RuntimeEnvironment.getApplication())
                .login(new com.google.gson.Gson().fromJson("{\"userId\":\"10000\",\"nickName\":\"演示用户\",\"telephone\":\"13800000000\"}",
                        com.sk.weichat.bean.User.class), token);
        // The ad image route fails. The ad view must still get a drawable, and after 5000 ms the
        // main screen opens. A second launch with skip goes there at once.
        server.server.route("img/ad.png", p -> {
            throw new IllegalStateException("no image");
        });
        ImageView ad = launch().findViewById(R.id.ivAd);
        waitFor(() -> ad.getDrawable() != null);
        later(5000);
        assertEquals(MainActivity.class, server.next().getClass());

        launch().findViewById(R.id.lvSkip).performClick();
        assertEquals(MainActivity.class, server.next().getClass());
    }

    @Test
    public void newerVersionOffersTheUpdateAndDisabledVersionSaysSo() throws Exception {
        // The me tab shows the app as v2.1.5, so an offered 2.2.0 with 2.1.5 disabled means the
        // app is both outdated and disabled.
        server.server.chat.latestVersion = "2.2.0";
        server.server.chat.androidDisable = "2.1.5";
        StartupAdPageActivity splash = launch();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前版本已停用，请安装新版本", ShadowToast.getTextOfLatestToast());
        // The two dialogs may appear in either order, so whether the update dialog comes first
        // picks the indices. The splash must then stay put, with no activity started even after
        // 5000 ms.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        boolean updateFirst = ShadowDialog.getShownDialogs().get(0) instanceof AlertDialog;
        AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(updateFirst ? 0 : 1);
        assertTrue(shadowOf(update).getMessage().toString().contains("新版本 2.2.0"));
        Dialog disabled = ShadowDialog.getShownDialogs().get(updateFirst ? 1 : 0);
        assertEquals("当前版本已停用，请安装新版本", ((TextView) disabled.findViewById(R.id.tip_tv)).getText().toString());
        assertFalse(disabled.findViewById(R.id.confirm_btn) == null);
        ImageView ad = splash.findViewById(R.id.ivAd);
        waitFor(() -> ad.getDrawable() instanceof BitmapDrawable);
        later(5000);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateAsksForTheNewVersionAndOpensItsDownload() throws Exception {
        server.server.chat.latestVersion = "2.2.0";
        server.server.chat.forceUpdate = true;
        // The property is set only around the launch and cleared in finally so it cannot leak into
        // other tests.
        System.setProperty("pgyer.features", "CHECK_UPDATE");
        try {
            launch();
            waitFor(() -> forcedUpdate() != null);
        } finally {
            System.clearProperty("pgyer.features");
        }
        AlertDialog forced = forcedUpdate();
        assertFalse(shadowOf(forced).isCancelable());
        // The forced dialog cannot be cancelled. Its positive button, once the main looper runs
        // the posted work, starts a view of app/download.html.
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.server.url() + "app/download.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Returns the first shown AlertDialog titled for version 2.2.0, or null if there is none, so
     * waitFor can poll it.
     */
    private static AlertDialog forcedUpdate() {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "版本更新 2.2.0".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).findFirst().orElse(null);
    }

    @Test
    public void quickLoginLinkOpensTheAuthorityScreenWithItsKeys() throws Exception {
        Robolectric.buildActivity(StartupAdPageActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://login?apiKey=k1&appSecret=s1&url=http%3A%2F%2Flocalhost%2Fcb"))).setup().get()
                .findViewById(R.id.lvSkip).performClick();
        QuickLoginAuthority quick = server.next();
        assertEquals("k1", quick.getIntent().getStringExtra("apiKey"));
        assertEquals("s1", quick.getIntent().getStringExtra("appSecret"));
        assertEquals("http://localhost/cb", quick.getIntent().getStringExtra("url"));
    }

    @Test
    public void meTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        String token = server.server.chat.login("13800000000", "123456");
        // The stored telephone carries the 86 prefix, and areCode 86 is saved in the preferences;
        // the me tab shows "8613800000000" as "13800000000".
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).login(new com.google.gson.Gson().fromJson(
                "{\"userId\":\"10000\",\"nickName\":\"演示用户\",\"telephone\":\"8613800000000\"}",
                com.sk.weichat.bean.User.class), token);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("areCode", 86).apply();
        // Friends are stored from the model's first user before the main screen is built.
        FriendDao.getInstance().saveFriends("10000", new com.google.gson.Gson().toJson(server.server.chat.users.get(0).friends));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.phone_number_tv)).getText().toString());
        assertEquals("版本:v2.1.5", ((TextView) main.findViewById(R.id.txv_versionCode)).getText().toString());
        int[] rows = {R.id.info_rl, R.id.setting_rl, R.id.ll_heimingdan, R.id.ll_shoujilianxiren, R.id.ll_denglumima,
                R.id.ll_biaoqian, R.id.ll_kefu, R.id.ll_anquan};
        Class<?>[] screens = {BasicInfoEditActivity.class, SettingActivity.class, BlackActivity.class,
                ContactsActivity.class, FindPwdActivity.class, LabelActivity.class, ChatActivity.class, RenZhengActivity.class};
        // rows and screens are paired by index. Clicking each row must start the screen at the
        // same position.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i], server.next().getClass());
        }
    }
}
