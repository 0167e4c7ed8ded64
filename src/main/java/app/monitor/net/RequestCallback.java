package app.monitor.net;

/** Outcome of a {@link RequestTask}, heard on the main thread. */
public interface RequestCallback {
    /**
     * data is the body text of a 2xx answer, decoded as UTF-8.
     */
    void onSuccess(String data);

    void onFailure(Exception e);
}
