package app.monitor.net;

/** A performance report: its type (1281 page stall, 1282 app start) and its figures. */
public class PerformanceDetail {
    private int type;
    private CusContent content;

    /**
     * One of the two codes in the class comment; nothing here checks it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setContent(CusContent content) {
        this.content = content;
    }
}
