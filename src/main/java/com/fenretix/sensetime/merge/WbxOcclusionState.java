package com.fenretix.sensetime.merge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Whether a part of the face is covered: an int of the liveness SDK's constants. */
@Retention(RetentionPolicy.SOURCE)
public @interface WbxOcclusionState {
}
