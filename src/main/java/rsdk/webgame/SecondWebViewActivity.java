/*
 * Shows the page given in the intent's "url" extra in a full-screen, black-backed WebView, and
 * closes at once when that extra is null or empty. Scripts run with DOM storage, geolocation and
 * pinch zoom enabled. Page alert, confirm and prompt calls are answered as cancelled without any
 * dialog, and console output goes to logcat. Back closes the activity instead of moving through
 * the page history.
 */
package rsdk.webgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.Util.ResourcesUtil;

public class SecondWebViewActivity extends Activity {

    private String OPEN_GET_GAME_URL;
    private String GetGameUrl;
    private String TEST_URL;
    private String GAME_URL;
    private String APP_KEY;
    private String APP_SECRET;
    private String PRIVATE_KEY;
    public Context mContext;
    public WebView webView;
    private String receiveUrl;
    public static boolean isLogin = false;
    public static boolean isOnResume = false;
    public static boolean isForeignGround = false;
    public static String Hide_Bottom_UI_Menu = "false";
    public static String USE_CACHE = "false";

    /**
     * Calls finish() directly, so back never steps through the WebView's history; one press leaves
     * the page.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            //调整全屏设置
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the fullscreen flag are both applied before setContentView;
        // requesting a window feature after content is set throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;
        setContentView(ResourcesUtil.getLayoutId(this, "activity_main_web_game"));
        //获取游戏url
        Intent intent = getIntent();
        // Null when the extra is missing; the check before loading handles both null and empty.
        receiveUrl = intent.getStringExtra("url");

        webView = (WebView) findViewById(ResourcesUtil.getId(this, "web_game_content"));

        webView.setBackgroundColor(android.graphics.Color.BLACK);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets scripts call window.open without a user gesture. Multiple-window support stays off,
        // so the chrome client below does not need onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);

        // Pinch zoom works, but the on-screen zoom buttons are hidden by the third setting.
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        //WebViewh中的config设置
        // An outside site's page: no file access and no RSDKPlatform bridge.
        webSettings.setAllowFileAccess(false);
        // Needed for pages that use localStorage or sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 设置插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Overview mode and a wide viewport fit the page's declared viewport to the screen width.
        // A text zoom of 100 keeps font sizes as the page sets them, whatever the system font
        // scale.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String msg,  int lineNumber, String sourceID)
            {
                // Page console output reaches logcat under the tag jsConsoleLog, with the source
                // and line number.
                Log.d("jsConsoleLog", "msg:" + msg + " lineNumber:" + lineNumber + " sourceID:" +sourceID);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                // cancel() resumes the waiting script, and returning true marks the call as
                // handled, so no native dialog is drawn.
                result.cancel();
                return true;
            }

            // 重写 onJsConfirm 方法，直接取消，不弹出对话框。
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       android.webkit.JsResult result) {
                // A cancelled confirm makes window.confirm return false in the page.
                result.cancel();
                return true;
            }

            // 重写 onJsPrompt 方法，直接取消，不弹出对话框。
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, android.webkit.JsPromptResult result) {
                // A cancelled prompt makes window.prompt return null in the page.
                result.cancel();
                return true;
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        // Setup above still runs before finish(); an empty or missing URL never reaches loadUrl.
        if (TextUtils.isEmpty(receiveUrl)) {
            finish();
        }
        else {
            webView.loadUrl(receiveUrl);
        }
    }
}
