package com.fenretix.sdk.wepay.other.picasso;

import java.lang.ref.ReferenceQueue;

import galdalin.sdk.integrations.RequestCreator;

/**
 * The SDK's image loader: {@link #a()} is the one loader, {@link #a(String)} a request for the image at a URL
 * (http or content). A request holds its view weakly, through {@link #referenceQueue}.
 */
public class Picasso {

    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private static final Picasso SINGLETON = new Picasso();

    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();

    public static Picasso a() {
        return SINGLETON;
    }

    public RequestCreator a(String url) {
        return new RequestCreator(this, url);
    }
}
