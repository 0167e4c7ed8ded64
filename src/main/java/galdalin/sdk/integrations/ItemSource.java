package galdalin.sdk.integrations;

/**
 * Interface for providing items by position
 */

public interface ItemSource<T> {

    /**
     * @return the count of items
     */
    int count();
    /**
     * @return the item at provided position
     */
    T get(int index);
}
