package com.sk.weichat.bean;

/** A transfer the chat server made. */
public class Transfer {
    /**
     * The server's id of the transfer, kept as text.
     */
    private String id;

    public String getId() {
        return id;
    }
}
