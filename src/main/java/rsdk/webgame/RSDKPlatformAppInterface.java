/*
 * Bridges JavaScript in a WebView to the native RSDKPlatform layer for login, push, share,
 * payment, analytics, plugin calls, cache control and named WebSockets. Page calls arrive through
 * the @JavascriptInterface methods, which turn JSON strings into info objects and hand them to
 * RSDKPlatform. Results go back by building a "javascript:" URL that calls a RSDKClient function
 * (or, for sockets, a page-named object), usually posted to the WebView so loadUrl runs on the
 * view's thread. Login state and cache flags are shared through static fields on MainActivity, and
 * cache settings persist in the "setting" SharedPreferences.
 */
package rsdk.webgame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welrano.utils.PTLog;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.CacheWebView;

import rsdk.webgame.websocket.RWebSocket;
import rsdk.webgame.websocket.RWebSocketCallback;

/**
 * Holds the context (cast to MainActivity for exit and reload), the WebView that receives every
 * callback, and the table of sockets the page has created by name.
 */
public class RSDKPlatformAppInterface {
    private Context mContext;
    private WebView mWebView;
    /**
     * Keys are the object names the page passes to createWebSocket; the same key must be used
     * later to connect, send or disconnect, and a repeated name replaces the earlier entry.
     */
    private Map<String, RWebSocket> mRWebSocketContainner;

    /**
     * Package-private, so only code in rsdk.webgame builds the bridge; the socket map starts
     * empty.
     */
    RSDKPlatformAppInterface(Context context, WebView webview){
        mContext = context;
        mWebView = webview;
        mRWebSocketContainner = new HashMap<String, RWebSocket>();
    }

