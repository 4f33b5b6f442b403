/*
 * Request interface that takes its parameters as a map and reports a text result or an error
 * through HttpCallBack.
 */
package com.welrano.utils.network;

import java.util.Map;

/**
 * @Desc 网络请求适配接口，RetrofitUtils 为其实现
 */
public interface HttpAdapterFactory {
    void GET(Map<String, String> map, HttpCallBack<String> httpCallBack);

    void POST(Map<String, String> map, HttpCallBack<String> httpCallBack);
}
