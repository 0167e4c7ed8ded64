package app.monitor.net;

/**
 * 检查更新结果回调
 */
public interface UpdateListener {

    /**
     * 请求成功时回调
     */
    void onSuccess(CheckSoftModel softModel);

    /**
     * 请求失败时回调
     *
     */
    void onFailure(String error);
}
