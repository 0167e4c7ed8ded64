/*
 * Tests the wallet payment SDK end to end under Robolectric. A test server issues order tokens and
 * keeps wallet balances and trades. Each test evokes WalletPay with a token and business type,
 * waits for the pay dialog, types the password on its keypad and reads the outcome the SDK reports
 * through its callback. Every callback is recorded as source|status|message, so one string is
 * compared per outcome. setUp builds a host activity, initialises the singleton and installs the
 * recording callback; tearDown destroys the singleton so the next test starts with a fresh
 * instance.
 */
package com.fenretix.sdk.wepay.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.key;
import static standin.TestServer.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenretix.sdk.wepay.constant.Constants;
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputView;
import com.welmebex.sdk.integrations.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    /**
     * The demo wallet, whose balance the assertions expect to start at 100000 fen on the test
     * server.
     */
    private static final String WALLET = "10000000000000005";
    private static final String MERCHANT = "M0001";

    @Rule
    public final TestServer server = new TestServer();

    private Activity host;
    private WalletPay walletPay;
    /**
     * Callback outcomes in arrival order. pay removes the head entry so each call sees only its
     * own result.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        walletPay = WalletPay.getInstance();
        walletPay.init(host);
        walletPay.setWalletPayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(String source, String status, String errorMessage) {
                results.add(source + "|" + status + "|" + errorMessage);
            }
        });
    }

    @After
    public void tearDown() {
        walletPay.destroy();
    }

    /** The app's server issues a token for an order of the demo wallet (a red packet names wallet 10000000000000006). */
    private String order(String path, String amountKey, String walletKey, long fen) throws Exception {
        // Posts the order with the amount and wallet under the key names the route expects, then
        // reads the token from the reply. Every route receives requestId r1 and the red packet
        // target.
        return (String) server.post(path, walletKey, WALLET, amountKey, String.valueOf(fen), "requestId", "r1",
                "targetWalletId", "10000000000000006").get("token");
    }

    /**
     * evoke returns before the dialog shows, so this waits until the latest dialog holding the
     * password input is showing.
     */
    private Dialog evoke(String token, String businessType) throws InterruptedException {
        walletPay.evoke(MERCHANT, WALLET, token, businessType);
        waitFor(() -> payDialog() != null && payDialog().isShowing());
        return payDialog();
    }

    private static Dialog payDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that contains the password input counts, so message dialogs and the card
        // chooser are not taken for the pay dialog.
        return dialog != null && dialog.findViewById(R.id.webox_pay_pwd_input) != null ? dialog : null;
    }

    private static void type(Dialog payDialog, String password) {
        FenretixPasswordInputView input = payDialog.findViewById(R.id.webox_pay_pwd_input);
        for (char digit : password.toCharArray()) {
            // Clicks the key for each digit in turn. The tests type six digits, after which the
            // SDK reports an outcome.
            key(input, String.valueOf(digit)).performClick();
        }
    }

    private String pay(String token, String businessType, String password) throws InterruptedException {
        type(evoke(token, businessType), password);
        waitFor(() -> !results.isEmpty());
        return results.remove(0);
    }

    private long balance() {
        return server.server.model.wallets.get(WALLET).balance;
    }

    @Test
    public void paysAnOrderFromTheBalanceWithTheRightPassword() throws Exception {
        String token = order("webox/onlinePayOrder", "amount", "walletId", 1234);
        Dialog dialog = evoke(token, "ONLINEPAY");
        // 1234 fen is displayed as ¥12.34, and the preselected payment source is the balance,
        // which is what the label means.
        assertEquals("¥12.34", ((TextView) dialog.findViewById(R.id.webox_pay_amount)).getText().toString());
        assertEquals("余额", ((TextView) dialog.findViewById(R.id.webox_pay_card_name)).getText().toString());

        type(dialog, "123456");
        waitFor(() -> !results.isEmpty());

        // Success carries an empty message, the wallet loses exactly the order amount, and the
        // dialog closes.
        assertEquals(Arrays.asList("ONLINEPAY|SUCCESS|"), results);
        assertEquals(100000 - 1234, balance());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongPasswordOffersRetryAndForgotPasswordWithoutACallback() throws Exception {
        String token = order("webox/onlinePayOrder", "amount", "walletId", 500);
        type(evoke(token, "ONLINEPAY"), "654321");
        // A wrong password brings a message dialog rather than a callback. Its title asks for a
        // retry, cancel reads "Retry" and confirm reads "Forgot password", and the balance is
        // untouched.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);

        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("支付密码错误，请重试", ((TextView) message.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("重试", ((TextView) message.findViewById(R.id.cancel)).getText().toString());
        assertEquals("忘记密码", ((TextView) message.findViewById(com.yitaogouim.wy.R.id.confirm)).getText().toString());
        assertTrue(results.isEmpty());
        assertEquals(100000, balance());

        // Retry dismisses the message and shows the pay dialog again, where the right password
        // then succeeds.
        message.findViewById(R.id.cancel).performClick();
        Dialog again = payDialog();
        assertTrue(again.isShowing());
        type(again, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("ONLINEPAY|SUCCESS|", results.get(0));
    }

    @Test
    public void forgotPasswordLeavesForTheFindPasswordScreen() throws Exception {
        String token = order("webox/onlinePayOrder", "amount", "walletId", 500);
        type(evoke(token, "ONLINEPAY"), "654321");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);

        // Forgot password starts the find-password activity with the business code and still
        // reports nothing to the callback.
        ShadowDialog.getLatestDialog().findViewById(com.yitaogouim.wy.R.id.confirm).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.fenretix.sdk.wepay.ui.activity.FindPasswordActivity", next.getComponent().getClassName());
        assertEquals("ONLINEPAY", next.getStringExtra(Constants.businessCode));
        assertTrue(results.isEmpty());
    }

    @Test
    public void paysWithABankCardChosenInTheChooser() throws Exception {
        String token = order("webox/onlinePayOrder", "amount", "walletId", 2000);
        Dialog dialog = evoke(token, "ONLINEPAY");

        // Tapping the card row opens a chooser with three entries. Picking the second, a bank
        // card, closes the chooser and relabels the pay dialog with that card.
        dialog.findViewById(R.id.webox_pay_card_layout).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = findRecycler(chooser.getWindow().getDecorView());
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();

        assertFalse(chooser.isShowing());
        assertEquals("招商银行 储蓄卡(1234)", ((TextView) dialog.findViewById(R.id.webox_pay_card_name)).getText().toString());
        type(dialog, "123456");
        waitFor(() -> !results.isEmpty());

        // A card payment ends in PROCESS rather than SUCCESS, leaves the balance alone and records
        // a trade that carries the bank name.
        assertEquals("ONLINEPAY|PROCESS|", results.get(0));
        assertEquals(100000, balance());
        assertEquals("招商银行", server.server.model.trades.get(0).bankName);
    }

    /**
     * Searches the view tree depth-first and returns the first RecyclerView it finds, or null if
     * there is none. This is how the chooser's list is located.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void closingThePayDialogCancels() throws Exception {
        String token = order("webox/onlinePayOrder", "amount", "walletId", 800);
        Dialog dialog = evoke(token, "ONLINEPAY");

        dialog.findViewById(R.id.webox_pay_close).performClick();
        waitFor(() -> !results.isEmpty());

        // The close button reports CANCEL with a message meaning "user cancelled" and charges
        // nothing.
        assertEquals(Arrays.asList("ONLINEPAY|CANCEL|用户取消"), results);
        assertEquals(100000, balance());
    }

    @Test
    public void onlinePayReportsNotEnoughBalanceAndAnOrderPaidAlready() throws Exception {
        // 100001 fen is one more than the balance, so the payment fails for insufficient balance.
        // Paying the same token a second time fails as already paid.
        String token = order("webox/onlinePayOrder", "amount", "walletId", 100001);
        assertEquals("ONLINEPAY|FAIL|余额不足", pay(token, "ONLINEPAY", "123456"));

        String paid = order("webox/onlinePayOrder", "amount", "walletId", 100);
        assertEquals("ONLINEPAY|SUCCESS|", pay(paid, "ONLINEPAY", "123456"));
        assertEquals("ONLINEPAY|FAIL|订单已支付", pay(paid, "ONLINEPAY", "123456"));
    }

    @Test
    public void appPayReportsEachOutcomeToBothCallbacks() throws Exception {
        List<String> service = new ArrayList<>();
        // For each APP_PAY outcome the service callback receives only the status, in the same
        // order as the main callback.
        walletPay.setMServicePayCallback(new WalletPay.WalletPayCallback() {
            @Override
            public void callback(String source, String status, String errorMessage) {
                service.add(status);
            }
        });
        // APP_PAY orders use their own route and key names (orderAmount, openId) to carry the same
        // amount and wallet.
        String token = order("onlinepay/order_V3", "orderAmount", "openId", 300);
        assertEquals("APP_PAY|SUCCESS|", pay(token, "APP_PAY", "123456"));
        assertEquals("APP_PAY|FAIL|余额不足", pay(order("onlinepay/order_V3", "orderAmount", "openId", 200000), "APP_PAY", "123456"));
        assertEquals("APP_PAY|FAIL|订单已支付", pay(token, "APP_PAY", "123456"));
        assertEquals(Arrays.asList("SUCCESS", "FAIL", "FAIL"), service);
    }

    @Test
    public void redPacketReportsASentPacketAsSuccessAndItsFailures() throws Exception {
        // The red packet's target wallet is added with a zero balance before any packet is sent to
        // it.
        server.server.model.addWallet("10000000000000006", "李四", "13900000000", "110101199003070038", "654321", 0);
        String token = order("webox/redPacket", "amount", "walletId", 888);
        assertEquals("REDPACKET|SUCCESS|", pay(token, "REDPACKET", "123456"));
        assertEquals(100000 - 888, balance());
        assertEquals("REDPACKET|FAIL|余额不足", pay(order("webox/redPacket", "amount", "walletId", 999999), "REDPACKET", "123456"));
        assertEquals("REDPACKET|FAIL|订单已支付", pay(token, "REDPACKET", "123456"));

        // Choosing the third chooser entry for a red packet also ends in PROCESS.
        Dialog dialog = evoke(order("webox/redPacket", "amount", "walletId", 10), "REDPACKET");
        dialog.findViewById(R.id.webox_pay_card_layout).performClick();
        findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(2).performClick();
        type(dialog, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("REDPACKET|PROCESS|", results.get(0));
    }

    @Test
    public void validatingThePasswordSucceedsOnceForItsToken() throws Exception {
        // A password check carries no amount, so its token comes from its own route and the amount
        // view is hidden. The token works once; reusing it fails as already paid.
        String token = (String) server.post("webox/payPasswordValidateCreate", "walletId", WALLET, "requestId", "v1").get("token");
        Dialog dialog = evoke(token, "VALIDATE_PASSWORD");
        assertEquals(View.GONE, dialog.findViewById(R.id.webox_pay_amount).getVisibility());
        type(dialog, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("VALIDATE_PASSWORD|SUCCESS|", results.remove(0));

        assertEquals("VALIDATE_PASSWORD|FAIL|订单已支付", pay(token, "VALIDATE_PASSWORD", "123456"));
    }

    @Test
    public void anUnknownTokenOrAnUnreachableServerFails() throws Exception {
        walletPay.evoke(MERCHANT, WALLET, "no-such-token", "ONLINEPAY");
        waitFor(() -> !results.isEmpty());
        // An unknown token fails with a message meaning "order does not exist".
        assertEquals("ONLINEPAY|FAIL|订单不存在", results.remove(0));

        // With server.url pointing at port 1 on the local host, the request fails with a message
        // meaning "network connection failed".
        System.setProperty("server.url", "http://127.0.0.1:1/");
        walletPay.evoke(MERCHANT, WALLET, "any", "ONLINEPAY");
        waitFor(() -> !results.isEmpty());
        assertEquals("ONLINEPAY|FAIL|网络连接失败", results.remove(0));
    }

    @Test
    public void balanceOnlyBusinessesOfferNoCard() throws Exception {
        // With balance-only set for ONLINEPAY, the chooser lists one entry instead of three.
        walletPay.setOnlySupportBalance(true, new ArrayList<>(Arrays.asList("ONLINEPAY")));
        Dialog dialog = evoke(order("webox/onlinePayOrder", "amount", "walletId", 100), "ONLINEPAY");
        dialog.findViewById(R.id.webox_pay_card_layout).performClick();
        assertEquals(1, findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void theRandomKeyboardShufflesTheDigitsAndStillPays() throws Exception {
        walletPay.setIsRandomKeyboard(true);
        Dialog dialog = evoke(order("webox/onlinePayOrder", "amount", "walletId", 100), "ONLINEPAY");
        FenretixPasswordInputView input = dialog.findViewById(R.id.webox_pay_pwd_input);
        StringBuilder pad = new StringBuilder();
        // The last four children of the input are the keypad rows. Their labels, joined in order,
        // must differ from the ordered layout yet still hold each digit exactly once, which the
        // sorted comparison checks.
        for (int row = input.getChildCount() - 4; row < input.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) input.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                pad.append(((TextView) keys.getChildAt(i)).getText()).append(',');
            }
        }
        assertNotEquals("1,2,3,4,5,6,7,8,9,,0,删除,", pad.toString());
        char[] digits = pad.toString().replaceAll("[^0-9]", "").toCharArray();
        Arrays.sort(digits);
        assertEquals("0123456789", new String(digits));
        type(dialog, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("ONLINEPAY|SUCCESS|", results.get(0));
    }

    @Test
    public void businessesWithoutPaymentOpenTheirScreens() throws Exception {
        String[][] routes = {{"ACCESS_CARDlIST", "BankCardActivity"}, {"ACCESS_SAFETY", "UserInfoActivity"}};
        for (String[] route : routes) {
            // Businesses that involve no payment open their activity at once, passing the token
            // and the business code as extras.
            walletPay.evoke(MERCHANT, WALLET, "t-" + route[0], route[0]);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals("com.fenretix.sdk.wepay.ui.activity." + route[1], next.getComponent().getClassName());
            assertEquals("t-" + route[0], next.getStringExtra(Constants.tokenId));
            assertEquals(route[0], next.getStringExtra(Constants.businessCode));
        }
    }

    @Test
    public void deletesTheCertificateOnlyWhenOneIsInstalled() throws Exception {
        // The test evokes MANUAL_CHECK_CER first and then creates the file at storePath itself.
        // deleteCer returns true only while that file exists, and removes it.
        walletPay.evoke(MERCHANT, WALLET, "t", "MANUAL_CHECK_CER");
        File cert = new File(Constants.storePath);
        cert.getParentFile().mkdirs();
        assertTrue(cert.createNewFile());

        assertTrue(walletPay.deleteCer(host, MERCHANT, WALLET));
        assertFalse(cert.exists());
        assertFalse(walletPay.deleteCer(host, MERCHANT, WALLET));
    }

    @Test
    public void destroyGivesAFreshInstance() {
        // destroy drops the singleton, so getInstance builds a new one with no callback. The field
        // is swapped so that tearDown destroys the fresh instance.
        walletPay.destroy();
        WalletPay fresh = WalletPay.getInstance();
        assertNotSame(walletPay, fresh);
        assertEquals(null, fresh.getWalletPayCallback());
        walletPay = fresh;
    }
}
