package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.account.LoginActivity;
import com.welmebex.wepay.ui.activity.StartActivity;
import com.sk.weichat.ad.StartupAdPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server and the launcher chosen by -Dlauncher (chat: the chat
 * app's splash screen; demo: the wallet demo app's "钱包配置"), goes through its screens as a user would, saves each as target/start-N.png and prints
 * the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public TestServer server = new TestServer();
    private int shot;

    @Test
    public void start() throws Exception {
        // Granted before any screen is built, so the screens find these permissions held and do
        // not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Any other value of -Dlauncher, or none, runs the chat app.
        if ("demo".equals(System.getProperty("launcher"))) {
            demo();
            return;
        }
        // Built with the launcher intent, as the home screen starts it; setup runs it through to
        // resume.
        Activity splash = Robolectric.buildActivity(StartupAdPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The first shot waits until the ad image has loaded; waitFor throws after ten seconds of
        // real time.
        TestServer.waitFor(() -> ((ImageView) splash.findViewById(R.id.ivAd)).getDrawable() instanceof BitmapDrawable);
        show(splash);
        // Runs five seconds of the splash's posted work, from which it is expected to start the
        // login screen.
        TestServer.later(5000);
        // next() fails after ten seconds if no screen of this app has been started by then.
        Activity login = server.next();
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        show(login);
        // The click only starts the login; next() waits for the main screen it opens.
        login.findViewById(R.id.login_btn).performClick();
        Activity main = server.next();
        // One main screen, shot once per tab: start-3 to start-5 after the splash (1) and login
        // (2); the wallet is start-6.
        for (int tab : new int[]{R.id.tab_taobao, R.id.tab_shop, R.id.tab_me}) {
            main.findViewById(tab).performClick();
            settle();
            show(main);
        }
        main.findViewById(R.id.lingqian).performClick();
        Activity wallet = server.next();
        // Gives the wallet screen a second of posted work before its shot.
        TestServer.later(1000);
        show(wallet);
    }

    /** The wallet demo app: its launcher "钱包配置" for the demo user of the chat app, then the wallet home. */
    private void demo() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waits for the screen the login starts, so the login has finished before the wallet app's
        // launcher opens.
        server.next();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(start);
        start.getBinding().sureButton.performClick();
        Activity home = server.next();
        TestServer.later(1000);
        show(home);
    }

    /** Lets a second of real time pass, running what it posts, so that the tab's images can arrive. */
    private static void settle() throws InterruptedException {
        // 20 × 50 ms: one second of real time for background loads, and one of looper time for
        // what they post back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            TestServer.later(50);
        }
    }

    /** Saves the screen as target/start-N.png and prints its texts. */
    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A screen not yet laid out has size 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A loaded image cross-fades in from the first draw on; the second draw shows it once it has.
        TestServer.later(400);
        root.draw(new Canvas(bitmap));
        // N counts shots from 1 across the whole run.
        File file = new File("target/start-" + (++shot) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth first, in child order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
