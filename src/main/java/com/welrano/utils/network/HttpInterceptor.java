/*
 * OkHttp interceptor that logs the method and address before a request, and the status, address
 * and elapsed time after it. It returns the response unchanged.
 */
package com.welrano.utils.network;

import com.welrano.utils.PTLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Desc 网络日志拦截器：打印请求地址、状态码和耗时
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        PTLog.t("HttpInterceptor").n(request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Example: a call taking 250 ms logs "200 <url> 250ms"; the nanoTime difference is divided
        // by 1000000 with integer division. If proceed throws, this line is never logged.
        PTLog.t("HttpInterceptor").n(response.code() + " " + request.url() + " "
                + (System.nanoTime() - start) / 1000000 + "ms");
        return response;
    }
}
