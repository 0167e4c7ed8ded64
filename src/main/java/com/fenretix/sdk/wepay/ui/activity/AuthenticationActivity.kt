/*
 * Runs identity verification by ID number and SMS code, in one of two modes chosen by the boolean
 * intent extra "isCer". Without it, the screen requests a code through sendCaptcha, submits it
 * with authUser, and on success passes control to WalletPay.goAuth. With it, the code is requested
 * through authSms or taken from the intent, and submission goes to generateCert instead. That call
 * decodes a PKCS12 file, saves it to Constants.storePath, and reads its private key back into
 * Constants.key. The text watchers and the network callbacks share the kaptchaId, msgCode and
 * idNum fields, and one Handler runs the resend countdown.
 */
package com.fenretix.sdk.wepay.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenretix.crypt.core.java.utils.Base64
import com.fenretix.crypt.core.java.utils.Md5Util
import com.fenretix.sdk.wepay.constant.Constants
import com.fenretix.sdk.wepay.interfaces.WalletPay
import com.fenretix.sdk.wepay.net.api.WepayApi
import com.fenretix.sdk.wepay.net.bean.Beans
import com.fenretix.sdk.wepay.net.bean.RequestBean
import com.fenretix.sdk.wepay.net.client.RetrofitClient
import com.fenretix.sdk.wepay.net.rxjava.FailedConsumer
import com.fenretix.sdk.wepay.ui.base.BaseActivity
import com.fenretix.sdk.wepay.ui.view.ClearEditTextView
import com.fenretix.sdk.wepay.ui.view.dialog.Alert2ChooseDialog
import com.fenretix.sdk.wepay.utlis.ActivityManager
import com.fenretix.sdk.wepay.utlis.FileUtils
import com.fenretix.sdk.wepay.utlis.LogUtil
import com.fenretix.sdk.wepay.utlis.SystemUtils
import com.fenretix.sdk.wepay.utlis.ToastUtil
import com.fenretix.sdk.wepay.utlis.showToast
import com.welmebex.sdk.integrations.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.FileInputStream
import java.security.Key
import java.security.KeyStore
import java.security.PrivateKey
import app.monitor.net.ResultConsumer
import app.monitor.net.SchedulerProvider
import galdalin.sdk.integrations.CertCodec

class AuthenticationActivity : BaseActivity() {

    /**
     * Starts as "" but is overwritten from the "kaptchaId" extra in setContentView, and again by
     * each successful send or initSend; both authUser and generateCert send it.
     */
    private var kaptchaId: String? = ""

    /**
     * Holds the current text of the code field on every keystroke; sure() reads it rather than the
     * view.
     */
    private var msgCode = ""

    /**
     * Current text of the ID field, set the same way as msgCode and checked first in sure().
     */
    private var idNum = ""

    private var name = ""

    override fun initActionBar() {
        (findViewById<TextView>(R.id.webox_toolbar_name)).text = "身份验证"
        super.initActionBar()
    }

