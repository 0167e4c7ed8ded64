package com.fenretix.sdk.wepay.other.picasso;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.ReferenceQueue;

import galdalin.sdk.integrations.LruImageCache;
import galdalin.sdk.integrations.RequestCreator;
import galdalin.sdk.integrations.StatsCollector;

/**
 * The SDK's image loader: {@link #get()} is the one loader, {@link #load(String)} a request for the image at a URL
 * (http, content, file or asset). A request holds its view weakly, through {@link #referenceQueue}. Loaded images
 * stay in {@link #cache} (8 MB), and {@link #stats} counts the loads; {@link #HANDLER} is the main thread's handler.
 */
public class Picasso {

    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /**
     * Built on the main looper, so posts run on the UI thread whichever thread loads.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Made once when the class loads; get() always returns it.
     */
    private static final Picasso SINGLETON = new Picasso();

    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, the 8 MB cap.
     */
    public final LruImageCache cache = new LruImageCache(8 * 1024 * 1024);
    public final StatsCollector stats = new StatsCollector(cache);

    public static Picasso get() {
        return SINGLETON;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url);
    }
}
