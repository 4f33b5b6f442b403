package com.gh.platform.dto;

/**
 * Read flag of one system message (isRead 1 = read).
 */
public class GHSystemMessageRecord {
    private int id;
    /**
     * An int flag: 1 is read and any other value unread, including 0 when unset.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
