/*
 * A ScrollView wraps a vertical LinearLayout that holds the RecyclerView and a footer TextView.
 * Scroll callbacks and footer taps share one loading flag. Refresh and load-more each set that
 * flag and update the footer text before calling the listener, and no further request starts until
 * setPullLoadMoreCompleted clears it. hasMore gates only load-more, and pullRefreshEnable gates
 * only refresh. The list lays nothing out until setLinearLayout gives it a layout manager.
 */
package com.fenretix.sdk.wepay.ui.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and asks for more when scrolled to its end (or when its
 * footer is tapped) while it has more; each ends with {@link #setPullLoadMoreCompleted()}.
 */
public class PullLoadMoreRecyclerView extends ScrollView {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final TextView footer;
    private PullLoadMoreListener listener;
    private boolean pullRefreshEnable = true;
    private boolean hasMore = true;
    private boolean loading;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context, null);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels: at density 2.0 this gives 24 px of padding above and below the
        // footer text.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        content.addView(recyclerView);
        content.addView(footer);
        addView(content);
        showFooter();
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        showFooter();
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullLoadMoreCompleted() {
        loading = false;
        showFooter();
    }

    private void showFooter() {
        // Loading takes precedence over hasMore, so the footer shows the loading text even when no
        // more items remain.
        footer.setText(loading ? "加载中…" : hasMore ? "加载更多" : "没有更多了");
    }

    private void loadMore() {
        // While loading is true, further scrolls or footer taps do nothing until
        // setPullLoadMoreCompleted clears the flag.
        if (hasMore && !loading && listener != null) {
            loading = true;
            showFooter();
            listener.onLoadMore();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward scrolls count. The end is reached when the top offset plus the visible
        // height reaches the content height, for example 700 + 300 >= 1000.
        if (t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
            loadMore();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Fires when the scroll is clamped at the very top, which happens when the list is pulled
        // past its start. A refresh sets the same loading flag, so it also blocks load-more.
        if (clampedY && scrollY == 0 && pullRefreshEnable && !loading && listener != null) {
            loading = true;
            showFooter();
            listener.onRefresh();
        }
    }
}
