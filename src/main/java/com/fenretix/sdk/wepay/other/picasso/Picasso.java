package com.fenretix.sdk.wepay.other.picasso;

import galdalin.sdk.integrations.RequestCreator;

/** The SDK's image loader: {@link #a()} is the one loader, {@link #a(String)} a request for the image at a URL. */
public class Picasso {

    private static final Picasso SINGLETON = new Picasso();

    public static Picasso a() {
        return SINGLETON;
    }

    public RequestCreator a(String url) {
        return new RequestCreator(this, url);
    }
}
