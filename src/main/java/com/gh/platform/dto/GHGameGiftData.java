package com.gh.platform.dto;

/**
 * One gift of the game for the user (request 601): id, name, what it holds, and once taken
 * (status 1) the gift code to enter in the game.
 */
public class GHGameGiftData {
    private String id;
    private String name;
    private String content;
    /**
     * 1 once the gift has been taken. Only then does giftCode hold the code to enter in the game.
     */
    private int status;
    private String giftCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }
}
