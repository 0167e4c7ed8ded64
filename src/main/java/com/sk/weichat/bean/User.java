package com.sk.weichat.bean;

/** The logged-in user. */
public class User {
    private String userId;
    private String nickName;
    private String telephone;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTelephone() {
        return telephone;
    }
}
