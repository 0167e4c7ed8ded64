/*
 * These tests drive the wallet SDK's Android screens under Robolectric. Each test either calls
 * WalletPay.evoke with an order token created in the TestServer model, or starts a screen directly
 * from the host activity, then works through the screens that server.next() returns. Before each
 * test, setUp prepares the shared state: the WalletPay singleton is initialised on a fresh host,
 * Constants.key and Constants.walletId are reset, and a results list is filled by the callback.
 * Assertions check both the UI (texts, dialogs, toasts) and the model's wallet afterwards, such as
 * its balance, payPassword and cards.
 */
package com.fenretix.sdk.wepay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.key;
import static standin.TestServer.later;
import static standin.TestServer.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretix.sdk.wepay.constant.Constants;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.welmebex.sdk.integrations.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.TestServer;
import standin.WalletModel;

/** The wallet SDK's screens, entered as WalletPay and the screens before them enter them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletScreensTest {

    /**
     * This is the wallet id most tests act on; wallet() looks it up in the server model, so it
     * must exist there.
     */
    private static final String WALLET = "10000000000000005";
    private static final String MERCHANT = "M0001";

    /**
     * The rule supplies the model (server.server.model), next() for each newly started screen,
     * pickImage, and the started intent that later checks read extras from.
     */
    @Rule
    public final TestServer server = new TestServer();

    private Activity host;
    private WalletPay walletPay;
    /**
     * The callback appends each result as "source|status|message". Tests compare this list with
     * List.of exactly, so an extra or missing callback fails them.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The host is built and set up so that WalletPay.init has a live activity to start screens
        // from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        walletPay = WalletPay.getInstance();
        walletPay.init(host);
        walletPay.setWalletPayCallback((source, status, message) -> results.add(source + "|" + status + "|" + message));
        // Constants.key is static and would otherwise carry over from an earlier test. The
        // certificate test relies on it starting null and waits for it to be set.
        Constants.key = null;
        Constants.walletId = WALLET;
    }

    @After
    public void tearDown() {
        // Undoes the init from setUp at the end of every test.
        walletPay.destroy();
    }

    /**
     * Returns the model's own wallet object, so assertions see the changes the screens made
     * through the server.
     */
    private WalletModel.Wallet wallet() {
        return server.server.model.wallets.get(WALLET);
    }

    /**
     * Creates an order with amount 0 and reference "r1" for the default wallet, and returns only
     * the token that evoke takes.
     */
    private String token(String businessType) {
        return server.server.model.createOrder(businessType, WALLET, 0, "r1").token;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void enter(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Returns the title text only while the latest dialog is showing. It returns null if there is
     * no dialog, the dialog lacks tv_title, or it was dismissed, so waitFor can poll it until a
     * given message appears.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.tv_title);
        return title == null || !dialog.isShowing() ? null : title.getText().toString();
    }

    /**
     * Clicks the confirm button of the latest dialog. That button's id comes from a different R
     * class than the other ids.
     */
    private static void confirmMessage() {
        ShadowDialog.getLatestDialog().findViewById(com.yitaogouim.wy.R.id.confirm).performClick();
    }

    /**
     * Depth-first search that returns true when the view, or any descendant TextView (Buttons and
     * EditTexts included), shows exactly this text. For a view that is neither a TextView nor a
     * ViewGroup, the loop condition fails at once and the result is false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Types the digits on the password pad of the screen's password view. */
    private static void typePassword(Activity activity, int inputId, String password) {
        ViewGroup input = activity.findViewById(inputId);
        for (char digit : password.toCharArray()) {
            // Each digit gets one click on its pad key, so "123456" presses six keys in order.
            key(input, String.valueOf(digit)).performClick();
        }
    }

    /** Sets a new password on the set-password screen: the entry, then its confirmation. */
    private static void setPassword(SetPwdActivity screen, String password) {
        typePassword(screen, R.id.webox_setPwd_pwd_input, password);
        // 1000 ms pass between the entry and its confirmation; the same digits are then typed a
        // second time.
        later(1000);
        typePassword(screen, R.id.webox_setPwd_pwd_input, password);
    }

    @Test
    public void installsTheCertificateWithTheSmsCodeAndIdNumber() throws Exception {
        walletPay.evoke(MERCHANT, WALLET, token("MANUAL_CHECK_CER"), "MANUAL_CHECK_CER");
        AuthenticationActivity screen = server.next();
        // The screen shows the wallet's mobile number and name masked, rather than in full.
        assertEquals("接收验证码:138****0000", text(screen, R.id.mobile));
        assertEquals("请输入*三的身份证号", ((EditText) screen.findViewById(R.id.webox_edit_authentication_num)).getHint().toString());

        enter(screen, R.id.webox_edit_authentication_num, wallet().idCardNo);
        // Picks a code sure to differ from the wallet's: "111111" if the real code is "000000",
        // otherwise "000000". This first attempt must fail with a toast and leave Constants.key
        // null.
        enter(screen, R.id.webox_edit_authentication_msgCode, "000000".equals(wallet().smsCode) ? "111111" : "000000");
        screen.findViewById(R.id.webox_btn_authentication_install).performClick();
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Constants.key);

        enter(screen, R.id.webox_edit_authentication_msgCode, wallet().smsCode);
        screen.findViewById(R.id.webox_btn_authentication_install).performClick();
        // A correct code sets Constants.key. The success dialog is checked after a further 2000
        // ms.
        waitFor(() -> Constants.key != null);
        later(2000);

        assertEquals("数字证书安装成功", message());
        // The certificate must have been written to Constants.storePath as a non-empty file.
        assertTrue(new File(Constants.storePath).length() > 0);
        assertFalse(Constants.key.isEmpty());
        confirmMessage();
        later(300);
        // The callback is checked only after the dialog is confirmed: one SUCCESS entry with an
        // empty message.
        assertEquals(List.of("MANUAL_CHECK_CER|SUCCESS|"), results);
    }

    @Test
    public void checksTheIdentityRefusingAWrongCodeThenSetsTheFirstPasswordAndPays() throws Exception {
        // The new wallet has no pay password (null) and a balance of 5000. The order below is for
        // 300, which the pay dialog shows as ¥3.00, leaving 5000 − 300 = 4700.
        WalletModel.Wallet wallet = server.server.model.addWallet("10000000000000006", "李四", "13900000000", "110101198001010022", null, 5000);
        String order = server.server.model.createOrder("ONLINEPAY", wallet.walletId, 300, "r2").token;
        walletPay.evoke(MERCHANT, wallet.walletId, order, "ONLINEPAY");
        AuthenticationActivity screen = server.next();

        // Sending a code disables the send button. Once 60000 ms have passed it is enabled again,
        // as the check after later(60000) shows.
        screen.findViewById(R.id.webox_btn_authentication_send).performClick();
        waitFor(() -> !screen.findViewById(R.id.webox_btn_authentication_send).isEnabled());
        enter(screen, R.id.webox_edit_authentication_num, wallet.idCardNo);
        enter(screen, R.id.webox_edit_authentication_msgCode, "000000".equals(wallet.smsCode) ? "111111" : "000000");
        screen.findViewById(R.id.webox_btn_authentication_install).performClick();
        // In this flow the wrong code is reported in a dialog, where the certificate flow used a
        // toast.
        waitFor(() -> "短信验证码错误".equals(message()));
        confirmMessage();

        later(60000);
        assertTrue(screen.findViewById(R.id.webox_btn_authentication_send).isEnabled());
        screen.findViewById(R.id.webox_btn_authentication_send).performClick();
        waitFor(() -> !screen.findViewById(R.id.webox_btn_authentication_send).isEnabled());
        enter(screen, R.id.webox_edit_authentication_msgCode, wallet.smsCode);
        screen.findViewById(R.id.webox_btn_authentication_install).performClick();

        // After the right code, this wallet (which has no password yet) is sent to SetPwdActivity.
        // Setting a password there leads on to the pay dialog.
        SetPwdActivity setPwd = server.next();
        setPassword(setPwd, "246810");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webox_pay_pwd_input) != null);
        assertEquals("246810", wallet.payPassword);

        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥3.00", ((TextView) pay.findViewById(R.id.webox_pay_amount)).getText().toString());
        ViewGroup input = pay.findViewById(R.id.webox_pay_pwd_input);
        // The pay dialog has its own password pad, so the digits are pressed on its keys rather
        // than through typePassword.
        for (char digit : "246810".toCharArray()) {
            key(input, String.valueOf(digit)).performClick();
        }
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("ONLINEPAY|SUCCESS|"), results);
        assertEquals(4700, wallet.balance);
    }

    @Test
    public void opensANewWalletWithItsPasswordAndIdCardPhotos() throws Exception {
        // A wallet with no password and a zero balance. AUTO_CHECK_CER goes straight to setting
        // the password.
        WalletModel.Wallet wallet = server.server.model.addWallet("10000000000000007", "王五", "13700000000", "110101197005050033", null, 0);
        walletPay.evoke(MERCHANT, wallet.walletId, server.server.model.createOrder("AUTO_CHECK_CER", wallet.walletId, 0, "r4").token, "AUTO_CHECK_CER");
        SetPwdActivity setPwd = server.next();
        // Back is refused on this screen: the activity must not start finishing.
        setPwd.onBackPressed();
        assertFalse(setPwd.isFinishing());

        setPassword(setPwd, "864201");
        UploadIdCardActivity upload = server.next();
        // Each add-layout click opens an image source screen. pickImage then supplies a photo from
        // it to the upload screen, first for the portrait side and then for the emblem side.
        upload.findViewById(R.id.upload_id_card_portrait_add_layout).performClick();
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_national_emblem_add_layout).performClick();
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_submit).performClick();

        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("AUTO_CHECK_CER|SUCCESS|"), results);
        assertEquals("864201", wallet.payPassword);
        assertTrue(wallet.idCardUploaded);
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOneAndRefusesAMismatch() throws Exception {
        // A first check with sourceType 0 and the default wallet's password "123456" runs until
        // the latest dialog is no longer showing, before the change flow begins.
        host.startActivity(new Intent(host, CheckPwdActivity.class).putExtra("sourceType", 0));
        typePassword(server.next(), R.id.webox_checkPwd_pwd_input, "123456");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // With sourceType 2, a correct old password leads to SetPwdActivity with the extra source
        // "update".
        host.startActivity(new Intent(host, CheckPwdActivity.class).putExtra("sourceType", 2));
        CheckPwdActivity check = server.next();

        typePassword(check, R.id.webox_checkPwd_pwd_input, "654321");
        // A wrong password shows a dialog whose confirm button offers the forgot-password path.
        // Cancel keeps the check screen open for another try.
        waitFor(() -> "支付密码错误，请重试".equals(message()));
        assertEquals("忘记密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.yitaogouim.wy.R.id.confirm)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        typePassword(check, R.id.webox_checkPwd_pwd_input, "123456");

        SetPwdActivity setPwd = server.next();
        assertEquals("update", server.started.getStringExtra("source"));
        typePassword(setPwd, R.id.webox_setPwd_pwd_input, "135790");
        later(1000);
        // The entry 135790 and the confirmation 135791 differ, so the pad shows the mismatch
        // message and the stored password stays "123456".
        typePassword(setPwd, R.id.webox_setPwd_pwd_input, "135791");
        assertTrue(shows(setPwd.findViewById(R.id.webox_setPwd_pwd_input), "两次输入密码不一致，请重新输入"));
        assertEquals("123456", wallet().payPassword);

        setPassword(setPwd, "135790");
        ResultActivity result = server.next();
        assertEquals("密码修改成功", text(result, R.id.content));
        assertEquals("135790", wallet().payPassword);
        // A successful change finishes both the check screen and the set-password screen.
        assertTrue(check.isFinishing());
        assertTrue(setPwd.isFinishing());
    }

    @Test
    public void resetsAForgottenPasswordWithTheIdNumberAndABoundCard() throws Exception {
        host.startActivity(new Intent(host, CheckPwdActivity.class).putExtra("sourceType", 2));
        CheckPwdActivity check = server.next();
        typePassword(check, R.id.webox_checkPwd_pwd_input, "000000");
        waitFor(() -> "支付密码错误，请重试".equals(message()));
        // Confirming the wrong-password dialog takes the forgot-password path to
        // FindPasswordActivity.
        confirmMessage();

        FindPasswordActivity find = server.next();
        // The verify button stays disabled until an id number is entered. An id number that does
        // not match the wallet brings up a mismatch dialog.
        assertFalse(find.findViewById(R.id.webox_btn_verify).isEnabled());
        enter(find, R.id.webox_edit_find_password, "110101199003070099");
        find.findViewById(R.id.webox_btn_verify).performClick();
        waitFor(() -> "身份证号码与实名信息不符".equals(message()));
        confirmMessage();
        enter(find, R.id.webox_edit_find_password, wallet().idCardNo);
        find.findViewById(R.id.webox_btn_verify).performClick();

        // Once the id number is verified, the add-card screen opens under the title for adding or
        // verifying a bound card. Binding the card leads to SetPwdActivity.
        AddBankCardActivity add = server.next();
        assertEquals("添加或验证已绑银行卡", text(add, R.id.webox_toolbar_name));
        enter(add, R.id.webox_edit_card_number, "6225880112341234");
        add.findViewById(R.id.webox_btn_bind).performClick();

        SetPwdActivity setPwd = server.next();
        setPassword(setPwd, "975310");
        ResultActivity result = server.next();
        assertEquals("找回密码成功", text(result, R.id.content));
        assertEquals("975310", wallet().payPassword);
        // The wallet is expected to hold exactly two cards once the reset is done.
        assertEquals(2, wallet().cards.size());

        // The finish button on the result screen also closes the find-password screen behind it.
        result.findViewById(R.id.finish).performClick();
        assertTrue(find.isFinishing());
    }

    @Test
    public void listsTheCardsAddsAScannedOneAndUnbindsOne() throws Exception {
        // The business type string is passed as spelt, with its lowercase l. It opens the card
        // list, which loads two cards.
        walletPay.evoke(MERCHANT, WALLET, token("ACCESS_CARDlIST"), "ACCESS_CARDlIST");
        BankCardActivity cards = server.next();
        RecyclerView list = cards.findViewById(R.id.webox_rv_bank_card);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("储蓄卡", ((TextView) list.getChildAt(0).findViewById(R.id.type)).getText().toString());

        // Adding a card first requires a password check, whose pad shows the add-card caption.
        cards.findViewById(R.id.webox_btn_add_card).performClick();
        CheckPwdActivity check = server.next();
        assertTrue(shows(check.findViewById(R.id.webox_checkPwd_pwd_input), "添加银行卡"));
        typePassword(check, R.id.webox_checkPwd_pwd_input, "123456");
        AddBankCardActivity add = server.next();
        add.findViewById(R.id.webox_btn_scan_card).performClick();
        AuthImageSourceActivity sheet = server.next();
        assertEquals("扫描银行卡", text(sheet, R.id.use_camera));
        // Picking an image from the scan sheet fills in a 16-digit number: "6222" followed by 12
        // digits.
        server.pickImage(add, sheet);
        String number = text(add, R.id.webox_edit_card_number);
        assertTrue(number, number.matches("6222\\d{12}"));
        add.findViewById(R.id.webox_btn_bind).performClick();

        // After binding, the list shows three cards, the add and check screens finish, and the new
        // card is third in the model (index 2).
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(add.isFinishing());
        assertTrue(check.isFinishing());
        assertEquals(number, wallet().cards.get(2).cardNo);

        // Tapping the first card starts an unbind check carrying bindCardId C10001. The correct
        // password removes that card, so the card that was second moves to index 0 and the list is
        // back to two.
        list.getChildAt(0).performClick();
        CheckPwdActivity unbind = server.next();
        assertEquals("C10001", server.started.getStringExtra("bindCardId"));
        typePassword(unbind, R.id.webox_checkPwd_pwd_input, "123456");
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(unbind.isFinishing());
        assertEquals("工商银行", wallet().cards.get(0).bankName);
    }

    @Test
    public void showsTheRealNameInfoAndUploadsTheIdCard() throws Exception {
        walletPay.evoke(MERCHANT, WALLET, token("ACCESS_SAFETY"), "ACCESS_SAFETY");
        UserInfoActivity info = server.next();
        // The name loads after the screen opens, so the test waits until it is non-empty before
        // reading the masked fields.
        waitFor(() -> !text(info, R.id.webox_tv_user_info_name).isEmpty());
        assertEquals("*三", text(info, R.id.webox_tv_user_info_name));
        assertEquals("中国", text(info, R.id.webox_tv_user_info_nationality));
        assertEquals("身份证", text(info, R.id.webox_tv_user_info_papers_type));
        assertEquals("1****************1", text(info, R.id.webox_tv_user_info_id_card_name));
        assertEquals("上传身份证照片", text(info, R.id.webox_tv_user_info_id_card_photo));
        assertEquals("待完善", text(info, R.id.webox_tv_user_info_id_card_period_of_validity));

        info.findViewById(R.id.webox_tv_user_info_id_card_photo).performClick();
        UploadIdCardActivity upload = server.next();
        // The intent that started the upload screen is kept, so its result can be handed to the
        // info screen by hand at the end.
        Intent uploadAsked = server.started;
        upload.findViewById(R.id.upload_id_card_portrait_add_layout).performClick();
        AuthImageSourceActivity front = server.next();
        assertEquals("扫描身份证", text(front, R.id.use_camera));
        server.pickImage(upload, front);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_id_card_portrait_img).getVisibility());
        upload.findViewById(R.id.upload_id_card_submit).performClick();
        // Submitting with only the portrait side shows a toast asking for the emblem side.
        assertEquals("请上传身份证国徽面", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.upload_id_card_national_emblem_add_layout).performClick();
        server.pickImage(upload, server.next());
        upload.findViewById(R.id.upload_id_card_submit).performClick();

        UploadIdCardResultActivity done = server.next();
        assertEquals("上传身份证", text(done, R.id.webox_toolbar_name));
        assertTrue(upload.isFinishing());
        // Robolectric does not deliver the upload screen's result to the info screen on its own,
        // so it is fed in here. The info screen then shows the photo as uploaded and the validity
        // period from the model.
        shadowOf(info).receiveResult(uploadAsked, shadowOf(upload).getResultCode(), null);
        waitFor(() -> "已上传".equals(text(info, R.id.webox_tv_user_info_id_card_photo)));
        assertEquals("20200101-20400101", text(info, R.id.webox_tv_user_info_id_card_period_of_validity));
        done.findViewById(R.id.upload_id_card_result_complete).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void refusesAnIdCardBackWhosePeriodIsNotTwoDates() throws Exception {
        // The period is a start date followed by a value that is not a date, so the back-side
        // photo must be refused.
        wallet().idCardPeriod = "20200101-长期";
        walletPay.evoke(MERCHANT, WALLET, token("ACCESS_SAFETY"), "ACCESS_SAFETY");
        server.next().findViewById(R.id.webox_tv_user_info_id_card_photo).performClick();
        UploadIdCardActivity upload = server.next();
        upload.findViewById(R.id.upload_id_card_national_emblem_add_layout).performClick();
        AuthImageSourceActivity back = server.next();
        // Only the sheet is passed here. After the refusal toast, the sheet stays open and the
        // emblem image stays GONE.
        server.pickImage(back);
        waitFor(() -> "有效期限无法识别，请重新拍照".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(back.isFinishing());
        assertEquals(View.GONE, upload.findViewById(R.id.upload_id_card_national_emblem_img).getVisibility());
    }

    @Test
    public void theFacePageReportsThatTheLivenessLicenceIsRefused() throws Exception {
        // An ONLINEPAY order of 100 opens the pay dialog. The face-result dialog is then shown on
        // top of it, the way the pay flow's callers do.
        walletPay.evoke(MERCHANT, WALLET, server.server.model.createOrder("ONLINEPAY", WALLET, 100, "r3").token, "ONLINEPAY");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // what the pay consumers do when the server does not recognise the face (EJ0000312)
        walletPay.showFaceResultDialog(host, "ONLINEPAY", "抱歉，没有认出你来", "人脸比对不通过");
        confirmMessage();
        FaceActivity face = server.next();
        // Running later(0) lets pending work settle before reading the first child of
        // layout_bottom, which is the start button.
        later(0);
        Button start = (Button) ((ViewGroup) face.findViewById(R.id.layout_bottom)).getChildAt(0);
        assertEquals("开始认证", start.getText().toString());

        start.performClick();
        // Starting shows the licence-invalid message. Going back then reports CANCEL with its
        // message through the callback.
        assertEquals("人像认证无法进行（STID_E_LICENSE_INVALID）", message());
        face.onBackPressed();
        assertEquals(List.of("ONLINEPAY|CANCEL|用户取消"), results);
    }

    @Test
    public void showsAWebPageOfTheServerUnderItsTitle() throws Exception {
        String url = server.server.url() + "wepay/agreement.html";
        host.startActivity(new Intent(host, H5Activity.class).putExtra("toolBarTitle", "钱包用户服务协议").putExtra("url", url));
        H5Activity page = server.next();

        assertEquals("钱包用户服务协议", text(page, R.id.webox_toolbar_name));
        // The screen shows the title extra and loads the url extra into its WebView. A separate
        // OkHttp request then checks that the server returns HTML with the same title; the try
        // block closes the response.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(response.header("Content-Type").startsWith("text/html"));
            assertTrue(response.body().string().contains("<title>钱包用户服务协议</title>"));
        }
    }
}
