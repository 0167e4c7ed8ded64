/*
 * Runs WheelView work on the handler's thread according to the message code. 1000 redraws the
 * view, 2000 starts smoothScroll with the FLING action, and 3000 posts an ItemSelectRunnable 200
 * ms later when an item-selected listener is set.
 */
package galdalin.sdk.integrations;

import android.os.Handler;
import android.os.Message;

import com.welmebex.sdk.integrations.other.wheelview.view.WheelView;

public final class WheelMessageHandler extends Handler {
    public final WheelView wheelView;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                this.wheelView.invalidate();
                break;
            case 2000:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            // Without a listener, 3000 does nothing, and any other code is ignored.
            case 3000:
                if (this.wheelView.onItemSelectedListener != null) {
                    this.wheelView.postDelayed(new ItemSelectRunnable(this.wheelView), 200L);
                }
        }

    }

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }
}
