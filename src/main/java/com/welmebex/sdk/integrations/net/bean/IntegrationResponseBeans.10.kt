package com.welmebex.sdk.integrations.net.bean

/**
 * Plain holder class; every AgreementResult field defaults to an empty string, so a missing JSON
 * key yields "" rather than null.
 */
class IntegrationResponseBeans {

    //协议查询结果
    data class AgreementResult(
        var deviceNo: String = "",
        var merchantId: String = "",
        var privacyPolicy: String = "",
        var privacyPolicyURL: String = "",
        var statementInformation: String = "",
        var status: String = "",
        var userServiceAgreement: String = "",
        var userServiceAgreementURL: String = "",
        var version: String = "",
        var walletId: String = "",
        var website: String = "",
        var websiteURL: String = ""
    )
}
