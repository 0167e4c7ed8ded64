package galdalin.sdk.integrations;

/** The time picker's listener under the name some callers use. */
public interface TimeSelectListener extends OnTimeSelectListener {
}
