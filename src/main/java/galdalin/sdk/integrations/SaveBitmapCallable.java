/*
 * Writes a bitmap to a file through ImageUtil when run. It returns 1 after the write call, or 0
 * without writing if the context is an Activity that is already destroyed.
 */
package galdalin.sdk.integrations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.sensetime.senseid.sdk.liveness.silent.common.util.ImageUtil;

import java.io.File;
import java.util.concurrent.Callable;

public class SaveBitmapCallable implements Callable<Integer> {
    public final Context context;
    public final Bitmap bitmap;
    public final File file;

    public SaveBitmapCallable(Context context, Bitmap bitmap, File file) {
        this.context = context;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public Integer call() throws Exception {
        int result;

        // Checked when the task runs rather than when it is queued, because the activity can be
        // destroyed while the task waits on another thread.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            result = 0;
        } else {
            ImageUtil.saveBitmapToFile(bitmap, file.getPath());
            result = 1;
        }

        return result;
    }

}
