package app.monitor.net;

import java.util.LinkedHashMap;

/** Extra details reported with an exception: name to value. */
public class ExtraInfo extends LinkedHashMap<String, String> {
}
