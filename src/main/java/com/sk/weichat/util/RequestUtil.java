package com.sk.weichat.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Runs work off the main thread for an owner (a screen); the work can hand results back to the main thread. */
public class RequestUtil {
    /**
     * Cached pool: idle threads are reused and a new one starts when all are busy, so tasks never
     * queue.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void doAsync(T ref, Consumer<Throwable> onError, Consumer<AsyncContext<T>> task) {
        POOL.execute(() -> {
            try {
                task.accept(new AsyncContext<>(ref));
            } catch (Throwable e) {
                // onError runs on the pool thread, not the main thread.
                onError.accept(e);
            }
        });
    }

    public static class AsyncContext<T> {
        private final T ref;

        AsyncContext(T ref) {
            this.ref = ref;
        }

        /** Runs the consumer with the owner on the main thread. */
        public void postToUi(Consumer<T> consumer) {
            // The owner stays referenced until the posted block runs, even after its screen has
            // closed.
            MAIN.post(() -> consumer.accept(ref));
        }
    }
}
