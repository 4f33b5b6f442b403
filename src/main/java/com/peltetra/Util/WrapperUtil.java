/*
 * Helpers for an SDK's server requests, plus a persisted on/off switch and a standby-domain URL
 * rewrite. Each request method pulls its target URL out of the caller's Hashtable and then
 * rewrites that same table into the fields that are posted. connect sends the table and reports
 * the outcome to an SdkHttpListener. getPayOrderId, identityAuth and sendPaymentToServer share one
 * signing scheme: keys sorted ascending, their values joined in that order, private_key appended,
 * and the result passed to nativeEncodeToken. The caller's table is changed and cleared in place,
 * so its original contents are gone after the call.
 */
package com.peltetra.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.welrano.utils.PTLog;
import com.welrano.utils.PTNetworkUtil;
import com.welrano.utils.network.HttpCallBack;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class WrapperUtil {

    /**
     * Holds the very table last passed to getPayOrderId or sendPaymentToServer. Those methods then
     * clear and refill it, so getParamHashtable returns the posted fields, such as token and data,
     * rather than the original order parameters.
     */
    private static Hashtable<String, String> mParamHashtable;

    /**
     * Reads status from the private switch preferences and yields off when it was never set. If
     * the context lookup or the read throws, the empty string is returned instead.
     */
    public static String getStatus() {
        String status = "";
        try {
            SharedPreferences preferences = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE);
            status = preferences.getString("status", "off");
            PTLog.t("SharedPreferences").d(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Ends the process with System.exit(0) when clientAppKey differs from the privateKey entry in
     * developer info. The check is skipped when the channel id equals 999999 or no privateKey
     * entry exists. A null clientAppKey throws NullPointerException when the keys are compared.
     * This reads privateKey, while the signing methods read private_key.
     */
    public static void authPrivateKey(String clientAppKey) {
        if (!Wrapper.getChannelId().equals("999999") && Wrapper.getDeveloperInfo().containsKey("privateKey")) {
            String pluginAppKey = (String) Wrapper.getDeveloperInfo().get("privateKey");
            if (!clientAppKey.equals(pluginAppKey)) {
                PTLog.e(" the params appKey are wrong, local key does not match tool config");
                System.exit(0);
            }
        }
    }

    static Hashtable getParamHashtable() {
        return mParamHashtable;
    }

    /**
     * Uses commit, which writes synchronously, so a getStatus call that follows returns the new
     * value; failures are only printed.
     */
    public static void setStatus(String status) {
        try {
            PTLog.t("SharedPreferences").d(status);
            SharedPreferences sprefs = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sprefs.edit();
            ed.putString("status", status);
            ed.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts paramsTable to url, routes a failure to listener.onError and passes the response body
     * to listener.onResponse. The failure message itself is not forwarded.
     */
    public static void connect(final Context context, final String url, Hashtable<String, String> paramsTable, final SdkHttpListener listener) {
        PTNetworkUtil.init(context).URL(url).POST(paramsTable, new HttpCallBack<String>() {
            @Override
            public void onFailure(String strMsg) {
                listener.onError();
            }

            @Override
            public void onSuccess(String result) {
                listener.onResponse(result);
            }
        });
    }

    /**
     * 替换备用域名
     *
     * @param input
     * @return
     */

    public static String replaceWithStandbyDomain(String input) {
        try {
            Pattern r = Pattern.compile("([a-zA-Z]+://)([^//]+)([^#]*)");
            Matcher m = r.matcher(input);
            while (m.find()) {
                if (Wrapper.getDeveloperInfo().get("standby_domain_name") != null) {
                    input = m.group(1) + Wrapper.getDeveloperInfo().get("standby_domain_name") + m.group(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return input;
    }

    /**
     * 获取访问码
     *
     * @param context
     * @param paramsTable
     * @param listener
     */

    public static void getAccessToken(final Context context, Hashtable<String, String> paramsTable, final SdkHttpListener listener) {
        try {
            // The login server address from UserWrapper wins, and server_url from the table is the
            // fallback.
            String accessUrl = UserWrapper.getLoginServerIP();
            if (TextUtils.isEmpty(accessUrl)) {
                accessUrl = paramsTable.get("server_url");
            }

            PTLog.t("getLoginServerIP").d(accessUrl);
            // server_url is removed on both paths so it is never posted as a field. This request
            // is not signed; it only gains private_key and server_id.
            paramsTable.remove("server_url");
            // Hashtable rejects null values, so a missing private_key or server id throws here and
            // ends in listener.onError.
            paramsTable.put("private_key", Wrapper.getDeveloperInfo().get("private_key"));
            paramsTable.put("server_id", UserWrapper.getLoginServerId());

            connect(context, accessUrl, paramsTable, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    public static void getPayOrderId(final Context context, Hashtable<String, String> requestParams,
                                     final SdkHttpListener listener) {
        try {
            mParamHashtable = requestParams;
            // uapi_secret is dropped before the JSON and signature are built, so it is neither
            // sent nor signed.
            mParamHashtable.remove("uapi_secret");
            String requestUrl = requestParams.get("r_order_url");

            requestParams.remove("r_order_url");
            // Built after r_order_url is removed, so the JSON and the signature cover the same key
            // set.
            JSONObject json = new JSONObject(requestParams);
            String jsonStr = nativeEncodeToString(json.toString());

            String[] keys = new String[requestParams.size()];
            Object[] key = requestParams.keySet().toArray();
            for (int i = 0; i < key.length; i++) {
                keys[i] = key[i].toString();
            }
            // Example: {b:"2", a:"1"} sorts to a, b, giving "12" plus private_key as the string to
            // sign.
            Arrays.sort(keys);
            StringBuffer tempStringBuffer = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                tempStringBuffer.append(requestParams.get(keys[i]));
            }
            String pskSignTemp = tempStringBuffer.toString() + (String) Wrapper.getDeveloperInfo().get("private_key");
            String token = nativeEncodeToken(pskSignTemp);
            // The same table is reused as the request body and now holds only token, json_data,
            // flag and os.
            requestParams.clear();

            requestParams.put("token", token);
            requestParams.put("json_data", jsonStr);
            requestParams.put("flag", "custom");
            requestParams.put("os", "and");
            // A non-empty order_url in developer info overwrites the shared Constants.url_order.
            // That value is only used when the table had no r_order_url.
            if (Wrapper.getDeveloperInfo().containsKey("order_url")
                    && !TextUtils.isEmpty(Wrapper.getDeveloperInfo().get("order_url"))) {
                Constants.url_order = Wrapper.getDeveloperInfo().get("order_url");
            }

            connect(context, TextUtils.isEmpty(requestUrl) ? Constants.url_order : requestUrl, requestParams, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    public static void identityAuth(final Context context, Hashtable<String, String> paramsTable,
                                    final SdkHttpListener listener) {
        try {
            // Uses the same signing scheme as getPayOrderId, but posts the encoded JSON as data
            // and adds no flag or os fields.
            String identityAuth_url = paramsTable.get("identityAuth_url");
            paramsTable.remove("identityAuth_url");
            PTLog.t("identityAuthParams:").d(paramsTable.toString());
            JSONObject json = new JSONObject(paramsTable);
            String jsonStr = nativeEncodeToString(json.toString());

            String[] keys = new String[paramsTable.size()];
            Object[] key = paramsTable.keySet().toArray();
            for (int i = 0; i < key.length; i++) {
                keys[i] = key[i].toString();
            }
            Arrays.sort(keys);
            StringBuffer tempStringBuffer = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                tempStringBuffer.append(paramsTable.get(keys[i]));
            }
            String pskSignTemp = tempStringBuffer.toString() + (String) Wrapper.getDeveloperInfo().get("private_key");
            String token = nativeEncodeToken(pskSignTemp);
            paramsTable.clear();

            paramsTable.put("token", token);
            paramsTable.put("data", jsonStr);

            connect(context, identityAuth_url, paramsTable, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    /**
     * Declared native, so a library providing them must be loaded first. Otherwise the call throws
     * UnsatisfiedLinkError, which is an Error and escapes the catch (Exception) blocks.
     */
    private static native String nativeEncodeToken(String str);

    private static native String nativeEncodeToString(String str);

    public static void sendPaymentToServer(final Context context, Hashtable<String, String> orderParams,
                                           final boolean success, final SdkHttpListener listener) {
        try {
            mParamHashtable = orderParams;
            // The URL is taken out of the table before encoding, so it is neither signed nor sent
            // in data.
            String requestUrl = orderParams.get("server_url");

            orderParams.remove("server_url");
            JSONObject json = new JSONObject(orderParams);
            // Unlike the other signed requests, this payload is plain Base64 with NO_WRAP, meaning
            // no line breaks.
            String jsonStr = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);

            String[] keys = new String[orderParams.size()];
            Object[] key = orderParams.keySet().toArray();
            for (int i = 0; i < key.length; i++) {
                keys[i] = key[i].toString();
            }
            Arrays.sort(keys);
            StringBuffer tempStringBuffer = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                tempStringBuffer.append(orderParams.get(keys[i]));
            }
            String pskSignTemp = tempStringBuffer.toString() + (String) Wrapper.getDeveloperInfo().get("private_key");
            String token = nativeEncodeToken(pskSignTemp);
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("token", token));
            nameValuePairs.add(new BasicNameValuePair("data", jsonStr));

            // The table is cleared and refilled with only token and data, and mParamHashtable sees
            // the same result.
            orderParams.clear();
            orderParams.put("token", token);
            orderParams.put("data", jsonStr);
            connect(context, requestUrl, orderParams, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }
}
