package com.fenretix.sdk.wepay.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

/** A RecyclerView adapter over a list of data, one row an item; a tap on a row tells onItemClickListener its position. */
abstract class AbsRVAdapter<D, VH : RecyclerView.ViewHolder>(val mContext: Context, val data: MutableList<D>) :
    RecyclerView.Adapter<VH>() {

    val layoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Null leaves taps ignored.
     */
    var onItemClickListener: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Subclasses that override this must call super, or their rows won't report taps.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(position) }
    }
}
