/*
 * Receives the string result of a plugin method called by name through
 * RSDKModule.callStringFunction; that result may be null.
 */
package com.peltetra.framework.java;

/**
 * 带回调的自定义方法的结果
 */
public interface RSDKCustomFunctionListener {
    void onCallBack(String json);
}
