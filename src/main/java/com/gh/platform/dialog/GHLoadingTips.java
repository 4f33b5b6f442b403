/*
 * A loading dialog that runs a looping frame animation while it is shown and stops it on cancel.
 * The static showLoading and cancelLoading work on a single stored instance, replacing it on every
 * showLoading.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoadingTips extends GHBaseDialog {
    private ImageView gh_loading_view;
    private AnimationDrawable animationDrawable;

    public GHLoadingTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_loading_tips"), null);
    }

    @Override
    public void onCreate() {
        animationDrawable = new AnimationDrawable();
        // Frames gh_ui_loading1 to gh_ui_loading12 are added, twelve in all at 100 ms each, so one
        // loop lasts 1.2 s. setOneShot(false) repeats it.
        for (int i = 1; i < 13; i++) {
            animationDrawable.addFrame(ResLoader.getDrawable(context, "gh_ui_loading" + i), 100);
        }
        animationDrawable.setOneShot(false);
        gh_loading_view.setImageDrawable(animationDrawable);
    }

    @Override
    public void show() {
        super.show();
        if (animationDrawable != null) {
            // The start is posted to the image view rather than called directly, and super.show
            // has only queued the dialog display at this point.
            gh_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }
    @Override
    public void cancel() {
        super.cancel();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Only the latest dialog is kept; showing again first cancels the one showing, as
     * cancelLoading can reach only the most recent one.
     */
    private static GHLoadingTips instance;
    private static GHLoadingTips newInstance(Context activity) {
        instance = new GHLoadingTips(activity);
        return instance;
    }

    public static void showLoading(Context context) {
        // Cancelling first closes the earlier dialog, which could no longer be reached once
        // instance points at the new one.
        cancelLoading();
        newInstance(context).show();
    }

    public static void cancelLoading() {
        if (instance != null) {
            instance.cancel();
        }
    }

}
