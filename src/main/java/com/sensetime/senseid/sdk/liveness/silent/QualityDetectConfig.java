/*
 * Two int flags that select no quality detection or all of it.
 */
package com.sensetime.senseid.sdk.liveness.silent;

public final class QualityDetectConfig {



    public static final int NONE_QUALITY_DETECT = 0;

    public static final int ALL_QUALITY_DETECT = 1;

}
