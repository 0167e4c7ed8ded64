package app.monitor.net;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler requests run on. */
public class SchedulerProvider {

    /**
     * RxJava's unbounded IO pool, meant for blocking network work.
     */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
