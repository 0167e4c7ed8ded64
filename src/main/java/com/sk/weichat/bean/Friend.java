package com.sk.weichat.bean;

import java.io.Serializable;

/** A contact of the user: a friend, or a group chat when roomFlag is 1. */
public class Friend implements Serializable {
    private String userId;
    private String nickName;
    /**
     * 1 marks a group chat. Any other value is a friend.
     */
    private int roomFlag;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    @Override
    public String toString() {
        // Formats as "name (id)", with "null" for a missing part.
        return nickName + " (" + userId + ")";
    }
}
