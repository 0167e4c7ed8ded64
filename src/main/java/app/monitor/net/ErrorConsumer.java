package app.monitor.net;

import com.fenretix.sdk.wepay.ui.base.BaseActivity;
import com.fenretix.sdk.wepay.utlis.ToastUtil;

import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * The error consumer of a request made for an activity: hides the activity's loading dialog and tells the user
 * what went wrong. Subclasses hook in at {@link #accept(Throwable)}, {@link #onError} or {@link #handleError},
 * which run in that order.
 */
public class ErrorConsumer implements Consumer<Object> {

    protected final BaseActivity activity;

    public ErrorConsumer(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        // Only a Throwable may be passed here.
        accept((Throwable) o);
    }

    public void accept(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
        handleError(e);
    }

    public void handleError(Throwable e) {
        activity.hideLoadingDialog();
        ToastUtil.showToast(activity, message(e));
    }

    /** What to tell the user about e. */
    public static String message(Throwable e) {
        if (e instanceof HttpException) {
            String cause = cause((HttpException) e);
            // The server's own message comes first. Otherwise the status is shown, e.g. a 500
            // gives 服务器异常（500）.
            return cause != null ? cause : "服务器异常（" + ((HttpException) e).code() + "）";
        }
        if (e instanceof IOException) {
            return "网络连接失败";
        }
        // Anything else shows its own message, or a generic text when it has none.
        return e.getMessage() == null ? "未知异常" : e.getMessage();
    }

    /** The cause the server gave in its error answer ("message"), or null when it gave none. */
    private static String cause(HttpException e) {
        try {
            // The error body can be read only once, and this read uses it up. No body, or a body
            // that is not JSON, counts as no cause.
            return new JSONObject(e.response().errorBody().string()).optString("message", null);
        } catch (Exception notJson) {
            return null;
        }
    }
}
