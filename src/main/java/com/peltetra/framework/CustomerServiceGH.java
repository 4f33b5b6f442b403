/*
 * Offers the GH SDK's customer service screen as a user plugin whose login does nothing; showFAQs
 * opens the screen through HYSDK.cs on the main thread.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import com.hy.sdk.HYSDK;
import com.peltetra.framework.java.RSDKParam;

/**
 * 客服插件：通过 GH SDK（HYSDK.cs）打开客服中心。
 * 它是用户插件，但有 isCustomerServicePlugin，RSDKPlatform 登录时把它留作客服插件，不用它登录。
 */
public class CustomerServiceGH implements InterfaceUser {
    private static final String PLUGIN_ID = "600002";

    private final Activity mActivity;

    public CustomerServiceGH(Context context) {
        // The context must be an Activity; any other context fails this cast when the plugin is
        // created.
        mActivity = (Activity) context;
    }

    /**
     * 客服插件不登录（登录由 UserGH 负责）
     */
    @Override
    public void login() {
    }

    /**
     * 有此方法即为客服插件（RSDKPlatform 据此区分客服插件与登录插件）
     */
    public void isCustomerServicePlugin() {
    }

    /**
     * 打开客服中心，参数为角色信息（roleId、roleName、level、zoneId）
     */
    public void showFAQs(RSDKParam param) {
        // Runs at once when already on the main thread, otherwise posted there, because the SDK
        // opens UI.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.cs(mActivity);
            }
        });
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }
}
