package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

/**
 * Stand-in for the SenseID SDK's native online liveness library (vendor native code with models, not served). It
 * keeps the settings it is given. Its licence check stays in force: no licence is made here and the stand-in can't
 * verify one, so {@link #init} refuses with {@link ResultCode#STID_E_LICENSE_INVALID}, detection is never prepared
 * and frames are dropped.
 */
public class OnlineSilentLivenessLibrary {
    public int mPassDuration;
    public int mPassFrames;
    public long mDetectTimeout;
    public boolean mNeedBrowOcclusion;
    public boolean mBlurryEnable;
    public boolean mIlluminationEnable;
    public boolean mOcclusionEnable;
    private float threshold;
    private float faceFarRate;
    private float faceCloseRate;

    public String getLibraryVersion() {
        return "stand-in";
    }

    public void init(Context context, String apiKey, String apiSecret, String licenseFilePath, String detectionModelFilePath,
                     String alignmentModelFilePath, String qualityModelFilePath, String frameSelectorModelFilePath,
                     String antiSpoofingModelFilePath, OnLivenessListenerWarp listener) {
        listener.onError(ResultCode.STID_E_LICENSE_INVALID);
    }

    /** Without a licence there is no detection to prepare. */
    public ResultCode prepare(int mode) {
        return ResultCode.STID_E_LICENSE_INVALID;
    }

    public void setPassDurationAndFrames(int passDurationMillis, int passFrames) {
        mPassDuration = passDurationMillis;
        mPassFrames = passFrames;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setDetectTimeout(int timeoutSeconds) {
        mDetectTimeout = timeoutSeconds * 1000L;
    }

    public void setBrowOcclusion(boolean need) {
        mNeedBrowOcclusion = need;
    }

    public void setBlurryEnable(boolean enable, float outOfFocusThreshold) {
        mBlurryEnable = enable;
    }

    public void setFaceDistanceRate(float far, float close) {
        faceFarRate = far;
        faceCloseRate = close;
    }

    public float getFaceFarRate() {
        return faceFarRate;
    }

    public float getFaceCloseRate() {
        return faceCloseRate;
    }

    public void setIlluminationEnable(boolean enable, float low, float high) {
        mIlluminationEnable = enable;
    }

    public void setOcclusionEnable(boolean enable) {
        mOcclusionEnable = enable;
    }

    public void setEyeOpenThreshold(float threshold) {
    }

    /** Frames are dropped: detection needs a licence. */
    public void inputData(byte[] data, PixelFormat format, Size size, Rect faceRect, boolean frontCamera, int orientation,
                          Object extra) {
    }

    public void stopDetection() {
    }

    public void releaseReferences() {
    }

    public void cancel() {
    }
}
