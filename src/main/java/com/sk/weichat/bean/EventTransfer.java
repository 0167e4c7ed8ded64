package com.sk.weichat.bean;

import com.sk.weichat.bean.message.ChatMessage;

/** A transfer was made: its chat message, for the chat screen. */
public class EventTransfer {
    /**
     * The message is held as given, not copied.
     */
    private final ChatMessage chatMessage;

    public EventTransfer(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }
}
