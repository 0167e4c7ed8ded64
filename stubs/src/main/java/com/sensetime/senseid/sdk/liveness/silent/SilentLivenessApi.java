package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

/**
 * Stand-in for the SenseID silent-liveness SDK (a vendor SDK with native models, not served). Its licence check
 * stays in force: no licence is made here, and the stand-in can't verify one, so init always refuses with
 * {@link ResultCode#STID_E_LICENSE_INVALID}, and detection never starts.
 */
public final class SilentLivenessApi {

    private SilentLivenessApi() {
    }

    private static void init(Context context, String apiKey, String apiSecret, String licensePath, String detectionModelPath,
                             String alignmentModelPath, String qualityModelPath, String frameSelectorModelPath,
                             String antiSpoofingModelPath, OnLivenessListener listener) {
        if (listener != null) {
            listener.onError(ResultCode.STID_E_LICENSE_INVALID);
        }
    }

    public static void setFaceDistanceRate(float farRate, float closeRate) {
    }

    /** Frames are dropped until detection runs, which needs a licence. */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect faceRect, boolean frontCamera, int orientation) {
    }

    /** Nothing to start, stop or release without a licence. */
    private static void start() {
    }

    private static void stop() {
    }

    private static void release() {
    }
}
