/*
 * These tests exercise the OkDownload and OkUpload task managers, built on OkGo, against routes on
 * TestServer. The download test uses a fast route and a slow route blocked on a CountDownLatch.
 * The latch lets a task be caught while LOADING, stopped, released and restarted. It then checks
 * file contents, ProgressDao records, the all-ended listener and task removal. The upload test
 * checks that restart sends the POST again, and that a post to an unrouted path ends in ERROR.
 */
package com.lzy.okserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static standin.TestServer.waitFor;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.monitor.net.DownloadTask;
import app.monitor.net.GenericDownloadTask;
import app.monitor.net.ProgressDao;
import standin.TestServer;

/** The download and upload task managers over OkGo, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagersTest {

    @Rule
    public final TestServer test = new TestServer();

    @Test
    public void aDownloadCompletesToAFileAndIsStoppedRestartedAndRemoved() throws Exception {
        // The content is 20000 bytes of i cast to byte, which wraps every 256 (256 becomes 0), so
        // a byte-for-byte comparison catches reordered or truncated data.
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        CountDownLatch held = new CountDownLatch(1);
        test.server.route("files/report.pdf", p -> content);
        // This handler blocks until held is counted down, which keeps the slow download in LOADING
        // long enough to stop it.
        test.server.route("files/slow.bin", p -> {
            held.await();
            return content;
        });
        List<String> ended = new ArrayList<>();
        OkDownload.getInstance().addOnAllTaskEndListener(() -> ended.add("all ended"));

        DownloadTask task = OkDownload.request("report", OkGo.<File>get(test.server.url() + "files/report.pdf"));
        task.start();
        waitFor(() -> task.progress.status == Progress.FINISH);
        assertArrayEquals(content, Files.readAllBytes(new File(task.progress.filePath).toPath()));
        waitFor(() -> !ended.isEmpty());
        // Requesting an existing tag returns the same task even with a different URL, so the tag
        // is what identifies a task.
        assertSame(task, OkDownload.request("report", OkGo.<File>get(test.server.url() + "files/other.pdf")));

        DownloadTask slow = OkDownload.request("slow", OkGo.<File>get(test.server.url() + "files/slow.bin"));
        slow.start();
        waitFor(() -> slow.progress.status == Progress.LOADING);
        // Stopping leaves the task in PAUSE. After the latch is released, restart completes the
        // download with the full 20000 bytes.
        slow.stop(false);
        Thread.sleep(200);
        assertEquals(Progress.PAUSE, slow.progress.status);
        held.countDown();
        slow.restart();
        waitFor(() -> slow.progress.status == Progress.FINISH);
        assertEquals(content.length, new File(slow.progress.filePath).length());
        // There is one progress record per tag: "report" and "slow".
        assertEquals(2, ProgressDao.getInstance().getAll().size());

        // stopAll(true) deletes the downloaded file and clears every progress record. removeTask
        // still returns the task, after which hasTask reports it gone.
        OkDownload.getInstance().stopAll(true);
        assertFalse(new File(task.progress.filePath).exists());
        assertTrue(ProgressDao.getInstance().getAll().isEmpty());
        assertSame(slow, OkDownload.getInstance().removeTask("slow"));
        assertFalse(OkDownload.getInstance().hasTask("slow"));
    }

    @Test
    public void anUploadIsSentAgainOnRestartAndFailsOnAMissingPath() throws Exception {
        HttpParams params = new HttpParams();
        params.put("note", "hello");
        GenericDownloadTask<String> upload = OkUpload.request("note", OkGo.<String>post(test.server.url() + "collecter/").params(params));
        upload.start();
        waitFor(() -> upload.progress.status == Progress.FINISH);
        upload.restart();
        // collected holds each body the collector route received. The second entry comes from the
        // restart and is the same form-encoded note=hello.
        waitFor(() -> test.server.collected.size() == 2);
        assertEquals("note=hello", test.server.collected.get(1));

        // No route exists for "nowhere", and the task ends in ERROR.
        GenericDownloadTask<String> lost = OkUpload.request("lost", OkGo.<String>post(test.server.url() + "nowhere"));
        lost.start();
        waitFor(() -> lost.progress.status == Progress.ERROR);
    }
}
