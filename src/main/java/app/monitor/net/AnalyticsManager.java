package app.monitor.net;

/** Whether the monitoring SDK's analytics are on: while they are off, reports of the app's own are dropped. */
public class AnalyticsManager {
    /**
     * Volatile, so a change on one thread is seen by reporting threads. It is off until enable().
     */
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
