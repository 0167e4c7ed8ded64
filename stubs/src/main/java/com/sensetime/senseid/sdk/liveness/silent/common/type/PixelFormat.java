package com.sensetime.senseid.sdk.liveness.silent.common.type;

/** Stand-in for the SenseID SDK's pixel formats of a camera frame. */
public enum PixelFormat {
    NV21
}
