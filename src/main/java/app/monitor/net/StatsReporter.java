/*
 * Reports connection statistics as events from ThriftSender: counters, errors parsed by
 * ErrorParser, and timings. Timings work in pairs. recordStart stores the current time under a key
 * built from field and key, and a later recordEnd with the same pair sends the elapsed
 * milliseconds and removes the entry. The ping helpers use this pairing with field 0 and pingKey.
 * getStatsBytes hands back the collected events as bytes.
 */
package app.monitor.net;

import com.xiaomi.push.service.XMPushService;

import java.util.Hashtable;

public class StatsReporter {

    private final static int pingKey = com.xiaomi.push.thrift.a.PING_RTT.a();

    static class TimestampHolder {
        /**
         * Shared by recordStart and recordEnd, which are both synchronized on the class. An entry
         * lives from a start until its matching end. A second start for the same pair overwrites
         * the earlier time.
         */
        static Hashtable<Integer, Long> timestamps = new Hashtable<>();
    }

    public static void reportPing() {
        recordStart(0, pingKey);
    }

    public static void reportChannelStats(int count) {
        com.xiaomi.push.thrift.b bVar = ThriftSender.getInstance().newEvent();
        bVar.a(com.xiaomi.push.thrift.a.CHANNEL_STATS_COUNTER.a());
        bVar.c(count);
        ThriftSender.getInstance().send(bVar);
    }

    public synchronized static void recordStart(int field, int key) {
        // The bound is 2^24 - 1, so the key fits below the field. For example, field 1 and key 5
        // give (1 << 24) | 5 = 16777221. A key at or above the bound is only logged.
        if (key < 16777215) {
            // field goes into the high byte, key into the low 24 bits
            int aKey = (field << 24) | key;
            TimestampHolder.timestamps.put(aKey, System.currentTimeMillis());
            return;
        }
        Logger.d("stats key should less than 16777215");
    }

    public static void reportStats(int field, int key, int value, String value2, int count) {
        com.xiaomi.push.thrift.b bVar = ThriftSender.getInstance().newEvent();
        bVar.a((byte) field);
        bVar.a(key);
        bVar.b(value);
        bVar.b(value2);
        bVar.c(count);
        ThriftSender.getInstance().send(bVar);
    }

    public synchronized static void recordEnd(int field, int key, String host, int code) {
        long now = System.currentTimeMillis();
        int aKey = (field << 24) | key;
        // With no matching start (never recorded, already ended, or rejected by the bound), the
        // call only logs. Otherwise the elapsed time, cast to int, and the host go into the event.
        // A code of -1 or less is left out, as reportPingEnd does.
        if (TimestampHolder.timestamps.containsKey(aKey)) {
            com.xiaomi.push.thrift.b bVar = ThriftSender.getInstance().newEvent();
            bVar.a(key);
            bVar.b((int) (now - TimestampHolder.timestamps.get(aKey)));
            bVar.b(host);
            if (code > -1) {
                bVar.c(code);
            }

            ThriftSender.getInstance().send(bVar);
            TimestampHolder.timestamps.remove(aKey);
            return;
        }
        Logger.d("stats key not found");
    }

    public static void startPing(XMPushService context, com.xiaomi.push.service.ap.b bVar) {
        new PingSender(context, bVar).execute();
    }

    public static void reportGslbResult(String host, int costTime, Exception e) {
        com.xiaomi.push.thrift.b bVar = ThriftSender.getInstance().newEvent();
        // A positive costTime counts as success. Zero or a negative value parses the exception
        // instead, and a NullPointerException there drops the event.
        if (costTime > 0) {
            bVar.a(com.xiaomi.push.thrift.a.GSLB_REQUEST_SUCCESS.a());
            bVar.b(host);
            bVar.b(costTime);
            ThriftSender.getInstance().send(bVar);
            return;
        }
        try {
            ErrorParser.ErrorInfo errorInfo = ErrorParser.parseGslbError(e);
            bVar.a(errorInfo.type.a());
            bVar.c(errorInfo.code);
            bVar.b(host);
            ThriftSender.getInstance().send(bVar);
        } catch (NullPointerException e2) {
        }
    }

    public static void reportError(String host, Exception e) {
        try {
            ErrorParser.ErrorInfo errorInfo = ErrorParser.parseError(e);
            com.xiaomi.push.thrift.b bVar = ThriftSender.getInstance().newEvent();
            bVar.a(errorInfo.type.a());
            bVar.c(errorInfo.code);
            bVar.b(host);
            ThriftSender.getInstance().send(bVar);
        } catch (NullPointerException e2) {
        }
    }

    public static void reportPingEnd() {
        recordEnd(0, pingKey, null, -1);
    }

    public static void reportException(String host, Exception e) {
        try {
            ErrorParser.ErrorInfo errorInfo = ErrorParser.parseException(e);
            com.xiaomi.push.thrift.b bVar = ThriftSender.getInstance().newEvent();
            bVar.a(errorInfo.type.a());
            bVar.c(errorInfo.code);
            bVar.b(host);
            ThriftSender.getInstance().send(bVar);
        } catch (NullPointerException e2) {
        }
    }

    public static byte[] getStatsBytes() {
        com.xiaomi.push.thrift.c data = ThriftSender.getInstance().collectEvents();
        // Returns null when collectEvents yields nothing, otherwise the byte form of the collected
        // data.
        if (data != null) {
            return com.xiaomi.xmpush.thrift.au.a(data);
        }
        return null;
    }

}
