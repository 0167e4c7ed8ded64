/*
 * start sets WAITING and queues the task on OkDownload's pool. run then sets LOADING and asks for
 * the bytes from the file's current length onward. It appends on a 206 answer and rewrites the
 * file on any other success. The task ends FINISH or ERROR unless stop has set PAUSE. start, stop
 * and the end of run save the record through ProgressDao.
 */
package app.monitor.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkServer's download task: fetches its URL into the download folder of {@link com.lzy.okserver.OkDownload}, going on from
 * what is already there after a stop, and keeps its progress in {@link ProgressDao}.
 */
public class DownloadTask implements Runnable {
    public final Progress progress;
    private volatile Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.filePath = new File(OkDownload.getInstance().getFolder(), new File(request.getUrl().replaceAll("\\?.*", "")).getName()).getPath();
        ProgressDao.getInstance().update(progress);
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.FINISH) {
            return;
        }
        progress.status = Progress.WAITING;
        ProgressDao.getInstance().update(progress);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Stops the task and downloads the whole file again. */
    public void restart() {
        stop(false);
        new File(progress.filePath).delete();
        progress.currentSize = 0;
        progress.status = Progress.NONE;
        start();
    }

    /** Pauses the task; isDelete also removes its file and its record. */
    public void stop(boolean isDelete) {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        if (isDelete) {
            new File(progress.filePath).delete();
            ProgressDao.getInstance().delete(progress.tag);
        } else {
            ProgressDao.getInstance().update(progress);
        }
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) {
            return;
        }
        progress.status = Progress.LOADING;
        File file = new File(progress.filePath);
        progress.currentSize = file.length();
        okhttp3.Request request = new okhttp3.Request.Builder().url(progress.url)
                .header("Range", "bytes=" + progress.currentSize + "-").build();
        call = OkGo.CLIENT.newCall(request);
        if (progress.status != Progress.LOADING) {
            call = null;
            return;
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean partial = response.code() == 206;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, partial)) {
                progress.currentSize = partial ? progress.currentSize : 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                }
            }
            if (progress.status == Progress.LOADING) {
                progress.status = Progress.FINISH;
            }
        } catch (IOException e) {
            if (progress.status == Progress.LOADING) {
                progress.status = Progress.ERROR;
            }
        } finally {
            call = null;
            ProgressDao.getInstance().update(progress);
        }
    }
}
