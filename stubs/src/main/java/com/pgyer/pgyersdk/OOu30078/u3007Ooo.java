package com.pgyer.pgyersdk.OOu30078;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.monitor.net.ExtraInfo;
import app.monitor.net.HttpRequest;
import app.monitor.net.JsonUtils;
import app.monitor.net.MsgCollector;
import app.monitor.net.RequestCallback;
import app.monitor.net.SdkUtils;
import app.monitor.net.SpUtils;

/**
 * Stand-in for the Pgyer SDK's crash reporter, handing on to the app's {@link HttpRequest}: {@link #a()} queues
 * the report of each uncaught exception before handing it on; {@link #a(Exception)} posts the exception's report
 * to the collector, and {@link #a(Exception, ExtraInfo)} its stack with the extra details. {@link #a()} also sends
 * the queued reports: at once what a previous run left unsent (saved under {@link #UNSENT}), then every
 * {@link #SEND_INTERVAL} ms the batch queued in {@link MsgCollector}, cleared when the collector took it and
 * restored when it did not.
 */
public class u3007Ooo {

    private static final String TAG = "PgyerCrash";
    private static final String UNSENT = "key_name_no_upload_msg";
    private static final long SEND_INTERVAL = 30000;

    public static void a() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                HttpRequest.getInstance().reportError(null, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
        final String unsent = SpUtils.getString(UNSENT);
        if (!unsent.isEmpty()) {
            send(unsent, new Runnable() {
                @Override
                public void run() {
                    if (unsent.equals(SpUtils.getString(UNSENT))) {
                        SpUtils.putString(UNSENT, "");
                    }
                }
            }, null);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                main.postDelayed(this, SEND_INTERVAL);
                final MsgCollector collector = MsgCollector.getInstance();
                if (collector.getMessages().isEmpty()) {
                    return;
                }
                send(JsonUtils.toJson(collector.takeMessages()), new Runnable() {
                    @Override
                    public void run() {
                        collector.clearTaken();
                        if (collector.getMessages().isEmpty()) {
                            SpUtils.putString(UNSENT, "");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        collector.restoreTaken();
                    }
                });
            }
        }, SEND_INTERVAL);
    }

    private static void send(String reports, final Runnable sent, final Runnable failed) {
        HttpRequest.getInstance().postData(SdkUtils.getCollectorUrl(), reports, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                sent.run();
            }

            @Override
            public void onFailure(Exception e) {
                if (failed != null) {
                    failed.run();
                }
            }
        });
    }

    public static void a(Exception exception) {
        HttpRequest.getInstance().reportErrorWithCallback(exception, null);
    }

    public static void a(Exception exception, ExtraInfo extra) {
        HttpRequest.getInstance().reportError(Log.getStackTraceString(exception) + extra, exception);
    }
}
