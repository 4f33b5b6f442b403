/*
 * Social plugin contract: one friend invitation call taking string fields, plus the plugin id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * 社交插件，结果通过 SocialWrapper.onSocialResult 返回；其余功能为插件的同名公开方法，按名称调用
 */
public interface InterfaceSocial {
    void inviteFriend(Hashtable<String, String> info);

    String getPluginId();
}
