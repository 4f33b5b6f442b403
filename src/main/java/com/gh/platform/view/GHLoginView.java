/*
 * Shows the login choice screen and sends each tapped button to a login path. onCreate reads
 * GHConfigSharedPreferences to decide whether the Facebook row and the more-options row appear.
 * onClick sends the more button to a GoogleLoginListener, Facebook and trial taps to the
 * GHLoginAction given through setViewAction, and the member button to GhMemberLoginActivity.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gh.platform.action.GHLoginAction;
import com.gh.platform.activity.GhMemberLoginActivity;
import com.gh.platform.listener.GHLoginViewListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GHLoginView extends GHBaseView {

    private GHFixLinearLayout gh_fackbook_layout;
    private GHFixLinearLayout gh_view_more_layout;
    public  View view;
    private ImageView gh_fackbook,
            gh_sw, gh_more, gh_gh;
    private GoogleLoginListener googleLoginListener;
    private GHLoginAction mGHLoginAction;

    private GHLoginViewListener mGHLoginViewListener;

    public GHLoginView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_view_type"), null);

        return view;
    }

    @Override
    public void onCreate() {
        GHConfigSharedPreferences mGHConfigSharedPreferences = new GHConfigSharedPreferences(activity);
        // The Facebook row appears only when the stored flag equals 1; any other value hides it.
        if(1 == mGHConfigSharedPreferences.getIsShowFb()) {
            gh_fackbook_layout.setVisibility(View.VISIBLE);
        }else{
            gh_fackbook_layout.setVisibility(View.GONE);
        }
        if(mGHConfigSharedPreferences.getLoginGoogleShow()) {
            gh_view_more_layout.setVisibility(View.VISIBLE);
        }else{
            gh_view_more_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListener() {
        // Registers the four buttons; onClick tells them apart by identity.
        setOnClick(gh_more, gh_fackbook, gh_sw, gh_gh);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_more) {
            // Nothing happens if no GoogleLoginListener was set.
            if(null != googleLoginListener) {
                googleLoginListener.onGoogleLogin();
            }
        } else if (v == gh_fackbook) {
            // setViewAction must be called before any Facebook or trial tap, because
            // mGHLoginAction is used without a null check.
            mGHLoginAction.loginFacebook();
        } else if (v == gh_sw) {
            // When a warning is required, trial login waits for the confirm button of a GHTip;
            // otherwise it starts at once.
            if (mGHLoginAction.showWarningDialog()) {
                new GHTip(activity)
                        .setTitle("gh_login_tour_dialog_title")
                        .setMessage("gh_login_tour_dialog_message")
                        .setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                mGHLoginAction.loginTrial();
                            }
                        }).show();
            } else {
                mGHLoginAction.loginTrial();
            }
        } else if (v == gh_gh) {
            Intent intent = new Intent(activity, GhMemberLoginActivity.class);
            GHPluginActivityHelper.startActivity(activity, intent);
        }

    }

    public void setViewAction(GHLoginAction mGHLoginAction) {
        this.mGHLoginAction = mGHLoginAction;
    }

    public void setEventListener(GHLoginViewListener listener) {
        this.mGHLoginViewListener = listener;
    }

    public interface GoogleLoginListener {
        void onGoogleLogin();
    }

    public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
        this.googleLoginListener = googleLoginListener;
    }
}
