/*
 * Supplies a value, possibly null, from an optional Context for JsonProperty.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;
import android.support.annotation.Nullable;

public interface ValueProvider<T> {
    @Nullable
    T provideValue(@Nullable Context context);
}
