/*
 * Measures the gap between consecutive display frames on the thread that calls start and feeds
 * each gap to FrameStats. When the value FrameStats returns passes the h.b and h.f checks, it
 * queues a lag record in MsgCollector. The frame callback re-posts itself every frame, so
 * measuring continues for as long as that thread's Choreographer runs.
 */
package app.monitor.net;

import android.os.Build;
import android.view.Choreographer;

import com.pgyer.pgyersdk.pgyerenum.Features;

public class ChoreographerBlockDetector {
    private static String TAG = "PGY_BlockDetectByChoreographer";

    public static void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Choreographer choreographer = Choreographer.getInstance();
            choreographer.postFrameCallback(new Choreographer.FrameCallback() {
                // Frame timestamps are in nanoseconds. A value of 0 means no frame has been seen
                // yet.
                public long lastFrameTime = 0;
                public float frameDeltaMs = 0;

                @Override
                public void doFrame(long frameTimeNanos) {

                    if (this.lastFrameTime != 0) {
                        // For example, frames at 16,000,000 and 49,000,000 ns give 33.0 ms.
                        this.frameDeltaMs = (frameTimeNanos - this.lastFrameTime) / 1000000.0f;
                    }
                    this.lastFrameTime = frameTimeNanos;

                    // Skips the first frame, whose gap is still 0.
                    if (this.frameDeltaMs != 0) {
                        FrameStats.record(this.frameDeltaMs);
                        float diffMs = FrameStats.getDiffMs();
                        // A diffMs of -1 is excluded before it is compared with h.f.
                        if (com.pgyer.pgyersdk.h.b(Features.APP_PAGE_CATON) && diffMs != -1 && diffMs < com.pgyer.pgyersdk.h.f) {
                            LogUtils.log("diffMs-----333------>", "" + diffMs);
                            PerformanceDetail detailCaton = new PerformanceDetail();
                            detailCaton.setType(1281);
                            CusContent catons = new CusContent();
                            catons.setPageCatonTime(Float.valueOf(diffMs));
                            detailCaton.setContent(catons);
                            ReportMessage msg = SdkUtils.buildMessage(1280, detailCaton);
                            LogUtils.log(getTag(), "生成一条APP页面卡顿数据：" + JsonUtils.toJson(msg));
                            // 卡顿数据加入消息收集器，等待后续上报
                            MsgCollector.getInstance().add(msg);
                        }
                    }
                    // Each posted callback fires only once, so this re-post keeps the loop
                    // running; without it, detection would stop after one frame.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            });
        }
    }

    public static String getTag() {
        return TAG;
    }

}
