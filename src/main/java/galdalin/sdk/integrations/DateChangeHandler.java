package galdalin.sdk.integrations;

/** Hears that the date on a picker's wheels changed. */
public interface DateChangeHandler {
    /**
     * Called after any wheel change; read the new date with DateWheels.getTime().
     */
    void onDateChanged();
}
