package com.welmebex.sdk.integrations.net.bean;

/**
 * SUCCESS and CANCEL share their names with the Status values compared by name() in the wallet
 * callbacks.
 */
public enum IntegrationWalletStatus {

    PROCESS,//交易处理中
    SUCCESS,//交易成功
    FAIL,//交易失败
    CANCEL//交易取消

}//交易状态标识
