/*
 * Lets the user drag the content view up or down. A drag is taken over once it passes the touch
 * slop at the content's top or bottom edge, and the content then moves by half the finger's
 * travel. move also sizes a header container above or a footer container below to fill the gap.
 * Released past the header's or footer's height it posts a runnable built from refreshContext,
 * otherwise it springs back. Every stage goes through pullListener, which updates this layout's
 * own header or footer view and then forwards to the listener from setOnRefreshListener.
 */
package com.welmebex.sdk.integrations.other.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welmebex.sdk.integrations.other.refreshLayout.Footer.LoadingView;
import com.welmebex.sdk.integrations.other.refreshLayout.header.SinaRefreshView;

import galdalin.sdk.integrations.LoadMoreFinishRunnable;
import galdalin.sdk.integrations.RefreshFinishRunnable;
import galdalin.sdk.integrations.PullListener;

/**
 * Pull-to-refresh layout around one content view (its first child): pulled down past the header's height it
 * refreshes, pulled up past the footer's it loads more (when enabled). The owner's listener hears onRefresh /
 * onLoadMore and ends them with {@link #pullListener}'s onFinishRefresh() or {@link #finishLoadMore()}.
 */
public class IntegrationTwinklingRefreshLayout extends FrameLayout {

    /**
     * Together with isLoadingMore and blocked these make busy() true, which turns off both
     * intercepting and handling drags; the finish callbacks clear the two flags.
     */
    public boolean isRefreshing;
    public boolean isLoadingMore;
    /** While set, no refresh or load-more starts. */
    public boolean blocked;
    /**
     * The content that moves: the first child as inflated, taken in onFinishInflate before the two
     * containers are added.
     */
    public View targetView;
    /**
     * Handed to the runnables posted on release and by startRefresh; its Processor holds this
     * layout and does the start of each action.
     */
    public final RefreshController refreshContext = new RefreshController(this);
    /** Moves the header, footer and content for each step of a pull, and tells the owner's listener. */
    public final PullListener pullListener = new TwinklingPullListener();

    private PullListener refreshListener;
    private final FrameLayout headerContainer;
    private final FrameLayout bottomContainer;
    private SinaRefreshView headerView;
    private LoadingView bottomView;
    private boolean enableLoadmore = true;
    private final int headerHeight;
    private final int bottomHeight;
    private final int touchSlop;
    private float downY;
    /**
     * Current content offset as last set by move: positive while the header shows, negative while
     * the footer shows, 0 at rest. The release logic decides from it.
     */
    private float offset;

    public interface AnimEndCallback {
        void onAnimEnd();
    }

    /** The layout's state (0 refreshing, 1 loading more) and what starts each. */
    public static class RefreshController {
        public int state;
        public final IntegrationTwinklingRefreshLayout outer;
        public final Processor processor;

        RefreshController(IntegrationTwinklingRefreshLayout outer) {
            this.outer = outer;
            this.processor = new Processor(outer);
        }
    }

    public static class Processor {
        private final IntegrationTwinklingRefreshLayout layout;

        Processor(IntegrationTwinklingRefreshLayout layout) {
            this.layout = layout;
        }

        public void startRefresh() {
            // Holds the content down by exactly the header height, so the whole header stays
            // visible while the refresh runs.
            layout.move(layout.headerHeight);
            if (layout.headerView != null) {
                layout.headerView.startAnim();
            }
            layout.pullListener.onRefresh(layout);
        }

        public void startLoadMore() {
            // Negative, so the content is lifted and the whole footer stays visible during the
            // load.
            layout.move(-layout.bottomHeight);
            if (layout.bottomView != null) {
                layout.bottomView.startAnim();
            }
            layout.pullListener.onLoadMore(layout);
        }
    }

    public IntegrationTwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Thresholds and view heights in pixels, from 60 and 50 dp; at a density of 3 they are 180
        // and 150 px.
        headerHeight = (int) (60 * density);
        bottomHeight = (int) (50 * density);
        // Minimum finger travel, in pixels, before a move counts as a drag; smaller moves stay
        // with the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs before the containers are added, so child 0 is still the content. A layout
        // inflated with no children leaves targetView null, and busy() then stays true.
        targetView = getChildAt(0);
        // Both containers start at zero height; move resizes them to the visible gap.
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    public void setHeaderView(SinaRefreshView header) {
        headerView = header;
        headerContainer.removeAllViews();
        // The header has full height but is pinned to the container's bottom, so a partly opened
        // container shows the header's lower part next to the content.
        headerContainer.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
    }

