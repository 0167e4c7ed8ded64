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
import com.sk.weichat.ui.me.face.FaceLivenessExpActivity;
import com.welmebex.wepay.ui.activity.EndingActivity;
import com.welmebex.wepay.ui.activity.RechargeActivity;
import com.welmebex.wepay.ui.activity.WithdrawActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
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

import standin.TestServer;

/** The chat app's wallet screens, for the demo user logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChatWalletScreensTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void logIn() {
        String token = server.server.chat.login("13800000000", "123456");
        CoreManager.getInstance(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(
                "{\"userId\":\"10000\",\"nickName\":\"演示用户\",\"telephone\":\"13800000000\"}", User.class), token);
    }

    @Test
    public void realNameInfoComesFromTheUsersWallet() throws Exception {
        RenZhengActivity screen = Robolectric.buildActivity(RenZhengActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.edt_holderName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("110101199003070011", ((TextView) screen.findViewById(R.id.edt_identityCode)).getText().toString());
        assertEquals("13800000000", ((TextView) screen.findViewById(R.id.edt_mobileNo)).getText().toString());
    }

    @Test
    public void payPasswordSettingsChangeAndResetThePassword() throws Exception {
        PayPasswordSetingActivity settings = Robolectric.buildActivity(PayPasswordSetingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_forgetPassWord).getVisibility());
        settings.findViewById(R.id.rl_settingPassWord).performClick();
        ChangePayPasswordActivity change = server.next();
        ((EditText) change.findViewById(R.id.old_password_et)).setText("111111");
        ((EditText) change.findViewById(R.id.new_password_et)).setText("654321");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.old_password_et)).setText("123456");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor(change::isFinishing);
        assertEquals("654321", server.server.chat.users.get(0).payPassword);

        settings.findViewById(R.id.rl_forgetPassWord).performClick();
        ForgetPayPassWordActivity forget = server.next();
        ((EditText) forget.findViewById(R.id.id_card_et)).setText("110101199003070012");
        ((EditText) forget.findViewById(R.id.new_password_et)).setText("112233");
        forget.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "身份证号与钱包不符".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.id_card_et)).setText("110101199003070011");
        forget.findViewById(R.id.confirm_btn).performClick();
        waitFor(forget::isFinishing);
        assertEquals("112233", server.server.chat.users.get(0).payPassword);
    }

    @Test
    public void withoutAPayPasswordTheForgetRowIsHiddenAndOnlyANewOneIsAsked() throws Exception {
        server.server.chat.users.get(0).payPassword = null;
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isPayPasswordSet10000", false);
        PayPasswordSetingActivity settings = Robolectric.buildActivity(PayPasswordSetingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_forgetPassWord).getVisibility());
        settings.findViewById(R.id.rl_settingPassWord).performClick();
        ChangePayPasswordActivity change = server.next();
        assertEquals(View.GONE, change.findViewById(R.id.old_password_et).getVisibility());
        ((EditText) change.findViewById(R.id.new_password_et)).setText("12345");
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.new_password_et)).setText("123456");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor(change::isFinishing);
        assertTrue(PreferenceUtil.getBoolean(change, "isPayPasswordSet10000", false));
    }

    private MyWalletActivity openWalletFromTheMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lingqian).performClick();
        MyWalletActivity wallet = server.next();
        TextView balance = wallet.findViewById(R.id.txv_balance);
        List<?> cards = ReflectionHelpers.getField(wallet, "bankCards");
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
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        cards.findViewById(R.id.tv_title_right).performClick();
        AddBankActivity add = server.next();
        ((EditText) add.findViewById(R.id.edt_bankName)).setText("建设银行");
        ((EditText) add.findViewById(R.id.edt_cardNo)).setText("6217000010001234");
        add.findViewById(R.id.txv_add).performClick();
        waitFor(add::isFinishing);
        wallet.findViewById(R.id.rl_card).performClick();
        cards = server.next();
        RecyclerView newList = cards.findViewById(R.id.recyclerView);
        waitFor(() -> newList.getAdapter() != null && newList.getAdapter().getItemCount() == 3);

        ViewGroup firstRow = (ViewGroup) newList.getChildAt(0);
        firstRow.findViewById(R.id.txv_bankDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.server.model.wallets.get("10000000000000005").cards.size());
    }

    @Test
    public void withdrawToABankCardLowersTheBalanceAfterThePayPassword() throws Exception {
        server.server.chat.users.get(0).faceValidated = true;
        MyWalletActivity wallet = openWalletFromTheMeTab();
        wallet.findViewById(R.id.rtxv_withdraw).performClick();
        WithdrawActivity withdraw = server.next();
        ((EditText) withdraw.findViewById(R.id.amount)).setText("100.50");
        withdraw.getBinding().withdrawButton.performClick();
        TiXianSelectBankActivity pick = server.next();
        TextView bank = pick.findViewById(R.id.txv_bankName);
        waitFor(() -> bank.getText().length() > 0);
        pick.findViewById(R.id.txv_affirm).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).setText("111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pick.findViewById(R.id.txv_affirm).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).setText("123456");
        waitFor(withdraw::isFinishing);
        assertTrue(pick.isFinishing());
        assertEquals(100000 - 10050, server.server.model.wallets.get("10000000000000005").balance);
    }

    @Test
    public void rechargeWithoutRealNameAsksForTheIdAndTheFaceCheckReportsItsLicence() throws Exception {
        MyWalletActivity wallet = openWalletFromTheMeTab();
        wallet.findViewById(R.id.rtxv_recharge).performClick();
        Dialog idCard = ShadowDialog.getLatestDialog();
        ((EditText) idCard.findViewById(R.id.redt_name)).setText("张三");
        ((EditText) idCard.findViewById(R.id.redt_id)).setText("110101199003070012");
        idCard.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) idCard.findViewById(R.id.redt_id)).setText("110101199003070011");
        idCard.findViewById(R.id.tv_confirm).performClick();
        FaceLivenessExpActivity face = server.next();
        assertTrue(((TextView) face.findViewById(R.id.extras_tv)).getText().toString().contains("license file not found"));
    }

    @Test
    public void aUserWithoutAWalletOpensOneWithAnElevenDigitPhone() throws Exception {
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
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) open.findViewById(R.id.edt_phone)).setText("13800000001");
        open.findViewById(R.id.add).performClick();
        MyWalletActivity wallet = server.next();
        TextView balance = wallet.findViewById(R.id.txv_balance);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("0.00", balance.getText().toString());
    }

    @Test
    public void rechargeFromAPickedCardRaisesTheBalanceAndShowsTheResult() throws Exception {
        server.server.chat.users.get(0).faceValidated = true;
        openWalletFromTheMeTab().findViewById(R.id.rtxv_recharge).performClick();
        RechargeActivity recharge = server.next();
        ((EditText) recharge.findViewById(R.id.amount)).setText("20.5");
        recharge.getBinding().sureButton.performClick();
        ChongZhiSelectBankActivity pay = server.next();
        pay.findViewById(R.id.txv_affirm).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.cl_bankInfo).performClick();
        MyBankListActivity cards = server.next();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        shadowOf(pay).receiveResult(server.started, 1001, shadowOf(cards).getResultIntent());
        assertEquals("工商银行", ((TextView) pay.findViewById(R.id.txv_bankName)).getText().toString());
        pay.findViewById(R.id.txv_affirm).performClick();
        EndingActivity ending = server.next();
        assertEquals("充值成功", ((TextView) ending.findViewById(R.id.ending_title)).getText().toString());
        assertEquals(100000 + 2050, server.server.model.wallets.get("10000000000000005").balance);
    }
}
