/*
 * Builds an arrow image and a text label, side by side and centred, and shows one of three states.
 * onPullingDown shows the pull text with the arrow up to the threshold and the release text with
 * the arrow turned 180° from it on. startAnim hides the arrow for the refreshing text, and reset
 * returns to the pull state.
 */
package com.welmebex.sdk.integrations.other.refreshLayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The refresh header: an arrow and what letting go does now ("下拉刷新", "释放刷新", "正在刷新"). */
public class SinaRefreshView extends LinearLayout {

    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        text = new TextView(context);
        // An 8 dp left padding keeps the text apart from the arrow.
        text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(arrow);
        addView(text);
        // Starts in the pull state, so the header looks right before any drag arrives.
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /** fraction: how far it is pulled, 1 at the height that refreshes. */
    public void onPullingDown(float fraction) {
        arrow.setVisibility(VISIBLE);
        // Fraction 1 is the threshold: e.g. 0.99 keeps the arrow at 0°, and 1.0 turns it.
        arrow.setRotation(fraction >= 1 ? 180 : 0);
        text.setText(fraction >= 1 ? "释放刷新" : "下拉刷新");
    }

    public void startAnim() {
        // Gone rather than invisible, so the centred text takes the arrow's space while
        // refreshing.
        arrow.setVisibility(GONE);
        text.setText("正在刷新");
    }

    public void reset() {
        arrow.setRotation(0);
        arrow.setVisibility(VISIBLE);
        text.setText("下拉刷新");
    }
}
