/*
 * Runs wallet businesses for a host app from one shared instance, held in the companion and
 * replaced by destroy. init must come first, because without an activity evoke, goAuth and the
 * dialogs do nothing. evoke stores the token, the business type and the wallet's certificate path.
 * open then starts a card or safety screen, installs a certificate, sends a certificate SMS, or
 * queries the pay info. A payment builds the list of ways to pay, shows the pay dialog, and on a
 * complete password sends the request that matches the business. The token, businessType and the
 * static Constants are shared with the SDK's screens, which call back into goAuth,
 * validateAndQueryInfo and getAllCardList.
 */
package com.fenretix.sdk.wepay.interfaces

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.monitor.net.ErrorConsumer
import app.monitor.net.SchedulerProvider
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.AuthType
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.Card
import com.fenretix.sdk.wepay.net.bean.CardType
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.net.bean.TransferPaytype
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.ui.activity.AddBankCardActivity
import com.fenretix.sdk.wepay.ui.activity.AuthenticationActivity
import com.fenretix.sdk.wepay.ui.activity.BankCardActivity
import com.fenretix.sdk.wepay.ui.activity.FaceActivity
import com.fenretix.sdk.wepay.ui.activity.FindPasswordActivity
import com.fenretix.sdk.wepay.ui.activity.SetPwdActivity
import com.fenretix.sdk.wepay.ui.activity.UserInfoActivity
import com.fenretix.sdk.wepay.ui.adapter.ChooseCardRlAdapter
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import com.fenretix.sdk.wepay.ui.view.dialog.LoadingDialog
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputSuccessHandler
import com.fenretix.sdk.wepay.ui.view.keyboard.FenretixPasswordInputView
import com.fenretix.sdk.wepay.utlis.FileUtils
import com.fenretix.sdk.wepay.utlis.SystemUtils
import com.welmebex.sdk.integrations.R
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil
import galdalin.sdk.integrations.CertCodec
import galdalin.sdk.integrations.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * The wallet SDK's entry for a host app: configure it, init it with the host's activity, set the callback, then
 * evoke a business with the token the host's server issued. A payment shows the pay dialog (amount, the way to
 * pay, the pay password); the outcome reaches the callback as (businessType, status name, message).
 */
class WalletPay private constructor() {

    /**
     * source carries the business type at hand, so it is null when none was given.
     */
    interface WalletPayCallback {
        fun callback(source: String?, status: String?, errorMessage: String?)
    }

    val sdkVersion = "1.0.0"

    var walletPayCallback: WalletPayCallback? = null
        /**
         * Renames the property's JVM accessors to walletPayCallback(), so they do not clash with
         * the explicit getWalletPayCallback and setWalletPayCallback below.
         */
        @JvmName("walletPayCallback") get
        @JvmName("walletPayCallback") set

    /** Also told of App payments (the value-added services' payments). */
    var mServicePayCallback: WalletPayCallback? = null

    /** The chosen way to pay: its position in the chooser, its card id (null for the balance) and its name. */
    var mPosition = 0
    /**
     * mPosition, bindCardId and payCard are set together by choose; bindCardId is also sent in the
     * pay request.
     */
    var bindCardId: String? = null
    var payCard = BALANCE_NAME

    var isRandomKeyboard = false
        private set
    var isDebug = false
        private set

    private var activity: Activity? = null
    /**
     * Empty means no business is limited to the balance.
     */
    private var balanceOnlyTypes: List<String> = emptyList()
    private var token: String? = null
    private var businessType: String? = null
    /**
     * Sent as the payment model of the pay request; choose switches it between BALANCE and
     * BANK_CARD.
     */
    private var paymentModel = TransferPaytype.BALANCE.name
    /**
     * Null until a pay-info query succeeds; showPayDialog does nothing without it.
     */
    private var payInfo: Beans.PayInfo? = null
    private var cards: List<Card> = emptyList()
    /**
     * The dialogs are built on the current activity and reused; init drops them when the activity
     * changes.
     */
    private var payDialog: Dialog? = null
    private var chooseDialog: AlertDialog? = null
    private var loadingDialog: LoadingDialog? = null

    fun getWalletPayCallback(): WalletPayCallback? = walletPayCallback

    fun setWalletPayCallback(callback: WalletPayCallback?) {
        walletPayCallback = callback
    }

