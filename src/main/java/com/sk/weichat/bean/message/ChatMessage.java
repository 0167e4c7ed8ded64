/*
 * Chat message record filled through setters. Only content and filePath have getters, so type,
 * sender, recipient and objectId can be set here but not read back through this class.
 */
package com.sk.weichat.bean.message;

/** A chat message: its type (29 a transfer), who sent it to whom, its content and attachments. */
public class ChatMessage {
    /**
     * Kind of message as a plain int code; the setter stores any value without a range check.
     */
    private int type;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String content;
    private String filePath;
    private String objectId;

    public void setType(int type) {
        this.type = type;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
