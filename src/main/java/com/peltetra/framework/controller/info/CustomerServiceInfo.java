/*
 * A mutable holder for showCustomerService. It contains four string fields with plain getters and
 * setters, and values are stored as given. A field that was never set stays null.
 */
package com.peltetra.framework.controller.info;

/**
 * 打开客服页面时的角色信息
 */
public class CustomerServiceInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneId;
    private String level;

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
