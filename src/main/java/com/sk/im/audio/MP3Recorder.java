/*
 * start opens the microphone on the calling thread and then starts a worker thread that runs
 * record while the volatile recording flag stays true. stop and cancel only clear that flag; the
 * worker notices after its current read. Every listener event goes through tell, which posts it to
 * the main thread. The file begins with a zeroed 44-byte header, and writeHeader fills it in once
 * the data length is known.
 */
package com.sk.im.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.sk.weichat.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.monitor.net.RecordListener;

/**
 * The chat app's voice recorder: records the microphone into a file of the app (PCM in a WAV file, the encoder of
 * MP3 being a native library that is not here), telling its listener the seconds and the volume as it goes.
 * A recording under one second is too short and is dropped, as is a cancelled one.
 */
public class MP3Recorder {
    private static final int RATE = 8000;
    private static final MP3Recorder instance = new MP3Recorder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private volatile boolean recording;
    private volatile boolean cancelled;

    public static MP3Recorder getInstance() {
        return instance;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        if (recording) {
            return;
        }
        File dir = new File(MyApplication.getInstance().getFilesDir(), "voice");
        dir.mkdirs();
        final File file = new File(dir, System.currentTimeMillis() + ".wav");
        // The buffer is at least RATE / 5 = 1600 bytes, a tenth of a second of 16-bit mono audio
        // at 8000 Hz.
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            tell(() -> listener.onRecordError());
            return;
        }
        recording = true;
        cancelled = false;
        tell(() -> listener.onRecordStart());
        new Thread(() -> record(record, size, file), "MP3Recorder").start();
    }

    public void stop() {
        recording = false;
    }

    public void cancel() {
        // cancelled is set before recording is cleared, so the worker already sees it when its
        // loop ends.
        cancelled = true;
        recording = false;
    }

    private void record(AudioRecord record, int size, File file) {
        byte[] buffer = new byte[size];
        long bytes = 0;
        int seconds = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(new byte[44]);
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new IOException("read " + n);
                }
                out.write(buffer, 0, n);
                bytes += n;
                int peak = 0;
                for (int i = 0; i + 1 < n; i += 2) {
                    // Samples are little-endian 16-bit values: the low byte, then the high byte
                    // shifted left by 8. For example, the bytes 0x00 and 0x40 give 16384.
                    peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                }
                // Scales the peak to 0–100: 16384 gives 50, and a peak of 32768 (from -32768)
                // gives 100.
                final int volume = peak * 100 / 32768;
                tell(() -> listener.onVolumeChanged(volume));
                // One second is 16000 bytes (8000 samples of 2 bytes each). After 32000 bytes,
                // 32000 / 16000 = 2 exceeds seconds = 1, so tick 2 is sent.
                if (bytes / (RATE * 2) > seconds) {
                    final int tick = ++seconds;
                    tell(() -> listener.onTimeTick(tick));
                }
            }
            writeHeader(out, bytes);
        } catch (IOException e) {
            recording = false;
            file.delete();
            tell(() -> listener.onRecordError());
            return;
        } finally {
            // This runs after the loop and also after the catch's return, so the AudioRecord is
            // stopped and released on both paths.
            record.stop();
            record.release();
        }
        if (cancelled) {
            file.delete();
            tell(() -> listener.onRecordCancel());
        } else if (bytes < RATE * 2) {
            file.delete();
            tell(() -> listener.onRecordTooShort());
        } else {
            tell(() -> listener.onRecordFinish(file.getPath()));
        }
    }

    /** The 44-byte RIFF header of 16-bit mono PCM. */
    private static void writeHeader(RandomAccessFile out, long dataBytes) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each field is byte-reversed to match WAV's
        // little-endian layout. 36 + dataBytes is the file length minus the 8 bytes of "RIFF" and
        // this size field.
        out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // Format 1 means PCM; the next short gives one channel.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        // The byte rate is 8000 × 2 = 16000, followed by a block align of 2 and 16 bits per
        // sample.
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataBytes));
    }

    private void tell(Runnable event) {
        main.post(() -> {
            // listener is read when the posted event runs on the main thread, not when it was
            // queued.
            if (listener != null) {
                event.run();
            }
        });
    }
}
