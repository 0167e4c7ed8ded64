package app.monitor.net;

/**
 * 录制语音回调接口
 */
public interface RecordCallback {
    /**
     * Called by the touch listener before the record view is shown and the recorder starts.
     */
    void onRecordStart();

    /**
     * 录制结束时调用
     *
     * @param recordFilePath  录制的文件路径
     * @param recordDuration 录制时长（秒），最大为60
     */
    void onRecordFinish(String recordFilePath, int recordDuration);

    /**
     * 录制取消或失败时调用
     */
    void onRecordFailed();
}
