package com.sensetime.senseid.sdk.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

/**
 * Stand-in for the SenseID SDK's wrapper of the app's listener: hands each failure on to it while it is set;
 * {@link #setListener(OnLivenessListener)} with null silences it.
 */
public class OnLivenessListenerWarp implements OnLivenessListener {
    private volatile OnLivenessListener listener;

    public OnLivenessListenerWarp(OnLivenessListener listener) {
        this.listener = listener;
    }

    public void setListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ResultCode resultCode) {
        OnLivenessListener current = listener;
        if (current != null) {
            current.onError(resultCode);
        }
    }

    /** A failed detection: the code is handed on; the images, faces and figures of a detection there are none of. */
    public void onFailure(ResultCode resultCode, Object image, Object protobuf, Object faceRects, Object frames,
                          int faceCount, int light) {
        onError(resultCode);
    }
}
