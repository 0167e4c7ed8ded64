package com.pgyer.pgyersdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pgyer SDK's ANR watchdog: a thread that posts a tick to the main thread and checks every
 * timeout whether it ran; while it has not, the block grows, and the interceptor, given the block so far, may
 * postpone the report; else the listener gets the error, once a block.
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
    /** How long the main thread has not answered (ms); 0 once it has. */
    private volatile long blocked;
    private boolean reported;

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
            boolean answered = blocked == 0;
            blocked += interval;
            if (answered) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        blocked = 0;
                        reported = false;
                    }
                });
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException ex) {
                return;
            }
            if (blocked != 0 && !reported) {
                interval = interceptor == null ? 0 : interceptor.a(blocked);
                if (interval > 0) {
                    continue;
                }
                reported = true;
                interval = timeout;
                if (listener != null) {
                    listener.a(new O8u3007oO8u300788("Application Not Responding for at least " + blocked + " ms.",
                            Looper.getMainLooper().getThread().getStackTrace()));
                }
            }
        }
    }
}
