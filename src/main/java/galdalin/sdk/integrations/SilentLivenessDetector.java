/*
 * Contract for driving silent liveness detection: initialize with a callback, start, feed image
 * frames with inputData, stop, then release or cancel. It also offers asynchronous folder creation
 * and image saving, whose futures yield an Integer status.
 */
package galdalin.sdk.integrations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.util.concurrent.FutureTask;

public interface SilentLivenessDetector {
    /**
     * 创建文件夹, 用于保存图片 (通过异步方式)
     */
    FutureTask<Integer> createDirAsync(Context context);

    /**
     * 保存图片 (通过异步方式)
     */
    FutureTask<Integer> saveImageAsync(Context context, Bitmap bitmap);

    void initialize(Context context, LivenessCallback callback);

    void inputData(byte[] data, PixelFormat pixelFormat, Size size, Rect rect, boolean frontMirror, int orientation);

    /**
     * In SilentLivenessWrapper this is the same path that saveImageAsync writes to.
     */
    File getImageFile();

    void start();

    void stop();

    void releaseOrCancel();

}
