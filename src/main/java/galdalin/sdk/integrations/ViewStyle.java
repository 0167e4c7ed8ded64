package galdalin.sdk.integrations;

/** The colours of a wheel: the middle item's text and band behind it, the others' text, and the lines around the middle. */
public class ViewStyle {
    public final int textColorCenter;
    public final int textColorOut;
    public final int dividerColor;
    public final int bgColorCenter;

    /**
     * Centre text, outer text, divider, then centre band. All four are ints, so swapped arguments
     * still compile.
     */
    public ViewStyle(int textColorCenter, int textColorOut, int dividerColor, int bgColorCenter) {
        this.textColorCenter = textColorCenter;
        this.textColorOut = textColorOut;
        this.dividerColor = dividerColor;
        this.bgColorCenter = bgColorCenter;
    }
}
