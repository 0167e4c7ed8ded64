/*
 * Applies a card picked from the chooser list. It closes the chooser, records the chosen position
 * in both walletPay and the adapter, and refreshes the list so the selection mark moves. It then
 * stores the card id, shows the card name and logo in the given views, and sets the payment model
 * from the card type.
 */
package com.fenretix.sdk.wepay.interfaces

import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenretix.sdk.wepay.net.bean.CardType
import com.fenretix.sdk.wepay.net.bean.TransferPaytype
import com.fenretix.sdk.wepay.ui.adapter.ChooseCardRlAdapter
import com.welmebex.sdk.integrations.R

import galdalin.sdk.integrations.ImageLoader

class WalletPayChooseCardItemClickListener(private val dialog: AlertDialog, private val adapter: ChooseCardRlAdapter, private val walletPay: WalletPay, private val parent: View,
                                           private val typeView: TextView, private val imageView: ImageView, private val cPosition: Int, private val businessCode: String?) : ChooseCardRlAdapter.OnItemClickListener {

    override fun onItemClick(position: Int, id: String?, bankLogo: String?, cardName: String?, bankCardType: String?) {
        dialog.dismiss()
        walletPay.mPosition = position
        adapter.currentPosition = position
        adapter.notifyDataSetChanged()

        walletPay.bindCardId = id

        // An empty card name leaves the previous payCard and label unchanged.
        if (!TextUtils.isEmpty(cardName)) {
            walletPay.payCard = cardName!!
            typeView.text = walletPay.payCard
        }

        // Only the BALANCE card type selects the balance model; every other type selects bank
        // card.
        walletPay.setPaymentModel(if (CardType.BALANCE.name == bankCardType)
            TransferPaytype.BALANCE.toString()
        else
            TransferPaytype.BANK_CARD.toString())

        // Without a logo URL the default card icon is shown, which also serves as the placeholder
        // while a logo loads.
        if (!TextUtils.isEmpty(bankLogo))
            ImageLoader.load(bankLogo, R.mipmap.ic_card, imageView)
        else
            imageView.setImageResource(R.mipmap.ic_card)
    }
}
