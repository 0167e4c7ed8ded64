/*
 * Contract for a wheel view: setting its style, timed scrolls to an offset, flings and cancelling
 * motion.
 */
package galdalin.sdk.integrations;

import android.view.View;

public interface WheelViewControl {

    View getView();

    void setStyle(ViewStyle style);

    void scrollTo(float offset, float time);

    void scrollWithSpeed(float offset, float time, float minSpeed);

    void flingBy(float velocityY, float offset, float max);

    void cancel();
}
