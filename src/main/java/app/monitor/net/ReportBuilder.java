package app.monitor.net;

/** Builds the report of an error the monitoring SDK caught: its error message, as JSON. */
public class ReportBuilder {
    private static final ReportBuilder instance = new ReportBuilder();

    public static ReportBuilder getInstance() {
        return instance;
    }

    /**
     * The result is the JSON String, typed as Object.
     */
    public Object build(Throwable error) {
        return JsonUtils.toJson(SdkUtils.buildErrorMessage(error));
    }
}
