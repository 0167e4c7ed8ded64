package com.fenretix.sensetime.merge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How far the face is from the camera: an int of the liveness SDK's constants. */
@Retention(RetentionPolicy.SOURCE)
public @interface WbxFaceDistance {
}
