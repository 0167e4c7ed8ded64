package com.welmebex.sdk.integrations.net.bean

/**
 * Namespace object grouping response beans returned by integration network calls.
 */
object IntegrationResponseBeans {

    /**
     * Wallet query response; every field is a non-null String, so numeric values such as balance
     * and authTimes arrive as text.
     */
    data class WalletQueryResult(

        var walletId: String,
        var name: String,
        var nameDesc: String,
        var idCardType: String,
        var idCardNo: String,
        var idCardNoDesc: String,
        var mobile: String,
        var mobileDesc: String,
        var AccountStatus: String, // 账户业务状态
        var idCardRzStatus: String, // 身份验证状态
        var operatorRzStatus: String, // 运营商验证
        var accountType: String, // 账户种类
        var authTimes: String, // 开通失败次数
        var balance: String, //账户可用余额
        var setUpPasswrod: String // 钱包支付密码状态
    )
}
