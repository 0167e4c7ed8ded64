package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.fenretix.sdk.wepay.ui.activity.AuthImageSourceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Runs the stand-in server on a free port for a test, with the app's server setting pointing at it. */
public class TestServer extends ExternalResource {

    public StandInServer server;
    /** The intent of the screen {@link #next()} started last. */
    public Intent started;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
        System.setProperty("server.url", server.url());
        com.sk.weichat.AppConfig.init();
    }

    @Override
    protected void after() {
        // Only screens opened by next() are torn down here, in the order they were opened; screens
        // a test built itself are not.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("server.url");
    }

    /** Posts a form to a path as the apps do, and returns the JSON answer. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments alternate key, value: ("a", "1", "b", "2") sends a=1&b=2. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Untyped into a Map, Gson gives every JSON number as a Double.
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /** Runs the main looper until condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only what is due now and never moves the looper clock; delayed posts
            // need later().
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets background threads make progress between checks.
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The key labelled label on a password pad within group, or null. */
    public static TextView key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only clickable text counts as a key, and the first match depth first wins.
            if (child instanceof TextView && child.hasOnClickListeners() && label.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = key((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's screen started next, once it is: created and shown (another app's, the gallery's, is passed over). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next() throws Exception {
        // Each started intent is taken off the queue; ones with no component (another app's, such
        // as the gallery's) are dropped here.
        waitFor(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started.getComponent() != null);
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the screen through create to resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(started)).setup();
        // Kept so that after() destroys it at the end of the test.
        opened.add(controller);
        return (T) controller.get();
    }

    /** Runs what the main looper has due in the next millis. */
    public static void later(long millis) {
        // Moves the looper clock forward by millis, running each task as it falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks an image from the gallery on the image-source sheet and hands its result back to the screen that asked. */
    public void pickImage(Activity from, AuthImageSourceActivity sheet) throws Exception {
        // The intent from the last next(), so the sheet must be the screen that next() opened
        // last.
        Intent asked = started;
        pickImage(sheet);
        waitFor(sheet::isFinishing);
        // The result reaches from as the answer to the request that started the sheet.
        shadowOf(from).receiveResult(asked, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    /** Picks a photo (a grey JPEG) in the gallery the sheet opens. */
    public void pickImage(AuthImageSourceActivity sheet) throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        // Removed when the JVM exits.
        image.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Expected to start a pick for result; if it starts none, the next line throws
        // NullPointerException.
        sheet.onSelectPhoto(null);
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        // No gallery runs; the sheet gets the file's URI as if one had been picked.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }
}
