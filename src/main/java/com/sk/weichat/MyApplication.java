package com.sk.weichat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sk.weichat.ui.base.CoreManager;

import app.monitor.net.SdkRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat app's application: the app context for the whole program, which also starts the monitoring SDK, the
 * URLs of the one server setting, and the open screens, which {@link #exitApp()} closes.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static String accessToken;
    public static boolean isOpenCluster;
    /** Whether the face check speaks its prompts. */
    public static boolean soundEnabled = true;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() and getContext() return this for the calls below. Before
        // onCreate they return null.
        instance = this;
        com.pgyer.pgyersdk.b.a_4 = this;
        SdkRegister.init();
        AppConfig.init();
        // Read once here at start.
        accessToken = CoreManager.getInstance(this).getSelfStatus().accessToken;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Screens are tracked from creation to destruction, so exitApp also reaches paused
                // and stopped ones.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    /** Closes every open screen of the app. */
    public void exitApp() {
        // Iterates a copy, so removals by onActivityDestroyed don't change the list being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
