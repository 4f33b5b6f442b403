/*
 * Callback pair for a network request: the reply text on success, no detail on error.
 */
package com.peltetra.Util;

/**
 * WrapperUtil 网络请求的结果回调
 */
public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
