package com.pgyer.pgyersdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pgyer SDK's ANR watchdog: a thread that posts a tick to the main thread every timeout; when
 * the tick has not run by the next check, the interceptor may postpone, else the listener gets the error.
 */
public class e extends Thread {

    public interface b {
        void a(O8u3007oO8u300788 error);
    }

    public interface g {
        /** Returns how long to postpone the report of a block of the given length (ms); 0 or less reports it. */
        long a(long blockDurationMills);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeout;
    private b listener;
    private g interceptor;
    private String prefix = "";
    private volatile long tick;

    public e(int timeoutMillis) {
        timeout = timeoutMillis;
    }

    public e a(b listener) {
        this.listener = listener;
        return this;
    }

    public e a(g interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Names the watchdog thread with this prefix. */
    public e a(String threadNamePrefix) {
        prefix = threadNamePrefix;
        setName(prefix + "|ANR-WatchDog|");
        return this;
    }

    @Override
    public void run() {
        long interval = timeout;
        while (!isInterrupted()) {
            final long sent = ++tick;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (tick == sent) {
                        tick = 0;
                    }
                }
            });
            try {
                Thread.sleep(interval);
            } catch (InterruptedException ex) {
                return;
            }
            if (tick == sent) {
                long postpone = interceptor == null ? 0 : interceptor.a(interval);
                if (postpone > 0) {
                    interval = postpone;
                    continue;
                }
                if (listener != null) {
                    listener.a(new O8u3007oO8u300788("Application Not Responding for at least " + interval + " ms.",
                            Looper.getMainLooper().getThread().getStackTrace()));
                }
                interval = timeout;
            }
        }
    }
}
