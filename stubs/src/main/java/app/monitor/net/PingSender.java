package app.monitor.net;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ap;

/**
 * Stand-in for the Xiaomi push SDK's ping of its connection. The stand-in's connection is local, so the ping is
 * answered at once: its round trip is timed into the stats.
 */
public class PingSender {

    public PingSender(XMPushService service, ap.b connection) {
    }

    public void execute() {
        StatsReporter.reportPing();
        StatsReporter.reportPingEnd();
    }
}
