/*
 * Serves every integer from minValue to maxValue inclusive as wheel items.
 */
package galdalin.sdk.integrations;

public class NumericRangeAdapter implements ItemSource {
    public int minValue;
    public int maxValue;

    public NumericRangeAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int count() {
        // Inclusive count: 1 to 12 gives 12 - 1 + 1 = 12, with index 0 mapping to 1 and index 11
        // to 12.
        return maxValue - minValue + 1;
    }

    @Override
    public Object get(int index) {
        if (index >= 0 && index < count()) {
            return minValue + index;
        }
        // Out-of-range indexes return 0 rather than throwing.
        return 0;
    }
}
