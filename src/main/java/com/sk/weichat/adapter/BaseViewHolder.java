package com.sk.weichat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of a {@link BaseQuickAdapter}: finds the row's views by id. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The type is inferred from the caller and unchecked. Returns null when no view has the
        // id.
        return (T) itemView.findViewById(id);
    }
}
