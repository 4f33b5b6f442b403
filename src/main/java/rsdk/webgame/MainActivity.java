/*
 * Runs a web game in a full-screen WebView and forwards the activity lifecycle to the RSDKPlatform
 * SDK. onCreate reads manifest meta-data, picks a cached or plain layout, configures the WebView
 * and calls initRSDK. Once the SDK reports success, the start URL comes from a remote lookup
 * (getGameUrl) or from meta-data, and in cross-zone builds multiAreaUrlMaker adds country,
 * language and area to it. Network lookups run on a shared executor and report back through
 * Handler messages instead of touching the WebView from the worker. Area id, country and language
 * live in static fields written by setCrossZoneData and stored through DealGameInfo, and
 * myHandlerGetSubAppId must be assigned before getCommonSupAppIdByCountryCode runs, because the
 * worker posts its result there.
 */
package rsdk.webgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.CacheWebView;

import rsdk.webgame.util.DealGameInfo;
import rsdk.webgame.util.GetPackageInfo;
import rsdk.webgame.util.ThreadPoolUtil;

public class MainActivity extends Activity {
    /**
     * The two SUCCESS codes share the value 1 and the two FAIL codes share -1. They never clash,
     * because game-URL results go to myHandler and area-id results go to myHandlerGetSubAppId.
     */
    private final static int GET_GAME_URL_SUCCESS = 1;
    private final static int GET_GAME_URL_FAIL = -1;
    private final static int GET_SUBAPPID_SUCCESS = 1;
    private final static int GET_SUBAPPID_FAIL = -1;
    private static  String Tag = "MainActivity";
    private static String MultiAreaTag = "MultiArea";
    public static boolean isLogin;
    /**
     * Set true in onStart and false in onStop; the same change is reported to the page as '1' or
     * '0'.
     */
    public static boolean isForeignGround;
    /**
     * True between onResume and onPause.
     */
    public static boolean isOnResume;
    /**
     * True after the remote game-URL lookup returns a usable URL. Together with OPEN_GET_GAME_URL
     * it makes area switching reuse lastLoginUrl instead of GAME_URL.
     */
    private static boolean getDynamicUrl = false;
    /**
     * Set true by initRSDK when the stored last-login info is incomplete. multiAreaUrlMaker adds
     * isFirstLogin=true once and then clears the flag, so only the first decorated URL carries it.
     */
    public static Boolean isFirstLogin = false;
    /**
     * Static so the static helpers and the anonymous handlers can reach the page. It is assigned
     * in onCreate after initRSDK has been started.
     */
    public static WebView webView;
    /**
     * Current cross-zone values, written through setCrossZoneData. They stay empty until stored
     * info or an area lookup fills them.
     */
    public static String areaCommonSupAppId = "";
    public static String deviceCountryCode = "";
    public static String deviceLanguage = "";
    /**
     * Only the exact string "true" from meta-data turns on hideBottomUIMenu.
     */
    public static String Hide_Bottom_UI_Menu = "false";
    public Boolean isHomePage;
    private String APP_KEY;
    private String APP_SECRET;
    private String PRIVATE_KEY;
    private String GAME_URL;
    private String TEST_URL;
    /**
     * URL returned by the remote lookup in cross-zone mode. shouldOverrideUrlLoading uses its part
     * before "?" to recognise game pages, and area switching reloads from it.
     */
    private static String lastLoginUrl = "";
    /**
     * String.valueOf on a missing meta-data key yields "null", which counts the same as "false"
     * because only "true" is tested.
     */
    public static String USE_CACHE = "false";
    public Context mContext;
    /**
     * Replaced with a fresh handler before each area lookup. Both the success post and
     * sendGetSubAppIDFailMessage send to whatever handler is stored here at that moment.
     */
    private WeakRefHandler myHandlerGetSubAppId;

    /**
     * Both switches come from meta-data in initRSDK. OPEN_GET_GAME_URL selects the remote game-URL
     * lookup; CROSS_ZONE_SWITCH selects the area-decorated URLs.
     */
    public static Boolean OPEN_GET_GAME_URL = false;
    public static Boolean CROSS_ZONE_SWITCH = false;
    public static String area = "";
    /**
     * Lookup endpoint read from meta-data only when CROSS_ZONE_SWITCH is on. If it is empty or
     * null, the lookup fails at once without a request.
     */
    private String CrossZoneGetCommonSupAppIdUrl;
    /**
     * Game-URL endpoint. If it is empty or null, getGameUrl reports failure at once and the static
     * GAME_URL is used.
     */
    private String GetGameUrl;
    /**
     * LastLoginInfo is the record key for the last session. AreaCommonSubAppId, DeviceCountryCode
     * and DeviceLanguage are field keys passed as the second argument to DealGameInfo.getGameInfo.
     */
    public static String LastLoginInfo = "LatsLoginInfo";
    public static String AreaCommonSubAppId= "areaCommonSupAppId";
    /**
     * Fallback country code and area id from meta-data. loadWebviewWhileGetCommonSubAppId uses
     * them when the area lookup fails, and an empty lookup result stores the default area id.
     */
    public static String CrossZoneDefaultCommonCountryCode = "";
    public static String CrossZoneDefaultCommonAreaSubAppID = "";
    public static String DeviceCountryCode = "deviceCountryCode";
    public static String DeviceLanguage = "deviceLanguage";
    /**
     * Both network lookups are submitted to this shared pool, so their bodies run off the main
     * thread.
     */
    ExecutorService executorService = ThreadPoolUtil.getExecutorService();
    DealGameInfo dealGameInfo;

