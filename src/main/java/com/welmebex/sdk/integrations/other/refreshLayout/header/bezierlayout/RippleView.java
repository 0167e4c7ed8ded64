package com.welmebex.sdk.integrations.other.refreshLayout.header.bezierlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import galdalin.sdk.integrations.RippleAnimationEndListener;
import galdalin.sdk.integrations.RippleAnimatorListener;

/** A circle that spreads from the middle until it covers the view; then its end listener is told. */
public class RippleView extends View {

    /**
     * Circle radius in pixels; onDraw reads it, so a new value shows on the next draw.
     */
    public int radius;
    public OnRippleEndListener rippleEndListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Marks who hears that the ripple has spread. */
    public interface OnRippleEndListener {
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startReveal() {
        // Ends at half the diagonal, the distance from the centre to a corner: 600×800 gives 1000,
        // so the radius runs 0 to 500. Sizes are read now, so a view not yet laid out gives 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) Math.hypot(getWidth(), getHeight()) / 2);
        animator.setDuration(400);
        animator.addUpdateListener(new RippleAnimatorListener(this));
        animator.addListener(new RippleAnimationEndListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn from the view's centre, matching the centre the reveal's end radius is measured
        // from.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
