package com.sk.weichat.bean;

/** The logged-in user. */
public class User {
    private String userId;
    private String nickName;
    private String telephone;
    /** Their purse's balance in yuan, as the chat server last told it. */
    private double balance;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * In yuan, as last set. 0 until a value is set.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
