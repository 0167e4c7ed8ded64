/*
 * Drives the wallet SDK's screens end to end under Robolectric, entering through the configuration
 * singleton as a host app would. A TestServer rule answers the SDK's requests from a model of
 * wallets, orders and trades. Each test opens screens, taps controls, types amounts and enters
 * payment passwords on the key pad. It then checks the texts shown, the results sent to the
 * caller's callbacks and the balances left in the model. Started screens are taken in order from
 * server.next(), and the tests wait on conditions with waitFor and let posted work run with later.
 * setUp and tearDown reset the singletons and the stored key between tests.
 */
package com.welmebex.sdk.integrations.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.key;
import static standin.TestServer.later;
import static standin.TestServer.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretix.sdk.wepay.constant.Constants;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.ui.activity.AuthenticationActivity;
import com.fenretix.sdk.wepay.ui.activity.BankCardActivity;
import com.fenretix.sdk.wepay.ui.activity.H5Activity;
import com.fenretix.sdk.wepay.ui.activity.SetPwdActivity;
import com.fenretix.sdk.wepay.ui.activity.UploadIdCardActivity;
import com.fenretix.sdk.wepay.ui.activity.UserInfoActivity;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.TestServer;
import standin.WalletModel;

/** The integration SDK, entered through IntegrationConfigSingleton as a host app enters it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntegrationScreensTest {

    /**
     * The demo wallet in the server model; its balance of 100000 shows as 1000.00, so model
     * amounts are in hundredths.
     */
    private static final String WALLET = "10000000000000005";
    private static final String MERCHANT = "M0001";
    /** When each view id was last tapped: the screens drop a second tap of a control within a second. */
    private static final Map<Integer, Long> TAPPED = new HashMap<>();

    /**
     * Gives each test its own server; its model, routes and next() are used throughout.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * A bare activity that serves as the host app's context for starting the SDK.
     */
    private Activity host;
    private IntegrationConfigSingleton config;
    /**
     * Collects what the SDK reports through the caller's callbacks, in the order received.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        config = IntegrationConfigSingleton.getInstance();
        // Every test starts from the type_1 theme; one test sets type_2 before opening the wallet.
        config.setWalletThemeStyle(IntegrationHomeStyle.type_1);
        // With the key cleared, openWallet's wait for a non-null key can only pass after that
        // test's own certificate install.
        Constants.key = null;
    }

    @After
    public void tearDown() {
        // Destroying both singletons keeps configuration and payment state from carrying into the
        // next test.
        config.destroy();
        WalletPay.getInstance().destroy();
    }

    private WalletModel.Wallet wallet() {
        return server.server.model.wallets.get(WALLET);
    }

    private static void tap(View view) throws InterruptedException {
        // A tap on the same id within 1.1 seconds of the last one sleeps out the rest of that
        // time. For example, a tap 300 ms after the previous one sleeps 800 ms, so the screens do
        // not drop it as a double tap.
        Long last = TAPPED.get(view.getId());
        if (last != null && System.currentTimeMillis() - last < 1100) {
            Thread.sleep(1100 - (System.currentTimeMillis() - last));
        }
        // The time is stored before the click, keyed by view id in a static map, so spacing also
        // holds across tests.
        TAPPED.put(view.getId(), System.currentTimeMillis());
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting one character at a time at the cursor lets input filters and text watchers
            // see each keystroke as typing would, unlike a single setText.
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    private static Dialog payDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is the latest one, is showing and holds the password pad;
        // otherwise the result is null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.webox_pay_pwd_input) != null ? dialog : null;
    }

    private static void pay(String password) throws InterruptedException {
        // Waits for the pad to appear, then presses its key for each digit in turn.
        waitFor(() -> payDialog() != null);
        ViewGroup input = payDialog().findViewById(R.id.webox_pay_pwd_input);
        for (char digit : password.toCharArray()) {
            key(input, String.valueOf(digit)).performClick();
        }
    }

    /** A finger drawn down (dy > 0) or up across a view, from its middle. */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        // The touch starts at x 50, 200 px below the view's vertical middle.
        float y = view.getHeight() / 2f + 200;
        // Down, a move by a tenth of dy, a move by all of it, then up, 10 ms apart, so the view
        // sees a drag rather than a single jump.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** Opens the wallet without a token: the certificate is installed with the SMS code and ID number, then the home opens. */
    private IntegrationHomeActivity openWallet() throws Exception {
        // An empty token sends the SDK to the manual certificate install screen.
        config.initWalletWithConfig(MERCHANT, WALLET, "");
        config.evokeOpenWallet(host, (result, data) -> results.add(result + "|" + data));
        // The install form is filled with the ID number and SMS code the model holds for the demo
        // wallet.
        AuthenticationActivity install = server.next();
        ((EditText) install.findViewById(R.id.webox_edit_authentication_num)).setText(wallet().idCardNo);
        ((EditText) install.findViewById(R.id.webox_edit_authentication_msgCode)).setText(wallet().smsCode);
        install.findViewById(R.id.webox_btn_authentication_install).performClick();
        waitFor(() -> Constants.key != null);
        // Two seconds of posted work bring up the confirmation dialog, whose confirm id comes from
        // another module's resources.
        later(2000);
        ShadowDialog.getLatestDialog().findViewById(com.yitaogouim.wy.R.id.confirm).performClick();
        later(300);
        IntegrationHomeActivity home = server.next();
        // The balance reads 0.00 until the home screen's query answers.
        waitFor(() -> !"0.00".equals(text(home, R.id.home_wallet_balance)));
        return home;
    }

    @Test
    public void appliesTheConfigurationOnTheHomeAndThePayDialog() throws Exception {
        config.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        config.setHomeBGColor("#008000");
        config.setButtonBGColor("#123456");
        config.setKeyRandom(true);
        config.setEnvironment("dev");
        IntegrationHomeActivity home = openWallet();

        // The six-digit home colour appears with full alpha both as the toolbar background and as
        // the recharge label's text colour.
        assertEquals(0xFF008000, ((ColorDrawable) home.findViewById(R.id.integration_toolbar_content).getBackground()).getColor());
        assertEquals(0xFF008000, ((TextView) home.findViewById(R.id.home_recharge_text_view)).getCurrentTextColor());
        // The button colour and environment are kept exactly as given.
        assertEquals("#123456", Constants.buttonColor);
        assertEquals("dev", Constants.environment);

        // A transfer order of 100 is evoked only to bring up the pay dialog and read its key
        // layout.
        config.evokeOperation(home, server.server.model.createOrder("TRANSFER", WALLET, 100, "r1").token, "TRANSFER",
                (result, data) -> results.add(result));
        waitFor(() -> payDialog() != null);
        ViewGroup input = payDialog().findViewById(R.id.webox_pay_pwd_input);
        StringBuilder pad = new StringBuilder();
        // The last four child rows of the pad are read as its key rows. Their labels are joined in
        // order, and since random keys were requested, the first nine must not read 1 to 9.
        for (int row = input.getChildCount() - 4; row < input.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) input.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                pad.append(((TextView) keys.getChildAt(i)).getText());
            }
        }
        assertNotEquals("123456789", pad.substring(0, 9));
    }

    @Test
    public void opensTheWalletWithoutATokenThroughTheCertificate() throws Exception {
        IntegrationHomeActivity home = openWallet();
        // The demo balance of 100000 shows as 1000.00, and the open reports SUCCESS with empty
        // data exactly once.
        assertEquals("1000.00", text(home, R.id.home_wallet_balance));
        assertEquals(List.of("SUCCESS|"), results);
    }

    @Test
    public void opensANewWalletWithATokenThroughItsPasswordAndIdCard() throws Exception {
        // A fresh wallet whose balance of 2000 shows as 20.00 on its home.
        WalletModel.Wallet wallet = server.server.model.addWallet("10000000000000009", "赵六", "13600000000", "110101198808080044", null, 2000);
        // An AUTO_CHECK_CER order token issued for this wallet leads straight to setting a
        // password.
        config.initWalletWithConfig(MERCHANT, wallet.walletId, server.server.model.createOrder("AUTO_CHECK_CER", wallet.walletId, 0, "r").token);
        config.evokeOpenWallet(host, (result, data) -> results.add(result));
        SetPwdActivity setPwd = server.next();
        // The password is keyed twice, to set it and to confirm it, with a second of posted work
        // after each entry so the screen can move on.
        for (int entry = 0; entry < 2; entry++) {
            for (char digit : "192837".toCharArray()) {
                key(setPwd.findViewById(R.id.webox_setPwd_pwd_input), String.valueOf(digit)).performClick();
            }
            later(1000);
        }
        // The ID card screen follows. Each side's add area starts a picker, and pickImage answers
        // it with an image.
        UploadIdCardActivity upload = server.next();
        upload.findViewById(R.id.upload_id_card_portrait_add_layout).performClick();
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_national_emblem_add_layout).performClick();
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_submit).performClick();

        IntegrationHomeActivity home = server.next();
        waitFor(() -> "20.00".equals(text(home, R.id.home_wallet_balance)));
        assertEquals(List.of("SUCCESS"), results);
        // The certificate is written to the stored path once the wallet opens.
        assertTrue(new File(Constants.storePath).exists());
        tap(home.findViewById(R.id.integration_toolbar_delete_layout));
        ShadowDialog.getLatestDialog().findViewById(R.id.integration_alert_delete).performClick();
        assertEquals("数字证书删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTokenOfTheWalletInstallsItsCertificateAndAnotherFallsBackToTheManualCheck() throws Exception {
        // A token issued for the configured wallet installs the certificate with no screen in
        // between, so home starts at once.
        config.initWalletWithConfig(MERCHANT, WALLET, server.server.model.createOrder("AUTO_CHECK_CER", WALLET, 0, "r").token);
        config.evokeOpenWallet(host, (result, data) -> results.add(result));
        assertEquals(IntegrationHomeActivity.class, server.next().getClass());
        assertEquals(List.of("SUCCESS"), results);
        assertNotNull(Constants.key);

        WalletModel.Wallet other = server.server.model.addWallet("10000000000000009", "赵六", "13600000000", "110101198808080044", null, 0);
        // Here the token belongs to another wallet while the demo wallet is configured, so the
        // manual install screen opens and the caller gets no second result.
        config.initWalletWithConfig(MERCHANT, WALLET, server.server.model.createOrder("AUTO_CHECK_CER", other.walletId, 0, "r").token);
        config.evokeOpenWallet(host, (result, data) -> results.add(result));
        assertEquals(AuthenticationActivity.class, server.next().getClass());
        assertEquals(1, results.size());
    }

    @Test
    public void evokesATransferAndTellsTheCallerItsStatus() throws Exception {
        config.initWalletWithConfig(MERCHANT, WALLET, "");
        // A transfer of 2500 is evoked straight from the host with no home open. Paying with
        // 123456 takes exactly 2500 off the model balance.
        config.evokeOperation(host, server.server.model.createOrder("TRANSFER", WALLET, 2500, "r1").token, "TRANSFER",
                (result, data) -> results.add(result + "|" + data));
        pay("123456");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("SUCCESS|"), results);
        assertEquals(100000 - 2500, wallet().balance);
    }

    @Test
    public void theHomeShowsAgreementsRefreshesOnAPullAndDeletesTheCertificate() throws Exception {
        IntegrationHomeActivity home = openWallet();
        // The agreement text arrives after the home opens, so the test waits for it.
        waitFor(() -> !text(home, R.id.agreement_user_service_agreement).isEmpty());
        assertEquals("《钱包用户服务协议》", text(home, R.id.agreement_user_service_agreement));
        home.findViewById(R.id.agreement_user_service_agreement).performClick();
        H5Activity page = server.next();
        // The agreement page loads the server's base URL plus the agreement path.
        assertEquals(server.server.url() + "wepay/agreement.html", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());

        // Setting the model balance to 123456 must show as 1234.56 after a pull-down, and the
        // refresh flag must clear.
        wallet().balance = 123456;
        IntegrationTwinklingRefreshLayout refresh = home.findViewById(R.id.integration_home_refresh);
        drag(refresh, 300);
        waitFor(() -> "1234.56".equals(text(home, R.id.home_wallet_balance)));
        waitFor(() -> !refresh.isRefreshing);

        // Two taps on the delete control, spaced by tap, open two alerts. Cancelling the first
        // leaves the second showing, and its delete finishes home.
        tap(home.findViewById(R.id.integration_toolbar_delete_layout));
        Dialog first = ShadowDialog.getLatestDialog();
        tap(home.findViewById(R.id.integration_toolbar_delete_layout));
        Dialog alert = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.integration_alert_cancel).performClick();
        assertFalse(first.isShowing());
        assertTrue(alert.isShowing());
        assertEquals("删除数字证书后需要重新安装", ((TextView) alert.findViewById(R.id.integration_alert_title)).getText().toString());
        alert.findViewById(R.id.integration_alert_delete).performClick();
        assertEquals("数字证书删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachEntryOfTheHomeOpensItsScreen() throws Exception {
        IntegrationHomeActivity home = openWallet();
        // Each home entry id paired with the screen class it must start. Ids differ, so tap adds
        // no wait between them.
        Object[][] entries = {{R.id.home_recharge_view, IntegrationRechargeActivity.class}, {R.id.home_withdraw_view, IntegrationWithDrawActivity.class},
                {R.id.trans_record_view, IntegrationTransRecordActivity.class}, {R.id.red_record_view, IntegrationRedDetailsActivity.class},
                {R.id.verify_name_view, IntegrationVerifyActivity.class}, {R.id.bank_record_view, BankCardActivity.class},
                {R.id.safe_set_view, UserInfoActivity.class}};
        for (Object[] entry : entries) {
            tap(home.findViewById((Integer) entry[0]));
            Activity screen = server.next();
            assertEquals(entry[1], screen.getClass());
            // The verify screen shows the name with only its last character and the 18-character
            // ID number with only its first and last.
            if (screen instanceof IntegrationVerifyActivity) {
                assertEquals("*三", text(screen, R.id.integration_verify_name));
                assertEquals("1****************1", text(screen, R.id.integration_verify_card_no));
            }
        }
    }

    @Test
    public void rechargesThroughTheSdkAndComesBackToTheNewBalance() throws Exception {
        IntegrationHomeActivity home = openWallet();
        tap(home.findViewById(R.id.home_recharge_view));
        IntegrationRechargeActivity recharge = server.next();
        EditText amount = recharge.findViewById(R.id.integration_recharge_clear_input);
        // The recharge button stays disabled while the field is empty and for an amount of 0.
        assertFalse(recharge.findViewById(R.id.integration_recharge_btn).isEnabled());
        type(amount, "0");
        assertFalse(recharge.findViewById(R.id.integration_recharge_btn).isEnabled());
        amount.setText("");
        // Typed keys are filtered: the letter is dropped and only two decimals are kept, so
        // 5a0.123 becomes 50.12.
        type(amount, "5a0.123");
        assertEquals("50.12", amount.getText().toString());
        assertTrue(recharge.findViewById(R.id.integration_recharge_btn).isEnabled());

        tap(recharge.findViewById(R.id.integration_recharge_btn));
        pay("123456");
        IntegrationResultActivity result = server.next();
        assertEquals("充值成功", text(result, R.id.integration_result_tip));
        assertEquals("¥50.12", text(result, R.id.integration_result_amount));
        // The result names the card's bank and its last four digits.
        assertEquals("招商银行(**** 1234)", text(result, R.id.integration_result_bank_value));
        // 50.12 adds 5012 to the model balance.
        assertEquals(100000 + 5012, wallet().balance);

        tap(result.findViewById(R.id.integration_result_complete));
        // Completing starts home again; the test delivers that intent through onNewIntent, and the
        // balance must then reload to 1050.12.
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(IntegrationHomeActivity.class.getName(), back.getComponent().getClassName());
        home.onNewIntent(back);
        waitFor(() -> "1050.12".equals(text(home, R.id.home_wallet_balance)));
    }

    @Test
    public void withdrawsWithItsFeeShownAndRefusesMoreThanTheBalance() throws Exception {
        IntegrationHomeActivity home = openWallet();
        tap(home.findViewById(R.id.home_withdraw_view));
        IntegrationWithDrawActivity withdraw = server.next();
        assertEquals("可提现金额1000.00元", text(withdraw, R.id.with_draw_avail_balance));
        assertFalse(withdraw.findViewById(R.id.integration_with_draw_btn).isEnabled());
        EditText amount = withdraw.findViewById(R.id.integration_with_draw_clear_input);
        // The last 0 of 2000 is refused, because 2000 exceeds the available 1000.00, leaving 200.
        type(amount, "2000");
        assertEquals("200", amount.getText().toString());
        // The withdraw-all button fills in the whole balance, 1000.00.
        tap(withdraw.findViewById(R.id.with_draw_all_btn));
        assertEquals("1000.00", amount.getText().toString());

        amount.setText("");
        type(amount, "300");
        // A second after typing 300, the fee is fetched and the button must show 298.20, which is
        // 300 less the 1.80 fee.
        later(1000);
        waitFor(() -> text(withdraw, R.id.integration_with_draw_btn).contains("298.20"));
        // An amount of 3 keeps the button disabled.
        amount.setText("3");
        assertFalse(withdraw.findViewById(R.id.integration_with_draw_btn).isEnabled());
        amount.setText("300");
        later(1000);
        waitFor(() -> withdraw.findViewById(R.id.integration_with_draw_btn).isEnabled());
        assertEquals("手续费1.80元", text(withdraw, R.id.with_draw_error_tip));
        tap(withdraw.findViewById(R.id.integration_with_draw_btn));
        pay("123456");
        IntegrationResultActivity result = server.next();
        assertEquals("提现成功, 银行处理中", text(result, R.id.integration_result_tip));
        assertEquals("¥300.00", text(result, R.id.integration_result_amount));
        // The model balance drops by exactly 30000 for the 300.00 withdrawal.
        assertEquals(100000 - 30000, wallet().balance);
    }

    /** Lines of the demo wallet's bill: n recharges this month, one withdrawal last month. */
    private void bill(int recharges) {
        WalletModel model = server.server.model;
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < recharges; i++) {
            WalletModel.Trade trade = new WalletModel.Trade("R" + i, WALLET, "WEBOX_RECHARGE", "INCREASE", 100 + i, wallet().cards.get(0), "q" + i);
            trade.time = now.minusSeconds(i);
            model.trades.add(trade);
        }
        WalletModel.Trade withdraw = new WalletModel.Trade("W1", WALLET, "WEBOX_WITHHOLDING", "DECREASE", 5000, wallet().cards.get(1), "w1");
        withdraw.time = now.minusMonths(1);
        withdraw.arrivalAmount = 4970;
        model.trades.add(withdraw);
    }

    /**
     * Several views in the window may share this id, so all of them are collected and the first
     * one shown is returned, or null if none is.
     */
    private static RecyclerView list(Activity screen, int id) {
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        for (View view : found) {
            if (view.isShown()) {
                return (RecyclerView) view;
            }
        }
        return null;
    }

    /**
     * Depth-first walk that appends every view with the id, starting with the view itself.
     */
    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    @Test
    public void tradeRecordsFilterByTypeAndMonthAndLoadMore() throws Exception {
        bill(25);
        // The first request for page 2 throws, which the screen shows as a toast; later requests
        // are answered from the model.
        java.util.concurrent.atomic.AtomicBoolean down = new java.util.concurrent.atomic.AtomicBoolean(true);
        server.server.route("wallet/tradeRecord/bill", p -> {
            if ("2".equals(p.get("pageIndex")) && down.getAndSet(false)) {
                throw new IllegalStateException("网络异常");
            }
            return server.server.model.bill(p.get("walletId"), Integer.parseInt(p.get("pageIndex")),
                    Integer.parseInt(p.get("pageSize")), p.get("queryMonth"), p.get("tradeType"), p.get("direction"));
        });
        IntegrationHomeActivity home = openWallet();
        tap(home.findViewById(R.id.trans_record_view));
        IntegrationTransRecordActivity records = server.next();
        // The first page shows 20 of the 25 lines.
        waitFor(() -> list(records, R.id.integration_trans_record_recycle) != null
                && list(records, R.id.integration_trans_record_recycle).getChildCount() == 20);
        RecyclerView all = list(records, R.id.integration_trans_record_recycle);
        // Dragging the list's parent upward asks for more. The first try fails with the toast, and
        // the second brings the total to 25.
        drag((View) all.getParent(), -300);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        drag((View) all.getParent(), -300);
        waitFor(() -> all.getChildCount() == 25);

        records.findViewById(R.id.integration_order_style_layout).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = types.getContentView().findViewById(R.id.dialog_style_select_recyclerview);
        // The type popup's fifth item selects 提现; since this month holds only recharges, the list
        // becomes empty.
        grid.getChildAt(4).findViewById(R.id.adapter_style_text).performClick();
        later(400);
        assertEquals("提现", text(records, R.id.integration_order_style_value));
        waitFor(() -> all.getChildCount() == 0);

        records.findViewById(R.id.integration_order_time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView month = picker.findViewById(R.id.month);
        // Dragging the month wheel down by one item height moves it back a month. The title then
        // reads last month, and only the withdrawal of 5000 is listed, as -50.00.
        drag(month, month.getItemHeight());
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals(LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM")),
                text(records, R.id.integration_order_time_value));
        waitFor(() -> all.getChildCount() == 1);
        assertEquals("-50.00", ((TextView) all.getChildAt(0).findViewById(R.id.adapter_trans_amount)).getText().toString());
    }

    @Test
    public void aTradeRecordOpensItsDetailAndIsDeletedOnALongPress() throws Exception {
        bill(2);
        IntegrationHomeActivity home = openWallet();
        tap(home.findViewById(R.id.trans_record_view));
        IntegrationTransRecordActivity records = server.next();
        waitFor(() -> list(records, R.id.integration_trans_record_recycle) != null
                && list(records, R.id.integration_trans_record_recycle).getChildCount() == 2);
        RecyclerView all = list(records, R.id.integration_trans_record_recycle);
        // bill(2) adds R0 of 100 and R1 of 101, with R0 newest and first, so its detail shows
        // +1.00.
        assertEquals("充值", ((TextView) all.getChildAt(0).findViewById(R.id.adapter_trans_style)).getText().toString());

        all.getChildAt(0).performClick();
        IntegrationTransDetailActivity detail = server.next();
        waitFor(() -> !text(detail, R.id.integration_trans_detail_amount).isEmpty());
        assertEquals("+1.00", text(detail, R.id.integration_trans_detail_amount));
        assertEquals("招商银行", text(detail, R.id.integration_trans_detail_bankcard_name));
        ViewGroup requestRow = (ViewGroup) detail.findViewById(R.id.integration_trans_detail_merNo).getParent();
        assertEquals("商户订单号", ((TextView) requestRow.getChildAt(0)).getText().toString());

        // A long press offers delete; afterwards the list and the model both hold only R1.
        all.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.integration_alert_delete).performClick();
        waitFor(() -> all.getChildCount() == 1);
        assertEquals("R1", server.server.model.trades.get(0).serialNumber);
    }

    @Test
    public void redPacketDetailsShowMonthTotalsByTabAndDelete() throws Exception {
        WalletModel model = server.server.model;
        // The received packets of 888 and 112 total 10.00 on the first tab; the one sent packet of
        // 500 shows 5.00 on the second.
        String[][] packets = {{"P1", "INCREASE", "888"}, {"P2", "INCREASE", "112"}, {"P3", "DECREASE", "500"}};
        for (int i = 0; i < packets.length; i++) {
            WalletModel.Trade packet = new WalletModel.Trade(packets[i][0], WALLET, "WEBOX_REDPACKET_GROUP_LUCK", packets[i][1],
                    Long.parseLong(packets[i][2]), null, packets[i][0]);
            packet.time = LocalDateTime.now().minusSeconds(i);
            model.trades.add(packet);
        }
        IntegrationHomeActivity home = openWallet();
        tap(home.findViewById(R.id.red_record_view));
        IntegrationRedDetailsActivity red = server.next();
        waitFor(() -> text(red, R.id.red_packet_amount).contains("10.00"));
        RecyclerView received = list(red, R.id.integration_red_record_recycle);
        waitFor(() -> received.getChildCount() == 2);
        // The newest received packet, 888, is listed first.
        assertEquals("+8.88元", ((TextView) received.getChildAt(0).findViewById(R.id.adapter_red_income_amount)).getText().toString());

        TabLayout tabs = red.findViewById(R.id.integration_red_details_layout);
        tabs.getChildAt(1).performClick();
        waitFor(() -> text(red, R.id.red_packet_amount).contains("5.00"));
        RecyclerView sent = list(red, R.id.integration_red_record_recycle);
        waitFor(() -> sent.getChildCount() == 1);

        sent.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.integration_alert_delete).performClick();
        waitFor(() -> sent.getChildCount() == 0);
        // Deleting the sent packet leaves the two received ones in the model.
        assertEquals(2, model.trades.size());

        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // The delete route blocks until the latch opens, so its answer comes after the screen
        // below is destroyed.
        server.server.route("wallet/tradeRecord/delete", p -> {
            answer.await();
            return model.deleteLines(p.get("walletId"), p.get("requestId"), p.get("tradeRecordIds"));
        });
        org.robolectric.android.controller.ActivityController<IntegrationRedDetailsActivity> left =
                Robolectric.buildActivity(IntegrationRedDetailsActivity.class, server.started).setup();
        waitFor(() -> list(left.get(), R.id.integration_red_record_recycle) != null
                && list(left.get(), R.id.integration_red_record_recycle).getChildCount() == 2);
        list(left.get(), R.id.integration_red_record_recycle).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.integration_alert_delete).performClick();
        left.pause().stop().destroy();
        // The toast count taken before the answer must not grow once the deletion completes for
        // the destroyed screen.
        int toasts = ShadowToast.shownToastCount();
        answer.countDown();
        waitFor(() -> model.trades.size() == 1);
        // Half a second plus a run of posted work gives any late callback time to show a toast.
        Thread.sleep(500);
        later(0);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
