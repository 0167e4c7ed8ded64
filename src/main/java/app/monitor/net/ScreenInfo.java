package app.monitor.net;

/** The screen of the device, as reported: size in pixels and density. */
public class ScreenInfo {
    /**
     * Setters only: a field that is never set keeps 0.
     */
    private int height;
    private int width;
    private float density;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDensity(float density) {
        this.density = density;
    }
}
