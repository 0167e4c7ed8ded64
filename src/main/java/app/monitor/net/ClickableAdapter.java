/*
 * Base adapter for a RecyclerView over a list. It keeps the context and the data, counts rows by
 * the list's size, and on each bind gives the row a click listener that passes the tap and the
 * bound position to the one listener set.
 */
package app.monitor.net;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/** A list adapter whose rows report a tap, with their position, to one listener. */
public abstract class ClickableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> data;
    protected OnItemClickListener listener;

    public ClickableAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses that override this must call it to keep their rows clickable.
     */
    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still hears taps;
                // with none set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is read on each call.
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
