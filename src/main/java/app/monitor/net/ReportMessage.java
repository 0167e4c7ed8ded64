package app.monitor.net;

/** One monitoring report: its type, what it reports and when. */
public class ReportMessage {
    private final int type;
    private final Object content;
    /**
     * Stamped when the message is built, in ms since the epoch.
     */
    private final long time = System.currentTimeMillis();

    public ReportMessage(int type, Object content) {
        this.type = type;
        this.content = content;
    }
}
