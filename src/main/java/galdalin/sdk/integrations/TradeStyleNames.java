package galdalin.sdk.integrations;

import java.util.Map;

/** The names of the trade types, by code: EnvironmentConfig's table. */
public class TradeStyleNames {
    /**
     * The same map object, not a copy: a change made through either name shows in both.
     */
    public static final Map<String, String> names = EnvironmentConfig.typeDescriptions;
}
