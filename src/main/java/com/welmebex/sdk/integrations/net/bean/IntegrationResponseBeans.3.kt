package com.welmebex.sdk.integrations.net.bean

import java.io.Serializable

class IntegrationResponseBeans {
    /**
     * Only this bean implements Serializable, so only it can travel as an Intent or Bundle extra;
     * any field added must also be serializable.
     */
    data class ResultPage(var state: String, var isCharge: Boolean, var amount: String, var bankName: String, var bankCardNumber: String) : Serializable

    /**
     * Amounts are kept as non-null Strings, so any arithmetic needs parsing first.
     */
    data class CaclArrivalAmountResult(var requestId: String,
                                       var tips: String,
                                      var amount: String /*提现金额*/,
                                      var arrivalAmount: String/*默认到账信息*/,
                                     var status: String,
                                      var code: String,
                                      var errorMessage: String)

    data class CreateWithDrawOrderResult(
        var requestId: String,
        var token: String,
        var withholdingStatus: String,
        var status: String,
        var createDateTime: String,
        var errorMessage: String
    )


}
