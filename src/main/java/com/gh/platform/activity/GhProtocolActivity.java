/*
 * Shows a legal or notice page in a WebView under a titled header. `init` picks the title and URL
 * from the integer extra "loadUrl". It then builds the WebView in code, adds it to
 * `gh_webview_layout` and loads the page, keeping later link clicks inside the same view. The
 * close button finishes the activity, and `onDestroy` tears the WebView down through
 * `destoryWebView`.
 */
package com.gh.platform.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GhProtocolActivity extends GHBaseActivity{
    private  Button gh_header_back;
    private  Button gh_header_close;
    private  TextView gh_header_title;
    private  GHFixLinearLayout gh_webview_layout;

    private WebView gh_webview;

    /**
     * Stays empty unless `init` matches one of the three request codes.
     */
    private String loadUrl="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        String language = GHLib.getInstance().getLanguage(getActivity());
        // The extra is read as an int despite its key name. A missing extra gives -1, which
        // matches no case, so the title is left as is and `loadUrl` stays empty.
        int requestCode=getIntent().getIntExtra("loadUrl",-1);
        switch(requestCode){
            case 4:
                gh_header_title.setText(ResLoader.getString(getActivity(), "gh_terms_service"));
                // The terms and privacy URLs come from `GHUtil` based on the language fetched
                // above. The notice URL in case 5 comes from the stored config instead and ignores
                // the language.
                loadUrl= GHUtil.getServiceterms(language);
                break;
            case 1:
                gh_header_title.setText(ResLoader.getString(getActivity(), "gh_privacy_policy_title"));
                loadUrl= GHUtil.getPrivacy(language);
                break;
            case 5:
                gh_header_title.setText(ResLoader.getString(getActivity(), "gh_member_center_event_notice"));
                loadUrl= GHLib.getInstance().getConfigSP(getActivity()).getNoticeUrl();
                break;
        }
        // The WebView is created here rather than in the layout, so `destoryWebView` can later
        // remove this exact instance from `gh_webview_layout` before destroying it.
        gh_webview=new WebView(getActivity());
        gh_webview.setHorizontalScrollBarEnabled(false);
        gh_webview.setVerticalScrollBarEnabled(false);
        gh_webview.setBackgroundColor(Color.TRANSPARENT);
        gh_webview_layout.addView(gh_webview);
        WebSettings settings = gh_webview.getSettings();
        // 把WebView设置成支持Javascript、开启JS支持
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        gh_webview.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The background alpha is set to 0 after the transparent drawable is applied, so the
        // layout behind stays visible while the page loads.
        gh_webview.getBackground().setAlpha(0);
        gh_webview.loadUrl(loadUrl);
        gh_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation inside this
                // WebView instead of handing links to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void bindListener() {
        // Only the close button gets a listener; the back button is hidden in `init`, so close is
        // the only way out from the header.
        setOnClick(gh_header_close);

    }

    @Override
    public void onClick(View v) {
        if(v==gh_header_close){
            getActivity().finish();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after `super.onDestroy()`. It relies on `gh_webview_layout` still being non-null,
        // because `destoryWebView` calls `removeView` on it.
        destoryWebView();
    }
    /**
     * Children are cleared and the view detached before it is destroyed; nulling the field makes
     * a second call do nothing.
     */
    public void destoryWebView(){
        if(gh_webview!=null){
            gh_webview.removeAllViews();
            gh_webview_layout.removeView(gh_webview);
            gh_webview.destroy();
            gh_webview=null;
        }
    }
}
