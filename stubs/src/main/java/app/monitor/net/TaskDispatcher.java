package app.monitor.net;

import com.lzy.okserver.task.XExecutor;

/** Stand-in for OkServer's dispatcher of the download tasks: their executor, which also holds the listeners of their end. */
public class TaskDispatcher {
    private final XExecutor executor = new XExecutor();

    public XExecutor getListeners() {
        return executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
