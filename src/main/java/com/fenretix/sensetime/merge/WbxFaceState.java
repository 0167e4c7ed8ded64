package com.fenretix.sensetime.merge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A face's state in the frame: an int of the liveness SDK's constants. */
@Retention(RetentionPolicy.SOURCE)
public @interface WbxFaceState {
}
