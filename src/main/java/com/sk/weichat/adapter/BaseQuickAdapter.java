/*
 * Binds a list of items to rows inflated from one layout resource. onCreateViewHolder inflates a
 * row, onBindViewHolder hands it with its item to the subclass's convert and wires the tap. The
 * item count is the held list's size.
 */
package com.sk.weichat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are one layout: subclasses fill a row in {@link #convert}; a tap on a row goes to
 * the item click listener.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    private final List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount returns 0. Any other list is held as
        // given, so the caller's later changes to it show once the adapter is notified.
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(VH helper, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is always a plain BaseViewHolder. A VH narrower than that fails with
        // ClassCastException where the holder is used as the narrower type.
        return (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position), position);
        // The listener field is read at tap time, so a listener set after binding still fires. The
        // position passed is the one from this bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
