package com.sensetime.senseid.sdk.liveness.silent.common.type;

/** Stand-in for the SenseID SDK's frame size. */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
