/*
 * Shows the account's name, ID number and mobile, plus two verification marks, all taken from an
 * AccountViewModel. fetchData links every view to its observable field through show before calling
 * loadAccountInfo. Each view therefore shows its field's starting value first and then follows
 * every later change.
 */
package com.welmebex.wepay.ui.activity

import android.databinding.Observable
import android.databinding.ObservableField
import android.widget.ImageView
import android.widget.TextView
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.ui.viewModel.AccountViewModel
import com.sk.weichat.R

/** Account info: the wallet owner's name, ID number and mobile, with marks for the verified ones. */
class AccountActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_account)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "账户信息"
        super.initActionBar()
    }

    override fun fetchData() {
        val viewModel = AccountViewModel(this)
        show(viewModel.firstText) { findViewById<TextView>(R.id.account_name).text = it }
        show(viewModel.secondText) { findViewById<TextView>(R.id.account_id_card).text = it }
        show(viewModel.thirdText) { findViewById<TextView>(R.id.account_mobile).text = it }
        show(viewModel.firstIcon) { findViewById<ImageView>(R.id.account_id_card_mark).setImageResource(it) }
        show(viewModel.secondIcon) { findViewById<ImageView>(R.id.account_mobile_mark).setImageResource(it) }
        // Called last, so every callback is already registered when loading changes the fields.
        viewModel.loadAccountInfo()
    }

    /** Shows the field's value now and whenever it changes. */
    private fun <T> show(field: ObservableField<T>, view: (T) -> Unit) {
        // The field must hold a non-null value now and at each change, or the !! throws.
        view(field.get()!!)
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) = view(field.get()!!)
        })
    }
}
