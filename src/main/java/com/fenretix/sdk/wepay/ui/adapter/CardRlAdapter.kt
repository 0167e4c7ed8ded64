/*
 * A RecyclerView adapter that renders one bank card per row on top of AbsRVAdapter, which holds
 * the context, inflater and list. onCreateViewHolder inflates the card item layout.
 * onBindViewHolder passes the card and its position to CardHolder.bindData. That method sets the
 * logo, a background chosen by position, a card-type label, the masked number and the bank name.
 */
package com.fenretix.sdk.wepay.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenretix.sdk.wepay.net.bean.Card
import com.fenretix.sdk.wepay.net.bean.CardType
import com.fenretix.sdk.wepay.other.picasso.Picasso
import com.welmebex.sdk.integrations.R

class CardRlAdapter (
    context: Context,
    data: MutableList<Card>
) : AbsRVAdapter<Card, CardRlAdapter.CardHolder>(context, data) {
    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindData(mContext, data[position] as Card, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        return CardHolder(layoutInflater.inflate(R.layout.webox_item_card_rl, parent, false))
    }


    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var type: TextView = itemView.findViewById(R.id.type)
        var cardNumber: TextView = itemView.findViewById(R.id.card_number)
        var bg: RelativeLayout = itemView.findViewById(R.id.bg)
        var iv: ImageView = itemView.findViewById(R.id.iv)

        fun bindData(mContext: Context, card: Card, position: Int) {
            if (!TextUtils.isEmpty(card.bankLogoUrl)) {
                // The logo loads without a completion callback. A null or empty URL uses the
                // bundled ic_card image instead.
                Picasso.get().load(card.bankLogoUrl).into(
                    iv,
                    null
                )
            } else {
                iv.setImageResource(R.mipmap.ic_card)
            }
            // Backgrounds cycle every three rows. For example, position 4 gives 4 % 3 = 1, which
            // selects ic_bg2. Positions are never negative, so only 0, 1 and 2 occur.
            when (position % 3) {
                0 -> {
                    bg.setBackgroundResource(R.mipmap.ic_bg1)
                }

                1 -> {
                    bg.setBackgroundResource(R.mipmap.ic_bg2)
                }

                2 -> {
                    bg.setBackgroundResource(R.mipmap.ic_bg3)
                }
            }
            // Only a bankCardType equal to the DEBIT_CARD name gets the first label. Every other
            // value, including null, gets the second label.
            type.text =
                if (CardType.DEBIT_CARD.name == card.bankCardType) {
                    "储蓄卡"
                } else {
                    "信用卡"
                }
            cardNumber.text = card.bankCardNumberDesc
            name.text = card.bankName
        }
    }
}
