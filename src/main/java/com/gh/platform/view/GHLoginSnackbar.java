/*
 * Shows a banner near the top of the screen in its own WindowManager window. The banner holds a
 * message highlighted in red between two string resources, plus a button. showToast adds the
 * window and posts its removal 2000 ms later, and isShowing records whether the window is attached
 * so that removal happens once. If the window cannot be added, the GHShowLoginBindingToast
 * callback receives the message instead. The button removes the banner and opens
 * GhRetrieveGuestAccountPanelActivity.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class GHLoginSnackbar {

    /**
     * Milliseconds between a showToast call and its scheduled removal.
     */
    private long showTime = 2000;
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View contentView;
    private TextView gh_login_binding_text;
    private Button gh_login_binding_btn;
    /**
     * True only while contentView is attached. showToast checks it before adding, and the delayed
     * task checks it before removing.
     */
    private boolean isShowing = false;
    private String msg;
    private GHShowLoginBindingToast ghShowLoginBindingToast;

    public interface GHShowLoginBindingToast {
        void onShowShowLoginBindingToastTry(String msg);
    }

    public GHLoginSnackbar(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        contentView = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_binding_toast"), null);

        windowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();

        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The banner never takes focus, and touches outside it go to the windows beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The window is 960 by 120, placed 32 from the top, with each value passed through
        // GHFixHelper for the current screen.
        params.width = (int) GHFixHelper.getFixWidth(activity, 960);
        params.height = (int) GHFixHelper.getFixHeight(activity, 120);

        params.x = 0;
        params.y = (int) GHFixHelper.getFixHeight(activity, 32);

        gh_login_binding_text = (TextView) ResLoader.findView(activity, contentView, "gh_login_binding_text");
        gh_login_binding_btn = (Button) ResLoader.findView(activity, contentView, "gh_login_binding_btn");

        //打开填写游客密码界面
        gh_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowManager != null) {
                    // Cleared before removal so that the pending delayed task in showToast skips
                    // this view.
                    isShowing = false;
                    windowManager.removeView(contentView);
                }
                Intent intent = new Intent(activity, GhRetrieveGuestAccountPanelActivity.class);
                // The opened activity receives type 1 as an extra.
                intent.putExtra("type", 1);
                GHPluginActivityHelper.startActivity(activity, intent);
            }
        });
    }

    public void showToast(final String msg) {
        this.msg = msg;

        String msg_pre = ResLoader.getString(activity, "gh_login_binding_msg_pre");
        String msg_suff = ResLoader.getString(activity, "gh_login_binding_msg_suff");

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(msg_pre);
        spannableString.append(msg);
        spannableString.append(msg_suff);
        // Colours only the msg part: with a 5-character prefix and msg "abc", the red span covers
        // characters 5 to 8. msg must not be null, since its length is read.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), msg_pre.length(), msg_pre.length() + msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gh_login_binding_text.setText(spannableString);
        try {
            // A banner still showing only takes the new text; adding its view again would throw.
            if (!isShowing) {
                windowManager.addView(contentView, params);
            }
            isShowing = true;
        }catch (Exception e){
            isShowing = false;
            if (null != ghShowLoginBindingToast) {
                ghShowLoginBindingToast.onShowShowLoginBindingToastTry(msg);
            }
            Log.e("" + this.getClass().getName(), "permission denied for this window type");
        }
        // new Handler() binds to the calling thread's Looper, so showToast must run on a thread
        // that has one. Each call posts its own removal, so a banner shown again within 2000 ms
        // still disappears 2000 ms after the first call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowManager != null && isShowing()) {
                    isShowing = false;
                    windowManager.removeView(contentView);
                }
            }
        }, showTime);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setGHShowLoginBindingToast(GHShowLoginBindingToast ghShowLoginBindingToast) {
        this.ghShowLoginBindingToast = ghShowLoginBindingToast;
    }
}
