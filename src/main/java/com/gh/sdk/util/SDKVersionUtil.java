package com.gh.sdk.util;

/**
 * SDK 版本（HYSDK.getSDKVersion 以反射读取最后一个字段）
 */
public class SDKVersionUtil {

    /**
     * HYSDK.getSDKVersion reads the last field by reflection, so this must stay the last field.
     */
    public String sdkVersion = "1.0.0";
}
