package app.monitor.net;

import com.xiaomi.push.thrift.a;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Stand-in for the Xiaomi push SDK's error classifier: the stats type of where the error came from, and a code of
 * its kind (1 unknown host, 2 timeout, 3 connection refused, 0 other).
 */
public class ErrorParser {

    public static class ErrorInfo {
        public a type;
        public int code;
    }

    public static ErrorInfo parseGslbError(Exception e) {
        return parse(a.GSLB_ERR, e);
    }

    public static ErrorInfo parseError(Exception e) {
        return parse(a.CONN_ERR, e);
    }

    public static ErrorInfo parseException(Exception e) {
        return parse(a.CONN_EXCEPTION, e);
    }

    private static ErrorInfo parse(a type, Exception e) {
        ErrorInfo info = new ErrorInfo();
        info.type = type;
        info.code = e instanceof UnknownHostException ? 1 : e instanceof SocketTimeoutException ? 2 : e instanceof ConnectException ? 3 : 0;
        return info;
    }
}
