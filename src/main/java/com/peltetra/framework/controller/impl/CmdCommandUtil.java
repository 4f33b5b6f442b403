/*
 * Dispatches named command actions through one shared instance: "getSubAppId" reads the sub-app id
 * from RSDKPlatform and passes it to cmdResponse, and any other action is ignored.
 */
package com.peltetra.framework.controller.impl;

import org.json.JSONObject;

public class CmdCommandUtil implements CmdResponseListener {

    public static CmdCommandUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void cmd(String action, JSONObject cpCallbackInfo) {
        switch (action) {
            case "getSubAppId":
                cmdResponse(RSDKPlatform.getInstance().getSubAppId());
                break;
            default:
                break;
        }
    }

    @Override
    public void getSubAppId() {
    }

    @Override
    public void cmdResponse(String data) {

    }


    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final CmdCommandUtil INSTANCE = new CmdCommandUtil();
    }
}
