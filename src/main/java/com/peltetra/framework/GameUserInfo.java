/*
 * Plain holder of a game role's details as public string fields with no checks; fields not set
 * stay null.
 */
package com.peltetra.framework;

/**
 * 交给用户插件的游戏角色信息
 */
public class GameUserInfo {
    public String platformUserID;
    public String isPayUser;
    public String gameUserID;
    public String zoneID;
    public String gameUserName;
    public String zoneName;
    public String backday;
    public String inGuide;
    public String isNew;
    public String level;
    public String logType;
    public String extData;
}
