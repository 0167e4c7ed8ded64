/*
 * Generic reply envelope holding an error flag, a return code and a typed payload, all nullable.
 */
package com.welmebex.sdk.integrations.net.bean

class IntegrationResponseData<T> {
    /**
     * 是否有错误
     */
    var hasError: String? = null

    /**
     * 返回码
     */
    var code: String? = null

    /**
     * 业务请求返回值
     */
    var data: T? = null
}
