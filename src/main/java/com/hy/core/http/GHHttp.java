/*
 * Builds a URL-encoded form from the bean's body map, posts it with HttpURLConnection on a new
 * thread for each call, reads the response or error stream as UTF-8 text, and hands the outcome to
 * the main thread through one shared Handler. The status starts as NETWORK_ERROR and changes only
 * once a response code is read, so a bad URL, timeout or connect failure reaches onError with that
 * code and the exception's text as the message. Replies arrive in the order requests finish, not
 * the order they were sent.
 */
package com.hy.core.http;

import android.os.Handler;
import android.os.Looper;

import com.gh.core.GHPostBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a GHPostBean as a form POST (UTF-8) on a background thread and reports the reply on the
 * main thread: onSuccess with the body text for HTTP 2xx, onError otherwise.
 */
public class GHHttp {
    /**
     * Code given to onError when no HTTP status was received (same value as
     * GHResultCode.GH_RESULT_CODE_9999, network error).
     */
    public static final int NETWORK_ERROR = 9999;

    /**
     * Bound to the main looper explicitly, so the class can be loaded from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GHHttp() {
    }

    public void post(final GHPostBean bean, final GHHttpCallback callback) {
        new Thread() {
            @Override
            public void run() {
                int status = NETWORK_ERROR;
                String result;
                HttpURLConnection connection = null;
                try {
                    // The body is encoded before any connection opens, so an encoding failure
                    // never opens one.
                    byte[] body = formBody(bean.getBodyMap()).getBytes("UTF-8");
                    connection = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    // The same bean time, in milliseconds, bounds both the connect and each read;
                    // zero means no timeout.
                    connection.setConnectTimeout(bean.getTime());
                    connection.setReadTimeout(bean.getTime());
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    // Set before the custom headers, so a Content-Type in the header map replaces
                    // this one.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    if (bean.getHeaderMap() != null) {
                        for (Map.Entry<String, String> header : bean.getHeaderMap().entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    // Blocks until the status line arrives or the read timeout fires.
                    status = connection.getResponseCode();
                    // For 4xx and 5xx the text comes from the error stream, which can be null;
                    // read then gives "". Example: a 404 with an HTML page goes to onError with
                    // status 404 and that page's text.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    result = read(in);
                } catch (Exception e) {
                    e.printStackTrace();
                    // status keeps the value it had when the exception was thrown: NETWORK_ERROR
                    // before the response code was read, the real code after it.
                    result = e.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Runs after the connection is released, on both the success and the failure path,
                // so each post leads to exactly one callback.
                deliver(bean.getUrlid(), status, result, callback);
            }
        }.start();
    }

    private void deliver(final int urlid, final int status, final String result, final GHHttpCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only 2xx is success; a 3xx that was not followed, or NETWORK_ERROR (9999), goes
                // to onError.
                if (status >= 200 && status < 300) {
                    callback.onSuccess(urlid, result, status);
                } else {
                    callback.onError(urlid, result, status);
                }
            }
        });
    }

    /**
     * Example: {a="1 2", b=null} gives a=1+2&b=, in the map's iteration order; a null or empty map
     * gives an empty body.
     */
    private static String formBody(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * The whole stream is buffered before decoding, so a multi-byte UTF-8 character split across
     * two 4 KB chunks is still decoded intact.
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    /**
     * Reply callbacks, both called on the main thread. onError gets the HTTP status, or
     * NETWORK_ERROR when the request did not get through.
     */
    public static class GHHttpCallback {
        /**
         * Both methods are empty, so a caller overrides only the one it needs.
         */
        public void onError(int urlid, String errorMsg, int errorCode) {
        }

        public void onSuccess(int urlid, String json, int code) {
        }
    }
}
