/*
 * Times each message the main Looper dispatches by installing a Printer as its message logger.
 * Looper calls that Printer once before and once after each message, and long messages get their
 * sampled main-thread stacks logged.
 */
package app.monitor.net;

import android.os.Looper;
import android.util.Printer;

public class PrinterBlockDetector {
    public static void install() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long dispatchStartTime = 0;
            private int depth = 0;
            private static final String DISPATCHING_MARK = ">>>>> Dispatching";
            private static final String FINISHED_MARK = "<<<<< Finished";

            @Override
            public void println(String tag) {
                // Calls alternate between depth 0 and depth 1. At depth 0 the code records the
                // time, starts stack sampling and, through the else branch, moves to depth 1. At
                // depth 1 it measures the elapsed time and resets depth to 0.
                if (depth == 0) {
                    dispatchStartTime = System.currentTimeMillis();
                    LogUtils.log("BlockDetectByPrinter-222-->>>", tag);
                    ThreadBlockDetector.getInstance().start(ThreadBlockDetector.BLOCK_THRESHOLD_MS);
                }
                if (depth == 1) {
                    depth = 0;
                    long disposeTime = System.currentTimeMillis() - dispatchStartTime;
                    LogUtils.log("disposeTime------->>>>", ""+disposeTime);
                    // For example, 700 ms elapsed exceeds 600, so the stacks sampled during the
                    // message are logged. Sampling is stopped either way.
                    if (disposeTime > ThreadBlockDetector.BLOCK_THRESHOLD_MS) {
                        ThreadBlockDetector.getInstance().dumpStackTrace();
                    }
                    LogUtils.trace("BlockDetectByPrinter-333-->>>", tag);
                    ThreadBlockDetector.getInstance().stop();
                } else {
                    ++depth;
                }
            }
        });
    }
}
