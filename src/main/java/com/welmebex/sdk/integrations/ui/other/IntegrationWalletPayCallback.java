/*
 * One callback carrying two strings, result and wepayData.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationWalletPayCallback {
    /**
     * 回调函数 支付结果
     */
    public void callback(String result,String wepayData);
}
