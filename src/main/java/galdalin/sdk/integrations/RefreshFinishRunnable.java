/*
 * Sets the refresh controller to state 0 and, unless the outer layout is blocked or has no target
 * view, flags it as refreshing and has the controller's processor start a refresh.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

public class RefreshFinishRunnable implements Runnable {

    public final IntegrationTwinklingRefreshLayout.RefreshController listener;

    public RefreshFinishRunnable(IntegrationTwinklingRefreshLayout.RefreshController listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.state = 0;
        IntegrationTwinklingRefreshLayout view = listener.outer;
        if (!view.blocked && view.targetView != null) {
            view.isRefreshing = true;
            listener.processor.startRefresh();
        }
    }

}
