/*
 * On each animation frame, sets the RippleView's radius from the animator's current value and
 * invalidates the view so it redraws.
 */
package galdalin.sdk.integrations;

import android.animation.ValueAnimator;

import com.welmebex.sdk.integrations.other.refreshLayout.header.bezierlayout.RippleView;

/**
 * 水波进度动画 & 更新监听器
 */
public class RippleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final RippleView rippleView;
    public RippleAnimatorListener(RippleView rippleView) {
        super();

        this.rippleView = rippleView;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values; a value of 40 gives a radius of 80.
        rippleView.radius = ((Integer) animation.getAnimatedValue()) * 2;
        rippleView.invalidate();
    }
}
