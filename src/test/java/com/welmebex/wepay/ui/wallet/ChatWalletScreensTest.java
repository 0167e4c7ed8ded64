package com.welmebex.wepay.ui.wallet;

import static org.junit.Assert.assertEquals;
import static standin.TestServer.waitFor;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.CoreManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
