package app.monitor.net;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler requests run on, under the names its callers use. */
public class SchedulerProvider {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return io();
    }

    public static Scheduler ioScheduler() {
        return io();
    }

    public static Scheduler scheduler() {
        return io();
    }
}
