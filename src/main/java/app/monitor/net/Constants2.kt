package app.monitor.net

/** The same wallet as [Constants], under the name the record and validation screens read. */
object Constants2 {
    val merchantId get() = Constants.merchantId
    val walletId get() = Constants.walletId
    val PASSWORD_VALIDATE_NOTIFY_SERVLET get() = Constants.notifyHost + "passwordValidate/notify"
}
