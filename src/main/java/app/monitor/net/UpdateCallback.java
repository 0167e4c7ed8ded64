/*
 * Update-check results: a model on success, or a message on failure or exception.
 */
package app.monitor.net;

/**
 * 检查更新结果回调
 */
public interface UpdateCallback {

    void onSuccess(CheckSoftModel softModel);

    void onFailure(String message);

    void onException(String message);
}
