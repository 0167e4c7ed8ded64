/*
 * Runs under Robolectric with a TestServer rule, each test driving one job through its public
 * entry point. Each test checks what the job leaves behind: bytes on the server, a stats byte
 * stream, ringtone and vibrator state, a WAV file and its reported duration, or calls from shake
 * listeners. Callback results collect in the heard list, and tests wait on its size with waitFor.
 */
package app.monitor.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.sk.weichat.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.TestServer;

/** Uploads, push stats, the alert, hold-to-talk recording and shakes, each through its own public call. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Rule
    public final TestServer test = new TestServer();
    /**
     * Each test gets a fresh instance, so the list starts empty, and its indexes follow the order
     * in which callbacks fire.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Clearing the source puts the default microphone back after each test;
     * aRecordingStopsItselfAtSixtySeconds relies on that default.
     */
    @After
    public void microphoneOff() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aFileIsUploadedAsMultipartAndServedBackAsSent() throws Exception {
        File file = File.createTempFile("upload", ".bin");
        // Bytes of i*31 repeat only every 256 positions, so a dropped or reordered chunk changes
        // what comes back.
        byte[] sent = new byte[5000];
        for (int i = 0; i < sent.length; i++) {
            sent[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), sent);
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                heard.add(data);
            }

            @Override
            public void onFailure(Exception e) {
                heard.add("failure");
            }
        };
        new FileUploadTask(file.getPath(), test.server.url() + "upload", callback).execute();
        waitFor(() -> heard.size() == 1);
        assertEquals("200", heard.get(0));
        // The server serves the upload back under files/ plus the temp file's name, and it must
        // match byte for byte.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(test.server.url() + "files/" + file.getName()).build()).execute()) {
            assertArrayEquals(sent, response.body().bytes());
        }

        // An unknown path on the same server must end in onFailure, the second entry.
        new FileUploadTask(file.getPath(), test.server.url() + "nowhere", callback).execute();
        waitFor(() -> heard.size() == 2);
        assertEquals("failure", heard.get(1));
    }

    @Test
    public void pushStatsAreBatchedAsBytes() throws Exception {
        ThriftSender.getInstance().collectEvents();
        StatsReporter.recordStart(1, 7);
        Thread.sleep(50);
        // The pair ends at least 50 ms after it starts, which the elapsed-time read checks.
        // Because the GSLB event follows the push.host one directly, the repeated recordEnd must
        // add no second record.
        StatsReporter.recordEnd(1, 7, "push.host", 3);
        StatsReporter.recordEnd(1, 7, "push.host", 3);
        StatsReporter.reportGslbResult("gslb.host", 0, new UnknownHostException());
        StatsReporter.startPing(null, null);

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(StatsReporter.getStatsBytes()));
        // The stream is read field by field in the order the asserts expect; the skipped single
        // bytes and the unchecked int are fields this test does not assert.
        assertEquals(3, in.readInt());
        assertEquals(7, in.readInt());
        in.readByte();
        assertTrue(in.readInt() >= 50);
        assertEquals(3, in.readInt());
        assertEquals("push.host", in.readUTF());
        assertEquals(com.xiaomi.push.thrift.a.GSLB_ERR.a(), in.readInt());
        in.readByte();
        in.readInt();
        assertEquals(1, in.readInt());
        assertEquals("gslb.host", in.readUTF());
        assertEquals(com.xiaomi.push.thrift.a.PING_RTT.a(), in.readInt());
        // A second read returns null, so reading the batch empties it.
        assertNull(StatsReporter.getStatsBytes());
    }

    @Test
    public void theAlertPlaysItsSoundAndVibratesUnlessTheSettingSaysNo() {
        Application app = RuntimeEnvironment.getApplication();
        // The numeric id must name the raw resource alert, and the sound's URI is built from the
        // same id.
        assertEquals("alert", app.getResources().getResourceEntryName(2131755034));
        assertEquals("raw", app.getResources().getResourceTypeName(2131755034));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // the player's media: the sound lasts 300 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
                + "/2131755034")), new ShadowMediaPlayer.MediaInfo(300, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A nonzero ring volume is set before startAlert so the sound plays.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        AlertPlayer.getInstance().startAlert();
        // The ringtone is a private field, read by reflection to check that it plays and uses the
        // alert's URI.
        Ringtone sound = ReflectionHelpers.getField(AlertPlayer.getInstance(), "ringtone");
        assertTrue(sound.isPlaying());
        assertEquals("android.resource://" + app.getPackageName() + "/2131755034", sound.getUri().toString());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{100, 400, 100, 400}, shadowOf(vibrator).getPattern());
        AlertPlayer.getInstance().stopAlert();
        assertFalse(sound.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Writing 0 to isVibration in the preferences named after the package turns vibration off
        // for the next alert; commit stores it before startAlert runs.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("isVibration", 0).commit();
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0); // a stopped ringtone plays again through the system's player, which Robolectric lacks
        AlertPlayer.getInstance().startAlert();
        assertFalse(shadowOf(vibrator).isVibrating());
        AlertPlayer.getInstance().stopAlert();
    }

    /** A button of a screen that records while held, with what the recording ends in heard. */
    private View holdToTalkButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRecordTouchListener listener = new VoiceRecordTouchListener(activity);
        listener.setRecordCallback(new RecordCallback() {
            @Override
            public void onRecordStart() {
                heard.add("start");
            }

            @Override
            public void onRecordFinish(String recordFilePath, int recordDuration) {
                heard.add(recordFilePath + " " + recordDuration);
            }

            @Override
            public void onRecordFailed() {
                heard.add("failed");
            }
        });
        View button = new View(activity);
        button.setOnTouchListener(listener);
        return button;
    }

    private void touch(View button, int action, int y) {
        // Every event is at x 10 and only y varies, so the vertical distance between press and
        // release decides between finish and cancel.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void holdToTalkFinishesWithTheFileIsCancelledBySlidingUpAndRefusesATap() throws Exception {
        // a microphone that gives a tone in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Every second byte is set, flipping between 40 and -40 every 8 bytes, and
                // sleeping size/16 ms paces reads at 16000 bytes a second.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i + 1] = (byte) (i % 16 < 8 ? 40 : -40);
                }
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        View button = holdToTalkButton();
        Thread.sleep(600);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        Thread.sleep(1600);
        // A 10 px rise before release still finishes, and after 1600 ms held the reported duration
        // is 1.
        touch(button, MotionEvent.ACTION_UP, 290);
        waitFor(() -> heard.size() == 2);
        assertEquals("start", heard.get(0));
        String[] finished = heard.get(1).split(" ");
        assertEquals("1", finished[1]);
        RandomAccessFile wav = new RandomAccessFile(finished[0], "r");
        byte[] riff = new byte[4];
        wav.readFully(riff);
        assertEquals("RIFF", new String(riff));
        // The file must exceed a 44-byte header plus one second of input at the source's 16000
        // bytes a second.
        assertTrue(wav.length() > 44 + 16000);
        wav.close();

        Thread.sleep(600);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        Thread.sleep(1200);
        // Moving up 100 px before release cancels; the round's second entry, index 3, is failed.
        touch(button, MotionEvent.ACTION_MOVE, 200);
        touch(button, MotionEvent.ACTION_UP, 200);
        waitFor(() -> heard.size() == 4);
        assertEquals("failed", heard.get(3));

        Thread.sleep(600);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        // A press released at once fails as too short and shows the matching toast, as the sixth
        // entry.
        touch(button, MotionEvent.ACTION_UP, 300);
        waitFor(() -> heard.size() == 6);
        assertEquals("failed", heard.get(5));
        assertEquals(button.getContext().getString(R.string.tip_record_time_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordingStopsItselfAtSixtySeconds() throws Exception {
        View button = holdToTalkButton();
        Thread.sleep(600);
        // the default microphone answers at once: a minute of sound comes in a moment
        touch(button, MotionEvent.ACTION_DOWN, 300);
        // No release is sent: the recording ends on its own and reports 60 seconds.
        waitFor(() -> heard.size() == 2);
        assertEquals("60", heard.get(1).split(" ")[1]);
    }

    @Test
    public void bothShakeDetectorsListenAndTellAShake() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // The shake is two events 60 ms apart, with x jumping from 0 to 90 in the second.
        ShakeDetector detector = new ShakeDetector(context, () -> heard.add("monitor"));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9}).build());
        Thread.sleep(60);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{90, 0, 9}).build());
        assertEquals(List.of("monitor"), heard);
        // Unregistering keeps this detector from hearing the events sent to the second one.
        detector.unregisterSensor();

        galdalin.sdk.integrations.ShakeDetector sdk = new galdalin.sdk.integrations.ShakeDetector(context);
        // The SDK detector reaches the monitor's listener type through ShakeCallback.
        sdk.listener = new galdalin.sdk.integrations.ShakeCallback(() -> heard.add("sdk"));
        // The constructor alone registers the detector on the accelerometer.
        assertTrue(shadowOf(sensors).hasListener(sdk, accelerometer));
        for (float[] values : new float[][]{{0, 0, 9}, {5, 5, 9}, {5, 5, 9}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        // Three events in quick succession start a shake but do not report it yet.
        assertEquals(1, heard.size());
        Thread.sleep(600);
        // An event after 600 ms of quiet ends the shake, so sdk is heard once, after monitor.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5, 5, 9}).build());
        assertEquals(List.of("monitor", "sdk"), heard);
    }
}
