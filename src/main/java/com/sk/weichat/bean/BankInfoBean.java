package com.sk.weichat.bean;

import java.io.Serializable;

/** A bound bank card: its bank, number and the server's id for it. */
public class BankInfoBean implements Serializable {
    private String bankName;
    /**
     * The card number is text, which keeps leading zeros and any length.
     */
    private String cardNo;
    private String dataId;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
