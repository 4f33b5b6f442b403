package com.gh.platform.dto;

/**
 * One system message of the game (request 408): id, title, content, creation time in milliseconds,
 * and whether it was read on this device (GHSystemMessageRecordDb.READ / NOTREAD).
 */
public class GHGameSystemMessageData {
    private int id;
    private String title;
    private String content;
    /**
     * Milliseconds need a long. Times now are about 10^12 ms, above the int limit of about 2.1 *
     * 10^9.
     */
    private long createTime;
    /**
     * Set on this device, not by the server reply.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
