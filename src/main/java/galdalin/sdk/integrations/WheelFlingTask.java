/*
 * Timer task that animates a fling on a WheelView step by step. Each run moves the total scroll by
 * a hundredth of the current velocity, clamps at the ends when the wheel does not loop, and moves
 * the velocity 20 toward zero. Each step posts message 1000 to redraw. Once the speed is 20 or
 * less, it cancels the future and posts message 2000, which WheelMessageHandler turns into a
 * smooth FLING scroll.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    public final WheelView wheelView;
    public final float initVelocity;
    public float velocity;

    @Override
    public final void run() {
        // On the first run only, the constructor's marker value is replaced by the initial
        // velocity capped at plus or minus 2000, e.g. -3500 becomes -2000 and 1200 stays 1200.
        if (this.velocity == 2.14748365E9F) {
            if (Math.abs(this.initVelocity) > 2000.0F) {
                this.velocity = this.initVelocity > 0.0F ? 2000.0F : -2000.0F;
            } else {
                this.velocity = this.initVelocity;
            }
        }

        // A speed of 20 or less ends the fling.
        if (Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // Truncated step: a velocity of 2000 moves 20 units per run, and a positive velocity
            // lowers totalScrollY.
            int ev = (int) (this.velocity / 100.0F);
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - (float) ev);
            if (!this.wheelView.isLoop) {
                float itemHeight = this.wheelView.getItemHeight();
                // Limits for the first and last items relative to the initial position, e.g.
                // initPosition 2, 10 items and itemHeight 50 give top -100 and bottom 350.
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // Within a quarter item of a limit, that limit becomes the scroll position from
                // before this step.
                if ((double) this.wheelView.getTotalScrollY() - (double) itemHeight * 0.25D < (double) top) {
                    top = this.wheelView.getTotalScrollY() + (float) ev;
                } else if ((double) this.wheelView.getTotalScrollY() + (double) itemHeight * 0.25D > (double) bottom) {
                    bottom = this.wheelView.getTotalScrollY() + (float) ev;
                }

                // Reaching a limit clamps the scroll and sets the velocity to 40 away from it. The
                // decay below turns 40 into 20, so the next run stops.
                if (this.wheelView.getTotalScrollY() <= top) {
                    this.velocity = 40.0F;
                    this.wheelView.setTotalScrollY((int) top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int) bottom);
                    this.velocity = -40.0F;
                }
            }

            this.velocity = this.velocity < 0.0F ? this.velocity + 20.0F : this.velocity - 20.0F;
            this.wheelView.getHandler().sendEmptyMessage(1000);
        }

    }

    public WheelFlingTask(WheelView wheelView, float initVelocity) {
        this.wheelView = wheelView;
        this.initVelocity = initVelocity;
        this.velocity = 2.14748365E9F;
    }
}
