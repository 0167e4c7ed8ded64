/*
 * Base SilentLivenessDetector that works with SilentLivenessApi. Frames go straight to its
 * inputData, while start, stop and release or cancel are looked up by name and invoked as static
 * methods through reflection. File work runs as FutureTasks posted to one background HandlerThread
 * shared by all instances and created by the first constructor call. The enabled flag decides
 * whether start and stop act, and whether teardown calls release or cancel.
 */
package galdalin.sdk.integrations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

public abstract class SilentLivenessWrapper implements SilentLivenessDetector {
    /**
     * Loaded by name in the constructor, so a missing SDK class makes construction throw
     * ClassNotFoundException.
     */
    public final transient Class<?> sdkClass;
    public final boolean enabled;

    /**
     * Static and volatile, so the double-checked creation below gives every instance the same
     * handler.
     */
    public static volatile Handler ioHandler;

    public SilentLivenessWrapper(boolean enabled) throws ClassNotFoundException {
        this.enabled = enabled;
        this.sdkClass = Class.forName("com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi");

        if (ioHandler == null) {
            synchronized (SilentLivenessWrapper.class) {
                if (ioHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(":WBX_SENSETIME_IO_THREAD", 10);
                    // The thread must be started before getLooper, which waits until the looper is
                    // ready.
                    handlerThread.start();
                    ioHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Ends with a slash, so callers can append relative names such as
     * silent_liveness/silent_liveness_image.jpg.
     */
    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/sensetime/";
    }

    @Override
    public FutureTask<Integer> createDirAsync(Context context) {
        // A caller can block on the future's get until the IO thread has run the task and produced
        // its 1 or 0.
        final FutureTask<Integer> ft = new FutureTask<>(new CreateDirCallable(this));
        ioHandler.post(ft);
        return ft;
    }

    @Override
    public FutureTask<Integer> saveImageAsync(Context context, Bitmap bitmap) {
        // Same path as getImageFile. The old file is deleted on the calling thread before the
        // write is queued, so it stays absent until the IO thread writes it.
        final File imageFile = new File(getStoragePath() + "silent_liveness/silent_liveness_image.jpg");

        if (imageFile.exists()) {
            imageFile.delete();
        }

        final FutureTask<Integer> ft = new FutureTask<>(
                new SaveBitmapCallable(context, bitmap, imageFile));
        ioHandler.post(ft);
        return ft;
    }

    @Override
    public void inputData(byte[] data, PixelFormat pixelFormat, Size size, Rect rect, boolean frontMirror, int orientation) {
        // Called directly, not through reflection, and whether or not enabled is set.
        SilentLivenessApi.inputData(data, pixelFormat, size, rect, frontMirror, orientation);
    }

    @Override
    public File getImageFile() {
        return new File(getStoragePath() + "silent_liveness/silent_liveness_image.jpg");
    }

    @Override
    public void start() {
        if (enabled) {
            try {
                // getDeclaredMethod looks for a no-argument method declared on the class itself.
                // The null receiver means a static method is expected, and any reflection failure
                // is printed and swallowed.
                Method method = sdkClass.getDeclaredMethod("start");
                method.setAccessible(true);
                method.invoke(null);
                method.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        if (enabled) {
            try {
                Method method = sdkClass.getDeclaredMethod("stop");
                method.setAccessible(true);
                method.invoke(null);
                method.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void releaseOrCancel() {
        try {
            // Enabled detectors call release and disabled ones call cancel. Unlike start and stop,
            // this runs either way.
            final String methodName = enabled ? "release" : "cancel";
            Method method = sdkClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(null);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
