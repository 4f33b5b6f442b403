/*
 * A login-in-progress dialog showing a GHLoginLoading animation and a switch-account button. Three
 * seconds after construction, the button is disabled, relabelled, and onLogin is reported, unless
 * the user has already pressed switch. show and cancel also start and stop the GHLoginLoading
 * animation.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.util.GHLoginLoading;
import com.gh.utils.ResLoader;

public class GHLoginTips extends GHBaseDialog {
    private ImageView gh_login_loading;
    private TextView gh_loading_name;
    private Button gh_loading_btn;
    private GHLoginLoading mGHLoginLoading;
    private OnSwitchClickListener switchClickListener;
    private boolean isSwitch;

    public GHLoginTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_login_tips"), null);
    }

    @Override
    public void onCreate() {
        // Built in onCreate; show and cancel check it for null before using it.
        mGHLoginLoading = new GHLoginLoading(context, gh_login_loading);
        gh_loading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before cancel, so the delayed task later skips onLogin.
                isSwitch = true;
                GHLoginTips.this.cancel();
                if (switchClickListener != null) {
                    switchClickListener.onSwitch();
                }
            }
        });

        // A Handler built without a looper uses the constructing thread's looper, so the dialog
        // must be created on a looper thread. The delay counts from construction, not from show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gh_loading_btn.setEnabled(false);
                gh_loading_btn.setText(ResLoader.getString(context, "gh_logining"));

                if (!isSwitch && switchClickListener != null) {
                    switchClickListener.onLogin();
                }
            }
        }, 3000);
    }

    public GHLoginTips setTitle(String loading_title) {
        gh_loading_name.setText(loading_title);
        return this;
    }


    @Override
    public void show() {
        super.show();
        if (mGHLoginLoading != null) {
            mGHLoginLoading.show();
        }
    }

    @Override
    public void cancel() {
        // Runs before super.cancel so that isShowing still reports the dialog as open.
        if (mGHLoginLoading != null && isShowing()) {
            mGHLoginLoading.cancel();
        }
        super.cancel();
    }

    public GHLoginTips setOnSwitchClickListener(OnSwitchClickListener switchClickListener) {

        this.switchClickListener = switchClickListener;
        return this;
    }

    public interface OnSwitchClickListener {
        /**
         * 点击登录
         */
        void onLogin();

        /**
         * 点击切换账号
         */
        void onSwitch();
    }

}
