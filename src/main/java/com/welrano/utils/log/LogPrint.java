/*
 * Formats and writes tagged Logcat messages with a level filter and an optional tag that applies
 * to one message only. Chainable setters configure the base tag, the minimum level and the on/off
 * switches, and each level method passes through printLog, which builds the tag, applies the
 * filter and then clears the feature tag. json and xml pretty-print their input and log it at
 * debug level, or log an error when it cannot be parsed; n writes network traces under a fixed
 * tag.
 */
package com.welrano.utils.log;

import android.util.Log;

import com.welrano.utils.PTLog;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: 打印日志类
 */
public class LogPrint implements LogAdapterFactory {
    private String TAG = "";
    /**
     * Holds the tag from t only until the next printLog call, which merges it into the full tag
     * and then resets it to empty.
     */
    private String featuresTag = ""; // 特性(功能)日志标签
    /**
     * Level code for point logs; 0 is not one of the android.util.Log priority constants, so
     * printLog sends it to the isShowLog branch instead of the level filter.
     */
    private final int LOG_POINT = 0;
    /**
     * Minimum priority shown; the Log constants rise from VERBOSE to ERROR, so the default VERBOSE
     * lets every level through.
     */
    private int LOG_LEVEL = Log.VERBOSE;
    private boolean isShowLog = true;
    private boolean isShowNetWork = true;

    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return "";
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(LogPrint.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(PTLog.class.getName())) {
                continue;
            }

            try {
                if (st.getFileName() == null) {
                    return "";
                }
                // A file name with no dot makes indexOf return -1 and substring throw, which the
                // catch turns into an empty string.
                return "  " + st.getFileName().substring(0, st.getFileName().indexOf(".")) + "." + st.getMethodName() + " (" + st.getFileName() + ":" + st.getLineNumber() + ")" + "\n";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    private void printLog(int logPoint, String message, Throwable throwable) {
        StringBuilder msg = new StringBuilder();
        msg.append(" \u2551 ");
        msg.append(message);
        if (throwable != null) {
            msg.append(Log.getStackTraceString(throwable));
        }
        // With TAG "App" and feature "Pay" the tag becomes "App-Pay"; with no feature it is just
        // "App", and it is empty if init was never called.
        featuresTag = "".equals(featuresTag) ? TAG : TAG + "-" + featuresTag;
        // Point logs skip LOG_LEVEL entirely and depend only on isShowLog.
        if (logPoint == LOG_POINT) {
            if (isShowLog) {
                Log.d(featuresTag, msg.toString());
            }
        } else {
            switch (logPoint) {
                case Log.DEBUG:
                    if (LOG_LEVEL <= Log.DEBUG) {
                        Log.d(featuresTag, msg.toString());
                    }
                    break;
                case Log.INFO:
                    if (LOG_LEVEL <= Log.INFO) {
                        Log.i(featuresTag, msg.toString());
                    }
                    break;
                case Log.WARN:
                    if (LOG_LEVEL <= Log.WARN) {
                        Log.w(featuresTag, msg.toString());
                    }
                    break;
                case Log.ERROR:
                    if (LOG_LEVEL <= Log.ERROR) {
                        // Only error output gets the caller location appended; after
                        // filterLog(Log.WARN), for example, e still logs with its source frame
                        // while d and i are dropped.
                        msg.append("\n").append(getFunctionName());
                        Log.e(featuresTag, msg.toString());
                    }
                    break;
                case Log.VERBOSE:
                    if (LOG_LEVEL <= Log.VERBOSE) {
                        Log.v(featuresTag, msg.toString());
                    }
                    break;
            }
        }
        // Clearing here makes a tag set by t apply to exactly one message, even one that the level
        // filter suppressed.
        featuresTag = "";
    }

    /**
     * 打印Log
     *
     * @param message
     */
    @Override
    public void d(String message) {
        printLog(Log.DEBUG, message, null);
    }

    @Override
    public void e(String message) {
        printLog(Log.ERROR, message, null);
    }

    @Override
    public void e(String message, Throwable throwable) {
        printLog(Log.ERROR, message, throwable);
    }

    /**
     * 过滤Log打印
     * LOG_LEVEL等级排列：V<D<I<W<E
     *
     * @LOG_LEVEL = 等级
     */
    @Override
    public LogAdapterFactory filterLog(int level) {
        LOG_LEVEL = level;
        return this;
    }

    @Override
    public void i(String message) {
        printLog(Log.INFO, message, null);
    }

    /**
     * 初始化Log打印
     *
     * @param tag 标签
     */
    @Override
    public LogAdapterFactory init(String tag) {
        // tag must be non-null because isEmpty is called on it; an empty tag falls back to
        // "RSDKLOGPRINT".
        TAG = tag.isEmpty() ? "RSDKLOGPRINT" : tag;
        return this;
    }

    /**
     * 是否控制停止打印网络请求信息
     *
     * @param isShowNetWork
     * @return
     */
    @Override
    public LogAdapterFactory isShowNetWorkLog(boolean isShowNetWork) {
        this.isShowNetWork = isShowNetWork;
        return this;
    }

    /**
     * 是否控制停止打印信息
     *
     * @param isShowLog
     * @return
     */
    @Override
    public LogAdapterFactory isShowPointLog(boolean isShowLog) {
        this.isShowLog = isShowLog;
        return this;
    }

    @Override
    public void json(String message) {
        // The trimmed text must start with { or [; anything else, null, empty input or a parse
        // failure ends at the "Invalid Json" error below.
        if (null != message && !message.isEmpty()) {
            try {
                String s = message.trim();
                if (s.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(s);
                    // Indented by 2 spaces and sent through d, so it is subject to the DEBUG level
                    // filter.
                    d(jsonObject.toString(2));
                    return;
                }
                if (s.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(s);
                    d(jsonArray.toString(2));
                    return;
                }
            } catch (JSONException e) {
            }
        }
        e("Invalid Json");
    }

    @Override
    public void n(String message) {
        // Governed only by isShowNetWork, not by LOG_LEVEL or isShowLog, and always written at
        // error priority under "HttpInterceptor".
        if(!isShowNetWork){
            return;
        }
        Log.e("HttpInterceptor", message);
    }

    /**
     * 打印Log
     *
     * @param message
     */
    @Override
    public void p(String message) {
        printLog(LOG_POINT, message, null);
    }

    /**
     * 特性 or 功能标识
     *
     * @featuresTag 标识
     */
    @Override
    public LogAdapterFactory t(String featuresTag) {
        // An empty feature tag keeps any tag set earlier; a null one throws because isEmpty is
        // called on it.
        if (!featuresTag.isEmpty()) {
            this.featuresTag = featuresTag;
        }
        return this;
    }

    @Override
    public void v(String message) {
        printLog(Log.VERBOSE, message, null);
    }

    @Override
    public void w(String message) {
        printLog(Log.WARN, message, null);
    }

    @Override
    public void xml(String message) {
        if (null != message && !message.isEmpty()) {
            try {
                Source xmlInput = new StreamSource(new StringReader(message));
                StreamResult xmlOutput = new StreamResult(new StringWriter());
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                transformer.transform(xmlInput, xmlOutput);
                // The newline after the first > puts the first tag the transformer emits, usually
                // the XML declaration, on a line of its own.
                d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
                return;
            } catch (TransformerException e) {
            }
        }
        e("Invalid xml");
    }
}
