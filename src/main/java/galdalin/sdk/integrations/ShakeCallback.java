package galdalin.sdk.integrations;

/** What a {@link ShakeDetector} calls once a shake has ended: its target's onShake. */
public class ShakeCallback implements ShakeDetector.ShakeListener {
    /**
     * The listener type of app.monitor.net's ShakeDetector, not this package's own.
     */
    public final app.monitor.net.ShakeDetector.ShakeListener target;

    public ShakeCallback(app.monitor.net.ShakeDetector.ShakeListener target) {
        this.target = target;
    }
}
