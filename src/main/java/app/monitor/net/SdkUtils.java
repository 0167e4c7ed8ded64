package app.monitor.net;

import android.util.Log;

/**
 * The monitoring SDK's addresses and messages. The update check is asked of the server of the one setting
 * ({@link ServerSetting}) with the app's version; reports go to the collector on that server.
 */
public class SdkUtils {

    public static String getCheckUpdateUrl() {
        return ServerSetting.baseUrl() + "apiv2/app/check?buildVersion="
                + AppUtils.getAppVersion(SdkManager.getInstance().getContext());
    }

    public static String getCollectorUrl() {
        return ServerSetting.baseUrl() + "collecter/";
    }

    public static ReportMessage buildMessage(int type, PerformanceDetail detail) {
        return new ReportMessage(type, detail);
    }

    public static ReportMessage buildErrorMessage(Throwable ex) {
        // Type 1 carries the stack trace as text; report queues type 0.
        return new ReportMessage(1, Log.getStackTraceString(ex));
    }

    /** Queues the object as a report, while analytics are on. */
    public static void report(Object target) {
        // While analytics are off the object is dropped, not kept for later.
        if (AnalyticsManager.isEnabled()) {
            MsgCollector.getInstance().add(new ReportMessage(0, target));
        }
    }
}
