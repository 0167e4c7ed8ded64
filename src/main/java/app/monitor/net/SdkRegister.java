/*
 * Starts the monitoring features in a fixed order: init stores the app key, calls u3007Ooo.a,
 * collects device info, hooks activity callbacks for update checks, then turns on page-stall
 * detection and analytics. startAnrWatchdog is separate from init and wires two callbacks into a
 * watchdog object: one that serializes, logs and rethrows a detected error, and one that compares
 * the block time with a 5 second timeout.
 */
package app.monitor.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pgyer.pgyersdk.O8u3007oO8u300788;
import com.pgyer.pgyersdk.OOu30078.u3007Ooo;
import com.pgyer.pgyersdk.Ou3007o8ooOou3007;
import com.pgyer.pgyersdk.b;
import com.pgyer.pgyersdk.h;
import com.pgyer.pgyersdk.pgyerenum.Features;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SdkRegister {
    private final static String logTag = "PGY_SdkRegister";
    /**
     * Public and static, filled by init from AppUtils.getAppKey; getAppKey returns null until init
     * has run.
     */
    public static String appKey;
    private static ShakeDetector shakeDetector;

    public static void init() {
        Log.d(logTag, "Initialize\u2026\u2026");
        appKey = AppUtils.getAppKey(b.a_4);
        u3007Ooo.a();
        DeviceInfoCollector.getInstance().collectInfo();
        //detectUpdate
        try {
            // This throws when the context is not an Application; the catch logs it and init goes
            // on to page-stall detection and analytics.
            registerActivityListener();
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
        enablePageCaton();
        AnalyticsManager.enable();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void enablePageCaton() {
        // Detection starts only when h.b returns true for APP_PAGE_CATON; otherwise nothing is
        // started or logged.
        if (h.b(Features.APP_PAGE_CATON)) {
            Log.d(logTag, "Enable page caton----------->>>>>>>>>>");
            ChoreographerBlockDetector.start();
        }
    }

    private static com.pgyer.pgyersdk.e anrWatchdog;

    public static void startAnrWatchdog() {
        anrWatchdog = new com.pgyer.pgyersdk.e(1 * 1000)
                .a(new com.pgyer.pgyersdk.e.b() {
                    @Override
                    public void a(O8u3007oO8u300788 error) {
                        Log.e("ANR-Watchdog-Demo", "Detected Application Not Responding!");

                        ObjectOutputStream objectOutputStream = null;
                        // Writes the error into an in-memory stream that is then discarded, so
                        // this only checks that it serializes; an IOException is rethrown wrapped
                        // in a RuntimeException.
                        try {
                            objectOutputStream = new ObjectOutputStream(new ByteArrayOutputStream());
                            objectOutputStream.writeObject(error);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        Log.i("ANR-Watchdog-Demo", "Error was successfully serialized"+ ReportBuilder.getInstance().build(error).toString() );
                        // The error is rethrown after logging, so it propagates out of this
                        // callback.
                        throw error;
                    }
                })
                .a(new com.pgyer.pgyersdk.e.g() {
                    @Override
                    public long a(long blockDurationMills) {
                        // Example: with the 5 second timeout anrTimeoutMills is 5000; a 1200 ms
                        // block gives delta 3800, which is logged as a postponement and returned,
                        // while a 6000 ms block gives -1000, which is returned without logging.
                        final long anrTimeoutMills = getAnrTimeoutSeconds() * 1000;
                        final long delta = anrTimeoutMills - blockDurationMills;
                        if (delta > 0) {
                            Log.w("ANR-Watchdog-Demo", "Intercepted ANR that is too short (" + blockDurationMills
                                    + " ms), postponing for " + delta + " ms.");
                        }
                        return delta;
                    }
                });
        anrWatchdog.start();
        anrWatchdog.a("app:");
    }

    /**
     * Fixed at 5; it is read in seconds and multiplied by 1000 in the threshold callback.
     */
    private static int anrTimeoutSeconds = 5;

    public static int getAnrTimeoutSeconds() {
        return anrTimeoutSeconds;
    }

    private static void registerActivityListener() {
        Context context = b.a_4;
        if (context instanceof Application) {
            ActivityWatcher.register((Application) context, new ActivityWatcher.ActivityCallback() {
                @Override
                public void onActivity(Activity activity) {
                    // Runs for each activity the watcher reports and checks for an update only
                    // while Ou3007o8ooOou3007.a.g is true and h.b allows CHECK_UPDATE, so the
                    // check can repeat on every activity.
                    if (Ou3007o8ooOou3007.a.g && h.b(Features.CHECK_UPDATE)) {
                        Log.d(logTag, "start checkout apk version");
                        HttpRequest.getInstance().checkSoftwareUpdate(activity);
                    }
                }
            });
        } else throw new IllegalStateException("PGYER SDK init activity manager throw a Error");
    }
}
