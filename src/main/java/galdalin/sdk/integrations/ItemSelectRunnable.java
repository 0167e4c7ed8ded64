package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

/** Tells a wheel's listener the item it settled on. */
public class ItemSelectRunnable implements Runnable {
    public final WheelView wheelView;

    public ItemSelectRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        // onItemSelectedListener must be set before this runs, or it throws NullPointerException.
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
