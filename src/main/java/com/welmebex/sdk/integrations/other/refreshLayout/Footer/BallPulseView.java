/*
 * Draws three gray dots side by side, each scaled by its entry in animatedValues. startAnim gives
 * every dot a looping animator that runs from full size down to 0.3 and back in 750 ms, with the
 * dots' start times 120 ms apart. Each animator's update listener receives this view and its dot's
 * index.
 */
package com.welmebex.sdk.integrations.other.refreshLayout.Footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import galdalin.sdk.integrations.BallPulseUpdateListener;

import java.util.ArrayList;
import java.util.List;

/** Three balls that grow and shrink in turn while something loads. */
public class BallPulseView extends View {

    /**
     * One scale factor per dot, index 0 on the left, where 1 is the full radius; the field is
     * public, and each dot's listener gets this view and that index.
     */
    public final float[] animatedValues = {1f, 1f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ValueAnimator> animators = new ArrayList<>();

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void startAnim() {
        // Cancelling and clearing first means a second call never leaves an older set of animators
        // running alongside the new ones.
        stopAnim();
        for (int i = 0; i < animatedValues.length; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(120L * i);
            animator.addUpdateListener(new BallPulseUpdateListener(this, i));
            animator.start();
            animators.add(animator);
        }
    }

    public void stopAnim() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius lets three dots spaced three radii apart fit the width and keeps each within
        // half the height; e.g. 120×40 px gives min(10, 10) = 10, with dots centred at x 30, 60
        // and 90.
        float radius = Math.min(getWidth() / 12f, getHeight() / 4f);
        for (int i = 0; i < animatedValues.length; i++) {
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius * animatedValues[i], paint);
        }
    }
}
