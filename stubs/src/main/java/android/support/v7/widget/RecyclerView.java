/*
 * setAdapter binds every item at once here, before any layout pass; the support library's
 * RecyclerView binds only the items its layout manager shows, during layout.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView (recyclerview-v7 is not served as a jar): a ViewGroup that
 * shows one view per item of its adapter, bound by the adapter, in the rows and columns of its layout manager,
 * with the offsets of its item decorations. The adapter's notify calls rebuild the items. No view recycling.
 */
public class RecyclerView extends ViewGroup {

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Rect offsets = new Rect();
    private LayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (host != null) {
                host.fill();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    /** How many items stand side by side in a row. */
    public static abstract class LayoutManager {
        abstract int columns();
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
        private State() {
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        fill();
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public int getChildLayoutPosition(View child) {
        // The child index equals the item's position only because fill adds one child for every
        // item, in order; the library's RecyclerView reads the position from the child's view
        // holder.
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Always asks for view type 0; the library's RecyclerView passes getItemViewType for
            // each position, which this stub's Adapter lacks.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    private int columns() {
        // With no layout manager this stub lays the items out in one column, where the library's
        // RecyclerView skips layout.
        return layoutManager == null ? 1 : Math.max(1, layoutManager.columns());
    }

    private Rect offsetsOf(View child) {
        offsets.setEmpty();
        for (ItemDecoration decor : decorations) {
            Rect r = new Rect();
            // Passes a null State, where the library's RecyclerView always passes one.
            decor.getItemOffsets(r, child, this, null);
            offsets.left += r.left;
            offsets.top += r.top;
            offsets.right += r.right;
            offsets.bottom += r.bottom;
        }
        return offsets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - getPaddingLeft() - getPaddingRight()) / columns();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect o = offsetsOf(child);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int used = o.left + o.right + lp.leftMargin + lp.rightMargin;
            int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, cell - used),
                    lp.width == LayoutParams.WRAP_CONTENT && columns() > 1 ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            int childHeight = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + o.top + o.bottom + lp.topMargin + lp.bottomMargin);
            if (i % columns() == columns() - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / columns();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect o = offsetsOf(child);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (i % columns()) * cell + o.left + lp.leftMargin;
            int childTop = top + o.top + lp.topMargin;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + o.top + o.bottom + lp.topMargin + lp.bottomMargin);
            if (i % columns() == columns() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
