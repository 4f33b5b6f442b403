/*
 * Push plugin contract: starting and stopping push, setting and removing an alias or tags, debug
 * mode, and version queries.
 */
package com.peltetra.framework;

import java.util.ArrayList;

/**
 * 推送插件，结果通过 PushWrapper.onActionResult 返回
 */
public interface InterfacePush {
    void startPush();

    void closePush();

    void setAlias(String alias);

    void delAlias(String alias);

    void setTags(ArrayList<String> tags);

    void delTags(ArrayList<String> tags);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginId();

    String getPluginVersion();
}
