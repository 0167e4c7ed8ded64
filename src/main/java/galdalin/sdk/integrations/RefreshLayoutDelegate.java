/*
 * Implements RefreshLayoutCallback by holding the IntegrationTwinklingRefreshLayout it was built
 * with.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

public class RefreshLayoutDelegate implements RefreshLayoutCallback {
    public final IntegrationTwinklingRefreshLayout layout;

    public RefreshLayoutDelegate(IntegrationTwinklingRefreshLayout layout) {
        this.layout = layout;
    }
}