    /** The host's activity, on which the dialogs show. */
    fun init(activity: Activity?) {
        // Compares by identity, so calling init again with the same activity keeps the built
        // dialogs, while a new one or null closes them and discards them.
        if (activity !== this.activity) {
            dismissAllDialog()
            payDialog = null
            chooseDialog = null
            loadingDialog = null
        }
        this.activity = activity
    }

    fun setEnvironment(environment: String) {
        Constants.environment = environment
    }

    fun setIsRandomKeyboard(random: Boolean) {
        isRandomKeyboard = random
    }

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    /** When only, the businesses named in types are paid from the balance alone. */
    fun setOnlySupportBalance(only: Boolean, types: ArrayList<String>) {
        // Copies the list, so later changes to the caller's list have no effect. Passing false
        // clears the limit whatever types holds.
        balanceOnlyTypes = if (only) ArrayList(types) else emptyList()
    }

    fun setColor(buttonColor: String?, toolBarColor: String?, buttonTextColor: String?, toolBarTextColor: String?) {
        // A null or empty argument keeps the current color. For example, setColor(null, "#000000",
        // null, null) changes only the toolbar color.
        if (!buttonColor.isNullOrEmpty()) Constants.buttonColor = buttonColor
        if (!toolBarColor.isNullOrEmpty()) Constants.toolBarColor = toolBarColor
        if (!buttonTextColor.isNullOrEmpty()) Constants.buttonTextColor = buttonTextColor
        if (!toolBarTextColor.isNullOrEmpty()) Constants.toolBarTextColor = toolBarTextColor
    }

    /** Closes what this instance shows; getInstance() then gives a fresh one. */
    fun destroy() {
        // The old instance keeps its callback and state, but getInstance returns the new one from
        // now on; callers holding the old reference still use it.
        dismissAllDialog()
        activity = null
        current = WalletPay()
    }

    fun evoke(merchantId: String?, walletId: String?, token: String?, businessType: String?) {
        // With no activity from init, evoke returns without any callback.
        val host = activity ?: return
        this.token = token
        this.businessType = businessType
        Constants.walletId = walletId ?: ""
        // The file is filesDir/webox_cer/<merchantId>_<walletId>.pfx. A null id is written as
        // "null", so merchant "m1" with no wallet id gives m1_null.pfx.
        Constants.storePath = certFile(host, merchantId, walletId).path
        open(host)
    }

    /** Opens the screen of the business at hand, or, for a payment, its pay dialog. */
    private fun open(host: Activity) {
        // Compares the business type with enum names; any other value, null included, goes to the
        // pay-info query.
        when (businessType) {
            AuthType.ACCESS_CARDlIST.name -> host.startActivity(screen(host, BankCardActivity::class.java))
            AuthType.ACCESS_SAFETY.name -> host.startActivity(screen(host, UserInfoActivity::class.java))
            AuthType.AUTO_CHECK_CER.name -> installCert(host)
            AuthType.MANUAL_CHECK_CER.name -> sendCertSms(host)
            else -> queryPayInfo(host)
        }
    }