    public void setBottomView(LoadingView bottom) {
        bottomView = bottom;
        bottomContainer.removeAllViews();
        // The footer is pinned to the container's top, so a partly opened container shows the
        // footer's upper part next to the content.
        bottomContainer.addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.TOP));
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(PullListener listener) {
        refreshListener = listener;
    }

    /** Refreshes as if pulled down. */
    public void startRefresh() {
        // Posts the same runnable as a release past the header height, so it runs on a later pass
        // of the UI thread rather than inside this call.
        post(new RefreshFinishRunnable(refreshContext));
    }

    public void finishLoadMore() {
        // Goes through pullListener so the flag, the footer animation and the offset are reset
        // before the owner hears onFinishLoadMore.
        pullListener.onFinishLoadMore();
    }

    /** Shows the content offset by distance (down when positive), with the header or footer in the gap. */
    private void move(float distance) {
        // E.g. with a 180 px header, move(90) shifts the content 90 px down and makes the header
        // container 90 px high and the footer container 0; move(0) collapses both.
        offset = distance;
        if (targetView != null) {
            targetView.setTranslationY(distance);
        }
        headerContainer.getLayoutParams().height = (int) Math.max(distance, 0);
        bottomContainer.getLayoutParams().height = (int) Math.max(-distance, 0);
        // Changing the height in the LayoutParams does not re-lay out by itself, so both
        // containers ask for a new layout.
        headerContainer.requestLayout();
        bottomContainer.requestLayout();
    }

    private boolean busy() {
        return blocked || isRefreshing || isLoadingMore || targetView == null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start of the touch; both handlers measure the drag from this point.
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !busy()) {
            float dy = event.getY() - downY;
            // Takes a downward drag only when the content can't scroll further up, and an upward
            // one only when load-more is on and the content can't scroll further down. Any other
            // drag stays with the content.
            return dy > touchSlop && !targetView.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadmore && !targetView.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While busy, touches get the default FrameLayout handling and the offset is not changed.
        if (busy()) {
            return super.onTouchEvent(event);
        }
        // Half the finger's travel, which damps the pull: 300 px of finger movement moves the
        // content 150 px.
        float dy = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    // Capped at twice the header height. offset / headerHeight is 1 at the refresh
                    // threshold; e.g. 90 px with a 180 px header gives 0.5.
                    move(Math.min(dy, headerHeight * 2));
                    pullListener.onPullingDown(this, offset / headerHeight);
                } else if (enableLoadmore) {
                    move(Math.max(dy, -bottomHeight * 2));
                    pullListener.onPullingUp(this, -offset / bottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released at or beyond the header height starts a refresh; e.g. an offset of 200
                // with a 180 px header reports about 1.11. The offset is not changed here.
                if (offset >= headerHeight) {
                    pullListener.onPullDownReleasing(this, offset / headerHeight);
                    post(new RefreshFinishRunnable(refreshContext));
                } else if (-offset >= bottomHeight) {
                    pullListener.onPullUpReleasing(this, -offset / bottomHeight);
                    post(new LoadMoreFinishRunnable(refreshContext));
                } else {
                    // Short of both thresholds: the side that was opened hears it was cancelled,
                    // then the content springs back to 0.
                    if (offset > 0) {
                        pullListener.onRefreshCanceled();
                    } else if (offset < 0) {
                        pullListener.onLoadmoreCanceled();
                    }
                    move(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Each event is first applied to this layout's own header, footer and flags where that
     * applies, and then goes to refreshListener if one is set.
     */
    private class TwinklingPullListener implements PullListener {
        @Override
        public void onPullingUp(IntegrationTwinklingRefreshLayout view, float percent) {
            if (refreshListener != null) {
                refreshListener.onPullingUp(view, percent);
            }
        }

        @Override
        public void onPullingDown(IntegrationTwinklingRefreshLayout view, float percent) {
            if (headerView != null) {
                headerView.onPullingDown(percent);
            }
            if (refreshListener != null) {
                refreshListener.onPullingDown(view, percent);
            }
        }

        @Override
        public void onPullDownReleasing(IntegrationTwinklingRefreshLayout view, float percent) {
            if (refreshListener != null) {
                refreshListener.onPullDownReleasing(view, percent);
            }
        }

        @Override
        public void onPullUpReleasing(IntegrationTwinklingRefreshLayout view, float percent) {
            if (refreshListener != null) {
                refreshListener.onPullUpReleasing(view, percent);
            }
        }

        @Override
        public void onRefresh(IntegrationTwinklingRefreshLayout view) {
            if (refreshListener != null) {
                refreshListener.onRefresh(view);
            }
        }

        @Override
        public void onLoadMore(IntegrationTwinklingRefreshLayout view) {
            if (refreshListener != null) {
                refreshListener.onLoadMore(view);
            }
        }

        @Override
        public void onFinishLoadMore() {
            // The flag is cleared and the content moved back before the owner hears, so busy() no
            // longer blocks drags by the time the owner's callback runs.
            isLoadingMore = false;
            if (bottomView != null) {
                bottomView.onFinish();
            }
            move(0);
            if (refreshListener != null) {
                refreshListener.onFinishLoadMore();
            }
        }

        @Override
        public void onFinishRefresh() {
            isRefreshing = false;
            if (headerView != null) {
                // Puts the header back to its unrotated arrow and its pull text.
                headerView.reset();
            }
            move(0);
            if (refreshListener != null) {
                refreshListener.onFinishRefresh();
            }
        }

        @Override
        public void onRefreshCanceled() {
            // The header may already show the release text from the drag, so it is reset; the
            // load-more cancel needs no view reset since the footer animates only after a
            // load-more starts.
            if (headerView != null) {
                headerView.reset();
            }
            if (refreshListener != null) {
                refreshListener.onRefreshCanceled();
            }
        }

        @Override
        public void onLoadmoreCanceled() {
            if (refreshListener != null) {
                refreshListener.onLoadmoreCanceled();
            }
        }
    }
}
