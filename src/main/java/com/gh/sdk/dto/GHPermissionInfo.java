/*
 * Holds one entry of the permission explanation: an icon drawable, a description and the agreement
 * text shown with it, each null until set.
 */
package com.gh.sdk.dto;

import android.graphics.drawable.Drawable;

/**
 * 权限说明中的一项：图标、说明与用户协议文字
 */
public class GHPermissionInfo {

    private Drawable icon;
    private String description;
    private String userAgreeDesc;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserAgreeDesc() {
        return userAgreeDesc;
    }

    public void setUserAgreeDesc(String userAgreeDesc) {
        this.userAgreeDesc = userAgreeDesc;
    }
}
