package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager: a RecyclerView's items in rows of spanCount columns. */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    int columns() {
        return spanCount;
    }
}
