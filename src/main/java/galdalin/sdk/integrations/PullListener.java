/*
 * Callbacks for a refresh layout's pull gestures: progress while pulling or releasing in either
 * direction, given as a percent, then the start, finish or cancel of a refresh or a load-more.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

public interface PullListener {

    void onPullingUp(IntegrationTwinklingRefreshLayout view, float percent);

    void onPullingDown(IntegrationTwinklingRefreshLayout view, float percent);

    void onPullDownReleasing(IntegrationTwinklingRefreshLayout view, float percent);

    void onPullUpReleasing(IntegrationTwinklingRefreshLayout view, float percent);

    void onRefresh(IntegrationTwinklingRefreshLayout view);

    void onLoadMore(IntegrationTwinklingRefreshLayout view);

    void onFinishLoadMore();

    void onFinishRefresh();

    void onRefreshCanceled();

    void onLoadmoreCanceled();

}
