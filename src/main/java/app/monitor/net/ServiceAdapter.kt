/*
 * Shows PayOrderBean items as a list of buttons in a RecyclerView and passes taps to the listener
 * inherited from ClickableAdapter. onCreateViewHolder inflates each row and looks up its button,
 * then onBindViewHolder labels that button with the item's text and wires its click.
 */
package app.monitor.net

import android.content.Context
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.welmebex.wepay.net.bean.PayOrderBean
import com.sk.weichat.R

class ServiceAdapter(context: Context, data: List<PayOrderBean>) : ClickableAdapter<PayOrderBean, ServiceAdapter.ServiceViewHolder>(context, data) {
    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = data[position]
        holder.button?.run {
            text = model.text
        }
        // The click reports the position given at this bind, and is only attached when the holder
        // has a button.
        holder.button?.setOnClickListener {
            listener.onItemClick(holder.button!!, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false)
        return ServiceViewHolder(view)
    }


    class ServiceViewHolder : RecyclerView.ViewHolder {
        var button: Button? = null

        constructor(itemView: View) : super(itemView) {
            button = itemView.findViewById(R.id.item_service_name) as Button
        }

        /**
         * Holders built from a binding keep it in the view's tag and leave button null, so the
         * button steps in onBindViewHolder skip them.
         */
        constructor(itemView: View, binding: ViewDataBinding) : super(itemView) {
            itemView.tag = binding
        }


        fun bind(mContext: Context, bean: PayOrderBean, index: Int) {

        }

        companion object ViewHolderFactory {
            fun create(binding: ViewDataBinding): ServiceViewHolder {
                return ServiceViewHolder(binding.root, binding)
            }
        }
    }
}
