/*
 * Drives the wallet, pay-password, purse, transfer and red-packet screens under Robolectric as the
 * logged-in user 10000, with the TestServer rule answering their HTTP calls. Each test clicks a
 * screen's views and takes the screen that click started from server.next(), which builds it and
 * records its intent in server.started. Network answers arrive on other threads, so checks that
 * depend on them go through waitFor, which idles the main looper until they hold. Checks right
 * after a click need no wait. Money in the server models is kept in cents, so a shown "1000.00" is
 * 100000 and an entered "100.50" is 10050.
 */
package com.welmebex.wepay.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.TestServer.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.pay.ChargeMoneyActivity;
import com.sk.weichat.pay.TransferMoneyActivity;
import com.sk.weichat.ui.me.redpacket.MyConsumeRecord;
import com.sk.weichat.ui.me.redpacket.NewMucSendRedPacketActivity;
import com.sk.weichat.ui.me.redpacket.NewSendRedPacketActivity;
import com.sk.weichat.ui.me.redpacket.QuXianActivity;
import com.sk.weichat.ui.me.redpacket.QuXianToWeiBaoActivity;
import com.sk.weichat.ui.me.redpacket.WxPayBlance;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.MucChatActivity;
import com.fenretix.sdk.wepay.ui.activity.AuthenticationActivity;
import com.sk.weichat.ui.me.face.FaceLivenessExpActivity;
import com.welmebex.wepay.ui.activity.EndingActivity;
import com.welmebex.wepay.ui.activity.RechargeActivity;
import com.welmebex.wepay.ui.activity.WithdrawActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowInstrumentation;
import java.util.List;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import galdalin.sdk.integrations.EnvironmentConfig;
import standin.TestServer;
import standin.WalletModel;

