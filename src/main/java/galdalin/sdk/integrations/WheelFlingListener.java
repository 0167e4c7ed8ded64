/*
 * On a fling, replaces any running wheel task with a WheelFlingTask driven by the vertical
 * velocity, run on the wheel's executor every 5 ms starting immediately.
 */
package galdalin.sdk.integrations;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

import java.util.concurrent.TimeUnit;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final WheelView wheelView = this.wheelView;
        // Cancelling first keeps two scheduled tasks from moving the wheel at once.
        wheelView.cancelFuture();
        wheelView.future = wheelView.executor.scheduleWithFixedDelay(new WheelFlingTask(wheelView, velocityY), 0, 5, TimeUnit.MILLISECONDS);
        return true;
    }
}
