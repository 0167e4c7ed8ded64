/*
 * Receives a list of messages along with the host and cookie.
 */
package app.monitor.net;

import java.util.List;

public interface UploadListener {
    void onMessages(List<com.xiaomi.xmpush.thrift.f> list, String host, String cookie);
}
