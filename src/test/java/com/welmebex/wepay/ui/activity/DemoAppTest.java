/*
 * Drives the wallet demo app from its start screen through each wallet feature, under Robolectric,
 * with the TestServer JUnit rule answering the app's network calls from an in-memory WalletModel.
 * Each test logs a chat user in first. It clicks through the screens, takes each newly started
 * activity from server.next(), and polls asynchronous results with waitFor. Results are checked
 * through toasts, intent extras, views, and balances read straight from the model. Model amounts
 * are in hundredths, so the demo wallet's 100000 shows as "1000.00".
 */
package com.welmebex.wepay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.key;
import static standin.TestServer.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretix.sdk.wepay.ui.activity.BankCardActivity;
import com.fenretix.sdk.wepay.ui.activity.SetPwdActivity;
import com.fenretix.sdk.wepay.ui.activity.UploadIdCardActivity;
import com.fenretix.sdk.wepay.ui.activity.UserInfoActivity;
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputView;
import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.CoreManager;
import galdalin.sdk.integrations.EnvironmentConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TestServer;
import standin.WalletModel;

/** The wallet demo app from its launcher "钱包配置", for the chat user logged in. */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

    /**
     * The demo wallet that home() opens. Its starting model balance is 100000, which shows as
     * "1000.00", and most tests check their changes against that number.
     */
    private static final String WALLET = "10000000000000005";

    /**
     * The rule gives access to the server's chat users, the wallet model, and route overrides that
     * replace a single endpoint's answer inside one test.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void logIn() {
        // Runs before every test. It logs in user 10000 with the token that the server's chat side
        // returns for this phone and password, so the app's wallet calls go out as that user.
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(
                "{\"userId\":\"10000\",\"nickName\":\"演示用户\",\"telephone\":\"13800000000\"}", User.class),
                server.server.chat.login("13800000000", "123456"));
    }

    private StartActivity start() {
        // setup() takes the start screen through create, start and resume, so its views are ready
        // to be clicked.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** The wallet home of the demo wallet, its balance shown. */
    private MainActivity home() throws Exception {
        // The start screen's prefilled values open the demo wallet's home screen.
        start().getBinding().sureButton.performClick();
        MainActivity home = server.next();
        // The balance arrives from an asynchronous query, so the method waits for "1000.00" before
        // the home screen is used.
        waitFor(() -> "1000.00".equals(home.getBinding().balanceText.getText().toString()));
        return home;
    }

    private static void pay(String password) throws InterruptedException {
        // The password dialog appears only after a server round trip, so the method waits until
        // the latest dialog contains the password input.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.webox_pay_pwd_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        FenretixPasswordInputView input = dialog.findViewById(R.id.webox_pay_pwd_input);
        for (char digit : password.toCharArray()) {
            // key() gives the on-screen key for one digit, and clicking it enters that digit, as a
            // user tapping the keypad would.
            key(input, String.valueOf(digit)).performClick();
        }
    }

    /** The edit field in a form row. */
    private static EditText edit(android.app.Activity screen, int rowId) {
        // Form rows wrap a label and a field. The first EditText child is returned, and a row
        // without one fails the test.
        android.view.ViewGroup row = screen.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                return (EditText) row.getChildAt(i);
            }
        }
        throw new AssertionError("no edit field in the row");
    }

    /** The view showing text in the screen, or an error. */
    private static View text(android.app.Activity screen, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the words, ignoring case. The
        // loop therefore keeps only an exact match, and it assumes every match is a TextView.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private long balance(String walletId) {
        // Reads the balance from the model, not from the screen, in hundredths.
        return server.server.model.wallets.get(walletId).balance;
    }

    @Test
    public void configurationChecksTheWalletWithTheServerAndOpensItsHome() throws Exception {
        StartActivity start = start();
        // "99" is not a known wallet. The server's refusal appears as the toast "钱包不存在", and no
        // activity is started.
        edit(start, R.id.rl_wallet).setText("99");
        start.getBinding().sureButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("钱包不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The German default locale uses a decimal comma. The amount text must still read "50.00",
        // so the app's formatting does not follow the locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        start().getBinding().sureButton.performClick();
        MainActivity home = server.next();
        waitFor(() -> "50.00".equals(home.getBinding().amountText.getText().toString()));
        // The name extra reaches the home screen masked, with only its last character shown.
        assertEquals("*三", home.getIntent().getStringExtra("name"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_weibox).getVisibility());
    }

    @Test
    public void openWalletCreatesItThenTheSdkSetsItsPayPassword() throws Exception {
        start().getBinding().actionText.performClick();
        OpenWalletActivity open = server.next();
        edit(open, R.id.rl_name).setText("李四");
        edit(open, R.id.rl_card).setText("110101199003070038");
        edit(open, R.id.rl_phone).setText("13900000000");
        open.getBinding().sureButton.performClick();
        // The first submit opens a wallet for user 10000, and the server confirms it with the
        // toast "已开通钱包".
        waitFor(() -> "已开通钱包".equals(ShadowToast.getTextOfLatestToast()));

        // Switches to chat user 10001, so the next complete submit opens a second wallet that the
        // SDK must then finish.
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(
                "{\"userId\":\"10001\",\"nickName\":\"客服\",\"telephone\":\"13800000001\"}", User.class),
                server.server.chat.login("13800000001", "123456"));
        // With the name field empty, submitting is refused with a toast that asks for the name,
        // the ID number and the phone number.
        edit(open, R.id.rl_name).setText("");
        open.getBinding().sureButton.performClick();
        waitFor(() -> "请填写姓名、身份证号和手机号".equals(ShadowToast.getTextOfLatestToast()));
        edit(open, R.id.rl_name).setText("李四");
        open.getBinding().sureButton.performClick();
        SetPwdActivity setPwd = server.next();
        // users.get(1) is user 10001, and its walletId leads to the wallet the server just
        // created. The ID number and mobile must be stored there as they were entered.
        WalletModel.Wallet wallet = server.server.model.wallets.get(server.server.chat.users.get(1).walletId);
        assertEquals("110101199003070038", wallet.idCardNo);
        assertEquals("13900000000", wallet.mobile);
        assertTrue(setPwd.getIntent().getBooleanExtra("isFirstSetPwd", false));
        // The SDK asks for the password twice, once to set it and once to confirm it. later(1000)
        // is called between the two entries so the screen can move on to the confirmation.
        for (int entry = 0; entry < 2; entry++) {
            for (char digit : "864201".toCharArray()) {
                key(setPwd.findViewById(R.id.webox_setPwd_pwd_input), String.valueOf(digit)).performClick();
            }
            TestServer.later(1000);
        }
        UploadIdCardActivity upload = server.next();
        upload.findViewById(R.id.upload_id_card_portrait_add_layout).performClick();
        // Each click on an ID side starts an image picker. pickImage answers the picker that
        // server.next() returns to the upload screen.
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_national_emblem_add_layout).performClick();
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_submit).performClick();
        MainActivity home = server.next();
        assertEquals("李四", home.getIntent().getStringExtra("name"));
        assertEquals("864201", wallet.payPassword);
        // After opening, a certificate for the wallet lies under files/webox_cer, named "_"
        // followed by the wallet id and ".pfx".
        java.io.File cer = new java.io.File(new java.io.File(home.getFilesDir(), "webox_cer"), "_" + wallet.walletId + ".pfx");
        assertTrue(cer.exists());
        // The delete-certificate entry removes that file and confirms with the toast "删除证书成功".
        home.findViewById(R.id.main_delete_cer).performClick();
        assertEquals("删除证书成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!cer.exists());
    }

    @Test
    public void platformBalanceArrivesThroughTheSdksWithholding() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.weiBtn).performClick();
        // The first click only opens the pay dialog, and closing it moves nothing: the platform
        // balance stays 5000 and the wallet stays 100000.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webox_pay_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.webox_pay_close).performClick();
        assertEquals(5000, server.server.chat.users.get(0).platformBalance);
        assertEquals(100000, balance(WALLET));

        home.findViewById(R.id.weiBtn).performClick();
        // Paying with the right password makes the SDK's withholding trade of 5000, which takes
        // the platform balance to 0.
        pay("123456");
        waitFor(() -> server.server.model.trades.stream().anyMatch(t -> t.tradeType.equals("WEBOX_WITHHOLDING") && t.amount == 5000));
        assertEquals(0, server.server.chat.users.get(0).platformBalance);
        // The increase trade of 5000 is labelled "充值" through EnvironmentConfig.typeDescriptions.
        assertEquals("充值", EnvironmentConfig.typeDescriptions.get(server.server.model.trades.stream()
                .filter(t -> t.direction.equals("INCREASE") && t.amount == 5000).findFirst().get().tradeType));
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_card_list).performClick();
        assertEquals(BankCardActivity.class, server.next().getClass());
        home.findViewById(R.id.main_safety).performClick();
        assertEquals(UserInfoActivity.class, server.next().getClass());
        home.findViewById(R.id.main_recharge).performClick();
        assertEquals(RechargeActivity.class, server.next().getClass());
        home.findViewById(R.id.main_withdraw).performClick();
        // The withdraw screen receives the current balance, "1000.00", as its amount extra.
        assertEquals("1000.00", server.<WithdrawActivity>next().getIntent().getStringExtra("amount"));
    }

    @Test
    public void accountShowsTheOwnerWithTheVerifiedMarks() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_account).performClick();
        AccountActivity account = server.next();
        TextView name = account.findViewById(R.id.account_name);
        // The owner details arrive asynchronously, so the test waits for the name to fill in
        // before checking the masks.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("*三", name.getText().toString());
        // The ID number keeps only its first and last characters. The mobile number keeps its
        // first three and last four digits.
        assertEquals("1****************1", ((TextView) account.findViewById(R.id.account_id_card)).getText().toString());
        assertEquals("138****0000", ((TextView) account.findViewById(R.id.account_mobile)).getText().toString());
        // The mobile mark and the ID card mark are built from different drawables, telling the
        // verified item apart from the unverified one.
        assertEquals(R.mipmap.duihao2, shadowOf(((android.widget.ImageView) account.findViewById(R.id.account_mobile_mark)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.chahao, shadowOf(((android.widget.ImageView) account.findViewById(R.id.account_id_card_mark)).getDrawable()).getCreatedFromResId());

        // Every wallet query now fails. The failure message must come up as a toast, and the
        // loading dialog must be dismissed.
        server.server.route("payEase/wallet/query", p -> {
            throw new IllegalStateException("系统维护");
        });
        home.findViewById(R.id.main_account).performClick();
        server.next();
        waitFor(() -> "系统维护".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transferWaitsForThePayeeWhoTakesItOrSendsItBack() throws Exception {
        // Adds a payee wallet with a balance of 0, so any amount it later holds comes from the
        // transfer.
        server.server.model.addWallet("10000000000000006", "李四", "13900000000", "110101199003070038", "654321", 0);
        MainActivity home = home();
        home.findViewById(R.id.main_transfer).performClick();
        TransferActivity transfer = server.next();
        // walletIdEdit is the amount field on this screen. A lone "." is not an amount, and the
        // app refuses it before any request is sent.
        transfer.getBinding().walletIdEdit.setText(".");
        transfer.getBinding().submitButton.performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        // The submit button comes back enabled after the refusal, and the next step needs it
        // enabled.
        waitFor(transfer.getBinding().submitButton::isEnabled);
        transfer.getBinding().walletIdEdit.setText("12.34");
        // An unknown payee is caught by the server, which answers with the toast "收款钱包不存在".
        edit(transfer, R.id.rl_target_walletId).setText("10000000000000099");
        transfer.getBinding().submitButton.performClick();
        waitFor(() -> "收款钱包不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An amount this large is refused in the app with its maximum-amount toast, which is shown
        // at once without waiting.
        transfer.getBinding().walletIdEdit.setText("2000000000");
        edit(transfer, R.id.rl_target_walletId).setText("10000000000000006");
        transfer.getBinding().submitButton.performClick();
        assertEquals("最多转账金额为1元", ShadowToast.getTextOfLatestToast());
        transfer.getBinding().walletIdEdit.setText("12.34");
        transfer.getBinding().submitButton.performClick();
        pay("123456");
        EndingActivity ending = server.next();
        // Trailing zeros are stripped, so the amount extra matches "12.34" however many decimal
        // places it carries.
        assertEquals("12.34", ending.getIntent().getStringExtra("amount").replaceAll("0+$", ""));
        // The payer is charged 1234 as soon as the transfer is paid, and the payee stays at 0
        // until it accepts.
        assertEquals(100000 - 1234, balance(WALLET));
        assertEquals(0, balance("10000000000000006"));

        // The request id of the transfer order is what the payee enters to accept it.
        String requestId = server.server.model.orders.values().stream().filter(o -> o.type.equals("TRANSFER")).findFirst().get().requestId;
        // Makes the payee's wallet the current one, so the accept screen acts for the payee.
        app.monitor.net.Constants.setWalletId("10000000000000006");
        home.findViewById(R.id.main_accept).performClick();
        AcceptActivity accept = server.next();
        ((EditText) accept.findViewById(R.id.accept_request_id)).setText(requestId);
        accept.findViewById(R.id.accept_confirm).performClick();
        waitFor(() -> "已收款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1234, balance("10000000000000006"));
        // A transfer that has been taken can no longer be refused, so the server answers with the
        // toast "转账不存在".
        accept.findViewById(R.id.accept_refuse).performClick();
        waitFor(() -> "转账不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOrderPaidOnlineEndsOnItsResultAndIsRefunded() throws Exception {
        home().findViewById(R.id.main_order_pay).performClick();
        OrderPayActivity order = server.next();
        // On the order screen this row holds the order description. The ending screen later shows
        // it back.
        edit(order, R.id.rl_target_walletId).setText("会员月卡");
        order.getBinding().amountEdit.setText(".");
        order.getBinding().submitButton.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        order.getBinding().amountEdit.setText("8.8");
        order.getBinding().submitButton.performClick();
        pay("123456");
        EndingActivity ending = server.next();
        assertEquals("会员月卡", ending.getIntent().getStringExtra("description"));
        // 8.8 yuan is 880 hundredths, taken from 100000.
        assertEquals(100000 - 880, balance(WALLET));

        // The payment is the newest trade, and its serial number identifies the order to refund.
        String serial = server.server.model.trades.get(server.server.model.trades.size() - 1).serialNumber;
        ending.startActivity(new android.content.Intent(ending, OrderRefundActivity.class));
        OrderRefundActivity refund = server.next();
        edit(refund, R.id.requestId).setText(serial);
        text(refund, "退款").performClick();
        // Refunding without an amount is refused in the app.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        refund.getBinding().accountEdit.setText("8.8");
        text(refund, "退款").performClick();
        waitFor(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        // Refunding the full 880 restores 100000. The newest trade is labelled as an order refund.
        assertEquals(100000, balance(WALLET));
        assertEquals("订单退款", EnvironmentConfig.typeDescriptions.get(server.server.model.trades.get(server.server.model.trades.size() - 1).tradeType));
        refund.getBinding().accountEdit.setText("0.01");
        text(refund, "退款").performClick();
        // Nothing is left to refund, so even 0.01 exceeds the refundable amount and the balance
        // does not change.
        waitFor(() -> "退款金额超出可退金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100000, balance(WALLET));
    }

    @Test
    public void appPayNeedsATimeoutInRangeAndKeepsTheButtonUntilOneIsGiven() throws Exception {
        home().findViewById(R.id.main_order_pay).performClick();
        OrderPayActivity order = server.next();
        // The second pay mode asks for a timeout. A timeout of "0" is out of range, so nothing is
        // paid and the submit button stays enabled.
        order.getBinding().payModeSpinner.setSelection(1);
        order.getBinding().amountEdit.setText("5");
        edit(order, R.id.rl_target_walletId).setText("充值卡");
        edit(order, R.id.rl_timeout).setText("0");
        order.getBinding().submitButton.performClick();
        waitFor(() -> true);
        assertTrue(order.getBinding().submitButton.isEnabled());
        // With a timeout of 30, the same order goes through, and 500 is charged once the password
        // is entered.
        edit(order, R.id.rl_timeout).setText("30");
        order.getBinding().submitButton.performClick();
        pay("123456");
        waitFor(() -> balance(WALLET) == 100000 - 500);
    }

    @Test
    public void payPasswordValidationAsksWithOrWithoutFace() throws Exception {
        java.util.List<String> authTypes = new java.util.ArrayList<>();
        // Replaces the validation endpoint so that it records each request's authType. It answers
        // with the token of a new VALIDATE_PASSWORD order.
        server.server.route("webox/payPasswordValidateCreate", p -> {
            authTypes.add(p.get("authType"));
            java.util.Map<String, Object> token = new java.util.HashMap<>();
            token.put("token", server.server.model.createOrder("VALIDATE_PASSWORD", p.get("walletId"), 0, p.get("requestId")).token);
            return token;
        });
        MainActivity home = home();
        home.findViewById(R.id.main_pwd_settings).performClick();
        ValidatePwdSettingActivity validate = server.next();
        validate.findViewById(R.id.confirm).performClick();
        pay("123456");
        waitFor(() -> server.server.model.orders.values().stream().anyMatch(o -> o.status.equals("SUCCESS")));
        ((android.widget.Spinner) validate.findViewById(R.id.spinner_face)).setSelection(1);
        waitFor(() -> true);
        validate.findViewById(R.id.confirm).performClick();
        waitFor(() -> authTypes.size() == 2);
        // Without face selected the request sends an empty authType. With the second spinner item
        // selected it sends "FACE_SCAN".
        assertEquals(java.util.Arrays.asList("", "FACE_SCAN"), authTypes);
    }

    @Test
    public void aServiceCellOpensItsPageThroughTheServicesSdk() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_services).performClick();
        ServicesActivity services = server.next();
        text(services, "我的金融").performClick();
        com.fenretix.sdk.wepay.ui.activity.H5Activity page = server.next();
        // The service cell opens the SDK's web page at the server's page for that service, and the
        // page itself answers 200.
        assertEquals(server.server.url() + "service/page/KOI_FINANCIAL.html", page.getIntent().getStringExtra("url"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page.getIntent().getStringExtra("url")).openConnection()).getResponseCode());

        // The latch holds the server's error back until the screen that asked has been destroyed.
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        server.server.route("webox/valueAddedCreate", p -> {
            answer.await();
            throw new IllegalStateException("服务暂停");
        });
        int toasts = ShadowToast.shownToastCount();
        org.robolectric.android.controller.ActivityController<ServicesActivity> left = Robolectric.buildActivity(ServicesActivity.class).setup();
        text(left.get(), "我的金融").performClick();
        left.pause().stop().destroy();
        answer.countDown();
        // The sleep lets the delayed error reach the app, and later(0) runs whatever it posts. No
        // toast may appear for a screen that is already gone.
        Thread.sleep(1000);
        TestServer.later(0);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void billsListEachDirectionLoadMoreAndOpenARecord() throws Exception {
        MainActivity home = home();
        WalletModel.Wallet wallet = server.server.model.wallets.get(WALLET);
        // Adds one income of 200 and 21 costs of 100. The costs fill a first page of 20 rows and
        // leave 1 row for the next load.
        server.server.model.move(wallet, "WEBOX_RECHARGE", "INCREASE", 200, null);
        for (int i = 0; i < 21; i++) {
            server.server.model.move(wallet, "WEBOX_TRANSFER", "DECREASE", 100, null);
        }
        home.findViewById(R.id.main_bills).performClick();
        com.sk.weichat.ui.me.redpacket.MyConsumeRecord bills = server.next();
        android.support.v7.widget.RecyclerView cost = rows(bills, R.id.cost_recycler_view);
        waitFor(() -> cost.getChildCount() == 20 && rows(bills, R.id.recycler_view).getChildCount() == 1);
        assertEquals("+2.00", ((TextView) rows(bills, R.id.recycler_view).getChildAt(0).findViewById(R.id.transaction_amount)).getText().toString());
        // The load-more footer is the second child of the list's parent. After the last row has
        // loaded it reads "没有更多了".
        TextView more = (TextView) ((android.view.ViewGroup) cost.getParent()).getChildAt(1);
        more.performClick();
        waitFor(() -> cost.getChildCount() == 21);
        assertEquals("没有更多了", more.getText().toString());
        cost.getChildAt(0).performClick();
        TransactionDetailActivity detail = server.next();
        // A cost row of 100 opens a detail screen that shows "-1.00".
        assertEquals("-1.00", detail.getBinding().amountText.getText().toString());
    }

    /** The rows of a pull-to-load list. */
    private static android.support.v7.widget.RecyclerView rows(android.app.Activity screen, int id) {
        // Lists are wrapped in pull-to-load containers, so the method follows first children down
        // to the RecyclerView. A non-group child on the way would fail the cast.
        View view = screen.findViewById(id);
        while (!(view instanceof android.support.v7.widget.RecyclerView)) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return (android.support.v7.widget.RecyclerView) view;
    }

    @Test
    public void aRedPacketIsSentAndShowsInTheRecords() throws Exception {
        server.server.model.addWallet("10000000000000006", "李四", "13900000000", "110101199003070038", "654321", 0);
        MainActivity home = home();
        home.findViewById(R.id.main_red_packets).performClick();
        RedPacketsActivity packet = server.next();
        packet.getBinding().amountEdit.setText("6.66");
        // The cancel button becomes enabled once an amount is entered. Clicking it reveals the
        // send button, which is needed next.
        waitFor(() -> packet.getBinding().cancelButton.isEnabled());
        packet.getBinding().cancelButton.performClick();
        waitFor(() -> packet.getBinding().sendButton.getVisibility() == View.VISIBLE);
        edit(packet, R.id.rl_red_packet_remark).setText("新年快乐");
        ((EditText) packet.getBinding().receiverRow.getChildAt(1)).setText("10000000000000006");
        packet.getBinding().sendButton.performClick();
        pay("123456");
        // The screen finishes itself after the payment. By then 666 has moved from the demo wallet
        // to the payee.
        waitFor(packet::isFinishing);
        assertEquals(100000 - 666, balance(WALLET));
        assertEquals(666, balance("10000000000000006"));

        home.findViewById(R.id.main_send).performClick();
        RedPacketListActivity records = server.next();
        waitFor(() -> rows(records, R.id.recycler_view).getChildCount() == 1);
        // The sent-records screen lists the packet once, in recycler_view, with the summary
        // "发出红包", and all_recycler_view stays empty.
        assertEquals("发出红包", ((TextView) rows(records, R.id.recycler_view).getChildAt(0).findViewById(R.id.transaction_summary)).getText().toString());
        assertEquals(0, rows(records, R.id.all_recycler_view).getChildCount());
    }
}
