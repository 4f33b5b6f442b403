/*
 * Wraps one argument for plugin methods called by name. Each constructor sets one field and leaves
 * the others at null or zero, so getStringValue and getMapValue return null when the other kind
 * was passed.
 */
package com.peltetra.framework.java;

import java.util.Map;

/**
 * 自定义方法的参数：字符串、键值表或整数之一
 */
public class RSDKParam {
    private String stringValue;
    private Map<String, String> mapValue;
    private int intValue;

    public RSDKParam(String value) {
        this.stringValue = value;
    }

    public RSDKParam(Map<String, String> value) {
        this.mapValue = value;
    }

    public RSDKParam(int value) {
        this.intValue = value;
    }

    public Map<String, String> getMapValue() {
        return mapValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
