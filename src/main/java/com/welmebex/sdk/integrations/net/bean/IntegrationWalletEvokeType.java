/*
 * Declares seven service-type constants; their order fixes each ordinal() value.
 */
package com.welmebex.sdk.integrations.net.bean;

public enum IntegrationWalletEvokeType {

    TRANSFER,
    REDPACKET,
    ONLINEPAY,
    VALUE_ADDED,
    VALIDATE_PASSWORD,
    APP_PAY,
    AUTO_CHECK_CER

}//钱包对外服务类型
