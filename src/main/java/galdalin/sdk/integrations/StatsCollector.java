/*
 * Gathers image loading statistics on a dedicated background thread. Callers post messages to
 * handler, StatsHandler updates the counters and running averages on that thread, and
 * createSnapshot copies them together with the cache's current and maximum size. The what code
 * selects the counter: 0 hit, 1 miss, 2 original bitmap bytes in arg1, 3 transformed bitmap bytes
 * in arg1, 4 download bytes as a Long in obj.
 */
package galdalin.sdk.integrations;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenretix.sdk.wepay.other.picasso.Picasso;

public class StatsCollector {
    public final ImageCache cache;
    public final Handler handler;
    public final HandlerThread statsThread;
    public long totalDownloadBytes;
    public long totalOriginalBytes;
    public long totalTransformedBytes;
    public long averageDownloadBytes;
    public long averageOriginalBytes;
    public long averageTransformedBytes;
    public int originalBitmapCount;
    public long hitCount;
    public int transformedBitmapCount;
    public int downloadCount;
    public long missCount;

    public StatsCollector(ImageCache cache) {
        this.cache = cache;
        // Priority 10 is Android's background thread priority.
        statsThread = new HandlerThread("Picasso-Stats", 10);
        statsThread.start();
        EditTextBindings.prepareLooper(statsThread.getLooper());
        handler = new StatsHandler(statsThread.getLooper(), this);
    }

    /**
     * Requires the cache to be an LruImageCache; any other implementation makes the cast throw
     * ClassCastException.
     */
    public StatsSnapshot createSnapshot() {
        return new StatsSnapshot(((LruImageCache)cache).lruCache.maxSize(), ((LruImageCache)cache).lruCache.size(), hitCount, missCount, totalDownloadBytes, totalOriginalBytes, totalTransformedBytes, averageDownloadBytes, averageOriginalBytes, averageTransformedBytes, downloadCount, originalBitmapCount, transformedBitmapCount, System.currentTimeMillis());
    }

    public static class StatsHandler extends Handler {
        public final StatsCollector stats;


        public StatsHandler(Looper looper, StatsCollector stats) {
            super(looper);
            this.stats = stats;
        }

        @Override
        public void handleMessage(Message msg) {
            int i;

            switch(msg.what) {
                case 0:
                    ++this.stats.hitCount;
                    return;
                case 1:
                    ++this.stats.missCount;
                    return;
                case 2:
                    i = msg.arg1;
                    ++this.stats.originalBitmapCount;
                    this.stats.totalOriginalBytes += i;
                    // The count is incremented before the division, so the divisor is never zero;
                    // averages use integer division, e.g. 301 bytes over 2 bitmaps gives 150.
                    this.stats.averageOriginalBytes = this.stats.totalOriginalBytes / this.stats.originalBitmapCount;
                    return;
                case 3:
                    i = msg.arg1;
                    ++this.stats.transformedBitmapCount;
                    this.stats.totalTransformedBytes += i;
                    this.stats.averageTransformedBytes = this.stats.totalTransformedBytes / this.stats.transformedBitmapCount;
                    return;
                case 4:
                    // Unboxing throws NullPointerException when obj is null, and the cast throws
                    // ClassCastException when obj is not a Long.
                    Long downloadBytes = (Long)msg.obj;
                    ++this.stats.downloadCount;
                    this.stats.totalDownloadBytes += downloadBytes;
                    this.stats.averageDownloadBytes = this.stats.totalDownloadBytes / this.stats.downloadCount;
                    return;
                default:
                    // Unknown codes end up as an AssertionError thrown on the thread of
                    // Picasso.HANDLER, not on the stats thread.
                    Picasso.HANDLER.post(new UnhandledMessageRunnable(msg));
            }
        }
    }
}
