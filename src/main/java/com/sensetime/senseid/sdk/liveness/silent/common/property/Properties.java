/*
 * One shared instance builds the JSON text by hand. build wraps each field as a JsonProperty of
 * the context and a lambda, then joins their string forms between braces. sign hex-encodes the MAC
 * that serves as the sign field.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.property;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The properties sent with a liveness photo, as one JSON object: the app's key and package, the event, when, the
 * device and its system, whether a liveness check came first, the user's information, and the HMAC-SHA256 of key,
 * event and time under the app's secret.
 */
public final class Properties {
    private static final Properties instance = new Properties();

    public static Properties getInstance() {
        return instance;
    }

    public String build(Context context, final String apiKey, final String apiSecret, final String event,
                        final JSONObject userInfo, final boolean addLiveness) {
        // The clock is read once, so the timestamp field and the signed text carry the same value.
        final long time = System.currentTimeMillis();
        List<JsonProperty<?>> properties = Arrays.<JsonProperty<?>>asList(
                new JsonProperty<>(context, "api_key", c -> apiKey),
                new JsonProperty<>(context, "package", c -> c == null ? null : c.getPackageName()),
                new JsonProperty<>(context, "event", c -> event),
                new JsonProperty<>(context, "timestamp", c -> time),
                new JsonProperty<>(context, "device", c -> Build.MODEL),
                new JsonProperty<>(context, "os", c -> "Android " + Build.VERSION.RELEASE),
                new JsonProperty<>(context, "liveness", c -> addLiveness),
                new JsonProperty<>(context, "user_info", c -> userInfo),
                new JsonProperty<>(context, "sign", c -> sign(apiSecret, apiKey + event + time)));
        StringBuilder builder = new StringBuilder("{");
        for (JsonProperty<?> property : properties) {
            // A builder length greater than 1 means something already follows the opening brace.
            // So the first property gets no leading comma, and every later one does.
            builder.append(builder.length() > 1 ? "," : "").append(property);
        }
        return builder.append('}').toString();
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // Writes two lowercase hex digits per byte, so the 32-byte HMAC-SHA256 digest
                // becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // If the Mac cannot be obtained or initialised, sign returns null instead of a
            // signature.
            return null;
        }
    }
}
