package galdalin.sdk.integrations;

/**
 * Interface to give a label
 */

public interface LabelProvider {
    /**
     * @return the label
     */
    String getLabel();
}
