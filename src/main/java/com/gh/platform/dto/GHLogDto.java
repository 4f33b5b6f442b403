/*
 * Holds the six user, session, role and server strings attached to one log event, with plain
 * accessors and no checks.
 */
package com.gh.platform.dto;

/**
 * User, session, role and server fields of one log event.
 */
public class GHLogDto {
    /**
     * Every field starts null; a field left unset stays null in whatever is built from this
     * object.
     */
    private String userid;
    private String sessid;
    private String roleid;
    private String rolename;
    /**
     * Kept as text, not a number, so a level is passed exactly as given.
     */
    private String roleLevel;
    private String servercode;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }
}
