/*
 * Holds one role of a user: the user id it belongs to, the role id, the role name and the level,
 * each null until set.
 */
package com.gh.sdk.dto;

/**
 * 用户的角色（role_info.db）
 */
public class GHRoleIdInfo {

    private String userId;
    private String roleId;
    private String roleName;
    /**
     * Level is kept as text, so any numeric comparison of levels needs parsing first.
     */
    private String level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
