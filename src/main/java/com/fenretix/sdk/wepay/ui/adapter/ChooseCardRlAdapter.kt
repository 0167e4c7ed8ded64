/*
 * Lists the ways to pay in a chooser, ticks the row at currentPosition, and shows each bank's logo
 * or a default card icon. A tap does not move the tick. It hands the row's position, bindCardId,
 * logo URL, label and card type to listener. The tick only moves when the owner changes
 * currentPosition and the rows are bound again. cardName builds the label used both in the rows
 * and in the callback.
 */
package com.fenretix.sdk.wepay.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenretix.sdk.wepay.net.bean.Card
import com.welmebex.sdk.integrations.R
import galdalin.sdk.integrations.ImageLoader

/** The ways to pay in the pay dialog's chooser, the current one ticked; a tap tells the listener. */
class ChooseCardRlAdapter(private val context: Context, private val cards: List<Card>) :
    RecyclerView.Adapter<ChooseCardRlAdapter.CardHolder>() {

    /**
     * Defaults to the first row. It is not range-checked; a value outside 0 until cards.size ticks
     * no row.
     */
    var currentPosition: Int = 0
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, id: String?, bankLogo: String?, cardName: String?, bankCardType: String?)
    }

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(context).inflate(R.layout.webox_item_choose_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val card = cards[position]
        holder.name.text = cardName(card)
        // INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows keep the
        // same layout.
        holder.check.visibility = if (position == currentPosition) View.VISIBLE else View.INVISIBLE
        // A null or empty URL shows the default icon directly; otherwise the same icon is given to
        // ImageLoader as its fallback.
        if (!TextUtils.isEmpty(card.bankLogoUrl)) {
            ImageLoader.load(card.bankLogoUrl, R.mipmap.ic_card, holder.logo)
        } else {
            holder.logo.setImageResource(R.mipmap.ic_card)
        }
        holder.itemView.setOnClickListener {
            // With no listener set, taps do nothing.
            listener?.onItemClick(position, card.bindCardId, card.bankLogoUrl, cardName(card), card.bankCardType)
        }
    }

    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: ImageView = itemView.findViewById(R.id.choose_card_logo)
        val name: TextView = itemView.findViewById(R.id.choose_card_name)
        val check: View = itemView.findViewById(R.id.choose_card_check)
    }

    /**
     * The balance is told apart by a null bindCardId, not by bankCardType. A bound card's label is
     * its bank name and masked number joined by one space.
     */
    companion object {
        /** "余额" for the balance, else the bank and the card's masked number. */
        @JvmStatic
        fun cardName(card: Card): String =
            if (card.bindCardId == null) card.bankName else card.bankName + " " + card.bankCardNumberDesc
    }
}