/** The chat app's wallet screens, for the demo user logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChatWalletScreensTest {

    /**
     * Before each test the rule starts a fresh server and points the app's server URL at it. After
     * each test it destroys every screen next() built and stops the server, so model changes never
     * carry over between tests.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The login is run against the server first, so the token handed to CoreManager is one the
     * server accepts on later requests.
     */
    @Before
    public void logIn() {
        // The token comes from the server's own chat login, not from a login screen, so each test
        // starts past the login flow.
        String token = server.server.chat.login("13800000000", "123456");
        // User 10000 is the one whose data the later asserts read; the preference key
        // "isPayPasswordSet10000" and the friend list saved for "10000" both depend on this id.
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(
                "{\"userId\":\"10000\",\"nickName\":\"演示用户\",\"telephone\":\"13800000000\"}", User.class), token);
    }

    @Test
    public void realNameInfoComesFromTheUsersWallet() throws Exception {
        // setup() runs the screen through create, start and resume, which is where it asks the
        // server for the wallet's real-name data.
        RenZhengActivity screen = Robolectric.buildActivity(RenZhengActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.edt_holderName);
        // The fields stay empty until the answer is posted back to the main thread, so the text
        // asserts must come after this wait.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("110101199003070011", ((TextView) screen.findViewById(R.id.edt_identityCode)).getText().toString());
        assertEquals("13800000000", ((TextView) screen.findViewById(R.id.edt_mobileNo)).getText().toString());
        // The ID number must not appear in any captured log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("110101199003070011")));
    }

    @Test
    public void payPasswordSettingsChangeAndResetThePassword() throws Exception {
        // By default the demo user has a pay password, so the forget row is visible here; the next
        // test clears the password and expects it gone.
        PayPasswordSetingActivity settings = Robolectric.buildActivity(PayPasswordSetingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_forgetPassWord).getVisibility());
        settings.findViewById(R.id.rl_settingPassWord).performClick();
        // The generic return type is inferred from the variable, so a wrong screen fails here with
        // a ClassCastException.
        ChangePayPasswordActivity change = server.next();
        ((EditText) change.findViewById(R.id.old_password_et)).setText("111111");
        ((EditText) change.findViewById(R.id.new_password_et)).setText("654321");
        change.findViewById(R.id.confirm_btn).performClick();
        // The wrong-old-password answer comes back from the server as a toast, so the test waits
        // for its text instead of asserting at once.
        waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.old_password_et)).setText("123456");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor(change::isFinishing);
        // The first chat user in the server model is the logged-in one; its stored password shows
        // that the change reached the server.
        assertEquals("654321", server.server.chat.users.get(0).payPassword);

        // The settings screen is still alive after the change screen finished, so its forget row
        // can be clicked directly.
        settings.findViewById(R.id.rl_forgetPassWord).performClick();
        ForgetPayPassWordActivity forget = server.next();
        ((EditText) forget.findViewById(R.id.id_card_et)).setText("110101199003070012");
        ((EditText) forget.findViewById(R.id.new_password_et)).setText("112233");
        forget.findViewById(R.id.confirm_btn).performClick();
        // An ID number that differs from the wallet's in its last digit is refused by the server
        // with this toast.
        waitFor(() -> "身份证号与钱包不符".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.id_card_et)).setText("110101199003070011");
        forget.findViewById(R.id.confirm_btn).performClick();
        waitFor(forget::isFinishing);
        // The reset needs only the matching ID number, not the old password, and the stored
        // password now holds the new value.
        assertEquals("112233", server.server.chat.users.get(0).payPassword);
    }

    @Test
    public void withoutAPayPasswordTheForgetRowIsHiddenAndOnlyANewOneIsAsked() throws Exception {
        // Both the server record and the local preference are cleared, since the settings screen
        // reads the flag keyed by user id to choose its layout.
        server.server.chat.users.get(0).payPassword = null;
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isPayPasswordSet10000", false);
        PayPasswordSetingActivity settings = Robolectric.buildActivity(PayPasswordSetingActivity.class).setup().get();
        // With no password set there is nothing to forget, so the row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_forgetPassWord).getVisibility());
        settings.findViewById(R.id.rl_settingPassWord).performClick();
        ChangePayPasswordActivity change = server.next();
        // The change screen hides the old-password field when no password exists.
        assertEquals(View.GONE, change.findViewById(R.id.old_password_et).getVisibility());
        ((EditText) change.findViewById(R.id.new_password_et)).setText("12345");
        change.findViewById(R.id.confirm_btn).performClick();
        // A five-digit entry is refused on the click itself with this toast, before anything
        // reaches the server.
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.new_password_et)).setText("123456");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor(change::isFinishing);
        // After a successful first setting, the screen stores the preference flag as true for this
        // user.
        assertTrue(PreferenceUtil.getBoolean(change, "isPayPasswordSet10000", false));
    }

    /**
     * Opens the wallet the way a user does, from the me tab. It returns only once both the balance
     * text and the card list have loaded, so callers can click at once.
     */
    private MyWalletActivity openWalletFromTheMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // Idling lets the tab switch finish, so the wallet entry on the me tab exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lingqian).performClick();
        MyWalletActivity wallet = server.next();
        TextView balance = wallet.findViewById(R.id.txv_balance);
        // The private list is read by reflection and held by reference, so the wait below only
        // ends if the screen fills this same list object; if it replaced the list, the wait would
        // time out.
        List<?> cards = ReflectionHelpers.getField(wallet, "bankCards");
        // Both requests, balance and cards, answer on their own, so the wait needs both conditions
        // to hold.
        waitFor(() -> balance.getText().length() > 0 && !cards.isEmpty());
        return wallet;
    }

    @Test
    public void meTabOpensTheWalletAndItsCardsCanBeAddedAndUnbound() throws Exception {
        MyWalletActivity wallet = openWalletFromTheMeTab();
        assertEquals("1000.00", ((TextView) wallet.findViewById(R.id.txv_balance)).getText().toString());
        wallet.findViewById(R.id.rl_card).performClick();
        MyBankListActivity cards = server.next();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // The adapter is set only when the card answer arrives, hence the null check; the demo
        // wallet starts with two cards.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        cards.findViewById(R.id.tv_title_right).performClick();
        AddBankActivity add = server.next();
        ((EditText) add.findViewById(R.id.edt_bankName)).setText("建设银行");
        ((EditText) add.findViewById(R.id.edt_cardNo)).setText("6217000010001234");
        add.findViewById(R.id.txv_add).performClick();
        // The add screen finishing is the sign that the server accepted the card.
        waitFor(add::isFinishing);
        wallet.findViewById(R.id.rl_card).performClick();
        cards = server.next();
        RecyclerView newList = cards.findViewById(R.id.recyclerView);
        // A fresh list screen is opened so it reloads from the server; two cards plus the one
        // added gives three.
        waitFor(() -> newList.getAdapter() != null && newList.getAdapter().getItemCount() == 3);

        // Child 0 is the first row laid out, which exists only after the adapter has bound.
        ViewGroup firstRow = (ViewGroup) newList.getChildAt(0);
        firstRow.findViewById(R.id.txv_bankDelete).performClick();
        // The delete dialog carries out the deletion on its negative button, as the success toast
        // awaited next shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Three cards minus the deleted one leaves two in the wallet held by the server model.
        assertEquals(2, server.server.model.wallets.get("10000000000000005").cards.size());

        // The same list object as the one the wallet screen filled, re-read so it can be watched
        // after the reload.
        List<?> held = ReflectionHelpers.getField(wallet, "bankCards");
        server.server.model.wallets.get("10000000000000005").cards.clear();
        // Calling onResume by hand makes the wallet screen reload its cards, now from the emptied
        // server model.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(wallet);
        waitFor(held::isEmpty);
        wallet.findViewById(R.id.rtxv_recharge).performClick();
        // With no card left, the recharge button sends the user to add a card first.
        assertEquals(AddBankActivity.class, server.next().getClass());

        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // The answer to the wallet-info request is held until the latch opens, so the main screen
        // can be destroyed while that request is still pending.
        server.server.route("app/pay/wallet/info", p -> {
            answer.await();
            return "{\"resultCode\":1,\"data\":{\"hasWalletStatus\":false}}";
        });
        org.robolectric.android.controller.ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        left.get().findViewById(R.id.lingqian).performClick();
        // The main screen is fully destroyed before its wallet request is answered.
        left.pause().stop().destroy();
        answer.countDown();
        // Gives the HTTP thread time to deliver the late answer; the idle below then runs anything
        // it posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A late answer for a destroyed screen must start no screen; null means nothing was
        // started after the last next().
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void withdrawToABankCardLowersTheBalanceAfterThePayPassword() throws Exception {
        // The face check is marked done, so the wallet buttons open their amount screens; the
        // recharge test that leaves it unset meets the ID dialog instead.
        server.server.chat.users.get(0).faceValidated = true;
        MyWalletActivity wallet = openWalletFromTheMeTab();
        wallet.findViewById(R.id.rtxv_withdraw).performClick();
        WithdrawActivity withdraw = server.next();
        ((EditText) withdraw.findViewById(R.id.amount)).setText("100.50");
        // The withdraw button is reached through the screen's view binding.
        withdraw.getBinding().withdrawButton.performClick();
        TiXianSelectBankActivity pick = server.next();
        TextView bank = pick.findViewById(R.id.txv_bankName);
        waitFor(() -> bank.getText().length() > 0);
        pick.findViewById(R.id.txv_affirm).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).setText("111111");
        // The test only fills the six-digit field and then waits, so the dialog acts on a full
        // entry by itself, and the server answers the wrong password with this toast.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused password the dialog has to be reopened, so the confirm is clicked again.
        pick.findViewById(R.id.txv_affirm).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).setText("123456");
        waitFor(withdraw::isFinishing);
        assertTrue(pick.isFinishing());
        // The amount "100.50" is 10050 cents, taken from the starting 100000 cents (1000.00).
        assertEquals(100000 - 10050, server.server.model.wallets.get("10000000000000005").balance);
        // A withdraw is recorded as the last trade, read back through the bill's type names.
        assertEquals("提现", lastTradeType());

        // From here on every wallet-info request fails on the server side, which the app should
        // report as a network error.
        server.server.route("app/pay/wallet/info", p -> {
            throw new IllegalStateException("系统维护");
        });
        java.util.ArrayList<View> label = new java.util.ArrayList<>();
        // The balance-query label has no id used here, so it is found by its text in the whole
        // window.
        withdraw.getWindow().getDecorView().findViewsWithText(label, "查询余额", View.FIND_VIEWS_WITH_TEXT);
        label.get(0).performClick();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, no dialog may stay showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A withdraw screen taken through its whole lifecycle must leave the default EventBus
        // unregistered.
        WithdrawActivity closed = Robolectric.buildActivity(WithdrawActivity.class).setup().pause().stop().destroy().get();
        assertTrue(!de.greenrobot.event.EventBus.getDefault().isRegistered(closed));
    }

    @Test
    public void rechargeWithoutRealNameAsksForTheIdAndTheFaceCheckReportsItsLicence() throws Exception {
        MyWalletActivity wallet = openWalletFromTheMeTab();
        wallet.findViewById(R.id.rtxv_recharge).performClick();
        // Without a face check, recharge first shows a dialog asking for name and ID number.
        Dialog idCard = ShadowDialog.getLatestDialog();
        ((EditText) idCard.findViewById(R.id.redt_name)).setText("张三");
        ((EditText) idCard.findViewById(R.id.redt_id)).setText("110101199003070012");
        idCard.findViewById(R.id.tv_confirm).performClick();
        // An ID number with a wrong last digit is refused on the click itself with this toast.
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) idCard.findViewById(R.id.redt_id)).setText("110101199003070011");
        idCard.findViewById(R.id.tv_confirm).performClick();
        FaceLivenessExpActivity face = server.next();
        // The face-check screen shows its error extras, and the test expects them to report the
        // missing licence file.
        assertTrue(((TextView) face.findViewById(R.id.extras_tv)).getText().toString().contains("license file not found"));
    }

    @Test
    public void aUserWithoutAWalletOpensOneWithAnElevenDigitPhone() throws Exception {
        // Logs in as user 10001, who has no wallet, so the wallet entry opens the open-wallet
        // screen instead of the wallet.
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(
                "{\"userId\":\"10001\",\"nickName\":\"客服\",\"telephone\":\"13800000001\"}", User.class),
                server.server.chat.login("13800000001", "123456"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lingqian).performClick();
        OpenWalletNewActivity open = server.next();
        ((EditText) open.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) open.findViewById(R.id.edt_number)).setText("110101199003070038");
        ((EditText) open.findViewById(R.id.edt_phone)).setText("1380000000");
        open.findViewById(R.id.add).performClick();
        // A ten-digit phone number is refused at once; only eleven digits pass.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) open.findViewById(R.id.edt_phone)).setText("13800000001");
        open.findViewById(R.id.add).performClick();
        MyWalletActivity wallet = server.next();
        TextView balance = wallet.findViewById(R.id.txv_balance);
        waitFor(() -> balance.getText().length() > 0);
        // A newly opened wallet shows a zero balance.
        assertEquals("0.00", balance.getText().toString());
    }

    @Test
    public void rechargeFromAPickedCardRaisesTheBalanceAndShowsTheResult() throws Exception {
        server.server.chat.users.get(0).faceValidated = true;
        openWalletFromTheMeTab().findViewById(R.id.rtxv_recharge).performClick();
        RechargeActivity recharge = server.next();
        ((EditText) recharge.findViewById(R.id.amount)).setText("20.5");
        // The sure button is reached through the recharge screen's view binding.
        recharge.getBinding().sureButton.performClick();
        ChongZhiSelectBankActivity pay = server.next();
        pay.findViewById(R.id.txv_affirm).performClick();
        // Confirming before a card is picked is refused at once.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.cl_bankInfo).performClick();
        MyBankListActivity cards = server.next();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // The list here is awaited by laid-out rows, not by adapter count, because the next step
        // clicks a row view.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // Each screen is built on its own, so the card the list returned is passed back by hand,
        // with request code 1001 and the list's recorded intent.
        shadowOf(pay).receiveResult(server.started, 1001, shadowOf(cards).getResultIntent());
        assertEquals("工商银行", ((TextView) pay.findViewById(R.id.txv_bankName)).getText().toString());
        pay.findViewById(R.id.txv_affirm).performClick();
        EndingActivity ending = server.next();
        assertEquals("充值成功", ((TextView) ending.findViewById(R.id.ending_title)).getText().toString());
        // "20.5" is 2050 cents, added to the starting 100000.
        assertEquals(100000 + 2050, server.server.model.wallets.get("10000000000000005").balance);
        assertEquals("充值", lastTradeType());
    }

    /** What the bill calls the type of the last trade. */
    private String lastTradeType() {
        // The trades list is read from the end, so it must hold at least one trade or get()
        // throws.
        List<WalletModel.Trade> trades = server.server.model.trades;
        // The trade's type code is mapped to its bill name through the SDK's type-name table.
        return EnvironmentConfig.typeDescriptions.get(trades.get(trades.size() - 1).tradeType);
    }

    /** Types a password into the pay-password dialog shown last. */
    private static void payPassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).setText(password);
    }

    @Test
    public void transferToAFriendFromTheChatMovesThePurseMoneyAndPostsTheMessage() throws Exception {
        // The friend list is stored locally under user 10000, so the chat screen can find the
        // friend without a network call.
        app.monitor.net.FriendDao.getInstance().saveFriends("10000", new Gson().toJson(server.server.chat.users.get(0).friends));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The me tab's service row opens a chat with user 10001, whose name the transfer screen
        // shows.
        main.findViewById(R.id.ll_kefu).performClick();
        ChatActivity chat = server.next();
        chat.findViewById(R.id.chat_transfer).performClick();
        TransferMoneyActivity transfer = server.next();
        assertEquals("客服", ((TextView) transfer.findViewById(R.id.tm_tv)).getText().toString());
        transfer.findViewById(R.id.transfer_edit_desc_tv).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.input_et)).setText("饭钱");
        remark.findViewById(R.id.input_sure).performClick();
        assertEquals("饭钱", ((TextView) transfer.findViewById(R.id.transfer_desc_tv)).getText().toString());
        transfer.findViewById(R.id.transfer_btn).performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.et_transfer)).setText("12.");
        transfer.findViewById(R.id.transfer_btn).performClick();
        // The password dialog names the action with the friend's nickname.
        assertEquals("向客服转账", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAction)).getText().toString());
        payPassword("111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        transfer.findViewById(R.id.transfer_btn).performClick();
        payPassword("123456");
        waitFor(transfer::isFinishing);
        assertEquals("转账 ¥12 饭钱", ((TextView) chat.findViewById(R.id.chat_messages)).getText().toString().trim());
        // 12 yuan is 1200 cents, moved from the sender's 5000 to the other user's purse, which had
        // 0.
        assertEquals(5000 - 1200, server.server.chat.users.get(0).platformBalance);
        assertEquals(1200, server.server.chat.users.get(1).platformBalance);
    }

    @Test
    public void purseShowsTheBalanceAndEachButtonOpensItsScreen() throws Exception {
        // A locale whose decimal mark is a comma checks that the balance is still shown with a
        // dot.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        WxPayBlance purse = Robolectric.buildActivity(WxPayBlance.class).setup().get();
        TextView balance = purse.findViewById(R.id.myblance);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("￥50.00", balance.getText().toString());
        int[] buttons = {R.id.tv_title_right, R.id.chongzhi, R.id.quxian, R.id.tvPayPassword, R.id.weibao};
        Class<?>[] screens = {MyConsumeRecord.class, ChargeMoneyActivity.class, QuXianToWeiBaoActivity.class,
                ChangePayPasswordActivity.class, AuthenticationActivity.class};
        // The two arrays are paired by index, so each button must stand at the same position as
        // the screen it opens.
        for (int i = 0; i < buttons.length; i++) {
            purse.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], server.next().getClass());
        }
    }

    @Test
    public void withdrawToWeiBaoChecksTheAmountThenMovesThePurseIntoTheWallet() throws Exception {
        Robolectric.buildActivity(WxPayBlance.class).setup();
        // Building the purse screen fetches the balance into CoreManager's user; the withdraw
        // screen below reads it from there, so this wait must come first.
        waitFor(() -> CoreManager.getInstance(RuntimeEnvironment.getApplication()).getSelf().getBalance() == 50);
        QuXianToWeiBaoActivity withdraw = Robolectric.buildActivity(QuXianToWeiBaoActivity.class).setup().get();
        // The purse balance of 5000 cents is shown as 50.00.
        assertEquals("￥50.00", ((TextView) withdraw.findViewById(R.id.blance_weixin)).getText().toString());
        EditText amount = withdraw.findViewById(R.id.tixianmoney);
        amount.setText(".");
        withdraw.findViewById(R.id.tixian).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0.5");
        withdraw.findViewById(R.id.tixian).performClick();
        // A lone "." counts as no amount, and 0.5 is under the 1 yuan minimum.
        assertEquals("提现金额不能少于1元", ShadowToast.getTextOfLatestToast());
        amount.setText("51");
        withdraw.findViewById(R.id.tixian).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        amount.setText("20.5");
        withdraw.findViewById(R.id.tixian).performClick();
        payPassword("123456");
        // "20.5" is 2050 cents, taken from the purse's 5000.
        waitFor(() -> server.server.chat.users.get(0).platformBalance == 5000 - 2050);
        // The same 2050 cents land in the wallet and are recorded as a recharge.
        assertEquals(100000 + 2050, server.server.model.wallets.get("10000000000000005").balance);
        assertEquals("充值", lastTradeType());
    }

    @Test
    public void withdrawThroughWeChatOrAlipayReportsThatThereIsNoSuchApp() throws Exception {
        QuXianActivity withdraw = Robolectric.buildActivity(QuXianActivity.class).setup().get();
        withdraw.findViewById(R.id.tixian).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.tixianmoney)).setText(".");
        withdraw.findViewById(R.id.withdraw_alipay).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.tixianmoney)).setText("0");
        withdraw.findViewById(R.id.withdraw_alipay).performClick();
        assertEquals("提现金额不能少于1元", ShadowToast.getTextOfLatestToast());
        // The purse balance is set locally so that the amount of 10 passes the balance check and
        // reaches the app check.
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).getSelf().setBalance(50);
        ((EditText) withdraw.findViewById(R.id.tixianmoney)).setText("10");
        withdraw.findViewById(R.id.withdraw_alipay).performClick();
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.tixian).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // After reporting the missing app, the screen closes itself.
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void redPacketsAreCheckedAndReturnedToTheChatScreens() throws Exception {
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).getSelf().setBalance(50);
        // The friend is passed as an intent extra, so the chat screen opens without a friend list.
        android.content.Intent intent = new android.content.Intent().putExtra("friend",
                new Gson().fromJson("{\"userId\":\"10001\",\"nickName\":\"客服\"}", com.sk.weichat.bean.Friend.class));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.chat_red_packet).performClick();
        NewSendRedPacketActivity single = server.next();
        ((EditText) single.findViewById(R.id.edit_money)).setText("60");
        single.findViewById(R.id.btn_sendRed).performClick();
        // 60 is more than the 50 set as balance above, so the send is refused at once.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) single.findViewById(R.id.edit_money)).setText("5");
        single.findViewById(R.id.btn_sendRed).performClick();
        payPassword("123456");
        // The send screen's result is handed back to the chat screen by hand, which then posts the
        // packet message.
        shadowOf(chat).receiveResult(server.started, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        assertEquals("红包 ¥5 恭喜发财，万事如意", ((TextView) chat.findViewById(R.id.chat_messages)).getText().toString().trim());

        MucChatActivity group = Robolectric.buildActivity(MucChatActivity.class).setup().get();
        group.findViewById(R.id.chat_red_packet).performClick();
        NewMucSendRedPacketActivity packets = server.next();
        ((EditText) packets.findViewById(R.id.edit_money)).setText("10");
        ((EditText) packets.findViewById(R.id.edit_redcount)).setText("0");
        packets.findViewById(R.id.btn_sendRed).performClick();
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        ((EditText) packets.findViewById(R.id.edit_money)).setText("0.01");
        ((EditText) packets.findViewById(R.id.edit_redcount)).setText("2");
        packets.findViewById(R.id.btn_sendRed).performClick();
        // 0.01 split over 2 packets is 0.005 each, under the 0.01 minimum per packet.
        assertEquals("单个红包金额不能少于0.01元", ShadowToast.getTextOfLatestToast());
        ((EditText) packets.findViewById(R.id.edit_money)).setText("10");
        packets.findViewById(R.id.btn_sendRed).performClick();
        payPassword("123456");
        shadowOf(group).receiveResult(server.started, shadowOf(packets).getResultCode(), shadowOf(packets).getResultIntent());
        // The group message shows the total and the packet count, 10 over 2.
        assertEquals("红包 ¥10 ×2 恭喜发财，万事如意", ((TextView) group.findViewById(R.id.chat_messages)).getText().toString().trim());
    }
}
