/*
 * Plain mutable holder for the plugin's package name and version, the game's name, platform and
 * code, and three screen orientations for activities, login and payment; it has only getters and
 * setters and checks nothing.
 */
package com.gh.sdk.util;

/**
 * 插件参数：插件包名、版本与游戏参数（配置 params 中的 JSON）
 */
public class GHPluginParams {

    /**
     * The string fields stay null until their setters are called.
     */
    private String pluginPackageName;
    private String pluginVersionCode;
    private String gameName;
    private String platform;
    private String gameCode;
    /**
     * The orientation ints are stored exactly as given; their meaning is left to the code that
     * reads them, and an unset one stays 0.
     */
    private int orientationActivity;
    private int orientationLogin;
    private int orientationPay;

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public int getOrientationActivity() {
        return orientationActivity;
    }

    public void setOrientationActivity(int orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }
}
