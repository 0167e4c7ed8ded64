/*
 * Gives out one lazily created manager, whose settings object lives as long as the process.
 */
package com.sk.weichat.util;

import android.content.Context;

/** Holds the app's liveness settings. */
public class LivenessSettingsManager {
    private static LivenessSettingsManager instance;
    private final LivenessSettings config = new LivenessSettings();

    /**
     * Synchronized so that two first callers cannot create two instances; the context is not used.
     */
    public static synchronized LivenessSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LivenessSettingsManager();
        }
        return instance;
    }

    public LivenessSettings getConfig() {
        return config;
    }
}
