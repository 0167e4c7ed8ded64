package com.fenretix.sdk.wepay.net.bean;

/** The display name of each business, looked up by the business's name. */
public enum AuthTypeName {
    /**
     * Only these six businesses have a display name; each constant's name must equal its
     * AuthType's.
     */
    TRANSFER("转账"), ONLINEPAY("在线支付"), WITHHOLDING("提现"), VALIDATE_PASSWORD("验证支付密码"),
    ACCESS_CARDlIST("银行卡管理"), ACCESS_SAFETY("安全中心");

    private final String code;

    AuthTypeName(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
