package galdalin.sdk.integrations;

/** The options of a {@link TimePickerView}: those of {@link PickerOptions}, shown as a dialog or not, its buttons' colour. */
public class TimePickerBuilder extends PickerOptions {
    /**
     * Read once, by PickerView's constructor, so it must be set before the view is built.
     */
    public boolean isDialog;
    /**
     * Fully opaque (alpha 0xFF); the text colour of both the confirm and the cancel button.
     */
    public int buttonColor = 0xFF057DFF;

    public TimePickerBuilder(int type) {
        super(type);
    }
}
