/*
 * Supplies this game's ad config: a GHADConfig that carries only the AppsFlyer dev key.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

/**
 * 本游戏（游戏代码 BEAUTY，见字符串资源 gh_gamecode）的广告与事件配置，GHEventUtil.adInit 按游戏代码加载
 */
public class BEAUTY extends ADBase {
    public GHADConfig getGHADConfig() {
        return new GHADConfig().setAppsflyerDevKey("beauty-appsflyer-dev-key");
    }
}
