package app.monitor.net;

/** The figures of a performance report, in ms. */
public class CusContent {
    /**
     * Boxed, so a figure left unset stays null, and Gson leaves it out.
     */
    private Float pageCatonTime;
    private Float appStartTime;

    public void setPageCatonTime(Float pageCatonTime) {
        this.pageCatonTime = pageCatonTime;
    }

    public void setAppStartTime(Float appStartTime) {
        this.appStartTime = appStartTime;
    }
}
