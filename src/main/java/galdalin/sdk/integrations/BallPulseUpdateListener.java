/*
 * Copies one animator's current value into one slot of a BallPulseView's animatedValues array,
 * then asks the view to redraw.
 */
package galdalin.sdk.integrations;

import android.animation.ValueAnimator;

import com.welmebex.sdk.integrations.other.refreshLayout.Footer.BallPulseView;

public class BallPulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BallPulseView pulseView;
    public final int index;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, and index chooses the slot this animator drives.
        pulseView.animatedValues[index] = (Float) valueAnimator.getAnimatedValue();
        pulseView.postInvalidate();
    }

    public BallPulseUpdateListener(BallPulseView pulseView, int index) {
        this.pulseView = pulseView;
        this.index = index;
    }
}