    @JavascriptInterface
    public void login(String loginType){
        // When cross-zone switching is on, the sub app id is sent to the plugin before login
        // starts, so the login call sees it.
        if(MainActivity.CROSS_ZONE_SWITCH){
            MainActivity.sendCommonSubAppIdToPlugin();
        }
        RSDKPlatform.getInstance().login(loginType, new LoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The login flag is set before the reply is built, so it is already true when the
                // page's callback runs.
                MainActivity.isLogin = true;
                // Final so the posted Runnable can read it; if a put throws, the fields added so
                // far are still sent.
                final JSONObject json = new JSONObject();
                try {
                    json.put("userId", userInfo.getUserId());
                    json.put("userType", userInfo.getUserType());
                    json.put("fbUserId", userInfo.getFbUserId());
                    json.put("prefix", userInfo.getPrefix());
                    json.put("custom_data", userInfo.getCustomData());
                    json.put("token", userInfo.getToken());
                    json.put("rsdk_sign", userInfo.getRsdkSign());
                    json.put("rsdk_login_time", userInfo.getRsdkLoginTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posting moves loadUrl onto the WebView's own thread, as the listener may fire
                // elsewhere.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // escapeJavaScript escapes quotes and backslashes so the JSON stays inside
                        // the single-quoted literal; for example it's becomes it\'s.
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,'" + StringEscapeUtils.escapeJavaScript(json.toString()) + "')");
                    }
                });
            }


            @Override
            public void onAccountSwitchSuccess(final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }

            @Override
            public void onAccountSwitchFail(final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_FAIL,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }

            // Cancelling an account switch sends nothing to the page.
            @Override
            public void onAccountSwitchCancel(String errorMsg) {

            }

            @Override
            public void onLoginFail(final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_FAIL,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }

            @Override
            public void onLoginCancel(final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_CANCEL,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }

            @Override
            public void onCustomFunctionCallbak(final String code, final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The code is inserted as a bare expression, not quoted, so the page
                        // receives it as a number or identifier; only the message is escaped.
                        mWebView.loadUrl("javascript:RSDKClient.loginCallback(" + code + ",'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }

            // The three anti-addiction results send nothing to the page.
            @Override
            public void onAntiAddictionQueryAdult(String errorMsg) {

            }

            @Override
            public void onAntiAddictionQueryNoAdult(String errorMsg) {

            }

            @Override
            public void onAntiAddictionQueryNoCertification(String errorMsg) {

            }
        });
    }

    @JavascriptInterface
    public void setPushTags(String tagsJson) {
        // Tags read before a parse error are kept, and setTags still runs: a malformed array gives
        // a partial or empty list rather than skipping the call.
        ArrayList<String> tags = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(tagsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                String tag = jsonArray.getString(i);
                tags.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RSDKPlatform.getInstance().setTags(tags);
    }

    @JavascriptInterface
    public void setPushAlias(String alias) {
        RSDKPlatform.getInstance().setAlias(alias);
    }

    @JavascriptInterface
    public void startPush() {
        RSDKPlatform.getInstance().startPush(new PushListener() {
            @Override
            public void onPushInitSuccess(final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success and failure both reach startPushCallback with the message alone;
                        // no result code tells them apart.
                        mWebView.loadUrl("javascript:RSDKClient.startPushCallback('" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }

            @Override
            public void onPushInitFail(final String msg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient.startPushCallback('" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void share(String shareJson) {
        try {
            JSONObject shareObject = new JSONObject(shareJson);
            // Keys missing from the JSON become empty strings through optString, so ShareInfo
            // never receives null from here.
            String caption = shareObject.optString("title");
            String description = shareObject.optString("desc");
            String link = shareObject.optString("link");
            String picUrl = shareObject.optString("imageurl");

            final ShareInfo info = new ShareInfo();
            info.setCaption(caption);
            info.setDescription(description);
            info.setLink(link);
            info.setPictureUrl(picUrl);

            // The share call itself is made on the main thread; the reply is posted back to the
            // WebView like the others.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKPlatform.getInstance().share(info, new ShareListener() {
                        @Override
                        public void onShareSuccess(final String msg) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_SUCCESS,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                                }
                            });
                        }

                        @Override
                        public void onShareFail(final String msg) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_FAIL,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                                }
                            });
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // Malformed share JSON means no share is started and the page gets no callback.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pay(String payInfo){
        try {
            JSONObject payObject = new JSONObject(payInfo);
            // Page keys map to product fields with some renames: serverId to zone id, gameUserName
            // to role user name, privateData to private data. Missing keys become empty strings.
            String price = payObject.optString("price");
            String productId = payObject.optString("productId");
            String productName = payObject.optString("productName");
            String coinNum = payObject.optString("coinNum");
            String productCount = payObject.optString("productCount");
            String productType = payObject.optString("productType");
            String zoneId = payObject.optString("serverId");
            String gameUserId = payObject.optString("gameUserId");
            String roleUserName = payObject.optString("gameUserName");
            String roleLevel = payObject.optString("roleLevel");
            String roleVipLevel = payObject.optString("roleVipLevel");
            String currency = payObject.optString("currency");
            String extend = payObject.optString("privateData");
            String other = payObject.optString("other");

            ProductInfo product = new ProductInfo();
            product.setPrice(price);
            product.setProductId(productId);
            product.setProductName(productName);
            product.setCoinNum(coinNum);
            product.setProductCount(productCount);
            product.setProductType(productType);
            product.setZoneId(zoneId);
            product.setGameUserId(gameUserId);
            product.setRoleUserName(roleUserName);
            product.setRoleLevel(roleLevel);
            product.setRoleVipLevel(roleVipLevel);
            product.setCurrency(currency);
            product.setPrivateData(extend);
            product.setOther(other);
            // Unlike share, pay is called directly on the bridge thread, with no hop to the main
            // thread.
            RSDKPlatform.getInstance().pay(product, new PayListener() {
                @Override
                public void onPaySuccess(final String msg) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_SUCCESS,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                        }
                    });
                }

                @Override
                public void onPayCancel(final String msg) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_CANCEL,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                        }
                    });
                }

                @Override
                public void onPayFail(final String msg) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_FAIL,'" + StringEscapeUtils.escapeJavaScript(msg) + "')");
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // A parse failure starts no payment and sends no payCallback.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void callFunction(String pluginID, String methodName, String jsonString) {
        // Fire-and-forget: nothing is returned or called back to the page.
        RSDKPlatform.getInstance().callFunction(pluginID, methodName, jsonString);
    }

    @JavascriptInterface
    public String callStringFunction(String pluginID, final String methodName, String jsonString) {
        // The result is returned synchronously and also delivered later through a callback.
        final String result = RSDKPlatform.getInstance().callStringFunction(pluginID, methodName, jsonString);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The callback name is built from the method name: for methodName getInfo the
                // page's RSDKClient.getInfoCallback is called.
                mWebView.loadUrl("javascript:RSDKClient." + methodName + "Callback('" + StringEscapeUtils.escapeJavaScript(result) + "')");
            }
        });
        return result;
    }

    @JavascriptInterface
    public void callCustomFunctionWithCallback(String pluginID, final String methodName, String jsonString) {
        // Asynchronous version: the result arrives only through the listener, then goes to
        // RSDKClient.<methodName>Callback by the same naming rule.
        RSDKPlatform.getInstance().callStringFunction(pluginID, methodName, jsonString, new RSDKCustomFunctionListener() {
            @Override
            public void onCallBack(final String jsonString) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:RSDKClient." + methodName + "Callback('" + StringEscapeUtils.escapeJavaScript(jsonString) + "')");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public String getSubAppId() {
        // Returned at once and also posted to RSDKClient.getSubAppIdCallback, so the page can use
        // either path.
        final String subAppId = RSDKPlatform.getInstance().getSubAppId();
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getSubAppIdCallback('" + subAppId + "')");
            }
        });
        return subAppId;
    }

    @JavascriptInterface
    public void logout() {
        // Starts the platform's account switch, then clears the shared login flag.
        RSDKPlatform.getInstance().accountSwitch();
        MainActivity.isLogin = false;
    }

    @JavascriptInterface
    public void goExit() {
        // The exit dialog is built on the main thread, not on the bridge's thread.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity)mContext).goExit();
            }
        });
    }

    @JavascriptInterface
    public void logEvent(String eventId, String jsonString){
        // Prints the raw event code and payload to standard output before parsing.
        System.out.println("调用壳子统计方法---->eventCode:" + eventId + " and eventInfo:" + jsonString);
        try {
            // Every field is read up front with optString, so each is an empty string when absent;
            // each branch below uses only the fields its report needs.
            final JSONObject json = new JSONObject(jsonString);
            String userId = json.optString("gameUserId");
            String userName = json.optString("gameUserName");
            String level = json.optString("roleLevel");
            String vipLevel = json.optString("roleVipLevel");
            String serverId = json.optString("serverId");
            String serverName = json.optString("serverName");
            String createTime = json.optString("registerTime");
            String step = json.optString("step");
            String dingdanID = json.optString("orderId");
            String price = json.optString("price");
            String productCount = json.optString("productCount");
            String coinNumber = json.optString("coinNum");
            String productType = json.optString("productType");
            String currency = json.optString("currency");
            String eventName = json.optString("customEventName");
            String other = json.optString("other");
            String subAppId = json.optString("sub_app_id");
            // The event id picks the report: -1 login, -3 register, -5 update, -7 tutorial, -4
            // pay, -2 tutorial step, -8 custom. Any other id is parsed but nothing is reported.
            if ("-1".equalsIgnoreCase(eventId)) {
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setGameUserID(userId);
                analyticsInfo.setGameUserName(userName);
                analyticsInfo.setRoleLevel(level);
                analyticsInfo.setRoleVipLevel(vipLevel);
                analyticsInfo.setZoneID(serverId);
                analyticsInfo.setZoneName(serverName);
                analyticsInfo.setRegistTimestamp(createTime);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);

                // After the login report, the plugin id list is scanned; on the first match for
                // 600008 its startHome function is called once and the scan stops.
                Iterator<String> iterator = RSDKUser.getInstance().getPluginId().iterator();
                while (iterator.hasNext()) {
                    String pluginID = iterator.next();
                    if ("600008".equals(pluginID)) {
                        RSDKUser.getInstance().callFunction("600008", "startHome");
                        break;
                    }
                }
            } else if ("-3".equalsIgnoreCase(eventId)) {
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setGameUserID(userId);
                analyticsInfo.setGameUserName(userName);
                analyticsInfo.setRoleLevel(level);
                analyticsInfo.setRoleVipLevel(vipLevel);
                analyticsInfo.setZoneID(serverId);
                analyticsInfo.setZoneName(serverName);
                analyticsInfo.setRegistTimestamp(createTime);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().registAnalytics(analyticsInfo);
            } else if ("-5".equalsIgnoreCase(eventId)) {
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setGameUserID(userId);
                analyticsInfo.setGameUserName(userName);
                analyticsInfo.setRoleLevel(level);
                analyticsInfo.setRoleVipLevel(vipLevel);
                analyticsInfo.setZoneID(serverId);
                analyticsInfo.setZoneName(serverName);
                analyticsInfo.setRegistTimestamp(createTime);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().updateAnalytics(analyticsInfo);
            } else if ("-7".equalsIgnoreCase(eventId)) {
                // The tutorial report carries only the user id, zone and sub app id.
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setGameUserID(userId);
                analyticsInfo.setZoneID(serverId);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().tutorialAnalytics(analyticsInfo);
            } else if ("-4".equalsIgnoreCase(eventId)) {
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setGameUserID(userId);
                analyticsInfo.setGameUserName(userName);
                analyticsInfo.setRoleLevel(level);
                analyticsInfo.setRoleVipLevel(vipLevel);
                analyticsInfo.setZoneID(serverId);
                analyticsInfo.setZoneName(serverName);
                analyticsInfo.setOrderID(dingdanID);
                // With no order id, the current time in milliseconds is used instead, for example
                // "1700000000000", so the pay report always has one.
                if (TextUtils.isEmpty(dingdanID)) {
                    analyticsInfo.setOrderID(String.valueOf(System.currentTimeMillis()));
                }
                analyticsInfo.setPrice(price);
                analyticsInfo.setProductCount(productCount);
                analyticsInfo.setCoinNum(coinNumber);
                analyticsInfo.setProductType(productType);
                analyticsInfo.setCurrency(currency);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().payAnalytics(analyticsInfo);
            } else if ("-2".equalsIgnoreCase(eventId)) {
                // The step report adds the step value to the user id and zone.
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setGameUserID(userId);
                analyticsInfo.setZoneID(serverId);
                analyticsInfo.setStep(step);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().tutorialStepAnalytics(analyticsInfo);
            } else if ("-8".equalsIgnoreCase(eventId)) {
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.setCustomEventName(eventName);
                analyticsInfo.setOther(other);
                dealAnalyticSubAppId(subAppId, analyticsInfo);
                RSDKPlatform.getInstance().customAnalytics(analyticsInfo);    // 自定义 事件上报
            }
        } catch (JSONException e) {
            // Malformed JSON sends no report of any kind.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getAndroidAPILevel() {
        // The API level as a decimal string, for example "30".
        return Build.VERSION.SDK_INT + "";
    }

    @JavascriptInterface
    public String getDeviceId() {
        // A fixed "0" is returned; no device identifier is read.
        return "0";
    }

    @JavascriptInterface
    public void reciveCommonSubAppId(String data) {
        // The whole payload is logged under the TestJSlog tag before parsing.
        Log.d("TestJSlog", data.toString());
        try {
            // Missing keys become empty strings and are still passed on; the context must be a
            // MainActivity for the reload call.
            JSONObject dataJson = new JSONObject(data);
            String commonSubAppId = dataJson.optString("commonSubAppId");
            String gameLanguage = dataJson.optString("gameLanguage");
            ((MainActivity)mContext).reLoadWebviewByGameChangeArea(commonSubAppId,gameLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void clearCache(String isReload) {
        // Each cache method but setEnableCacheForver and the getters does nothing unless USE_CACHE
        // is the string "true"; when it is, the WebView must be a CacheWebView for the casts.
        if(!"true".equals(MainActivity.USE_CACHE)){
            return;
        }

        // Clearing runs on the WebView's thread; a reload follows only when isReload is "1".
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ((CacheWebView)mWebView).clearCache();
                if("1".equals(isReload)){
                    mWebView.reload();
                }
            }
        });
    }

    @JavascriptInterface
    public void deleteCacheByUrl(String url) {
        if(!"true".equals(MainActivity.USE_CACHE)){
            return;
        }
        // deleteCacheByUrl can throw IOException; it is printed and the call ends without a result
        // to the page.
        try {
            ((CacheWebView)mWebView).deleteCacheByUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //更改缓存设置，使用缓存后才会生效
    @JavascriptInterface
    public void setDisableCache(String isDisable) {
        if(!"true".equals(MainActivity.USE_CACHE)){
            return;
        }
        // Only "1" disables the cache; any other value, including null, enables it.
        if ("1".equals(isDisable)) {
            ((CacheWebView)mWebView).setEnableCache(false);
        }else {
            ((CacheWebView)mWebView).setEnableCache(true);
        }
       // The raw string is saved, so getDisableCache returns exactly what was passed here; commit
       // writes it synchronously.
       mContext.getSharedPreferences("setting",Context.MODE_PRIVATE).edit().putString("setDisableCache", isDisable).commit();
    }

    @JavascriptInterface
    public String getDisableCache() {
        // Defaults to "0" when never set, including when USE_CACHE blocked every write.
        return mContext.getSharedPreferences("setting",Context.MODE_PRIVATE).getString("setDisableCache", "0");
    }

    @JavascriptInterface
    public void setEnableCacheForver(String isEnable) {
        // Stored regardless of USE_CACHE, and read back as the same string by getEnableCacheForver
        // (default "0").
        mContext.getSharedPreferences("setting",Context.MODE_PRIVATE).edit().putString("setEnableCacheForver", isEnable).commit();
    }

    @JavascriptInterface
    public String getEnableCacheForver() {
        return mContext.getSharedPreferences("setting",Context.MODE_PRIVATE).getString("setEnableCacheForver", "0");
    }


    @JavascriptInterface
    public String getNetworkStatus() {
        // Reports reachability as "1" or "0" for the page.
        if (networkReachable(mContext)) {
            return "1";
        }
        return "0";
    }

    /**
     * No active network gives false; a network is counted only if isAvailable is true; any
     * exception is logged and also yields false.
     */
    private boolean networkReachable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return false;
            } else {
                return info.isAvailable();
            }
        } catch (Exception e) {
            PTLog.t("TIPS").e(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public String getVersion(){
        // "1" is kept only when the package lookup throws NameNotFoundException; a missing
        // meta-data key gives the string "null" through String.valueOf.
        String version = "1";
        try {
            version = String.valueOf(mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData.get("RSDKClient_GAME_VERSION"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String versionTemp = version;
        // Like getSubAppId, the value is both returned and posted to a RSDKClient callback.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getVersionCallback('" + versionTemp + "')");
            }
        });
        return versionTemp;
    }

    @JavascriptInterface
    public String getVersionCode(){
        // Any exception from the package lookup leaves the default "1".
        String versionCode = "1";
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode + "";
        }catch (Exception e){
            e.printStackTrace();
        }
        final String versionCodeTemp = versionCode;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:RSDKClient.getVersionCodeCallback('" + versionCodeTemp + "')");
            }
        });
        return versionCodeTemp;
    }

    @JavascriptInterface
    public void createWebSocket(final String objectName){
        // Each socket's events go to <objectName>.webSocketCallback, so the page object named here
        // must exist and define that method.
        RWebSocket rwebSocket = new RWebSocket(mContext, new RWebSocketCallback() {
            @Override
            public void onCallback(String resultCode, String message) {
                // JSONObject.quote wraps the message in double quotes and escapes it, so it is
                // passed as a string literal; for example hi"x becomes "hi\"x".
                String quotedMessage = JSONObject.quote(message);
                // Codes not listed here produce no call to the page; these loadUrl calls run on
                // whatever thread calls the callback, with no post.
                switch (resultCode){
                    case RWebSocket.CODE_CONNECT_SUCCEED:
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_SUCCEED," + quotedMessage + ")");
                        break;
                    case RWebSocket.CODE_CONNECT_FAIL:
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_FAIL," + quotedMessage + ")");
                        break;
                    case RWebSocket.CODE_CONNECT_DIS:
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_DIS," + quotedMessage + ")");
                        break;
                    case RWebSocket.CODE_CONNECT_TIMEOUT:
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_TIMEOUT," + quotedMessage + ")");
                        break;
                    case RWebSocket.CODE_RECEIVE_MSG_SUCCEED:
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_RECEIVE_MSG_SUCCEED," + quotedMessage + ")");
                        break;
                    case RWebSocket.CODE_ERROR:
                        mWebView.loadUrl("javascript:" + objectName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_ERROR," + quotedMessage + ")");
                        break;

                }
            }
        });
        // Registration must come before connect, send or disconnect for this name, because those
        // look the socket up here.
        mRWebSocketContainner.put(objectName,rwebSocket);
    }

    @JavascriptInterface
    public void connectWebSocket(String objectName,String url){
        // The map lookup is used directly, so objectName must be one passed to createWebSocket.
        mRWebSocketContainner.get(objectName).connect(url);
    }

    @JavascriptInterface
    public void sendWebSocketMessage(String objectName,String message){
        mRWebSocketContainner.get(objectName).sendMessage(message);
    }

    @JavascriptInterface
    public void disconnectWebSocket(String objectName){
        mRWebSocketContainner.get(objectName).disconnect();
    }

    @JavascriptInterface
    public Boolean isEscapeJavaScript(){
        // Always reports true to the page.
        return true;
    }

    /**
     * A sub app id in the event wins; when it is empty, the area-wide one from MainActivity is
     * used if non-empty, else none is set. For example, "" with area id "A" sets "A". subAppId
     * comes from optString and is never null.
     */
    private void dealAnalyticSubAppId(String subAppId, AnalyticsInfo analyticsInfo) {
        if (!subAppId.isEmpty()) {
            analyticsInfo.setSubAppId(subAppId);
        } else {
            if (!TextUtils.isEmpty(MainActivity.getAreaCommonSupAppId())) {
                analyticsInfo.setSubAppId(MainActivity.getAreaCommonSupAppId());
            }
        }
    }
}
