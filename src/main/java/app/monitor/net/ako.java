package app.monitor.net;

import io.reactivex.Scheduler;

/** The request scheduler under the short name its callers use: {@link #b()} is SchedulerProvider.io(). */
public class ako {
    public static Scheduler b() {
        return SchedulerProvider.io();
    }
}
