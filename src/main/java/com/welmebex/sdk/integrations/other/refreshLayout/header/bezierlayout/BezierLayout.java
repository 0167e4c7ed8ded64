/*
 * Holds one RippleView that fills the header. onFinish gives the ripple a RippleEndHandler
 * wrapping the caller's AnimEndCallback and starts the reveal, so the callback can be reached once
 * the circle has spread.
 */
package com.welmebex.sdk.integrations.other.refreshLayout.header.bezierlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

/** A header that ends a refresh with a ripple over it; the callback hears when the ripple has spread. */
public class BezierLayout extends FrameLayout {

    private final RippleView ripple;

    public static class RippleEndHandler implements RippleView.OnRippleEndListener {
        /**
         * Typed as Object although only an AnimEndCallback can be passed in through the
         * constructor.
         */
        public final Object callback;

        public RippleEndHandler(IntegrationTwinklingRefreshLayout.AnimEndCallback callback) {
            this.callback = callback;
        }
    }

    public BezierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripple = new RippleView(context, null);
        addView(ripple, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onFinish(IntegrationTwinklingRefreshLayout.AnimEndCallback callback) {
        // Set before startReveal, so the handler is already in place when the reveal's listeners
        // run; each call replaces the previous handler.
        ripple.rippleEndListener = new RippleEndHandler(callback);
        ripple.startReveal();
    }
}
