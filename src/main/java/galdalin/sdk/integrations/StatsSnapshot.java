/*
 * Holds fourteen figures of the image loader, each final and set once by the constructor in
 * parameter order, so a snapshot never changes after it is built.
 */
package galdalin.sdk.integrations;

/** The image loader's figures at one moment: cache size and use, bytes loaded, and counts. */
public class StatsSnapshot {
    /**
     * maxSize is the cache's limit and size its fill at that moment, both in one unit.
     */
    public final int maxSize;
    public final int size;
    public final long cacheHits;
    public final long cacheMisses;
    public final long totalDownloadSize;
    public final long totalOriginalBitmapSize;
    public final long totalTransformedBitmapSize;
    /**
     * The averages are stored as passed, not worked out here; a consistent caller turns 3000
     * download bytes over downloadCount 3 into averageDownloadSize 1000.
     */
    public final long averageDownloadSize;
    public final long averageOriginalBitmapSize;
    public final long averageTransformedBitmapSize;
    /**
     * Counts are int, while sizes, totals and averages are long.
     */
    public final int downloadCount;
    public final int originalBitmapCount;
    public final int transformedBitmapCount;
    public final long timeStamp;

    public StatsSnapshot(int maxSize, int size, long cacheHits, long cacheMisses, long totalDownloadSize,
                         long totalOriginalBitmapSize, long totalTransformedBitmapSize, long averageDownloadSize,
                         long averageOriginalBitmapSize, long averageTransformedBitmapSize, int downloadCount,
                         int originalBitmapCount, int transformedBitmapCount, long timeStamp) {
        this.maxSize = maxSize;
        this.size = size;
        this.cacheHits = cacheHits;
        this.cacheMisses = cacheMisses;
        this.totalDownloadSize = totalDownloadSize;
        this.totalOriginalBitmapSize = totalOriginalBitmapSize;
        this.totalTransformedBitmapSize = totalTransformedBitmapSize;
        this.averageDownloadSize = averageDownloadSize;
        this.averageOriginalBitmapSize = averageOriginalBitmapSize;
        this.averageTransformedBitmapSize = averageTransformedBitmapSize;
        this.downloadCount = downloadCount;
        this.originalBitmapCount = originalBitmapCount;
        this.transformedBitmapCount = transformedBitmapCount;
        this.timeStamp = timeStamp;
    }
}
