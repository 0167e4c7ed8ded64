/*
 * Each of the ten PullListener callbacks overridden here has an empty body. They cover pulling in
 * both directions, the releases, the starts of refresh and load-more, and their finishes and
 * cancellations. Being abstract, the class is used only through a subclass.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

/** A refresh layout's listener that hears nothing unless a subclass overrides the callbacks it wants. */
public abstract class RefreshListener implements PullListener {
    @Override
    public void onPullingUp(IntegrationTwinklingRefreshLayout view, float percent) {
    }

    @Override
    public void onPullingDown(IntegrationTwinklingRefreshLayout view, float percent) {
    }

    @Override
    public void onPullDownReleasing(IntegrationTwinklingRefreshLayout view, float percent) {
    }

    @Override
    public void onPullUpReleasing(IntegrationTwinklingRefreshLayout view, float percent) {
    }

    @Override
    public void onRefresh(IntegrationTwinklingRefreshLayout view) {
    }

    @Override
    public void onLoadMore(IntegrationTwinklingRefreshLayout view) {
    }

    /**
     * The finish and cancel callbacks get no layout, so an override that needs it must keep its
     * own reference.
     */
    @Override
    public void onFinishLoadMore() {
    }

    @Override
    public void onFinishRefresh() {
    }

    @Override
    public void onRefreshCanceled() {
    }

    @Override
    public void onLoadmoreCanceled() {
    }
}
