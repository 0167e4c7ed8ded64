package com.welmebex.wepay.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.TestServer.waitFor;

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
}
