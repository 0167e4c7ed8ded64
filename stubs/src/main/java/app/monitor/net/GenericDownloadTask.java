/*
 * run sets FINISH for any successful response and ERROR for a failed one, even when stop has
 * already set PAUSE, while an IOException leaves PAUSE in place.
 */
package app.monitor.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkUpload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkServer's upload task: sends its request once, through the dispatcher of {@link com.lzy.okserver.OkUpload}, and keeps its
 * progress in {@link GenericProgressDao}. A task rebuilt from its record has no request left to send.
 */
public class GenericDownloadTask<T> implements Runnable {
    public final Progress progress;
    private final Request<T, ? extends Request> request;
    private volatile Call call;

    public GenericDownloadTask(String tag, Request<T, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        GenericProgressDao.getInstance().update(progress);
    }

    public GenericDownloadTask(Progress progress) {
        this.progress = progress;
        this.request = null;
    }

    public void start() {
        if (request == null || progress.status == Progress.WAITING || progress.status == Progress.LOADING
                || progress.status == Progress.FINISH) {
            return;
        }
        progress.status = Progress.WAITING;
        GenericProgressDao.getInstance().update(progress);
        OkUpload.getInstance().getThreadPool().execute(this);
    }

    /** Sends the request again. */
    public void restart() {
        stop();
        progress.status = Progress.NONE;
        start();
    }

    public void stop() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        GenericProgressDao.getInstance().update(progress);
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) {
            return;
        }
        progress.status = Progress.LOADING;
        call = OkGo.CLIENT.newCall(request.build());
        try (Response response = call.execute()) {
            progress.status = response.isSuccessful() ? Progress.FINISH : Progress.ERROR;
        } catch (IOException e) {
            if (progress.status == Progress.LOADING) {
                progress.status = Progress.ERROR;
            }
        } finally {
            call = null;
            GenericProgressDao.getInstance().update(progress);
        }
    }
}
