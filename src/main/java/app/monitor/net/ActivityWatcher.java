/*
 * Registers a lifecycle listener with the application that calls the given callback each time an
 * activity is resumed, that is, each time a screen comes to the front, including on return from
 * another screen; the other lifecycle events do nothing.
 */
package app.monitor.net;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells the monitoring SDK of each screen of the app that comes to the front. */
public class ActivityWatcher {

    public interface ActivityCallback {
        void onActivity(Activity activity);
    }

    public static void register(Application application, final ActivityCallback callback) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume, not only the first, so the callback hears the same
                // activity again each time it returns to the front.
                callback.onActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
