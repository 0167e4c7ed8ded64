/*
 * One shared cached thread pool runs each task it is given. It reuses idle threads and creates new
 * ones when all are busy, so several requests can run at once.
 */
package app.monitor.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the monitoring SDK's requests off the main thread. */
public class RequestExecutor {
    private static final RequestExecutor instance = new RequestExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static RequestExecutor getInstance() {
        return instance;
    }

    public void execute(RequestTask task) {
        pool.execute(task);
    }
}
