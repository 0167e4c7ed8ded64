package app.monitor.net;

/** The monitoring SDK's log under the name its API calls it by. */
public class PgyLog extends LogUtils {
}
