/*
 * Shows up to seven rows of item text from an ItemSource, the middle one in its own paint inside a
 * band between two divider lines. The row in the middle is initPosition plus totalScrollY measured
 * in row heights. Drags change totalScrollY directly, flingBy runs a WheelFlingTask every 5 ms on
 * one background thread, and setCurrentItem or smoothScroll rewrite it. Lifting the finger without
 * a fling snaps to the nearest row and sends a message to the view's own WheelMessageHandler. With
 * isLoop set, indices wrap around instead of stopping at the ends.
 */
package com.welmebex.sdk.integrations.other.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import galdalin.sdk.integrations.ItemSource;
import galdalin.sdk.integrations.OnItemSelectedListener;
import galdalin.sdk.integrations.ViewStyle;
import galdalin.sdk.integrations.WheelFlingListener;
import galdalin.sdk.integrations.WheelFlingTask;
import galdalin.sdk.integrations.WheelMessageHandler;
import galdalin.sdk.integrations.WheelViewControl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of items: dragged or flung it scrolls, and it settles on the item in the middle, which
 * onItemSelectedListener then hears. Flings run on {@link #executor} as {@link WheelFlingTask}s.
 */
public class WheelView extends View implements WheelViewControl {

    public enum DividerType {
        FILL, WRAP
    }

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public OnItemSelectedListener onItemSelectedListener;
    public boolean isLoop;
    /**
     * A single background thread runs every fling task, so totalScrollY is volatile: a write on
     * one thread is then seen by the other.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The running fling. cancelFuture stops it with interruption and clears it, and a new touch,
     * fling, settle or setCurrentItem calls cancelFuture first.
     */
    public ScheduledFuture<?> future;

    /**
     * getHandler returns this, so code that holds the view as a WheelViewControl posts to this
     * handler rather than the view's attached one.
     */
    private final WheelMessageHandler handler = new WheelMessageHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final Paint paintBand = new Paint();
    private ItemSource adapter;
    private String label = "";
    private final float itemHeight;
    private final int visibleCount = 7;
    private volatile float totalScrollY;
    /**
     * The index in the middle while totalScrollY is 0; setCurrentItem sets it and zeroes the
     * scroll.
     */
    private int initPosition;
    private float previousY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        // Each row is 2.2 times an 18 sp text size. At a scaledDensity of 3 that is 54 px text and
        // 118.8 px rows, so the seven-row view is measured 831 px tall.
        itemHeight = textSize * 2.2f;
        for (Paint paint : new Paint[]{paintCenter, paintOuter}) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        setStyle(new ViewStyle(Color.BLACK, 0xFFA8A8A8, 0xFFD5D5D5, Color.TRANSPARENT));
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        // Long press is turned off, so holding the wheel still never fires one.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setAdapter(ItemSource adapter) {
        this.adapter = adapter;
        // The adapter is set first, so the clamp uses the new count. E.g. without looping, item 8
        // becomes 4 with a 5-item adapter, and an empty adapter gives 0.
        setCurrentItem(Math.min(getCurrentItem(), Math.max(getItemsCount() - 1, 0)));
        requestLayout();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.count();
    }

    public void setCurrentItem(int index) {
        // Stops a running fling, so it can't carry the wheel away from the new index.
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the scroll to whole rows: with 100 px rows, initPosition 2 and totalScrollY 260,
        // position is 2 + 3 = 5. In a 4-item wheel that gives 3 without looping and 1 with it.
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        return isLoop ? Math.floorMod(position, count) : Math.max(0, Math.min(count - 1, position));
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Settles on the nearest item and tells the listener which it is. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        // Snaps to the row getCurrentItem picks, measured from initPosition; without looping, 260
        // px with 100 px rows becomes 300.
        totalScrollY = (getCurrentItem() - initPosition) * itemHeight;
        invalidate();
        handler.sendEmptyMessage(3000);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setStyle(ViewStyle style) {
        paintCenter.setColor(style.textColorCenter);
        paintOuter.setColor(style.textColorOut);
        paintDivider.setColor(style.dividerColor);
        paintBand.setColor(style.bgColorCenter);
        invalidate();
    }

    @Override
    public void scrollTo(float offset, float time) {
        // Jumps to the absolute scroll offset, in pixels from initPosition, and redraws.
        totalScrollY = offset;
        invalidate();
    }

    @Override
    public void scrollWithSpeed(float offset, float time, float minSpeed) {
        scrollTo(offset, time);
    }

    @Override
    public void flingBy(float velocityY, float offset, float max) {
        cancelFuture();
        // The first run is immediate, and each later one comes 5 ms after the previous one ends;
        // only the velocity reaches the task.
        future = executor.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancel() {
        cancelFuture();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always seven rows; the width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * visibleCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float center = getHeight() / 2f;
        float steps = totalScrollY / itemHeight;
        int first = (int) Math.floor(steps);
        // Splits the scroll into whole rows and a remainder. With 100 px rows, 250 px gives first
        // 2 and fraction 0.5; −30 px gives first −1 and fraction 0.7, since floor keeps the
        // fraction in [0, 1).
        float fraction = steps - first;
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paintBand);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paintDivider);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paintDivider);
        // Draws rows k = −4 to 4, one more than the three on each side of the middle, so a row
        // sliding in at either edge is drawn before it is fully visible.
        for (int k = -visibleCount / 2 - 1; k <= visibleCount / 2 + 1; k++) {
            int index = initPosition + first + k;
            if (isLoop) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + (k - fraction) * itemHeight;
            // Row k sits k − fraction rows from the centre, and only a row less than half a row
            // away is highlighted. At fraction 0.5 both neighbours are exactly half a row off, so
            // neither gets the centre paint or the label.
            boolean middle = Math.abs(y - center) < itemHeight / 2;
            String text = String.valueOf(adapter.get(index)) + (middle ? label : "");
            Paint paint = middle ? paintCenter : paintOuter;
            // Shifting by half of descent plus ascent centres the glyphs on y instead of using y
            // as the baseline.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first; what it returns for the lift marks a fling,
        // which keeps that lift from also snapping.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps parent views, such as a scrolling container, from taking the drag
                    // away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates, so the view's own position doesn't skew the delta. A finger
                // moving up adds to the scroll and brings later items to the middle.
                totalScrollY += previousY - event.getRawY();
                previousY = event.getRawY();
                if (!isLoop) {
                    // Without looping, the scroll is clamped to a quarter row past the first and
                    // last items: with 5 items, initPosition 1 and 100 px rows, that is −125 to
                    // 325.
                    float top = (-initPosition - 0.25f) * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition + 0.25f) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action snap to the nearest row, unless this event
                // completed a fling.
                if (!flung) {
                    smoothScroll(ACTION.DAGGLE);
                }
        }
        return true;
    }
}
