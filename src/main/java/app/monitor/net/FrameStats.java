package app.monitor.net;

/**
 * Frame times of the page-stall monitor. A frame longer than {@link #SLOW_FRAME_MS} is a stall; its time beyond
 * a normal frame is handed out by {@link #getDiffMs()}, -1 when the last frame was no stall.
 */
public class FrameStats {
    public static final float FRAME_MS = 1000f / 60;
    public static final float SLOW_FRAME_MS = 100f;
    private static float diffMs = -1;

    public static void record(float frameMs) {
        // E.g. a 150 ms frame gives 150 - 16.67 = 133.33, and a 90 ms frame gives -1.
        diffMs = frameMs > SLOW_FRAME_MS ? frameMs - FRAME_MS : -1;
    }

    public static float getDiffMs() {
        return diffMs;
    }
}
