package com.welmebex.service.sdk.interfaces;

/** Told how opening a value-added service went: its business, SUCCESS or FAIL, and why it failed. */
public interface ValueAddServiceCallBack {
    /**
     * Called on the main thread; errorMessage is null on SUCCESS.
     */
    void callback(String source, String status, String errorMessage);
}
