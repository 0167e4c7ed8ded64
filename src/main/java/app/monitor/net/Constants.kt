package app.monitor.net

/** The demo app's wallet and colours, set on its start screen; baseUrl follows the chosen environment. */
object Constants {
    @JvmStatic var merchantId = ""
    @JvmStatic var walletId = ""
    @JvmStatic var environment = "dev"
    /**
     * Read once, when Constants is first used. Changing environment later does not update baseUrl
     * or notifyHost.
     */
    @JvmStatic var baseUrl = ServerSetting.baseUrl()
    @JvmStatic var notifyHost = ServerSetting.baseUrl()
    @JvmStatic var notifyPath = "notify"
    @JvmStatic var toolBarColor = "#FFFFFFFF"
    @JvmStatic var toolBarTextColor = "#FF000000"
    @JvmStatic var buttonColor = "#FF3F51B5"
    @JvmStatic var buttonTextColor = "#FFFFFFFF"
    /**
     * This is computed on each read, so it follows later changes to notifyHost. No "/" is added
     * between the two parts.
     */
    val PASSWORD_VALIDATE_NOTIFY_SERVLET get() = notifyHost + "passwordValidate/notify"
}
