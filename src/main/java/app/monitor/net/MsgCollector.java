/*
 * Singleton queue of ReportMessage objects with a two-stage hand-off. add appends to the pending
 * list and writes that list to SpUtils as JSON. takeMessages moves every pending message into a
 * taken list. Afterwards, clearTaken drops them or restoreTaken puts them back ahead of newer
 * ones.
 */
package app.monitor.net;

import java.util.ArrayList;
import java.util.List;

public class MsgCollector {

    private final static String TAG = "PGY_MsgCollector";
    private List<ReportMessage> messages = new ArrayList<>();
    private List<ReportMessage> takenMessages = new ArrayList<>();
    public static volatile MsgCollector instance;
    private List<ReportMessage> snapshot = new ArrayList<>();
    /**
     * Makes persistPending skip any call that arrives while a write is in progress.
     */
    private boolean flushing = true;

    public static MsgCollector getInstance() {
        if (instance == null) {
            synchronized (MsgCollector.class) {
                if (instance == null) {
                    instance = new MsgCollector();
                }
            }
        }
        return instance;
    }

    public void add(ReportMessage message) {
        messages.add(message);
        persistPending();
    }

    public List<ReportMessage> getMessages() {
        return messages;
    }

    /**
     * 取出消息
     */
    public List<ReportMessage> takeMessages() {
        takenMessages.addAll(messages);
        messages.clear();
        // Returns the taken list itself, so a later clearTaken also empties the list the caller
        // holds.
        return takenMessages;
    }

    /**
     * 消费完清空
     */
    public void clearTaken() {
        takenMessages.clear();
    }

    /**
     * 恢复消息
     */
    public void restoreTaken() {
        // Inserting at index 0 keeps the restored messages ahead of those added since they were
        // taken.
        messages.addAll(0, takenMessages);
        takenMessages.clear();
    }

    public void persistPending() {
        if (!flushing) {
            return;
        }
        flushing = false;
        snapshot.clear();
        snapshot.addAll(MsgCollector.getInstance().getMessages());
        // Nothing is written when the pending list is empty.
        if (snapshot.size() != 0) {
            final String data = JsonUtils.toJson(snapshot);
            LogUtils.log(TAG, "未上传数据包：" + data);
            SpUtils.putString("key_name_no_upload_msg", data);
        }
        flushing = true;
    }


}
