package galdalin.sdk.integrations;

/** Marks what acts for a refresh layout. */
public interface RefreshLayoutCallback {
}
