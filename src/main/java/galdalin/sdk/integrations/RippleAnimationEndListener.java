/*
 * Passes the end of a ripple animation on to the refresh layout: it takes the RippleView's end
 * listener, which must be a BezierLayout.RippleEndHandler, and calls onAnimEnd on that handler's
 * callback, which must be an IntegrationTwinklingRefreshLayout.AnimEndCallback.
 */
package galdalin.sdk.integrations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;
import com.welmebex.sdk.integrations.other.refreshLayout.header.bezierlayout.BezierLayout;
import com.welmebex.sdk.integrations.other.refreshLayout.header.bezierlayout.RippleView;

/**
 * 水波动画播放完毕 后回调传递方法
 */
public class RippleAnimationEndListener extends AnimatorListenerAdapter {
    public final RippleView rippleView;
    public RippleAnimationEndListener(RippleView rippleView) {
        super();

        this.rippleView = rippleView;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        RippleView.OnRippleEndListener endListener = rippleView.rippleEndListener;
        // With no end listener set, the animation end is ignored; any other listener or callback
        // type fails with ClassCastException.
        if (endListener != null) {
            BezierLayout.RippleEndHandler r = (BezierLayout.RippleEndHandler) endListener;
            IntegrationTwinklingRefreshLayout.AnimEndCallback listener = (IntegrationTwinklingRefreshLayout.AnimEndCallback) r.callback;
            listener.onAnimEnd();
        }
    }
}
