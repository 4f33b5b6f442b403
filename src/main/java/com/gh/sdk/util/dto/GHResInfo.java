/*
 * Extends the plugin parameters with two texts for the error prompt, ghSdkError and ghOk, both
 * null until set.
 */
package com.gh.sdk.util.dto;

import com.gh.sdk.util.GHPluginParams;

/**
 * 插件资源信息（res_info.db）：插件参数加上出错提示文字
 */
public class GHResInfo extends GHPluginParams {

    private String ghSdkError;
    private String ghOk;

    public String getGHSdkError() {
        return ghSdkError;
    }

    public void setGHSdkError(String ghSdkError) {
        this.ghSdkError = ghSdkError;
    }

    public String getGHOk() {
        return ghOk;
    }

    public void setGHOk(String ghOk) {
        this.ghOk = ghOk;
    }
}
