/*
 * Holds the event keys used for adjust tracking, one for each of payment, login, saving a role and
 * creating a role. Each key is null until its setter is called.
 */
package com.gh.sdk.dto;

/**
 *  用于adjust的事件key
 */
public class ADJustKey {
    private String purchase;   //支付事件
    private String login;     //登录事件
    private String saveRole;   //存储角色事件
    private String createRole;  //创建角色事件

    public String getCreateRole() {
        return createRole;
    }

    public String getLogin() {
        return login;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getSaveRole() {
        return saveRole;
    }

    public void setCreateRole(String createRole) {
        this.createRole = createRole;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public void setSaveRole(String saveRole) {
        this.saveRole = saveRole;
    }

    /**
     * Lists all four keys, printing any unset key as null.
     */
    @Override
    public String toString() {
        return "ADJustKey{" +
                "purchase='" + purchase + '\'' +
                ", login='" + login + '\'' +
                ", saveRole='" + saveRole + '\'' +
                ", createRole='" + createRole + '\'' +
                '}';
    }
}
