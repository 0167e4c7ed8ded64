/*
 * Drives a silent face liveness SDK. createDirAsync queues two tasks on ioHandler under the
 * CreateDirCallable.class token: a CreateDirCallable run, then a copy of the license and five
 * model assets into getStoragePath(). initialize passes the paths of those same files to the SDK's
 * static init, reached by reflection on sdkClass, with a proxy OnLivenessListener that forwards
 * events to the given LivenessCallback. Frames go straight to SilentLivenessApi, and
 * releaseOrCancel clears all pending ioHandler work after the parent's release.
 */
package galdalin.sdk.integrations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;

import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class SilentLivenessChecker extends SilentLivenessWrapper {

    public SilentLivenessChecker() throws ClassNotFoundException {
        super(true);
    }

    @Override
    public FutureTask<Integer> createDirAsync(final Context context) {
        // Drops the unstarted work of an earlier call still queued on ioHandler; queued image saves
        // stay.
        ioHandler.removeCallbacksAndMessages(CreateDirCallable.class);
        // Posted with the same token and uptime as the copy task below; tasks with equal times run
        // in posting order, so this one runs first. Only the copy task's future is returned.
        FutureTask<?> userFuture = new FutureTask<>(new CreateDirCallable(this));
        ioHandler.postAtTime(userFuture, CreateDirCallable.class, SystemClock.uptimeMillis());
        FutureTask<Integer> future = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Context ctx;
                // A destroyed Activity yields 0 and nothing is copied; a live Activity is used as
                // is, while any other context is swapped for its application context.
                if (context instanceof Activity) {
                    if (((Activity) context).isDestroyed()) {
                        return Integer.valueOf(0);
                    } else {
                        ctx = context;
                    }
                } else ctx = context.getApplicationContext();
                // Each copy writes a packaged asset under the storage path with the same file name
                // that initialize later builds.
                FileUtil.copyAssetsToFile(ctx, "SenseID_Liveness_Silent.lic", getStoragePath() + "SenseID_Liveness_Silent.lic");
                FileUtil.copyAssetsToFile(ctx, "M_Detect_Hunter_SmallFace.model", getStoragePath() + "M_Detect_Hunter_SmallFace.model");
                FileUtil.copyAssetsToFile(ctx, "M_Align_occlusion.model", getStoragePath() + "M_Align_occlusion.model");
                FileUtil.copyAssetsToFile(ctx, "M_Face_Quality.model", getStoragePath() + "M_Face_Quality.model");
                FileUtil.copyAssetsToFile(ctx, "M_Liveness_Cnn_half.model", getStoragePath() + "M_Liveness_Cnn_half.model");
                FileUtil.copyAssetsToFile(ctx, "M_Liveness_Antispoofing.model", getStoragePath() + "M_Liveness_Antispoofing.model");
                return Integer.valueOf(1);
            }
        });
        // Sharing the token lets the next createDirAsync or releaseOrCancel drop this task if it
        // has not started; a dropped FutureTask never completes, so get() without a timeout would
        // then block.
        ioHandler.postAtTime(future, CreateDirCallable.class, SystemClock.uptimeMillis());
        return future;
    }

    @Override
    public void initialize(Context context, LivenessCallback callback) {
        String lic_path = getStoragePath() + "SenseID_Liveness_Silent.lic";
        String model_detect_path = getStoragePath() + "M_Detect_Hunter_SmallFace.model";
        String model_align_path = getStoragePath() + "M_Align_occlusion.model";
        String model_quality_path = getStoragePath() + "M_Face_Quality.model";
        String model_action_path = getStoragePath() + "M_Liveness_Cnn_half.model";
        String model_attack_path = getStoragePath() + "M_Liveness_Antispoofing.model";
        OnLivenessListener listener;
        try {
            // The proxy sends each OnLivenessListener call to a SilentLivenessCallbackHandler
            // built around the given callback.
            InvocationHandler handler = new SilentLivenessCallbackHandler(callback);
            Object object = Proxy.newProxyInstance(OnLivenessListener.class.getClassLoader(), new Class<?>[]{OnLivenessListener.class}, handler);
            listener = object instanceof OnLivenessListener ?
                    (OnLivenessListener) object : null;
        } catch (Exception e) {
            // If the proxy cannot be built, init still runs with a null listener.
            e.printStackTrace();
            listener = null;
        }
        try {
            LinkedList<Object> args = new LinkedList<>();
            Method method;
            // enabled selects the init signature: the long form passes two fixed strings and all
            // six paths, while the short form passes only the license and detection model paths.
            if (enabled) {
                method = sdkClass.getDeclaredMethod("init", Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, OnLivenessListener.class);
                args.addAll(Arrays.asList(context, "YOUR_APP_KEY", "YOUR_APP_SECRET", lic_path, model_detect_path, model_align_path, model_quality_path, model_action_path, model_attack_path, listener));
            } else {
                method = sdkClass.getDeclaredMethod("init", Context.class, String.class, String.class, OnLivenessListener.class);
                args.addAll(Arrays.asList(context, lic_path, model_detect_path, listener));
            }
            method.setAccessible(true);
            // The null receiver means init must be static.
            method.invoke(null, args.toArray());
            method.setAccessible(false);
            SilentLivenessApi.setFaceDistanceRate(0.4f, 0.8f);
        } catch (Exception e) {
            // Any reflective failure, including a missing init signature, is printed and also
            // skips setFaceDistanceRate.
            e.printStackTrace();
        }
    }

    @Override
    public void inputData(byte[] data, PixelFormat pxfm, Size size, Rect faceRect, boolean rotate, int orientation) {
        // Unlike init, frame input calls SilentLivenessApi directly rather than through sdkClass.
        SilentLivenessApi.inputData(data, pxfm, size, faceRect, rotate, orientation);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void releaseOrCancel() {
        super.releaseOrCancel();
        // A null token removes every queued callback and message, not only the copy tasks.
        ioHandler.removeCallbacksAndMessages(null);
    }

}