    override fun setContentView() {
        kaptchaId = intent.getStringExtra("kaptchaId")
        setContentView(R.layout.webox_activity_authentication)
        name = Constants.REALNAME
        // The hint is built from Constants.REALNAME and the phone label from Constants.mobileDesc,
        // so both must be set before this screen opens.
        findViewById<ClearEditTextView>(R.id.webox_edit_authentication_num).hint = "请输入" + Constants.REALNAME + "的身份证号"
        findViewById<TextView>(R.id.mobile).text = "接收验证码:" + Constants.mobileDesc
        // The install button stays disabled until a code has been requested, either by a
        // successful send or by initSend.
        btnInstallIsClick(false)
        findViewById<ClearEditTextView>(R.id.webox_edit_authentication_msgCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null CharSequence leaves the previous value in place; an empty one resets
                // msgCode to "".
                s?.let {
                    msgCode = if (it.isNotEmpty()) {
                        s.toString()
                    } else ""
                }

            }

        })
        findViewById<ClearEditTextView>(R.id.webox_edit_authentication_num).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { idNum = if (it.isNotEmpty()) s.toString() else "" }
            }

        })
    }

    override fun fetchData() {
        // The countdown starts at once only in certificate mode, using the kaptchaId already in
        // the intent instead of requesting a new one.
        if (intent.getBooleanExtra("isCer", false)) {
            initSend()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    //证书安装状态
    private fun btnInstallIsClick(isClick: Boolean) {
        // When enabled, the colors come from Constants strings through Color.parseColor, which
        // throws IllegalArgumentException if a string is not a valid color.
        findViewById<Button>(R.id.webox_btn_authentication_install).isEnabled = isClick
        if (isClick) {
            findViewById<Button>(R.id.webox_btn_authentication_install).setBackgroundColor(Color.parseColor(Constants.buttonColor))
            findViewById<Button>(R.id.webox_btn_authentication_install).setTextColor(Color.parseColor(Constants.buttonTextColor))
        } else {
            findViewById<Button>(R.id.webox_btn_authentication_install).setBackgroundColor(resources.getColor(R.color.btnNoClick))
            findViewById<Button>(R.id.webox_btn_authentication_install).setTextColor(resources.getColor(R.color.white))
        }
    }

    //计时设置
    private val handle = object : Handler() {
        // The message's what field carries the seconds left. Each message relabels the button and
        // posts what - 1 one second later, and at 0 the button is re-enabled. Example: the callers
        // show "60s" and post 59, giving "59s" … "1s" and then the resend text, about 60 seconds
        // in all.
        override fun handleMessage(msg: Message?) {
            val time = msg!!.what
            if (time > 0) {
                findViewById<Button>(R.id.webox_btn_authentication_send).text = time.toString() + "s"
                sendEmptyMessageDelayed(time - 1, 1000)
            } else {
                findViewById<Button>(R.id.webox_btn_authentication_send).text = getString(R.string.send_kaptcha_again)
                findViewById<Button>(R.id.webox_btn_authentication_send).setTextColor(Color.parseColor("#1494fc"))
                findViewById<Button>(R.id.webox_btn_authentication_send).isEnabled = true
            }
        }

    }

    //重新获取验证码
    fun send(view: View) {
        showLoadingDialog()
        val client = RetrofitClient.instance.create(applicationContext, WepayApi::class.java)
        // With "isCer" true, or the extra absent here, the code comes from authSms; otherwise it
        // comes from sendCaptcha for Constants.walletId.
        if (intent.getBooleanExtra("isCer", true)) {
            client.authSms(RequestBean.IsEncryption(false))
                .subscribeOn(SchedulerProvider.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ResultConsumer<Beans.AuthSmsResult> {
                    override fun accept(result: Beans.AuthSmsResult) {
                        hideLoadingDialog()
                        // Only a SUCCESS status starts the countdown and stores the new kaptchaId;
                        // any other status just hides the loading dialog.
                        if ("SUCCESS" == result.status) {
                            btnInstallIsClick(true)
                            hideLoadingDialog()
                            findViewById<Button>(R.id.webox_btn_authentication_send).text = 60.toString() + "s"
                            findViewById<Button>(R.id.webox_btn_authentication_send).isEnabled = false
                            kaptchaId = result.kaptchaId
                            // 59 rather than 60, because the label already reads "60s" for the
                            // first second.
                            handle.sendEmptyMessageDelayed(59, 1000)
                        }
                    }
                }, FailedConsumer(this))

        } else {
            client.sendCaptcha(RequestBean.SendSms(Constants.walletId))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<Beans.Captcha> {
                    // This path does not check a status: any result that reaches accept enables
                    // install and starts the countdown.
                    override fun accept(captcha: Beans.Captcha) {
                        btnInstallIsClick(true)
                        hideLoadingDialog()
                        findViewById<Button>(R.id.webox_btn_authentication_send).text = 60.toString() + "s"
                        findViewById<Button>(R.id.webox_btn_authentication_send).isEnabled = false
                        kaptchaId = captcha.kaptchaId
                        handle.sendEmptyMessageDelayed(59, 1000)
                    }
                }, FailedConsumer(this))
        }
    }

    /**
     * Does the same as a successful send but makes no request, and takes kaptchaId from the
     * intent.
     */
    fun initSend() {
        findViewById<Button>(R.id.webox_btn_authentication_send).text = 60.toString() + "s"
        findViewById<Button>(R.id.webox_btn_authentication_send).isEnabled = false
        kaptchaId = intent.getStringExtra("kaptchaId")
        handle.sendEmptyMessageDelayed(59, 1000)
        btnInstallIsClick(true)
    }


    fun sure(view: View) {
        // Checks run in order: ID number, then code, then (outside certificate mode only)
        // kaptchaId. The first failure shows a toast and stops.
        if (TextUtils.isEmpty(idNum)) {
            showToast(this, getString(R.string.webox_hint_input_id_card))
            return
        } else if (TextUtils.isEmpty(msgCode)) {
            showToast(this, getString(R.string.webox_hint_input_msg_code))
            return
        }
        else if (!intent.getBooleanExtra("isCer", false) && TextUtils.isEmpty(kaptchaId)) {
            ToastUtil.showToast(applicationContext, "请先获取验证码");
            return
        }
        showLoadingDialog()
        val client = RetrofitClient.instance.create(applicationContext, WepayApi::class.java)
        // The install button stays disabled while the request runs, so it cannot be submitted
        // twice.
        btnInstallIsClick(false)
        if (!intent.getBooleanExtra("isCer", false)) {
            client.authUser(RequestBean.AuthenticationModel(idNum, msgCode, kaptchaId))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultConsumer<Beans.AuthUser> {
                    override fun accept(result: Beans.AuthUser) {
                        // Both authStatus and status must equal "SUCCESS"; otherwise the server's
                        // cause, or a fallback text, is shown in a dialog.
                        if (("SUCCESS" == result.authStatus) && ("SUCCESS" == result.status)) {
                            // Activities tracked by ActivityManager are finished before goAuth
                            // receives the token and business codes from the intent; "isPassword"
                            // defaults to true.
                            ActivityManager.getActivityManager().finishLivingActivity()
                            val walletPay = WalletPay.getInstance()
                            val currentBusinessCode = intent.getStringExtra("currentBusinessCode")
                            LogUtil.d("currentBusinessCode:$currentBusinessCode")
                            walletPay.goAuth(intent.getStringExtra("tokenId"), currentBusinessCode, intent.getStringExtra("businessCode"), intent.getBooleanExtra("isPassword", true))
                            finish()
                        } else {
                            hideLoadingDialog()
                            var message: String? = "未知异常"
                            if (!TextUtils.isEmpty(result.cause)) {
                                message = result.cause
                            }

                            val dialog = Alert2ChooseDialog()
                            dialog.showMessage(this@AuthenticationActivity, message, "", "确定")

                        }

                    }
                }, FailedConsumer(this))
        } else {
               // generateCert shows its own loading dialog, although sure() has already shown one.
               generateCert()
        }

    }

    private fun generateCert() {
        showLoadingDialog()
        val client = RetrofitClient.instance.create(applicationContext, WepayApi::class.java)
        // The Android ID sent here is the same value that later builds the keystore password in
        // getPrivateKey.
        client.generateCert(RequestBean.GenerateCert(SystemUtils.getAndroidId(applicationContext), idNum, msgCode, kaptchaId))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultConsumer<Beans.GenerateCertResult> {
                override fun accept(result: Beans.GenerateCertResult) {
                    if ("SUCCESS" != result.status) {
                        hideLoadingDialog()
                        ToastUtil.showToast(applicationContext, result.cause ?: "证书安装失败")
                        return
                    }
                    // The pfx payload is decoded, written to Constants.storePath, then reopened
                    // from that path to extract the key, so the save must finish before
                    // getPrivateKey runs.
                    val certByte = CertCodec.decode(result.pfx)
                    FileUtils.saveFile(Constants.storePath, certByte)
                    Constants.key = getPrivateKey(applicationContext, Constants.storePath)
                    val walletPay = WalletPay.getInstance()
                    val dialog = Alert2ChooseDialog()
                    // Hiding the loader and checking Constants.key wait 2000 ms. An empty key
                    // gives a failure toast; otherwise tracked activities are finished and a
                    // success dialog is shown.
                    findViewById<ImageView>(R.id.webox_tv_authentication_iv).postDelayed({
                        hideLoadingDialog()
                        if (!TextUtils.isEmpty(Constants.key)) {
                            ActivityManager.getActivityManager().finishLivingActivity()
                            dialog.showMessage(this@AuthenticationActivity, "数字证书安装成功", "", "确定")
                        } else {
                            ToastUtil.showToast(applicationContext,"证书安装失败")
                        }

                    }, 2000)
                    // The listener is set straight after posting, before the dialog appears two
                    // seconds later, so confirming the success dialog calls walletPay.postDelay.
                    dialog.setOnConfirmClickListener {
                        walletPay.postDelay()
                    }
                }
            }, FailedConsumer(this))
    }

    companion object {
        private fun getKeyString(key: Key): String {
            // Returns the key's encoded bytes as a Base64 string; this is the form stored in
            // Constants.key.
            return String(Base64.encodeBase64(key.encoded))
        }

        /** The private key of the certificate at filePath, which this device's id unlocks. */
        internal fun getPrivateKey(context: Context, filePath: String): String {
            val fis = FileInputStream(filePath)
            val ks = KeyStore.getInstance("PKCS12")
            // The password is the MD5 of a fixed prefix joined to the Android ID, so the file
            // opens only with the ID given to generateCert. The same chars unlock the store and
            // the key.
            val pas = Md5Util.getMD5("5upay-webox-wallet_${SystemUtils.getAndroidId(context)}").toCharArray()
            ks.load(fis, pas)
            fis.close()
            val es = ks.aliases()
            val alias: String
            // Only the first alias in the store is used; with no aliases the lookup is done with
            // "".
            if (es.hasMoreElements()) {
                alias = es.nextElement()
            } else alias = ""
            LogUtil.d(alias)
            val pk = ks.getKey(alias, pas) as PrivateKey
            return getKeyString(pk)
        }
    }
}
