package com.welmebex.sdk.integrations.net.bean

/**
 * 集成应用接口响应实体类
 */
class IntegrationResponseBeans {

    /**
     * All fields are non-null Strings, so deserialized payloads lacking a field may leave null in
     * a non-null type.
     */
    data class WithDrawQueryResult(var requestId: String,var amount: String,var orderStatus: String,var status:String,var createDateTime:String,var completeDateTime:String,
                                   var bankCardNumber : String,var bankName : String,var bankCode : String,var errorMessage: String) {

    }

    /**
     * Response for token creation; status and createStatus are kept as separate fields.
     */
    data class CreateTokenResult(var requestId: String,var token : String,var createStatus : String,var status : String
,var createDateTime : String,var errorMessage: String) {

    }

}
