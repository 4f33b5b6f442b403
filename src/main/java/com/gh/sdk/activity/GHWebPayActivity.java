/*
 * Full-screen payment page. init builds a WebView that loads the url extra. The page calls back
 * through the GhSDKCall JavaScript interface to close the screen, ask for an SMS to be sent, or
 * report a finished payment. SendSMS shows a confirmation dialog and stores the page's callback
 * name. send dispatches the message with PendingIntents whose sent broadcast reaches SmsReceiver,
 * which calls the page function with 200 or 300, while cancelling the dialog calls it with 400.
 * SendPayResult passes the paid point to the game callback and several analytics helpers.
 * onDestroy unregisters the receivers registered in init and destroys the WebView.
 */
package com.gh.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.util.ADEvent;
import com.gh.sdk.util.ADJustUtil;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixLinearLayout;
import com.gh.sdk.view.GHFixRelativeLayout;
import com.hy.sdk.HYSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GHWebPayActivity extends Activity {
    /**
     * Created in code rather than inflated. destoryWebView sets it to null.
     */
    private WebView gh_web_pay;
    private GHFixRelativeLayout gh_header_layout;
    private Button gh_header_back;
    private Button gh_header_close;
    private GHFixLinearLayout gh_web_pay_layout;
    private String url;
    private SmsReceiver sentReceiver;
    private IntentFilter sentFilter;
    /**
     * These action strings are used both for the PendingIntents in send and for the receiver
     * filters in init, so the two must stay equal for results to arrive.
     */
    public String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    public String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
    private SmsReceiver deliveredReceiver;
    private IntentFilter deliveredFilter;
    /**
     * Name of the page's JavaScript function, set in SendSMS. SmsReceiver appends a status code in
     * parentheses and loads the result as a javascript: URL.
     */
    private String callBack;
    /**
     * Set true by send. It is cleared only after a failure has been reported to the page, so at
     * most one 300 is sent per send call, while success does not clear it.
     */
    private boolean smsPending = false;

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GHLib.getInstance().setLanguage(this, getResources());
        // Runs before super.onCreate. requestWindowFeature must come before setContentView,
        // because the platform rejects feature requests once content has been added.
        setSupportScreen();
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResLoader.getLayout(this, "gh_web_pay_tips"));
        init();
    }

    public void init() {
        url = getIntent().getStringExtra("url");
        gh_header_back = (Button) ResLoader.getView(this, "gh_header_back");
        gh_header_close = (Button) ResLoader.getView(this, "gh_header_close");
        gh_header_layout = (GHFixRelativeLayout) ResLoader.getView(this, "gh_header_layout");
        gh_web_pay_layout = (GHFixLinearLayout) ResLoader.getView(this, "gh_web_pay_layout");


        // Built in code and added to the layout so that destoryWebView can later remove and
        // destroy it.
        gh_web_pay = new WebView(this);
        gh_web_pay.setHorizontalScrollBarEnabled(false);
        gh_web_pay.setVerticalScrollBarEnabled(false);
        gh_web_pay_layout.addView(gh_web_pay);
        enableJavaScript();
        gh_web_pay.setWebViewClient(new WebPayClient());
        gh_web_pay.setWebChromeClient(new WebPayChromeClient());
        // Exposes this activity to page scripts as GhSDKCall. On API 17 and later, only methods
        // annotated with @JavascriptInterface can be called from the page.
        gh_web_pay.addJavascriptInterface(this, "GhSDKCall");
        //不使用缓存
        gh_web_pay.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // History, form data and cache are cleared before the first loadUrl, so each payment page
        // starts with no stored state.
        gh_web_pay.clearHistory();
        gh_web_pay.clearFormData();
        gh_web_pay.clearCache(true);
        gh_web_pay.requestFocus(View.FOCUS_DOWN);                  //触摸焦点起作用
        gh_web_pay.requestFocusFromTouch();
        gh_web_pay.getSettings().setBuiltInZoomControls(false);
        gh_web_pay.loadUrl(url);
        gh_web_pay.setVerticalScrollBarEnabled(false);
        gh_web_pay.setHorizontalScrollBarEnabled(false);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        gh_web_pay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Only the close button is shown, and it finishes the screen at once, unlike the back key,
        // which first walks back through page history.
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        gh_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gh_header_layout.setBackgroundDrawable(ResLoader.getDrawable(this, "gh_header_bg_full"));
        gh_web_pay_layout.setBackgroundDrawable(ResLoader.getDrawable(this, "gh_bg_full"));

        // Two receivers stay registered for the whole life of the activity; onDestroy unregisters
        // both.
        sentReceiver = new SmsReceiver();
        deliveredReceiver = new SmsReceiver();
        sentFilter = new IntentFilter(SMS_SEND_ACTIOIN);
        deliveredFilter = new IntentFilter(SMS_DELIVERED_ACTION);
        registerReceiver(sentReceiver, sentFilter);
        registerReceiver(deliveredReceiver, deliveredFilter);

    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first. Only on the first page is the WebView
        // destroyed and the activity finished.
        if (gh_web_pay.canGoBack()) {
            gh_web_pay.goBack();
        } else {
            destoryWebView();
            finish();
        }
    }

    class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the sent-status action is handled here; other actions received by either
            // receiver fall through with no effect.
            if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
                //短信发送状态
                try {
                    // Example: with callBack "onSms" and RESULT_OK, the page is loaded with
                    // "javascript:onSms(200)".
                    String call = "javascript:" + callBack;
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            System.out.println("pay:----SendSMS222---" + call + "(200)");

                            gh_web_pay.loadUrl(call + "(200)");
                            break;
                        default:
                            // Any result other than RESULT_OK reports 300 only while a send is
                            // pending, and then clears the flag.
                            if (smsPending) {
                                System.out.println("pay:----SendSMS---" + call + "(300)");

                                gh_web_pay.loadUrl(call + "(300)");
                                smsPending = false;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void send(String phone, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        Intent sentIntent = new Intent(SMS_SEND_ACTIOIN);
        Intent deliveredIntent = new Intent(SMS_DELIVERED_ACTION);
        //发送短信需要使用PendingIntent
        PendingIntent sentPI = PendingIntent.getBroadcast(GHWebPayActivity.this, (int) System.currentTimeMillis(), sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //建立另一个Intent和PendingIntent，该Intent的动作是“SMS_DELIVERED_ACTION”即短信送达动作
        PendingIntent deliverPI = PendingIntent.getBroadcast(GHWebPayActivity.this, (int) System.currentTimeMillis(), deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Messages over 70 characters are split by divideMessage, and each part is sent with the
        // same two PendingIntents. A 100-character message therefore goes out in parts, and
        // SmsReceiver can get one sent broadcast per part.
        if (message.length() > 70) {
            List<String> parts = smsManager.divideMessage(message);
            for (String text : parts) {
                smsManager.sendTextMessage(phone, null, text, sentPI, deliverPI);
            }
        } else {
            smsManager.sendTextMessage(phone, null, message, sentPI, deliverPI);
        }

        // Set after dispatch, so a failure broadcast for this send is reported to the page.
        smsPending = true;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript() {
        gh_web_pay.getSettings().setJavaScriptEnabled(true);
    }

    @JavascriptInterface
    public void CloseWebview() {
        // CloseWebview and close both just finish the activity.
        finish();
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void SendSMS(final String phone, final String message, final String alertMsg, final String callBack) {
        System.out.println("pay:----SendSMS---");
        // The bridge runs on the WebView's own thread: the dialog is built on the main thread. Every
        // text message waits for the user: without the page's alert text, the dialog shows the
        // number and the text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GHWebPayActivity.this);
                // The positive button, labelled from the gh_retry string, calls send with the
                // original number and text. The icon and title come from resources resolved by
                // name.
                builder.setTitle(ResLoader.getString(GHWebPayActivity.this, "gh_pay_title")).setMessage(alertMsg != null && !alertMsg.isEmpty() ? alertMsg : phone + "\n" + message).setIcon(ResLoader.getDrawableId(GHWebPayActivity.this, "eff_logo")).setPositiveButton(ResLoader.getString(GHWebPayActivity.this, "gh_retry"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                send(phone, message);
                            }
                        })
                        .setNegativeButton(ResLoader.getString(GHWebPayActivity.this, "gh_cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A Handler created in this click listener uses the main looper,
                                // so the 400 callback is posted to the UI thread. It uses the
                                // callBack parameter captured by this call, not the field.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("pay:----SendSMS11---" + "javascript:" + callBack + "(400)");

                                        gh_web_pay.loadUrl("javascript:" + callBack + "(400)");
                                    }
                                });

                            }
                        })
                        .create()
                        .show();
            }
        });


        // The field is written on the bridge thread after the dialog is posted. SmsReceiver later
        // reads this field, so a second SendSMS call replaces the callback for any pending send.
        this.callBack = callBack;

    }

    @JavascriptInterface
    public void SendPayResult(int point) {
        // Success is reported to the game as JSON of a GHPay with the point, under HYSDK.SDK_PAY.
        // The same point is then passed to the ad handler (type 11), a pay event, a purchase event
        // with the point as revenue, and a pay event with a null first argument.
        GHPay pay = new GHPay();
        pay.setSuccess(true);
        pay.setPoint(point);
        GHUtil.sendCallbackData(this, HYSDK.SDK_PAY, JSON.toJSONString(pay));
        Map<String, Object> map = new HashMap<>();
        map.put("point", point);
        map.put("context", this);
        GHControler.getInstance().handlerAD(this, 11, map);
        ADUtil.fireBasePayEvent(this, point);
        Map<String, Object> params = new HashMap<>();
        params.put(ADEvent.REVENUE, point);
        ADUtil.getADUtil(this).afEvent(this, ADEvent.PURCHASE, params);
        ADJustUtil.getInstance().payEvent(this, null, point);
    }


    class WebPayClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // URLs starting with this payment host prefix are opened in an external app through
            // ACTION_VIEW. sms URLs open the messaging app. Returning true stops the WebView from
            // loading them itself, and all other URLs get the default handling.
            if ((url.startsWith("https://web-pay.line.me"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);

                return true;

            } else if (url.startsWith("sms")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse(url));
                view.getContext().startActivity(sendIntent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }


    /**
     * WebChromeClient类主要辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
     */
    class WebPayChromeClient extends WebChromeClient {
    }

    public void destoryWebView() {
        // The null check makes repeated calls harmless; onBackPressed and then onDestroy can both
        // reach here.
        if (gh_web_pay != null) {
            gh_web_pay.removeAllViews();
            gh_web_pay.destroy();
            //重点是在这里：
            gh_web_pay_layout.removeView(gh_web_pay);
            gh_web_pay = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers are unregistered before the WebView is destroyed, so no late SMS broadcast
        // can reach a destroyed view.
        unregisterReceiver(sentReceiver);
        unregisterReceiver(deliveredReceiver);
        destoryWebView();
    }


    //屏幕方向
    public void setScreenOrientation(int orientation) {
        // Same mapping as in the base activity: API 26 gets UNSPECIFIED, the four landscape and
        // portrait constants pass through, and anything else becomes UNSPECIFIED.
        int ver = Build.VERSION.SDK_INT;
        if (ver == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }

    }


    public void setSupportScreen() {
        // 设置使用刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, the cutout mode is set by reflection to short edges, and the
            // decor view is made fullscreen. Any exception is printed and leaves the window as it
            // was.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            try {
                Class cls = lp.getClass();
                Field cutoutModeField = cls.getField("layoutInDisplayCutoutMode");
                cutoutModeField.set(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
