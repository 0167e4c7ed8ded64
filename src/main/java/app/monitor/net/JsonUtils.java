package app.monitor.net;

import com.google.gson.Gson;

/** JSON text of the monitoring SDK's objects. */
public class JsonUtils {
    public static String toJson(Object object) {
        // Uses Gson's defaults, so null fields are left out of the text.
        return new Gson().toJson(object);
    }
}
