/*
 * Wraps one BallPulseView that fills the footer, so the refresh layout can start the pulse when a
 * load-more begins and stop it through onFinish once the load ends.
 */
package com.welmebex.sdk.integrations.other.refreshLayout.Footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The load-more footer: pulsing balls while the next page loads. */
public class LoadingView extends FrameLayout {

    private final BallPulseView pulse;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulse = new BallPulseView(context, null);
        addView(pulse, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startAnim() {
        pulse.startAnim();
    }

    public void onFinish() {
        pulse.stopAnim();
    }
}
