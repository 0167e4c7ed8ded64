/*
 * Exposes a list as an ItemSource of wheel items, one item per element.
 */
package galdalin.sdk.integrations;

import java.util.List;

public class ListWheelAdapter<T> implements ItemSource {
    public List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int count() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        // Out-of-range indexes, including negative ones, return an empty string instead of
        // throwing.
        if (index < 0 || index >= items.size()) {
            return "";
        }
        return items.get(index);
    }

}