    /**
     * Read from meta-data and set false when package info cannot be read.
     */
    public static Boolean Back_Press_Switch = false;
    /**
     * Set true in initRSDK only when the stored country, language and area id are all non-empty.
     * Callers then decorate the URL straight away instead of starting an area lookup.
     */
    public static Boolean localGameInfoComplete = false;

    /**
     * Any message runs hideSystemUi. delayedHide is the only sender shown, and it uses what 0.
     */
    Handler mhidesystemUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideSystemUi();
        }
    };

    /**
     * Receives the result of getGameUrl. In cross-zone mode both outcomes continue into the
     * area-aware loaders. Otherwise the page is loaded with a v parameter holding the current
     * epoch seconds, joined with "&" when the URL already has "?" and with "?" when it does not,
     * so each load requests a distinct URL.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new WeakRefHandler(this.mContext) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_GAME_URL_SUCCESS:
                    getDynamicUrl=true;
                    // On success obj is the whole response body, which getGameUrl only accepts if
                    // it contains "http".
                    String msgStr = (String) msg.obj;
                    Log.d("mufei", "GET_GAME_URL_SUCCESS msg:" + msgStr);

                    if (CROSS_ZONE_SWITCH){
                        executeNextLogicAfterGetDynamicUrlSucceed(msgStr);
                    }else {
                        if (!TextUtils.isEmpty(msgStr)) {
                            if (msgStr.contains("?")) {
                                webView.loadUrl(msgStr + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                            } else {
                                webView.loadUrl(msgStr + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                            }
                        }
                    }
                    break;
                case GET_GAME_URL_FAIL:
                    // The lookup failed, so getDynamicUrl is cleared and the static GAME_URL from
                    // meta-data is loaded instead.
                    getDynamicUrl=false;
                    String failMsg = (String) msg.obj;
                    Log.d("mufei", "GET_GAME_URL_FAIL msg:" + failMsg + " 加载静态游戏链接");

                    if (CROSS_ZONE_SWITCH) {
                        executeNextLogicAfterGetDynamicUrlFailed();
                    }else {
                        if (GAME_URL.contains("?")) {
                            webView.loadUrl(GAME_URL + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        } else {
                            webView.loadUrl(GAME_URL + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        }
                    }
                    break;
                // Any other message code is handled exactly like a failure.
                default:
                    if (CROSS_ZONE_SWITCH){
                        executeNextLogicAfterGetDynamicUrlFailed();
                    }else {
                        if (GAME_URL.contains("?")) {
                            webView.loadUrl(GAME_URL + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        } else {
                            webView.loadUrl(GAME_URL + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void delayedHide() {
        // Removing pending messages first means repeated focus gains leave at most one hide
        // queued. The delay of 0 posts the hide so it runs after the current message.
        mhidesystemUiHandler.removeMessages(0);
        mhidesystemUiHandler.sendEmptyMessageDelayed(0, 0);
    }

    @SuppressLint("HandlerLeak")
    private void executeNextLogicAfterGetDynamicUrlFailed() {
        // With complete stored info, GAME_URL is decorated at once. Otherwise a handler is
        // installed first and the area lookup is started with the device country code. All three
        // message codes load the same URL, because the static fields are read when the message
        // arrives, after the lookup has stored whatever it got.
        if (localGameInfoComplete) {
            webView.loadUrl(multiAreaUrlMaker(GAME_URL, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
        } else {

            myHandlerGetSubAppId = new WeakRefHandler(this.mContext) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GET_SUBAPPID_SUCCESS:
                            webView.loadUrl(multiAreaUrlMaker(GAME_URL, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                            break;
                        case GET_SUBAPPID_FAIL:
                            webView.loadUrl(multiAreaUrlMaker(GAME_URL, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                            break;
                        default:
                            webView.loadUrl(multiAreaUrlMaker(GAME_URL, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            getCommonSupAppIdByCountryCode(GetPackageInfo.getDeviceCountryCode(mContext));
        }
    }

    @SuppressLint("HandlerLeak")
    private void executeNextLogicAfterGetDynamicUrlSucceed(String url) {
        // Recorded before branching, so link handling and area switching see the dynamic URL even
        // while an area lookup is still pending.
        lastLoginUrl = url;
        if (localGameInfoComplete) {
            webView.loadUrl(multiAreaUrlMaker(url, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
        } else {
            Log.d(MultiAreaTag, "get subappid invoke!");

            // Assigned before getCommonSupAppIdByCountryCode is called, because the worker thread
            // posts to this field.
            myHandlerGetSubAppId = new WeakRefHandler(this.mContext) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GET_SUBAPPID_SUCCESS:
                            webView.loadUrl(multiAreaUrlMaker(url, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                            break;
                        case GET_SUBAPPID_FAIL:
                            webView.loadUrl(multiAreaUrlMaker(url, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                            break;
                        default:
                            webView.loadUrl(multiAreaUrlMaker(url, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            getCommonSupAppIdByCountryCode(GetPackageInfo.getDeviceCountryCode(mContext));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // A missing key becomes the string "null" here. Back_Press_Switch uses
            // Bundle.getBoolean, which returns false for a missing key.
            USE_CACHE = String.valueOf(appInfo.metaData.get("RSDKClient_USE_CACHE"));
            Hide_Bottom_UI_Menu = String.valueOf(appInfo.metaData.get("Hide_Bottom_UI_Menu"));
            Back_Press_Switch = appInfo.metaData.getBoolean("Back_Press_Switch");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            USE_CACHE = "false";
            Hide_Bottom_UI_Menu = "false";
            Back_Press_Switch = false;
        }
        // The platform requires requestWindowFeature to be called before setContentView. This is
        // why the window setup comes before the layout is chosen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (!TextUtils.isEmpty(Hide_Bottom_UI_Menu)) {
            if ("true".equals(Hide_Bottom_UI_Menu)) {
                hideBottomUIMenu();
            }
        }

        if ("true".equals(USE_CACHE)) {
            // The cast to CacheWebView further down depends on this layout being chosen whenever
            // USE_CACHE is "true".
            setContentView(ResourcesUtil.getLayoutId(this, "activity_main_web_game_cache"));
        } else {
            setContentView(ResourcesUtil.getLayoutId(this, "activity_main_web_game"));
        }

        // Created before initRSDK, because initRSDK reads the stored last-login info through it.
        dealGameInfo = new DealGameInfo(this);


        initRSDK();


        webView = (WebView) findViewById(ResourcesUtil.getId(this, "web_game_content"));
        // The cache is first enabled. The "setting" preferences can then keep it on ("1" in
        // setEnableCacheForver, checked first) or switch it off ("1" in setDisableCache). When
        // both are "1", the forever flag wins.
        if ("true".equals(USE_CACHE)) {
            ((CacheWebView) webView).setEnableCache(true);//是否使用缓存,默认否
            SharedPreferences prefs = getSharedPreferences(
                    "setting", MODE_PRIVATE);
            String setEnableCacheForver = prefs.getString("setEnableCacheForver", "0");//永久使用缓存中的数据 0:否,1:是

            String setDisableCache = prefs.getString("setDisableCache", "0");//是否停用缓存,默认否
            if ("1".equals(setEnableCacheForver)) {
                ((CacheWebView) webView).setEnableCache(true);//永久使用缓存中的数据
            } else if ("1".equals(setDisableCache)) {
                ((CacheWebView) webView).setEnableCache(false);//可以取消缓存
            }
        }
        webView.setBackgroundColor(android.graphics.Color.BLACK);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        final WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setTextZoom(100);
        // setMediaPlaybackRequiresUserGesture is applied only on API levels above JELLY_BEAN_MR1,
        // so media can start without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alert, confirm and prompt are all cancelled and reported as handled, so no
                // dialog ever appears. The page sees a dismissed alert, false from confirm and
                // null from prompt.
                result.cancel();
                return true;//处理返回的结果，点击确认或取消以及显示alert弹窗返回true，否则返回false
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public void onConsoleMessage(String msg, int lineNumber, String sourceID) {
                // Page console output goes to logcat with its source and line.
                Log.d("jsConsoleLog", "msg:" + msg + " lineNumber:" + lineNumber + " sourceID:" + sourceID);
            }
        });


        // Makes RSDKPlatformAppInterface reachable from page JavaScript as window.RSDKPlatform.
        webView.addJavascriptInterface(new RSDKPlatformAppInterface(this, webView), "RSDKPlatform");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error a dialog that cannot be dismissed is shown, and its only button
                // reloads the page. The dialog is skipped when the activity is already finishing.
                super.onReceivedError(view, errorCode, description, failingUrl);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(ResourcesUtil.getStringId(MainActivity.this, "RSDK_TEXT_PROMPT")).setMessage(ResourcesUtil.getStringId(MainActivity.this, "RSDK_TEXT_NETWORK_UNREACHABLE"))
                        .setCancelable(false)
                        .setPositiveButton(ResourcesUtil.getStringId(MainActivity.this, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                webView.reload();
                            }
                        });
                final AlertDialog dialog = builder.create();
                if (!isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Decides where a navigated URL goes. Links to one fixed external host open in
                // SecondWebViewActivity with the URL in the "url" extra. Area-tagged game URLs are
                // loaded by hand in this WebView. Any URL outside the game prefixes is handed to
                // another app. Everything else falls through to the default, which lets this
                // WebView load it.
                Log.d(MultiAreaTag, "shouldOverrideUrlLoading invoked!");
                Log.d(MultiAreaTag, "reOrientUrl => " + url);
                if (url.startsWith("https://cafe.naver.com")) {
                    Log.d("mufei", "naver 特殊处理");
                    Intent intent = new Intent(MainActivity.this, SecondWebViewActivity.class);
                    intent.putExtra("url", url);//传递url参数
                    startActivity(intent);
                    return true;
                }
                // 去掉查询参数，GAME_URL 没有 "?" 时整体使用
                int queryIndex = GAME_URL.indexOf("?");
                String tempUrl = queryIndex >= 0 ? GAME_URL.substring(0, queryIndex) : GAME_URL;
                // Starts as "abc" and changes only when the query-free GAME_URL contains "gt_" or
                // "mf_". The first match wins, and only the first two split pieces are used. For
                // example ".../gt_demo/" splits into ".../" and "demo/" and gives
                // ".../gt_testdemo/".
                String redirectUrl = "abc";
                if (tempUrl.contains("gt_")) {
                    String[] split = tempUrl.split("gt_");
                    redirectUrl = split[0] + "gt_test" + split[1];
                } else if (tempUrl.contains("mf_")) {
                    String[] split = tempUrl.split("mf_");
                    redirectUrl = split[0] + "mf_test" + split[1];
                }

                // The last dynamic URL is trimmed of its query too. When it is empty it is
                // ignored, because every URL starts with an empty string.
                int lastQueryIndex = lastLoginUrl.indexOf("?");
                String lastLoginBaseUrl = lastQueryIndex >= 0 ? lastLoginUrl.substring(0, lastQueryIndex) : lastLoginUrl;
                boolean isGameUrl = url.startsWith(tempUrl) || url.startsWith(redirectUrl)
                        || (!TextUtils.isEmpty(lastLoginBaseUrl) && url.startsWith(lastLoginBaseUrl));

                // A URL counts as cross-zone when it carries the gameArea parameter that
                // multiAreaUrlMaker adds and starts with a known game prefix. It is loaded in this
                // same WebView.
                if (url.contains("gameArea") && isGameUrl){
                    Log.d(MultiAreaTag, "is CrossZone URL, Open webView in Old Activity");
                    view.loadUrl(url);
                    return true;
                }else if (!url.startsWith(tempUrl) && !url.startsWith(redirectUrl)) {
                    Log.d(Tag, "reload webview outside invoked!gameUrl => " + tempUrl);
                    Log.d(Tag, "reload webview outside invoked!gdRedirectUrl => " + redirectUrl);
                    // The check that sends links out uses only GAME_URL and its test variant, not
                    // lastLoginUrl. Non-game URLs become ACTION_VIEW intents, and true stops the
                    // WebView from loading them.
                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // A link that no app on the device opens is dropped; the game stays.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    return true;
                }


                // Game URLs without gameArea reach the default handling, which returns false so
                // the WebView loads them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


        AndroidBug5497Workaround.assistActivity(this);

        //中心事件处理监听
        HandlingEventsImple.setHandlingEventsOnClickListener(this, webView, new HandlingEventsImple.HandlingEventsCallback() {
            @Override
            public void handlingEventsListener() {
                // The debug event handler loads TEST_URL as it is, with no v parameter.
                webView.loadUrl(TEST_URL);
            }
        });
    }

    /**
     * Sends GET GetGameUrl?os=android&bundleIdentifier=<package>&version=<versionName> with
     * 5-second connect and read timeouts. A body containing "http" is posted as the game URL. A
     * blank endpoint, missing package info, a body without "http" and any exception all end in
     * sendFailMessage.
     */
    private void getGameUrl() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(GetGameUrl)) {
                    sendFailMessage();
                    return;
                }
                HttpURLConnection conn = null;
                BufferedReader bufferedReader = null;
                try {
                    String bundleIdentifier = getPackageName(MainActivity.this.mContext);
                    String version = getVersionName(MainActivity.this.mContext);
                    // The package helpers return null when they fail, and TextUtils.isEmpty treats
                    // null as empty, so failure is reported before any request is made.
                    if (TextUtils.isEmpty(bundleIdentifier) || TextUtils.isEmpty(version)) {
                        sendFailMessage();
                        Log.d("mufei", "packagename or versionname is empty");
                        return;
                    }

                    String finalGetUrl = GetGameUrl + "?os=android&bundleIdentifier=" + bundleIdentifier + "&version=" + version;

                    Log.d("mufei", "get apkinfo  baoming:" + bundleIdentifier + "  version:" + version + " finalGetUrl:" + finalGetUrl);

                    URL url = new URL(finalGetUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream inputStream = conn.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String temp = "";
                    // readLine drops line breaks, so a body spread over several lines is joined
                    // into one string with nothing between the lines.
                    while ((temp = bufferedReader.readLine()) != null) {
                        stringBuilder.append(temp);
                    }
                    String msg = stringBuilder.toString();
                    Log.d("mufei", "result:" + msg);
                    if (msg.contains("http")) {
                        Message message = Message.obtain();
                        message.what = GET_GAME_URL_SUCCESS;
                        message.obj = stringBuilder.toString();
                        myHandler.sendMessage(message);
                    } else {
                        sendFailMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailMessage();
                } finally {
                    // Runs on every path, including the early returns inside the try, and closes
                    // the reader and the connection.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

    }

    // 根据国家代码 获取地区域的 common subappID
    private void getCommonSupAppIdByCountryCode(String countryCode) {
        // Requests CrossZoneGetCommonSupAppIdUrl?os=android&countryCode=<code> on the executor and
        // reads the JSON fields common_subappid and area. optString gives "" for a missing field,
        // and a body that is not JSON leaves both values empty. Network exceptions only send a
        // failure and leave the static fields and stored info as they were.
        Log.d(MultiAreaTag, "getCommonSupAppIdByCountryCode is invoke!");
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(CrossZoneGetCommonSupAppIdUrl)) {
                    sendGetSubAppIDFailMessage();
                    return;
                }

                String finalGetUrl = CrossZoneGetCommonSupAppIdUrl + "?os=android&countryCode=" + countryCode;
                Log.d(MultiAreaTag, "get areaCommonSupAppId ===> finalGetUrl:" + finalGetUrl);

                HttpURLConnection connRBS = null;
                BufferedReader bufferedReader = null;
                try {
                    URL urlRBS = new URL(finalGetUrl);
                    connRBS = (HttpURLConnection) urlRBS.openConnection();
                    connRBS.setRequestMethod("GET");
                    connRBS.setConnectTimeout(5000);
                    connRBS.setReadTimeout(5000);
                    InputStream inputStream = connRBS.getInputStream();
                    //读取RBS返回的数据
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String temp = "";
                    while ((temp = bufferedReader.readLine()) != null) {
                        stringBuilder.append(temp);
                    }
                    String resultAreaCommonSupAppId = "";
                    String resultArea = "";
                    JSONObject resultRBS;
                    try {
                        // The parse error is caught here, so invalid JSON takes the empty-id
                        // branch below instead of the outer failure path.
                        resultRBS = new JSONObject(stringBuilder.toString());
                        resultAreaCommonSupAppId = resultRBS.optString("common_subappid");
                        resultArea = resultRBS.optString("area");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d(MultiAreaTag, "get resultAreaCommonSupAppId from RBS => " + resultAreaCommonSupAppId);
                    Log.d(MultiAreaTag, "get resultArea from RBS => " + resultArea);
                    // The country comes from the caller, but the language is always read from the
                    // device here.
                    String language = GetPackageInfo.getDeviceLanguage();

                    //判断是否获取到有效值
                    if (!resultAreaCommonSupAppId.isEmpty()) {
                        // The static fields are updated before the success message is posted,
                        // because the handlers read them when they load the URL.
                        setCrossZoneData(resultAreaCommonSupAppId,countryCode,language);
                        Message msg = Message.obtain();
                        msg.what = GET_SUBAPPID_SUCCESS;
                        msg.obj = stringBuilder.toString();
                        myHandlerGetSubAppId.sendMessage(msg);
                    } else {
                        //未获取到有效值 传递默认值
                        resultAreaCommonSupAppId =CrossZoneDefaultCommonAreaSubAppID;
                        // With no id from the server, the configured default id is stored, still
                        // with the requested country and device language, and then failure is
                        // reported.
                        setCrossZoneData(resultAreaCommonSupAppId,countryCode,language);
                        sendGetSubAppIDFailMessage();
                    }

                    // Stored twice. The LastLoginInfo record is what initRSDK checks on the next
                    // start. The record keyed by the area id is what reLoadWebviewByGameChangeArea
                    // looks up for that area.
                    dealGameInfo.saveCompleteGameInfo(LastLoginInfo, resultAreaCommonSupAppId, countryCode, language);
                    dealGameInfo.saveCompleteGameInfo(resultAreaCommonSupAppId, resultAreaCommonSupAppId, countryCode, language);

                } catch (Exception e) {
                    // Any failure before the JSON step, such as a timeout or a bad URL, ends here.
                    e.printStackTrace();
                    sendGetSubAppIDFailMessage();
                } finally {
                    if (null != bufferedReader) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != connRBS) {
                        connRBS.disconnect();
                    }
                }
            }
        });
    }


    public String multiAreaUrlMaker(@NotNull String url,
                                    @NotNull String areaCommonSupAppId,
                                    @NotNull String deviceCountryCode,
                                    String deviceLanguage) {
        Log.d(MultiAreaTag, "multiAreaUrlMaker invoked!");
        Log.d(MultiAreaTag, "   url===>" + url);
        Log.d(MultiAreaTag, "   areaCommonSupAppId===>" + areaCommonSupAppId);
        Log.d(MultiAreaTag, "   deviceCountryCode===>" + deviceCountryCode);
        Log.d(MultiAreaTag, "   deviceLanguage===>" + deviceLanguage);
        Log.d(MultiAreaTag, "   isFirstLogin===>" + isFirstLogin);
        if (!TextUtils.isEmpty(url)) {

            if (url.contains("?")){
                if (isFirstLogin){
                    url = url + "&countryCode=" + deviceCountryCode + "&gameLanguage=" + deviceLanguage + "&gameArea=" + areaCommonSupAppId + "&isFirstLogin=true&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }else {
                    url = url + "&countryCode=" + deviceCountryCode + "&gameLanguage=" + deviceLanguage + "&gameArea=" + areaCommonSupAppId + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }
            }
            else{
                if (isFirstLogin){
                    url = url + "?countryCode=" + deviceCountryCode + "&gameLanguage=" + deviceLanguage + "&gameArea=" + areaCommonSupAppId + "&isFirstLogin=true&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }else {
                    url = url + "?countryCode=" + deviceCountryCode + "&gameLanguage=" + deviceLanguage + "&gameArea=" + areaCommonSupAppId + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }
            }

        }
        Log.d(MultiAreaTag, "Final Url Is===>" + url);

        // Cleared on every call, so a later reload never repeats isFirstLogin=true.
        isFirstLogin = false;
        return url;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Passed on to the SDK after the platform has handled it.
        super.onNewIntent(intent);
        RSDKPlatform.getInstance().onNewIntent(intent);
    }

    /**
     * Posts to the UI thread, so callers on background threads can use it. The URL is built when
     * the runnable runs, not when it is posted.
     */
    public void reLoadWebview(@NotNull String url,
                              @NotNull String areaCommonSupAppId,
                              @NotNull String deviceCountryCode,
                              String deviceLanguage) {

        Log.d(MultiAreaTag, "reLoadWebview invoke!");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调整URL并加载
                webView.loadUrl(multiAreaUrlMaker(url, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
            }
        });
    }

    /**
     * If no record exists for the chosen area, the device country is used, the new info is stored
     * through dealChangeNewGameArea and the page is reloaded with the arguments. Otherwise the
     * stored record is read and saved back, and the reload uses the static fields rather than the
     * arguments. The base URL is lastLoginUrl only when the remote lookup is enabled and
     * succeeded.
     */
    public void reLoadWebviewByGameChangeArea(String changedAreaCommonSupAppId, String changedAreaGameLanguage) {

        Log.d(MultiAreaTag, "reLoadWebviewByGameChangeArea begin!    changedAreaCommonSupAppId => " + changedAreaCommonSupAppId + "   changedAreaGameLanguage =>" + changedAreaGameLanguage);

        if (dealGameInfo.getGameInfo(changedAreaCommonSupAppId, AreaCommonSubAppId).isEmpty()) {
            //存入新的游戏信息
            Log.d(MultiAreaTag, "reLoad by new Info");
            String deviceCountryCode = GetPackageInfo.getDeviceCountryCode(mContext);
            dealGameInfo.dealChangeNewGameArea(changedAreaCommonSupAppId, deviceCountryCode, changedAreaGameLanguage);
            if (OPEN_GET_GAME_URL && getDynamicUrl) {
                reLoadWebview(lastLoginUrl, changedAreaCommonSupAppId, deviceCountryCode, changedAreaGameLanguage);
            } else {
                reLoadWebview(GAME_URL, changedAreaCommonSupAppId, deviceCountryCode, changedAreaGameLanguage);
            }
        } else {
            //取出旧游戏信息信息
            Log.d(MultiAreaTag, "reLoad by old Info");
            // From here on the static fields are passed, not the arguments, so the reload uses
            // whatever those fields hold after these two DealGameInfo calls.
            dealGameInfo.getGameInfoByCommonSubAppId(changedAreaCommonSupAppId, changedAreaGameLanguage);
            //存入游戏信息
            dealGameInfo.dealChangeOldGameArea(areaCommonSupAppId, deviceCountryCode, deviceLanguage);
            if (OPEN_GET_GAME_URL && getDynamicUrl) {
                reLoadWebview(lastLoginUrl, areaCommonSupAppId, deviceCountryCode, deviceLanguage);
            } else {
                reLoadWebview(GAME_URL, areaCommonSupAppId, deviceCountryCode, deviceLanguage);
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to the SDK after the platform has handled it.
        RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void goExit() {
        // The SDK decides which exit path applies. The game-side path shows the SDK exit view. The
        // SDK-side path moves the task to the back and then kills the process.
        RSDKPlatform.getInstance().exit(new ExitListener() {
            @Override
            public void onGameExit() {
                RSDKPlatform.getInstance().showExitView();
            }

            @Override
            public void onSdkExit() {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d(Tag,"Touch onBackPress!");
        // super.onBackPressed is never called, so back never closes the activity here. Instead the
        // page's RSDKClient.appOnBackPressedCallback runs if it exists, and its absence is only
        // logged to the console.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" +
                        "if(window.RSDKClient!=undefined){if(RSDKClient.appOnBackPressedCallback==undefined)" +
                        "{console.log('RSDKClient.appOnBackPressedCallback undifined')" +
                        "}else{RSDKClient.appOnBackPressedCallback()}}");
            }
        });
    }

    /**
     * Reads keys, URLs and switches from meta-data. In cross-zone mode it loads the stored
     * last-login info and then starts the SDK. Each init failure calls initRSDK again, which
     * re-reads everything and re-runs init with no limit on attempts. Success starts the game-URL
     * lookup or loads a URL straight away.
     */
    private void initRSDK() {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            APP_KEY = String.valueOf(appInfo.metaData.get("RSDKClient_APP_KEY"));
            APP_SECRET = String.valueOf(appInfo.metaData.get("RSDKClient_APP_SECRET"));
            PRIVATE_KEY = String.valueOf(appInfo.metaData.get("RSDKClient_PRIVATE_KEY"));
            GAME_URL = String.valueOf(appInfo.metaData.get("RSDKClient_GAME_URL"));
            TEST_URL = String.valueOf(appInfo.metaData.get("RSDKClient_TEST_URL"));
            OPEN_GET_GAME_URL = appInfo.metaData.getBoolean("OPEN_GET_GAME_URL");
            CROSS_ZONE_SWITCH = appInfo.metaData.getBoolean("CROSS_ZONE_SWITCH");
            // getString returns null for a missing key, which getGameUrl treats as an empty
            // endpoint.
            GetGameUrl = appInfo.metaData.getString("GetGameUrl");

            if (CROSS_ZONE_SWITCH) {
                CrossZoneGetCommonSupAppIdUrl = appInfo.metaData.getString("CrossZoneGetCommonSupAppIdUrl");
                CrossZoneDefaultCommonAreaSubAppID = String.valueOf(appInfo.metaData.getInt("CrossZoneDefaultCommonAreaSubAppID"));
                CrossZoneDefaultCommonCountryCode = appInfo.metaData.getString("CrossZoneDefaultCommonCountryCode");

                Log.d(MultiAreaTag, "CrossZoneGetCommonSupAppIdUrl===> " + CrossZoneGetCommonSupAppIdUrl);
                Log.d(MultiAreaTag, "CrossZoneDefaultCommonAreaSubAppID===> " + CrossZoneDefaultCommonAreaSubAppID);
                Log.d(MultiAreaTag, "CrossZoneDefaultCommonCountryCode===> " + CrossZoneDefaultCommonCountryCode);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (CROSS_ZONE_SWITCH) {
            String localDeviceCountryCode = dealGameInfo.getGameInfo(LastLoginInfo, DeviceCountryCode);
            String localDeviceLanguage = dealGameInfo.getGameInfo(LastLoginInfo, DeviceLanguage);
            String localAreaCommonSupAppId = dealGameInfo.getGameInfo(LastLoginInfo, AreaCommonSubAppId);
            // All three stored values must be present. Any missing one marks this as a first login
            // and leaves the static fields unset, so the area lookup runs later.
            if (!localDeviceCountryCode.isEmpty() && !localDeviceLanguage.isEmpty() && !localAreaCommonSupAppId.isEmpty()) {
                localGameInfoComplete = true;//本地游戏信息完善
                Log.d(MultiAreaTag, "get localDeviceCountryCode from memory: " + localDeviceCountryCode);
                Log.d(MultiAreaTag, "get localDeviceLanguage from memory: " + localDeviceLanguage);
                Log.d(MultiAreaTag, "get localAreaCommonSupAppId from memory: " + localAreaCommonSupAppId);

                setCrossZoneData(localAreaCommonSupAppId,localDeviceCountryCode,localDeviceLanguage);
            } else {
                isFirstLogin = true; //如果是第一次登陆 isFirstLogin=true
                Log.d(MultiAreaTag, "some Info is empty: "
                        + "---localDeviceCountryCode: " + localDeviceCountryCode
                        + "---localDeviceLanguage: " + localDeviceLanguage
                        + "---localAreaCommonSupAppId: " + localAreaCommonSupAppId);
            }
        }

        RSDKPlatform.getInstance().init(this, APP_KEY, APP_SECRET, PRIVATE_KEY, new InitListener() {
            @Override
            public void onInitFail(String msg) {
                initRSDK();
            }

            @Override
            public void onInitSuccess(String msg) {
                Log.d("mufei", "OPEN_GET_GAME_URL:" + OPEN_GET_GAME_URL);
                Log.d(MultiAreaTag, "CROSS_ZONE_SWITCH:" + CROSS_ZONE_SWITCH);

                // With the remote lookup enabled, the choice of URL moves to myHandler. Otherwise
                // cross-zone builds either look up the area or decorate GAME_URL with stored
                // values, and other builds load GAME_URL with the v parameter.
                if (OPEN_GET_GAME_URL) {
                    getGameUrl();

                } else {
                    if (CROSS_ZONE_SWITCH) {
                        if (!localGameInfoComplete){
                            // The first start in cross-zone mode uses the device country and
                            // language while the area id is fetched.
                            loadWebviewWhileGetCommonSubAppId(GAME_URL, GetPackageInfo.getDeviceCountryCode(mContext), GetPackageInfo.getDeviceLanguage());
                        }else {
                            reLoadWebview(GAME_URL, areaCommonSupAppId, deviceCountryCode, deviceLanguage);
                        }
                    } else {
                        if (GAME_URL.contains("?")) {
                            webView.loadUrl(GAME_URL + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        } else {
                            webView.loadUrl(GAME_URL + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        }
                    }

                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public void loadWebviewWhileGetCommonSubAppId(@NotNull String url,
                                                  @NotNull String deviceCountryCode,
                                                  String deviceLanguage) {
        Log.d(MultiAreaTag, "LoadWebviewWhileGetCommonSubAppId invoke!");

        // Unlike the other two lookup handlers, this one falls back on failure to the configured
        // default area id and default country code. The device language is kept.
        myHandlerGetSubAppId = new WeakRefHandler(this.mContext) {
            @Override
            public void handleMessage(Message msg) {
                //adjust game landed URL , fetch areaCommonSupAppId
                switch (msg.what) {
                    case GET_SUBAPPID_SUCCESS:
                        Log.d(MultiAreaTag, "GET_SUBAPPID_SUCCESS invoke!");
                        webView.loadUrl(multiAreaUrlMaker(url, areaCommonSupAppId, deviceCountryCode, deviceLanguage));
                        break;
                    case GET_SUBAPPID_FAIL:
                        Log.d(MultiAreaTag, "GET_SUBAPPID_FAIL invoke!");
                        webView.loadUrl(multiAreaUrlMaker(url, CrossZoneDefaultCommonAreaSubAppID, CrossZoneDefaultCommonCountryCode, deviceLanguage));
                        break;
                    default:
                        Log.d(MultiAreaTag, "GET_SUBAPPID_FAIL invoke!");
                        webView.loadUrl(multiAreaUrlMaker(url, CrossZoneDefaultCommonAreaSubAppID, CrossZoneDefaultCommonCountryCode, deviceLanguage));
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Started only after the handler above is in place, because the worker posts its result to
        // it.
        getCommonSupAppIdByCountryCode(deviceCountryCode);
    }

    /**
     * Returns the static value, which is empty until stored info or a lookup has set it.
     */
    public static String getAreaCommonSupAppId() {
        Log.d(MultiAreaTag, "getAreaCommonSupAppId invoked! areaCommonSupAppId => " + areaCommonSupAppId);
        return areaCommonSupAppId;
    }

    public static void sendCommonSubAppIdToPlugin() {
        Log.d(MultiAreaTag, "sendCommonSubAppIdToPlugin invoked!");
        // Hands the current area id to the SDK's "user" module through callFunction.
        RSDKPlatform.getInstance().callFunction("user", "reciveCommonSubAppId", areaCommonSupAppId);
    }

    protected void onRestart() {
        // Each lifecycle callback below calls super first and then forwards the event to the SDK.
        super.onRestart();
        RSDKPlatform.getInstance().onRestart();
    }

    protected void onResume() {
        super.onResume();
        RSDKPlatform.getInstance().onResume();
        // Set only after the SDK has been told about the resume.
        isOnResume = true;
    }

    protected void onPause() {
        super.onPause();
        RSDKPlatform.getInstance().onPause();
        isOnResume = false;
    }

    protected void onStop() {
        super.onStop();
        RSDKPlatform.getInstance().onStop();
        isForeignGround = false;
        // Posted through the WebView, so the call into the page runs on the WebView's thread after
        // the current work finishes.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:if(window.RSDKClient!=undefined){RSDKClient.appForegroundStatusChangeCallback('0')}");
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        RSDKPlatform.getInstance().onDestory();
    }

    protected void onStart() {
        super.onStart();
        RSDKPlatform.getInstance().onStart();
        isForeignGround = true;
        // The foreground flag is set before the page is told, so code that reads isForeignGround
        // during the callback already sees true.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:if(window.RSDKClient!=undefined){RSDKClient.appForegroundStatusChangeCallback('1')}");
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("TEST", "onRequestPermissionsResult: " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RSDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override //重写onWindowFocusChanged()
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("TEST", "onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus schedules a system-bar hide, and losing focus cancels a pending one. The
        // SDK is told about the change in both cases.
        if (hasFocus) {
            delayedHide();
        } else {
            mhidesystemUiHandler.removeMessages(0);
        }
        RSDKPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // API levels 16 to 18 pass View.GONE as the visibility flag value.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // On KitKat and later, navigation and status bars are hidden with sticky immersive
            // mode, so they reappear briefly after a swipe and hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @SuppressLint("NewApi")
    private void hideSystemUi() {
        // Adds the layout flags, so content is drawn as if the bars were absent. On API levels
        // below 19 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
            Log.d("TEST", "hideSystemUi! ");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //获取APK包名
    public static synchronized String getPackageName(Context context) {
        // Returns null instead of throwing when the package cannot be read.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //获取APK的版本信息
    public static synchronized String getVersionName(Context context) {
        // Same lookup as getPackageName, returning versionName, or null on failure.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //发送获取game url失败消息
    public void sendFailMessage() {
        // Reuses a pooled Message. getGameUrl calls this from the worker thread to send its
        // failure to myHandler.
        Message message = Message.obtain();
        message.what = GET_GAME_URL_FAIL;
        message.obj = "fail";
        myHandler.sendMessage(message);
    }

    public void sendGetSubAppIDFailMessage() {
        // Posts to the handler that the current lookup installed. If no handler has been assigned
        // yet, there is no target.
        Message message = Message.obtain();
        message.what = GET_SUBAPPID_FAIL;
        message.obj = "fail";
        myHandlerGetSubAppId.sendMessage(message);
    }

    //set 游戏信息
    public static synchronized void setCrossZoneData(String areaCommonSupAppId,String deviceCountryCode,String deviceLanguage){
        // Synchronized on the class because the lookup worker and the main thread both write these
        // fields. The three values are written together under that lock.
        Log.d(MultiAreaTag, "setCrossZoneData invoke!");
        Log.d(MultiAreaTag, "commonSupAppId => "+areaCommonSupAppId);
        Log.d(MultiAreaTag, "countryCode => "+deviceCountryCode);
        Log.d(MultiAreaTag, "language => "+deviceLanguage);
        MainActivity.areaCommonSupAppId = areaCommonSupAppId;
        MainActivity.deviceCountryCode = deviceCountryCode;
        MainActivity.deviceLanguage = deviceLanguage;
    }

    /**
     * A static nested Handler that keeps the given context only through a WeakReference. Each
     * subclass overrides handleMessage and calls this base version, which only calls super.
     */
    private static class WeakRefHandler extends Handler {
        WeakReference weakReference;

        private WeakRefHandler(Context context) {
            weakReference = new WeakReference(context);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference field is assigned in the constructor and never cleared in this class,
            // so this early return only ends a method that does nothing further.
            if (weakReference == null) {
                return;
            }
        }
    }
}
