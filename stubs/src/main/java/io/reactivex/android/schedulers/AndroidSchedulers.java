package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxAndroid's AndroidSchedulers (served only as an .aar): RxJava's scheduler over the main Looper. */
public final class AndroidSchedulers {

    /**
     * Delays wait on RxJava's own timer thread and are then posted, while RxAndroid's scheduler
     * uses the Handler's delayed post.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
