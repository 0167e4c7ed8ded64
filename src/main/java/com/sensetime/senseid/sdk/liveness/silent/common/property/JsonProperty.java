/*
 * Binds a key to a value fetched once from a ValueProvider and renders the pair as a JSON member
 * string.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class JsonProperty<T> {
    @NonNull
    public final String key;

    @Nullable
    public final T value;

    public JsonProperty(@Nullable Context context, @NonNull String key, @NonNull ValueProvider<T> provider) {
        this.key = key;
        // The provider is called once here, so the value is fixed for the life of the object and
        // context is not kept.
        this.value = provider.provideValue(context);

    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append('"');
        builder.append(key);
        builder.append('"');

        builder.append(':');

        // Strings are wrapped in quotes and other values use their toString: key "os" with "x"
        // gives "os":"x", with 3 gives "os":3, and with null gives "os":"".
        if (value != null) {
            if (value instanceof String) {
                builder.append('"');
                builder.append(value);
                builder.append('"');
            } else {
                builder.append(value);
            }
        } else {
            builder.append("\"\"");
        }

        return builder.toString();
    }
}
