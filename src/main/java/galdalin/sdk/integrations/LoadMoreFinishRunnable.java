/*
 * Switches the refresh controller to state 1 and, when the outer layout is not blocked and has a
 * target view, flags it as loading more and tells the controller's processor to start loading.
 */
package galdalin.sdk.integrations;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

public class LoadMoreFinishRunnable implements Runnable {

    public final IntegrationTwinklingRefreshLayout.RefreshController listener;

    public LoadMoreFinishRunnable(IntegrationTwinklingRefreshLayout.RefreshController listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The state changes even when the guard below skips the start.
        listener.state = 1;
        IntegrationTwinklingRefreshLayout view = listener.outer;
        if (!view.blocked && view.targetView != null) {
            view.isLoadingMore = true;
            listener.processor.startLoadMore();
        }
    }

}
