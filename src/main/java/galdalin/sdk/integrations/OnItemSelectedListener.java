package galdalin.sdk.integrations;

/** Hears the index of the item a wheel settled on. */
public interface OnItemSelectedListener {
    /**
     * index is the item's place in the wheel's adapter, counting from 0.
     */
    void onItemSelected(int index);
}
