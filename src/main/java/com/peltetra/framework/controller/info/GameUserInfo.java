/*
 * A mutable holder of role data for RSDKPlatformInterface.setGameUserInfo. Every field is a string
 * stored as given, with no validation, and each unset field stays null.
 */
package com.peltetra.framework.controller.info;

/**
 * 游戏角色信息，游戏填好后由 setGameUserInfo 交给登录插件
 */
public class GameUserInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneID;
    private String zoneName;
    private String eventType;
    private String level;
    private String createTime;

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Intended for logging, not for parsing: values are not escaped, and an unset field prints as
     * "null".
     */
    @Override
    public String toString() {
        // For example, with only the id "7" and level "3" set, this gives
        // "GameUserInfo{gameUserId=7, gameUserName=null, zoneID=null, zoneName=null,
        // eventType=null, level=3, createTime=null}".
        return "GameUserInfo{gameUserId=" + gameUserId + ", gameUserName=" + gameUserName + ", zoneID=" + zoneID
                + ", zoneName=" + zoneName + ", eventType=" + eventType + ", level=" + level
                + ", createTime=" + createTime + "}";
    }
}
