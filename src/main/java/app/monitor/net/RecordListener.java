package app.monitor.net;

/** What a voice recorder tells of its recording; called on the main thread. */
public interface RecordListener {
    /**
     * Every method here is called on the main thread, so each one may update the UI.
     */
    void onRecordStart();

    void onRecordReset();

    void onRecordFinish(String outPutFilePath);

    void onRecordCancel();

    void onTimeTick(int seconds);

    void onVolumeChanged(int volume);

    void onRecordError();

    void onRecordTooShort();
}
