/*
 * A privacy-terms dialog with a header title, a WebView showing the terms page, a checkbox and an
 * agree button. Agree only works when the box is checked. It then saves the agreement through
 * GHConfigSharedPreferences, closes the dialog and notifies the listener. The window size depends
 * on whether GHFixView reports a pad. The dialog keeps the base defaults, so Back and outside
 * touches do not close it.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gh.platform.util.GHToast;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixView;

public class GHPrivacyRulesDialog extends GHBaseDialog {
    private Button gh_header_back;
    private TextView gh_header_title;
    private WebView gh_webview;
    private CheckBox gh_check_clause;
    private Button gh_agree;
    private OnClickAgreeListener clickAgreeListener;

    /**
     * The constructor takes an Activity, which the base show path needs before it will display the
     * dialog.
     */
    public GHPrivacyRulesDialog(Activity context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_privacy_rules_dialog"), null);
    }


    @Override
    public void onCreate() {
        gh_header_back.setVisibility(View.GONE);
        gh_header_title.setText(ResLoader.getString(context, "gh_privacy_title"));

        // The checkbox image follows its state: checked uses gh_checkbox_on and unchecked (the
        // negated attribute) uses gh_checkbox_off, each requested at 90 x 90.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_checked}, ResLoader.getDrawable(context, "gh_checkbox_on", 90, 90));
        listDrawable.addState(new int[]{-android.R.attr.state_checked}, ResLoader.getDrawable(context, "gh_checkbox_off", 90, 90));
        gh_check_clause.setBackgroundDrawable(listDrawable);

        gh_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchecked box only shows a toast, and the dialog stays open.
                if (!gh_check_clause.isChecked()) {
                    GHToast.showFastToast(context, "gh_login_agree_clause_msg");
                    return;
                }

                // Saved before the dialog closes and before the listener is told.
                new GHConfigSharedPreferences(context).setPrivacyNeed(true);


                cancel();
                if (clickAgreeListener != null) {
                    clickAgreeListener.onPrivacyAgree();
                }
            }
        });
        WebSettings webSettings = gh_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache, so the page is fetched again on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        gh_webview.setBackgroundColor(Color.TRANSPARENT);
        gh_webview.getBackground().setAlpha(0);
        // Every link loads inside this WebView. Returning true tells the WebView the URL was
        // already handled.
        gh_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String tocUrl = "https://www.game-portal.example/fi/kr/index.html";
        gh_webview.loadUrl(tocUrl);

    }

    /**
     * Called from the base init before onCreate. It sizes the window to 980 x 980 design units on
     * a pad and 1020 x 1020 otherwise. Width and height are converted separately, so the pixel
     * size need not be square.
     */
    @Override
    public void setSize(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (GHFixView.getInstance().getViewConfig(context).isPad()) {
            lp.width = (int) GHFixHelper.getFixWidth(context, 980);
            lp.height = (int) GHFixHelper.getFixHeight(context, 980);
        } else {
            lp.width = (int) GHFixHelper.getFixWidth(context, 1020);
            lp.height = (int) GHFixHelper.getFixHeight(context, 1020);
        }

        window.setAttributes(lp);
        super.setSize(dialog);
    }

    public GHPrivacyRulesDialog setClickAgreeListener(OnClickAgreeListener clickAgreeListener) {
        this.clickAgreeListener = clickAgreeListener;
        return this;
    }

    public interface OnClickAgreeListener {
        void onPrivacyAgree();
    }
}
