package app.monitor.net;

import com.xiaomi.push.thrift.b;
import com.xiaomi.push.thrift.c;

/**
 * Stand-in for the Xiaomi push SDK's stats sender (a vendor SDK, not served): keeps the events sent until
 * {@link #collectEvents()} takes them as one batch, which the push connection would upload.
 */
public class ThriftSender {
    private static final ThriftSender instance = new ThriftSender();
    private c pending = new c();

    public static ThriftSender getInstance() {
        return instance;
    }

    public b newEvent() {
        return new b();
    }

    public synchronized void send(b event) {
        pending.events.add(event);
    }

    /** The events sent since the last batch, or null when there are none. */
    public synchronized c collectEvents() {
        if (pending.events.isEmpty()) {
            return null;
        }
        c batch = pending;
        pending = new c();
        return batch;
    }
}
