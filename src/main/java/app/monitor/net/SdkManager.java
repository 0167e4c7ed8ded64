package app.monitor.net;

import android.content.Context;

/**
 * The monitoring SDK's state: the app's context (the one the app hands to the Pgyer facade at its start) and
 * whether a forced update is pending.
 */
public class SdkManager {
    /**
     * One instance for the process, created when the class loads, so getInstance never returns
     * null.
     */
    private static final SdkManager instance = new SdkManager();
    private boolean forceUpdate;

    public static SdkManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return com.pgyer.pgyersdk.b.a_4;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
