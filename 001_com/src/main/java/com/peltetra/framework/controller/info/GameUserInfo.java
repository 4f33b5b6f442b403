package com.peltetra.framework.controller.info;

/**
 * 游戏角色信息，setGameUserInfo 把它交给登录插件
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

    @Override
    public String toString() {
        return "GameUserInfo{gameUserId=" + gameUserId + ", gameUserName=" + gameUserName + ", zoneID=" + zoneID
                + ", zoneName=" + zoneName + ", eventType=" + eventType + ", level=" + level
                + ", createTime=" + createTime + "}";
    }
}
