/*
 * Builds an error message from a Facebook exception, then on show() passes it to a two-button
 * GHTip whose callbacks are forwarded to an optional OnClickBtn. The setters return this, so calls
 * can be chained. setErrorContent has to run before show(), or the tip gets a null message.
 */
package com.gh.platform.dialog;

import android.app.Activity;

import com.facebook.FacebookException;
import com.gh.platform.view.GHTip;
import com.gh.utils.ResLoader;

/**
 * Shown when Facebook login fails: the error, an OK button and a button that retries the login on
 * Facebook's web page.
 */
public class FacebookErrorDialog {
    private Activity activity;
    private String errorContent;
    /**
     * May stay null; each callback checks it, so with no handler set a button press calls nothing
     * here.
     */
    private OnClickBtn onClickBtn;

    public FacebookErrorDialog(Activity activity) {
        this.activity = activity;
    }

    public FacebookErrorDialog setErrorContent(FacebookException exception) {
        // For a null exception, or a null or empty message, only the localized heading is used.
        // For example, the message "timeout" gives the heading, a newline, then "timeout".
        String message = exception == null ? null : exception.getMessage();
        errorContent = ResLoader.getString(activity, "gh_fb_login_error")
                + (message == null || message.isEmpty() ? "" : "\n" + message);
        return this;
    }

    public FacebookErrorDialog setOnClickBtn(OnClickBtn onClickBtn) {
        this.onClickBtn = onClickBtn;
        return this;
    }

    public void show() {
        new GHTip(activity).setMessageStr(errorContent)
                .setOnDoubleListener("gh_confirm", "gh_fb_login_web", new GHTip.DoubleListener() {
                    @Override
                    public void onPositive() {
                        if (onClickBtn != null) {
                            onClickBtn.onLoginWeb();
                        }
                    }

                    @Override
                    public void onNegative() {
                        if (onClickBtn != null) {
                            onClickBtn.onClick();
                        }
                    }
                }).show();
    }

    public interface OnClickBtn {
        /**
         * OK: the dialog only closes.
         */
        void onClick();

        /**
         * Retry the login on Facebook's web page.
         */
        void onLoginWeb();
    }
}
