/*
 * Drives the monitoring SDK under Robolectric against the test server rule. The tests cover an app
 * start that runs the update check, version checks through a callback, and exception and user-data
 * posts to the collector. They also cover a message queue that is kept while the collector is
 * unreachable and sent by the next init, a server time sync, frame stalls, a main-thread message
 * watcher and an ANR watchdog. The MsgCollector singleton carries state between tests, so it is
 * drained before each test. The features system property that switches optional parts on is
 * cleared after each test.
 */
package app.monitor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.later;
import static standin.TestServer.waitFor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import com.pgyer.pgyersdk.h;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import standin.TestServer;

/** The monitoring SDK, as the chat app's start runs it: update check, reports, collector, stalls, ANR, device info. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    /**
     * The rule runs the server that answers the SDK's update and collector requests. Tests change
     * its answers, or stop it, to make the collector unreachable.
     */
    @Rule
    public final TestServer test = new TestServer();

    @Before
    public void emptyQueue() {
        // takeMessages followed by clearTaken empties whatever an earlier test left in the
        // singleton's queue, so the size and content checks start from nothing.
        MsgCollector.getInstance().takeMessages();
        MsgCollector.getInstance().clearTaken();
    }

    @After
    public void switchOff() {
        // The property is process-wide, so a feature switched on in one test would otherwise stay
        // on for the next.
        System.clearProperty("pgyer.features");
    }

    /**
     * Serializes the queued messages to JSON so tests can search for a substring instead of
     * walking message objects.
     */
    private static String queued() {
        return JsonUtils.toJson(MsgCollector.getInstance().getMessages());
    }

    @Test
    public void appStartRunsTheSdkWhoseUpdateCheckNotifiesOnceSwitchedOn() throws Exception {
        assertTrue(JsonUtils.toJson(DeviceInfoCollector.getInstance().getSystemInfo()).contains("\"platform\":\"Android\""));
        assertTrue(JsonUtils.toJson(DeviceInfoCollector.getInstance().getScreenInfo()).contains("\"width\""));
        HttpRequest.getInstance().report("opened");
        // A null report is dropped, which is why the queue holds exactly one message afterwards.
        HttpRequest.getInstance().report(null);
        assertEquals(1, MsgCollector.getInstance().getMessages().size());
        assertTrue(queued().contains("opened"));

        test.server.chat.latestVersion = "2.2.0";
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the features property, this start must raise no notification, even after the 300
        // ms sleep and a main-looper idle give any background check time to post.
        Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // With CHECK_UPDATE set, a second start posts a notification. Its title means "Version
        // update", its text means "New version 2.2.0", and its content intent is immutable.
        System.setProperty("pgyer.features", "CHECK_UPDATE");
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("版本更新", shadowOf(notification).getContentTitle());
        assertEquals("新版本 2.2.0", shadowOf(notification).getContentText());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    @Test
    public void aVersionCheckOfTheApiTellsOnlyANewVersionAsSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new java.util.ArrayList<>();
        // The callback appends one entry per outcome, and each wait on the list size orders the
        // three checks. The first finds no newer version and reports a failure message. The second
        // sees 2.2.0 as success. With the server stopped, the third lands in onException.
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onSuccess(CheckSoftModel model) {
                heard.add(model.getBuildVersionNo());
            }

            @Override
            public void onFailure(String message) {
                heard.add(message);
            }

            @Override
            public void onException(String message) {
                heard.add("exception");
            }
        };
        AnalyticsApi.getInstance().checkVersion(activity, callback);
        waitFor(() -> heard.size() == 1);
        test.server.chat.latestVersion = "2.2.0";
        AnalyticsApi.getInstance().checkVersion(activity, callback);
        waitFor(() -> heard.size() == 2);
        test.server.stop();
        AnalyticsApi.getInstance().checkVersion(activity, callback);
        waitFor(() -> heard.size() == 3);
        assertEquals(List.of("No new version", "2.2.0", "exception"), heard);
    }

    @Test
    public void exceptionsAndUserDataGoToTheCollectorAndAQueuedReportWaitsWhileItIsDown() throws Exception {
        // Three collector posts are expected: two exceptions, the second with its extra data
        // rendered as screen=pay, and the user data string sent unchanged.
        AnalyticsApi.getInstance().reportException(new IllegalStateException("boom"));
        ExtraInfo extra = new ExtraInfo();
        extra.put("screen", "pay");
        AnalyticsApi.getInstance().reportException(new IllegalArgumentException("bad"), extra);
        AnalyticsApi.getInstance().setUserData("vip user");
        waitFor(() -> test.server.collected.size() == 3);
        List<String> collected = test.server.collected;
        assertTrue(collected.stream().anyMatch(s -> s.startsWith("{") && s.contains("IllegalStateException: boom")));
        assertTrue(collected.stream().anyMatch(s -> s.contains("IllegalArgumentException: bad") && s.contains("screen=pay")));
        assertTrue(collected.contains("vip user"));

        // With the collector down, the error report stays queued instead of being lost. Once
        // disable returns true, later reports are not queued at all.
        test.server.stop();
        HttpRequest.getInstance().reportErrorWithCallback(new RuntimeException("offline"), null);
        waitFor(() -> queued().contains("offline"));

        assertTrue(AnalyticsApi.getInstance().disable());
        HttpRequest.getInstance().report("after disable");
        assertFalse(queued().contains("after disable"));
    }

    @Test
    public void queuedReportsAreSentAtTheNextStartAndWhileTheAppRunsAndStayQueuedWhileTheCollectorIsDown() throws Exception {
        // Start time 1000 and app start time 1500 give the queued 500.0. The second start time,
        // 9000, adds no message, so the queue holds only that value and the error.
        HttpRequest.getInstance().setStartTime(1000);
        HttpRequest.getInstance().reportAppStartTime(1500);
        HttpRequest.getInstance().reportAppStartTime(9000);
        HttpRequest.getInstance().reportError(null, new RuntimeException("last run"));
        assertEquals(2, MsgCollector.getInstance().getMessages().size());
        assertTrue(queued().contains("\"appStartTime\":500.0"));

        MsgCollector.instance = null; // the next run: its queue starts empty, what the last one saved is sent
        // init sends what the earlier run saved, and the wait checks that one collected post
        // carries both the error and the start time.
        SdkRegister.init();
        waitFor(() -> test.server.collected.stream().anyMatch(s -> s.contains("last run") && s.contains("appStartTime")));

        HttpRequest.getInstance().reportError(null, new RuntimeException("this run"));
        // Messages queued while the app runs reach the collector only after later(30000). With the
        // server stopped, the same step leaves them in the queue.
        later(30000);
        waitFor(() -> test.server.collected.stream().anyMatch(s -> s.contains("this run")));

        test.server.stop();
        HttpRequest.getInstance().reportError(null, new RuntimeException("offline"));
        later(30000);
        waitFor(() -> queued().contains("offline"));
    }

    @Test
    public void serverClockOffsetIsKeptOnlyWhenItIsLarge() throws Exception {
        h.a(-1);
        HttpRequest.getInstance().syncServerTime();
        waitFor(() -> h.offset == 0);

        // The route's reply replaces the default answer. After this sync the offset is expected
        // within 5000 ms of the current time minus 1000500 ms, whereas the default answer left it
        // at zero.
        test.server.route("collecter/", p -> "0.5 1000");
        HttpRequest.getInstance().syncServerTime();
        waitFor(() -> h.offset != 0);
        assertEquals(System.currentTimeMillis() - 1000500, h.offset, 5000);
    }

    @Test
    public void aSlowFrameIsQueuedAsAPageStallWhenSwitchedOn() {
        System.setProperty("pgyer.features", "APP_PAGE_CATON");
        // With the choreographer paused, a 16 ms frame delay gives normal frames that queue
        // nothing. Raising the delay to 500 ms makes frames slow enough to be queued as a stall
        // carrying pageCatonTime.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SdkRegister.enablePageCaton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(queued().contains("pageCatonTime"));
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(queued().contains("pageCatonTime"));
    }

    @Test
    public void aLongMainThreadMessageDumpsTheStacksSampledMeanwhile() throws Exception {
        PrinterBlockDetector.install();
        // install sets a Printer as the main looper's message logger. The test reads that Printer
        // back through the private mLogging field so it can feed it dispatch and finish lines by
        // hand.
        java.lang.reflect.Field logging = Looper.class.getDeclaredField("mLogging");
        logging.setAccessible(true);
        Printer printer = (Printer) logging.get(Looper.getMainLooper());
        ShadowLog.clear();
        // A dispatch/finish pair with no delay between the lines logs nothing under the stall tag.
        printer.println(">>>>> Dispatching quick");
        printer.println("<<<<< Finished quick");
        assertTrue(ShadowLog.getLogsForTag("TAG-----caton------>>>>>>>").isEmpty());

        // The 800 ms between the slow pair makes the detector log a stack dump sampled in that
        // window. The dump contains this test method because the main thread was sleeping inside
        // it.
        printer.println(">>>>> Dispatching slow");
        Thread.sleep(800);
        printer.println("<<<<< Finished slow");
        assertTrue(ShadowLog.getLogsForTag("TAG-----caton------>>>>>>>").get(0).msg
                .contains("aLongMainThreadMessageDumpsTheStacksSampledMeanwhile"));
        // Removing the logger keeps the detector from seeing messages from later tests.
        Looper.getMainLooper().setMessageLogging(null);
    }

    @Test
    public void aMainThreadBlockedFiveSecondsIsReportedAsAnAnr() throws Exception {
        SdkRegister.startAnrWatchdog();
        // Six seconds of sleep on the main thread is longer than the five seconds named in the
        // test, so the watchdog queues an Application Not Responding report.
        Thread.sleep(6000);
        assertTrue(queued().contains("Application Not Responding"));
    }
}
