/*
 * Contract for a scrollable view: timed scrolls to an offset, flings, and cancelling or resetting
 * motion.
 */
package galdalin.sdk.integrations;

import android.view.View;

public interface ScrollableView {

    View getView();

    void scrollTo(float offset, float time);

    void scrollWithSpeed(float offset, float time, float minSpeed);

    void flingBy(float velocityY, float offset, float max);

    void cancel();

    void reset();
}