    /** Sends the SMS code of the certificate to the wallet's owner, then asks for it with the owner's ID number. */
    private fun sendCertSms(host: Activity) {
        showLoadingDialog()
        api(host).authSms(RequestBean.IsEncryption(false))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                hideLoadingDialog()
                // The loading dialog is hidden first, and any status but "SUCCESS" reports FAIL
                // with the server's cause.
                if ("SUCCESS" != result.status) {
                    walletPayCallback?.callback(businessType, Status.FAIL.name, result.cause)
                    return@subscribe
                }
                // The masked name and phone number go into Constants, where the SDK's other
                // screens can read them.
                Constants.REALNAME = result.nameDesc
                Constants.mobileDesc = result.mobileDesc
                // The kaptchaId from the SMS request travels to the screen that takes the code;
                // queryPayInfo opens the same screen with isCer false.
                host.startActivity(screen(host, AuthenticationActivity::class.java).putExtra("isCer", true).putExtra("kaptchaId", result.kaptchaId))
            }, { e -> fail(e) })
    }

    /**
     * Installs the certificate the host's token stands for, with no SMS; then a wallet without its pay password sets
     * it first (and its ID photos), one with it is done.
     */
    private fun installCert(host: Activity) {
        showLoadingDialog()
        // A missing token is sent as an empty string, together with the device's Android ID.
        api(host).tokenCert(RequestBean.TokenCert(token ?: "", SystemUtils.getAndroidId(host)))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                hideLoadingDialog()
                if ("SUCCESS" != result.status) {
                    walletPayCallback?.callback(businessType, Status.FAIL.name, result.cause)
                    return@subscribe
                }
                // Writes to the path evoke stored, so the certificate lands in this wallet's file;
                // the private key below is read back from that file and must come after the write.
                FileUtils.saveFile(Constants.storePath, CertCodec.decode(result.pfx))
                Constants.key = AuthenticationActivity.getPrivateKey(host, Constants.storePath)
                // With a pay password, the host is told of success at once. Without one, the
                // password screen opens and no callback is made here.
                if (result.isPassword) {
                    walletPayCallback?.callback(businessType, Status.SUCCESS.name, "")
                } else {
                    host.startActivity(screen(host, SetPwdActivity::class.java).putExtra("isFirstSetPwd", true))
                }
            }, { e -> fail(e) })
    }

    /**
     * After the identity check: a wallet with its pay password goes on with the business, one without sets it
     * first.
     */
    fun goAuth(tokenId: String?, currentBusinessCode: String?, businessCode: String?, isPassword: Boolean) {
        val host = activity ?: return
        // isPassword true goes on with the business at once. False keeps tokenId and businessCode
        // on the instance first, so that the password screen's intent carries them.
        if (isPassword) {
            validateAndQueryInfo(tokenId, currentBusinessCode ?: "", businessCode ?: "")
        } else {
            token = tokenId
            businessType = businessCode
            host.startActivity(screen(host, SetPwdActivity::class.java).putExtra("isFirstSetPwd", true))
        }
    }

    /** Goes on with the business of token tokenId: its pay dialog. */
    fun validateAndQueryInfo(tokenId: String?, currentBusinessCode: String, businessCode: String) {
        val host = activity ?: return
        // A null tokenId keeps the token already held.
        token = tokenId ?: token
        businessType = businessCode
        queryPayInfo(host)
    }

    /** Opens the business again with the wallet's cards as they are now (after a card or the password changed). */
    fun getAllCardList(businessCode: String?) {
        val host = activity ?: return
        businessType = businessCode
        // Re-dispatches through open, so a payment queries its pay info again and rebuilds the
        // card list.
        open(host)
    }

    /** The certificate is installed: tells the host, once the screen has closed. */
    fun postDelay() {
        // Waits 300 ms on the main thread. The callback reads businessType when it runs, not when
        // it is posted.
        Handler(Looper.getMainLooper()).postDelayed({
            walletPayCallback?.callback(businessType, Status.SUCCESS.name, "")
        }, 300)
    }

    /** Deletes the wallet's installed certificate; false when there is none. */
    fun deleteCer(context: Context, merchantId: String?, walletId: String?): Boolean {
        val file = certFile(context, merchantId, walletId)
        if (!file.exists()) return false
        // The key is cleared before the delete, even when the delete then fails; the delete's own
        // result is returned.
        Constants.key = null
        return file.delete()
    }

    private fun certFile(context: Context, merchantId: String?, walletId: String?) =
        File(File(context.filesDir, "webox_cer"), "${merchantId}_$walletId.pfx")

    /** The intent of a screen of the wallet SDK for the token and business at hand. */
    private fun screen(host: Context, screen: Class<out Activity>): Intent =
        Intent(host, screen)
            .putExtra(Constants.tokenId, token)
            .putExtra(Constants.businessCode, businessType)
            .putExtra("currentBusinessCode", businessType)

    private fun api(context: Context): WepayApi = RetrofitClient.getInstance().create(context, WepayApi::class.java)

    /**
     * Every failure, whether by status or by error, reaches the callback as FAIL, and the loading
     * dialog is hidden first.
     */
    private fun queryPayInfo(host: Activity) {
        showLoadingDialog()
        api(host).payInfo(RequestBean.PayInfo(token ?: ""))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                hideLoadingDialog()
                if ("SUCCESS" != info.status) {
                    walletPayCallback?.callback(businessType, Status.FAIL.name, info.cause)
                    return@subscribe
                }
                // Stored before any branch, so a later showPayDialog (for example from the face
                // dialog) has the amount.
                payInfo = info
                Constants.REALNAME = info.nameDesc
                Constants.mobileDesc = info.mobileDesc
                // A wallet without a pay password goes to the identity screen instead of the pay
                // dialog.
                if (!info.isPassword) {
                    host.startActivity(screen(host, AuthenticationActivity::class.java).putExtra("isCer", false).putExtra("isPassword", false))
                    return@subscribe
                }
                // The balance entry has no card id, so choosing it sends a null bindCardId.
                val balance = Card(null, BALANCE_NAME, CardType.BALANCE.name, "可用余额 ¥" + IntegrationValidateUtil.pointToYuan(info.balance), null)
                // RECHARGE is matched before the balance-only list, so a recharge always lists
                // only cards, even if it was named in setOnlySupportBalance. A default payment
                // lists the balance first, then the cards.
                cards = when (businessType) {
                    AuthType.RECHARGE.name -> info.cards
                    AuthType.WITHHOLDING.name, AuthType.VALIDATE_PASSWORD.name -> listOf(balance)
                    in balanceOnlyTypes -> listOf(balance)
                    else -> listOf(balance) + info.cards
                }
                // Only the RECHARGE branch can be empty, since every other branch contains the
                // balance.
                if (cards.isEmpty()) {
                    walletPayCallback?.callback(businessType, Status.FAIL.name, "请先绑定银行卡")
                    return@subscribe
                }
                // The first entry is preselected: the balance, or for a recharge the first card.
                choose(0, cards[0])
                showPayDialog()
            }, { e -> fail(e) })
    }

    private fun choose(position: Int, card: Card) {
        mPosition = position
        bindCardId = card.bindCardId
        payCard = ChooseCardRlAdapter.cardName(card)
        setPaymentModel(if (CardType.BALANCE.name == card.bankCardType) TransferPaytype.BALANCE.toString() else TransferPaytype.BANK_CARD.toString())
    }

    fun setPaymentModel(model: String) {
        paymentModel = model
    }

    /** Shows the pay dialog for the evoked token, its password cleared. Closing it cancels the business. */
    fun showPayDialog() {
        val host = activity ?: return
        val info = payInfo ?: return
        // The dialog and its listeners are built once per activity; later calls only refresh its
        // views.
        val dialog = payDialog ?: Dialog(host).also { created ->
            created.setContentView(R.layout.webox_dialog_pay)
            // Runs on back or on the close button. pay uses dismiss rather than cancel, so a sent
            // payment never reports CANCEL.
            created.setOnCancelListener {
                dismissAllDialog()
                walletPayCallback?.callback(businessType, Status.CANCEL.name, "用户取消")
            }
            created.findViewById<View>(R.id.webox_pay_close).setOnClickListener { created.cancel() }
            payDialog = created
        }
        // Checking the password alone hides the amount and the way to pay, leaving only the
        // password input.
        val validateOnly = businessType == AuthType.VALIDATE_PASSWORD.name
        dialog.findViewById<TextView>(R.id.webox_pay_amount).apply {
            text = "¥" + IntegrationValidateUtil.pointToYuan(info.amount)
            visibility = if (validateOnly) View.GONE else View.VISIBLE
        }
        val cardLayout = dialog.findViewById<View>(R.id.webox_pay_card_layout)
        cardLayout.visibility = if (validateOnly) View.GONE else View.VISIBLE
        val cardName = dialog.findViewById<TextView>(R.id.webox_pay_card_name)
        val cardLogo = dialog.findViewById<ImageView>(R.id.webox_pay_card_logo)
        // The name follows the last choice; the logo is always the generic card image.
        cardName.text = payCard
        cardLogo.setImageResource(R.mipmap.ic_card)
        // Set again on each show, so the click handler uses the current host.
        cardLayout.setOnClickListener { showChooseCardDialog(host, cardLayout, cardName, cardLogo) }
        val input = dialog.findViewById<FenretixPasswordInputView>(R.id.webox_pay_pwd_input)
        input.setTitleText("请输入支付密码")
        // Error and input are cleared on each show, so a retry after a wrong password starts
        // empty.
        input.setErrorText("")
        input.setPassword("")
        input.setOnSuccessHandler(input, object : FenretixPasswordInputSuccessHandler {
            override fun onSuccess(view: View, password: String) {
                pay(host, password)
            }
        })
        dialog.show()
    }

    private fun showChooseCardDialog(host: Activity, parent: View, typeView: TextView, imageView: ImageView) {
        // A new adapter for each opening, with the current cards and the chosen position marked.
        val adapter = ChooseCardRlAdapter(host, cards)
        adapter.currentPosition = mPosition
        val list = RecyclerView(host, null)
        list.layoutManager = LinearLayoutManager(host)
        list.adapter = adapter
        val dialog = AlertDialog.Builder(host).setTitle("选择付款方式").setView(list).create()
        // The listener gets this instance and the pay dialog's row views, so a choice can update
        // both the instance and the row.
        adapter.listener = WalletPayChooseCardItemClickListener(dialog, adapter, this, parent, typeView, imageView, mPosition, businessType)
        // Stored so dismissAllDialog can close it.
        chooseDialog = dialog
        dialog.show()
    }

    private fun pay(host: Activity, password: String) {
        payDialog?.dismiss()
        showLoadingDialog()
        // The body carries the way to pay chosen last; bindCardId is null for the balance.
        val body = RequestBean.Pay(token ?: "", password, paymentModel, bindCardId)
        val api = api(host)
        // The business type picks the endpoint and its result consumer. RECHARGE, WITHHOLDING and
        // any other type go to appPay.
        when (businessType) {
            AuthType.ONLINEPAY.name -> api.onlinePay(body).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(WalletPayOnlinePayConsumer<Any>(this, businessType, host), { e -> fail(e) })
            AuthType.REDPACKET.name -> api.redPacketPay(body).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(WalletPayRedEnvelopeConsumer<Any>(this, businessType, host), { e -> fail(e) })
            AuthType.VALIDATE_PASSWORD.name -> api.validatePassword(body).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(WalletPayCheckPwdConsumer<Any>(this, businessType, host), { e -> fail(e) })
            else -> api.appPay(body).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(WalletPayAppPayConsumer<Any>(this, businessType, host), { e -> fail(e) })
        }
    }

    private fun fail(e: Throwable) {
        // Closes every dialog before telling the host, so no loading dialog is left on screen
        // after a failure.
        dismissAllDialog()
        walletPayCallback?.callback(businessType, Status.FAIL.name, ErrorConsumer.message(e))
    }

    private fun showLoadingDialog() {
        val host = activity ?: return
        // One loading dialog per activity, made on first use. The isShowing check keeps repeated
        // calls from showing it twice.
        val dialog = loadingDialog ?: LoadingDialog(host).also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * Only dismisses; the dialogs stay cached for reuse until init changes the activity.
     */
    fun dismissAllDialog() {
        hideLoadingDialog()
        chooseDialog?.dismiss()
        payDialog?.dismiss()
    }

    /** Leaves the payment for the screen that finds the pay password. */
    fun findPassword(dialog: Alert2ChooseDialog, activity: Activity, businessCode: String?) {
        dialog.dismiss()
        dismissAllDialog()
        // The intent carries the instance's token and businessType from screen(), not the
        // businessCode argument.
        activity.startActivity(screen(activity, FindPasswordActivity::class.java).putExtra("toolBarTitle", "找回支付密码"))
    }

    fun findPassword(dialog: Alert2ChooseDialog, activity: Activity, cause: String, businessCode: String?) {
        // Same as the three-argument form; cause is not shown.
        findPassword(dialog, activity, businessCode)
    }

    /** The face was not recognised: try the face again, or pay with the password. */
    fun showFaceResultDialog(activity: Activity, businessCode: String?, title: String, cause: String) {
        val dialog = Alert2ChooseDialog()
        dialog.showMessage(activity, "$title\n$cause", "密码支付", "重试")
        // The cancel button reopens the pay dialog with a cleared password; the confirm button
        // starts the face screen again.
        dialog.setOnCancleClickListener { showPayDialog() }
        dialog.setOnConfirmClickListener { activity.startActivity(screen(activity, FaceActivity::class.java)) }
    }

    /** Leaves the payment for the screen that binds a bank card. */
    fun showBindCardDialog(businessCode: String?) {
        val host = activity ?: return
        dismissAllDialog()
        // The pay dialogs close before the card screen opens, and no callback is made here.
        host.startActivity(screen(host, AddBankCardActivity::class.java).putExtra("toolBarTitle", "添加银行卡"))
    }

    companion object {
        /**
         * Also the default value of payCard and the name of the balance entry.
         */
        const val BALANCE_NAME = "余额"
        /**
         * The instance that getInstance returns; destroy replaces it.
         */
        private var current = WalletPay()

        @JvmStatic
        fun getInstance(): WalletPay = current

        val instance: WalletPay
            /**
             * Gives Java callers instance() next to getInstance(); both return current.
             */
            @JvmName("instance") get() = current
    }
}
