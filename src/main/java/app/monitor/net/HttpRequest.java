/*
 * Singleton that sends requests through RequestTask and RequestExecutor and turns the results into
 * update checks, error reports, a start-up time record and a clock offset. An update check GETs
 * the check-update URL. parseResponse then hands a CheckSoftModel to the caller's UpdateCallback
 * or UpdateListener, or, when neither is given, shows a forced-update dialog or a system
 * notification itself. Error and performance records either go straight to the collector URL
 * through postData or are queued in MsgCollector. setStartTime must run before reportAppStartTime,
 * which does its work only once per instance.
 */
package app.monitor.net;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ObjectStreamException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees the constructed
     * object with its compiled Pattern.
     */
    private static volatile HttpRequest instance;

    private static final String LOG_TAG = "PGY_PgyHttpRequest";

    /**
     * Matches a decimal number, one whitespace character and an integer, such as "0.25 100" inside
     * a longer body. Changing this field after construction has no effect, because the constructor
     * compiles it once.
     */
    public String versionRegex = "([\\d.]+)\\s(\\d+)"; // 用于解析服务端时间的正则表达式

    /**
     * Compiled once in the constructor and reused for every syncServerTime response.
     */
    private Pattern versionPattern; // 用于匹配服务端时间的Pattern对象
    /**
     * Set by setStartTime. If it is never set it stays 0, and reportAppStartTime then reports the
     * end timestamp itself.
     */
    private long startTime; // 记录启动时间的初始值为0
    private long endTime; // 记录结束时间的初始值为0

    /**
     * Cleared on the first reportAppStartTime call, so later calls return at once. Nothing in this
     * class sets it back to true.
     */
    private boolean isReportAppTime = true; // 标识是否尚未上报应用启动时间，默认为true表示还未上报
    private HttpRequest() {
        versionPattern = Pattern.compile(versionRegex);
    }

    /**
     * Double-checked locking on the volatile instance.
     */
    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }


    // 保证反序列化时仍返回单例实例
    private Object readResolve() throws ObjectStreamException {
        return instance;
    }

    /**
     * Looks the service up on the SDK context on each call. Only the pre-Oreo notification branch
     * uses it.
     */
    private NotificationManager getNotificationManager() {
        return (NotificationManager) SdkManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Sends the user's own data to the collector. */
    public void setUserData(String data) {
        // Posts the raw string to the collector URL with no callback, so the outcome is not
        // reported back.
        postData(SdkUtils.getCollectorUrl(), data, null);
    }

    public void setStartTime(long currentTimeMillis) {
        this.startTime = currentTimeMillis;
    }

    /**
     * 检查软件更新，当activity启动时以通知栏的形式提示
     * 传入Activity参数，会默认获取当前activity类的描述
     *
     * @param activity 需要传入activity
     */
    public void checkSoftwareUpdate(final Activity activity) {
        // The cast selects the UpdateCallback overload, since a bare null would match both it and
        // the UpdateListener overload. With no callback, parseResponse shows the dialog or
        // notification itself.
        checkSoftwareUpdate(activity, (UpdateCallback) null);
    }

    /**
     * 检查软件更新，触发时以回调形式通知使用方
     * 传入Activity参数，会默认获取当前activity类的描述
     * <p>
     * 通过CallBack接收接口回调
     * 使用此方法时需要开发者自行处理检查更新内容
     * 自行弹出更新弹窗或前往更新页面
     * </p>
     *
     * @param activity 需要传入activity
     * @param callBack 检查应用升级回调
     */
    public void checkSoftwareUpdate(final Activity activity, final UpdateCallback callBack) {
        Log.d(LOG_TAG, "checkSoftwareUpdate");
        String url = SdkUtils.getCheckUpdateUrl();
        Log.d(LOG_TAG, "start new versions network request =" + url);
        // The activity is used only to log its class name, so it must be non-null when the request
        // succeeds.
        RequestTask rd = new RequestTask(url, "GET", new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                Log.d(LOG_TAG, "checkSoftwareUpdate finish current activity = " + activity.getLocalClassName());
                parseResponse(data, activity, callBack, null);
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure reaches UpdateCallback as onException, whereas a non-zero code
                // in the response body goes to onFailure.
                if (callBack != null) {
                    Log.d(LOG_TAG, "request is fail and callback is not null");
                    callBack.onException("request is fail and callback is not null");
                }
                Log.d(LOG_TAG, "show delog fail");
            }
        });
        RequestExecutor.getInstance().execute(rd);
    }

    /**
     * 检查软件更新，触发时以回调形式通知使用方
     * 传入Activity参数，会默认获取当前activity类的描述
     * 通过CallBack接收接口回调告知开发者需要升级的版本，联网检查失败信息
     * 使用此方法时需要开发者自行处理检查更新内容
     * 自行弹出更新弹窗或前往更新页面
     *
     * @param activity 需要传入activity
     * @param updateListener 检查升级结果回调
     */
    public void checkSoftwareUpdate(final Activity activity, final UpdateListener updateListener) {
        Log.d(LOG_TAG, "checkSoftwareUpdate");
        String url = SdkUtils.getCheckUpdateUrl();
        Log.d(LOG_TAG, "start new versions network request =" + url);
        // Same flow as the UpdateCallback overload, except that a network failure is reported
        // through onFailure, the listener's only error path.
        RequestTask rd = new RequestTask(url, "GET", new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                Log.d(LOG_TAG, "checkSoftwareUpdate finish current activity = " + activity.getLocalClassName());
                parseResponse(data, activity, null, updateListener);
            }

            @Override
            public void onFailure(Exception e) {
                if (updateListener != null) {
                    Log.d(LOG_TAG, "request is fail and callback is not null");
                    updateListener.onFailure("request is fail and callback is not null");
                }
                Log.d(LOG_TAG, "show delog fail");
            }
        });
        RequestExecutor.getInstance().execute(rd);
    }

    /**
     * 解析响应的数据
     *
     * @param data       网络请求的数据
     * @param activity   需要传入activity
     * @param updateCallback 需要检查应用升级回调
     * @param updateListener 检查升级结果回调
     */
    private void parseResponse(String data, Activity activity, UpdateCallback updateCallback, UpdateListener updateListener) {
        JSONObject object;
        try {
            // Any missing key or wrong type from here until the model is built throws
            // JSONException, which the catch at the end handles.
            object = new JSONObject(data);
            int code = object.getInt("code");
            // A non-zero code sends the body's message to each non-null callback and skips both
            // the dialog and the notification. A body without a message key throws JSONException
            // from inside this branch.
            if (code != 0) {
                if (updateListener != null) {
                    Log.d(LOG_TAG, "request is fail and callback is not null");
                    updateListener.onFailure(object.getString("message"));
                }
                if (updateCallback != null) {
                    Log.d(LOG_TAG, "request is fail and callback is not null");
                    updateCallback.onFailure(object.getString("message"));
                }
                Log.d(LOG_TAG, "checkSoftwareUpdate request Faile message= " + object.getString("message"));
                return;
            }
            JSONObject dataObject = new JSONObject(object.getString("data"));
            boolean needForceUpdate = dataObject.getBoolean("needForceUpdate");
            boolean buildHaveNewVersion = dataObject.getBoolean("buildHaveNewVersion");
            String downloadURL = dataObject.getString("downloadURL");
            String buildUpdateDescription = dataObject.getString("buildUpdateDescription");
            String buildVersionNo = dataObject.getString("buildVersionNo");
            // buildShortcutUrl is the only optional field. It defaults to an empty string, which
            // then becomes the notification's VIEW URI and the dialog's shortcut.
            String buildShortcutUrl = "";
            if (dataObject.has("buildShortcutUrl")) {
                buildShortcutUrl = dataObject.getString("buildShortcutUrl");
            }
            int buildBuildVersion = dataObject.getInt("buildBuildVersion");
            String forceUpdateVersion = dataObject.getString("forceUpdateVersion");
            String forceUpdateVersionNo = dataObject.getString("forceUpdateVersionNo");
            String buildVersion = dataObject.getString("buildVersion");
            // When the caller passes a callback, it gets the model and handles the UI itself; the
            // return below skips the dialog and notification.
            if (updateListener != null || updateCallback != null) {
                Log.d(LOG_TAG, "request is success and callback is not null");
                CheckSoftModel model = new CheckSoftModel();
                model.setNeedForceUpdate(needForceUpdate);
                model.setBuildHaveNewVersion(buildHaveNewVersion);
                model.setDownloadURL(downloadURL);
                model.setBuildUpdateDescription(buildUpdateDescription);
                model.setBuildVersionNo(buildVersionNo);
                model.setBuildShortcutUrl(buildShortcutUrl);
                model.setBuildBuildVersion(buildBuildVersion);
                model.setForceUpdateVersion(forceUpdateVersion);
                model.setForceUpdateVersionNo(forceUpdateVersionNo);
                model.setBuildVersion(buildVersion);
                // The listener gets the model whether or not a new version exists, so it must
                // check isBuildHaveNewVersion itself.
                if (updateListener != null) {
                    updateListener.onSuccess(model);
                }
                if (updateCallback != null) {
                    // UpdateCallback gets onSuccess only for a new version. For example,
                    // buildHaveNewVersion false gives onFailure("No new version").
                    if (buildHaveNewVersion) {
                        updateCallback.onSuccess(model);
                    } else {
                        updateCallback.onFailure("No new version");
                    }
                }
                return;
            }
            // 弹窗升级
            if (needForceUpdate) {
                // 强制更新
                ForceUpdateDialog.getInstance().setShortcutUrl(buildShortcutUrl);
                ForceUpdateDialog.getInstance().setDescription(buildUpdateDescription);
                ForceUpdateDialog.getInstance().setVersionNo(buildVersionNo);
                // The dialog singleton receives the URL, description and version number before
                // show, and the force flag is then passed to SdkManager. The return means no
                // notification is posted, even when buildHaveNewVersion is also true.
                ForceUpdateDialog.getInstance().show(SdkManager.getInstance().getContext());
                SdkManager.getInstance().setForceUpdate(needForceUpdate);
                return;
            }
            // With no callback and no forced update, a new version posts a notification whose tap
            // opens buildShortcutUrl. With no new version, nothing is shown.
            if (buildHaveNewVersion) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildShortcutUrl));
                // Request code 0 reuses any matching PendingIntent; Android 12 and later require a
                // mutability flag here.
                final PendingIntent pendingIntent = PendingIntent.getActivity(SdkManager.getInstance().getContext(), 0, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
                Notification notification;
                NotificationManager manager;
                // Android 8.0 and later need a channel before posting, so channel "1" is created
                // and set on the builder. Older versions build the notification without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                    manager = (NotificationManager) SdkManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(channel);
                    Notification.Builder builder = new Notification.Builder(SdkManager.getInstance().getContext())
                            .setTicker("Pgy Ticker")
                            .setContentTitle("版本更新")
                            .setContentText(buildUpdateDescription)
                            .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                            .setAutoCancel(true)
                            .setLargeIcon(com.pgyer.pgyersdk.g.k())
                            .setContentIntent(pendingIntent)
                            .setChannelId("1");
                    notification = builder.build();
                } else {
                    Notification.Builder builder = new Notification.Builder(SdkManager.getInstance().getContext())
                            .setTicker("Pgy Ticker")
                            .setContentTitle("版本更新")
                            .setContentText(buildUpdateDescription)
                            .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                            .setContentIntent(pendingIntent)
                            .setLargeIcon(com.pgyer.pgyersdk.g.k());
                    manager = getNotificationManager();
                    notification = builder.getNotification();
                }

                // Notification id 1 is fixed, so a later update notice replaces the earlier one
                // instead of adding another.
                manager.notify(1, notification);

            }
        } catch (JSONException e) {
            // Parse errors go to UpdateCallback.onException but to UpdateListener.onFailure,
            // because the listener has no exception method.
            Log.e(LOG_TAG, "JSONException e=" + e.getMessage());
            if (updateCallback != null) {
                Log.d(LOG_TAG, "request is fail and callback is not null");
                updateCallback.onException(e.getMessage());
            }
            if (updateListener != null) {
                Log.d(LOG_TAG, "request is fail and callback is not null");
                updateListener.onFailure(e.getMessage());
            }
        }
    }


    public void report(Object target) {
        Object value = target;
        // Only non-null targets are forwarded to SdkUtils.report; null is dropped without a log
        // line.
        if (value != null) {
            SdkUtils.report(target);
        }
    }

    /**
     * 网络请求，post方式，发送data数据
     *
     * @param url      请求地址
     * @param data     请求体数据
     * @param callback 请求回调
     */
    public void postData(String url, String data, RequestCallback callback) {
        // Builds a POST RequestTask and hands it to RequestExecutor. With a null callback, nothing
        // observes the result.
        RequestTask task = new RequestTask(url, data, "POST", callback);
        RequestExecutor.getInstance().execute(task);
    }

    /**
     * 上报错误信息
     *
     * @param errorMsg 错误信息
     * @param ex       异常堆栈信息
     */
    public void reportError(String errorMsg, Throwable ex) {
        try {
            Log.d(LOG_TAG, "send error info massage");
            // With no message, the Throwable becomes a ReportMessage queued in MsgCollector. With
            // a message, the raw string is posted at once and nothing is queued.
            if (errorMsg == null) {
                ReportMessage msg = SdkUtils.buildErrorMessage(ex);
                LogUtils.log(LOG_TAG, "生成一条报错信息：" + JsonUtils.toJson(msg));
                MsgCollector.getInstance().add(msg);
            } else {
                LogUtils.log(LOG_TAG, "上报奔溃日志-->>：" + errorMsg);
                HttpRequest.getInstance().postData(SdkUtils.getCollectorUrl(), errorMsg, null);
            }
        } catch (Exception e) {
            // Any exception from building or sending is only logged, so the caller sees no
            // failure.
            Log.e(LOG_TAG, "Exception=" + e.getMessage());
        }
    }


    /**
     * 上报错误信息
     *
     * @param ex       异常堆栈信息
     * @param callback 请求回调
     */
    public void reportErrorWithCallback(Throwable ex, RequestCallback callback) {
        try {
            Log.d(LOG_TAG, "send error info massage");
            // Built before the request so that the failure path can queue this same object.
            final ReportMessage msg = SdkUtils.buildErrorMessage(ex);
            String errorData = JsonUtils.toJson(msg);
            LogUtils.log(LOG_TAG, "请求数据包-->" + errorData);
            postData(SdkUtils.getCollectorUrl(), errorData, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // A successful send clears MsgCollector's taken list, not its pending list.
                    MsgCollector.getInstance().clearTaken();
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the message joins MsgCollector's pending list, and add also
                    // writes that list to SpUtils.
                    MsgCollector.getInstance().add(msg);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception=" + e.getMessage());
        }
    }


    public long getStartTime() {
        return startTime;
    }

    /**
     * 在启动应用程序时或在需要报告启动时间时调用此方法来上报应用程序的启动时间
     *
     * @param usedTime 启动完成时的时间
     */
    public void reportAppStartTime(long usedTime) {
        if (!isReportAppTime) return;
        isReportAppTime = false; // 设置标识为false，表示已经上报了应用启动时间
        endTime = usedTime; // 记录结束时间
        // For example, a startTime of 1000 and a usedTime of 1850 give 850.
        long appStartExpendTime = endTime - startTime;
        Log.i(LOG_TAG, "appStartExpendTime:" + appStartExpendTime); // 在日志中打印应用启动耗时
        PerformanceDetail vcr = new PerformanceDetail();
        // Type 1282 goes inside a message built with 1280, the same outer code the frame-lag
        // record uses with its own type 1281.
        vcr.setType(1282);

        // 构建对应的 CusContent 对象，并设置应用启动时间
        CusContent cc = new CusContent();
        cc.setAppStartTime(Float.valueOf(appStartExpendTime));
        vcr.setContent(cc);
        ReportMessage msg = SdkUtils.buildMessage(1280, vcr); // 构建一条消息，并添加到消息队列中
        MsgCollector.getInstance().add(msg);
    }

    /**
     * 网络请求，以Get形式获取服务端的时间
     */
    public void syncServerTime() {
        RequestTask task = new RequestTask(SdkUtils.getCollectorUrl(), "GET", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Captured before parsing so that parsing time does not add to the measured
                // offset.
                long localTimeMillisecond = System.currentTimeMillis();
                Log.d(LOG_TAG, "result===" + result);
                String timeString = null;
                Matcher matc = versionPattern.matcher(result);
                // find takes the first match anywhere in the body, not only at its start.
                if (matc.find()) {
                    timeString = matc.group();
                }
                timeString = TextUtils.isEmpty(timeString) ? null : timeString;
                if (timeString != null) {
                    LogUtils.trace("时间--->>" + timeString.length());
                    // The match must contain exactly one space character. A tab also matches the
                    // pattern's whitespace but fails this check, so that response is ignored.
                    if (timeString.contains(" ")) {
                        int spaceNumber = StringUtils.countOf(timeString, " ");
                        if (spaceNumber == 1) {
                            String[] parts = timeString.split(" ");
                            String str1 = parts[1];
                            LogUtils.trace("lastStr===22===", str1);
                            Double aDouble = StringUtils.parseDouble(parts[0]);
                            Long aLong = StringUtils.parseLong(str1);
                            // Both halves must parse before valueOf converts them again. For
                            // example, "1.2.3 5" matches the pattern, and if either parse yields
                            // null, h.a is not called.
                            if (aDouble != null && aLong != null) {
                                double serverTime = Double.valueOf(parts[0]);
                                long longTime = Long.valueOf(str1);
                                LogUtils.log(LOG_TAG, "ms===" + serverTime + "second===" + longTime);
                                // The two numbers are summed, scaled by 1000 and floored; for
                                // example, "0.25 100" gives 100250.
                                long ServerTime = (long) Math.floor((serverTime + longTime) * 1000);
                                LogUtils.log(LOG_TAG, "ServerTime===" + ServerTime);
                                // Positive when the local clock is ahead of the value derived from
                                // the response.
                                long Mistiming = localTimeMillisecond - ServerTime;
                                LogUtils.log(LOG_TAG, "Mistiming===" + Mistiming);
                                // A difference whose magnitude is below h.h is passed to h.a as 0;
                                // otherwise the signed difference is passed. For example, a local
                                // 100400 against 100250 gives 150.
                                if (Math.abs(Mistiming) < com.pgyer.pgyersdk.h.h) {
                                    com.pgyer.pgyersdk.h.a(0L);
                                } else {
                                    com.pgyer.pgyersdk.h.a(Mistiming);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request changes nothing; it is only logged.
                LogUtils.log(LOG_TAG, "show delog fail");
            }
        });
        RequestExecutor.getInstance().execute(task);
    }
}
