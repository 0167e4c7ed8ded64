package com.fenretix.sensetime.merge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How bright the light on the face is: an int of the liveness SDK's constants. */
@Retention(RetentionPolicy.SOURCE)
public @interface WbxLightIntensity {
}
