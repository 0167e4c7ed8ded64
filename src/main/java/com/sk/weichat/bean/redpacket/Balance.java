package com.sk.weichat.bean.redpacket;

/** The purse's balance in yuan. */
public class Balance {
    private double balance;

    public double getBalance() {
        // Yuan as the server sent it. 0 when the field was missing.
        return balance;
    }
}
