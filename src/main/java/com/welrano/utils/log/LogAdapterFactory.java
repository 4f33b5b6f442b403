/*
 * Logging interface. Its setup methods return a LogAdapterFactory so calls can be chained, as in
 * PTLog.t(tag).n(message) in HttpInterceptor. The print methods take one message and return
 * nothing.
 */
package com.welrano.utils.log;

/**
 * @Desc: 日志打印接口，LogPrint 为其实现
 */
public interface LogAdapterFactory {

    LogAdapterFactory init(String tag);

    LogAdapterFactory t(String featuresTag);

    LogAdapterFactory filterLog(int level);

    LogAdapterFactory isShowPointLog(boolean isShowLog);

    LogAdapterFactory isShowNetWorkLog(boolean isShowNetWork);

    void d(String message);

    void e(String message);

    void e(String message, Throwable throwable);

    void i(String message);

    void v(String message);

    void w(String message);

    void p(String message);

    void n(String message);

    void json(String message);

    void xml(String message);
}
