package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** Stand-in for the SenseID SDK's task thread: runs the queued tasks in order, each under its task id. */
public class SyncTaskService {

    private HandlerThread thread;
    private Handler handler;

    public void start() {
        thread = new HandlerThread("SyncTaskService");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ((Runnable) msg.obj).run();
                onPostExecute(msg.what);
            }
        };
    }

    public void execute(int taskId, Runnable task) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(taskId, task));
        }
    }

    public boolean hasTasks(int taskId) {
        return handler != null && handler.hasMessages(taskId);
    }

    /** Called on the task thread after each task. */
    public void onPostExecute(int taskId) {
    }

    public void shutdown() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
