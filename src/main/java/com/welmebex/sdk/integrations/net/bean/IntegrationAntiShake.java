package com.welmebex.sdk.integrations.net.bean;

import com.welmebex.wepay.net.bean.RateLimiter;

/** Guards a button against repeated taps: RateLimiter's rule, keyed by the view's id. */
public class IntegrationAntiShake {

    /** True when the view was tapped within the last second, so this tap is dropped. */
    public static boolean check(int viewId) {
        // Keyed only by id, so views sharing an id share one limit.
        return RateLimiter.isRateLimited(viewId);
    }
}
