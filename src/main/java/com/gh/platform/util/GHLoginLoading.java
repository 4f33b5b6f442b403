package com.gh.platform.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

/**
 * Loading animation played in a given ImageView (the quick-login tip, GHLoadingLayout): the
 * frames gh_ui_loading1 to gh_ui_loading12, 100 ms each, looping.
 */
public class GHLoginLoading {
    private final ImageView imageView;
    private AnimationDrawable animationDrawable;

    public GHLoginLoading(Context context, ImageView imageView) {
        this.imageView = imageView;
        // With no view nothing is built, and show and cancel then do nothing.
        if (imageView == null) {
            return;
        }
        animationDrawable = new AnimationDrawable();
        // i runs from 1 to 12, one frame each, so one loop takes 12 x 100 ms = 1.2 s.
        for (int i = 1; i < 13; i++) {
            animationDrawable.addFrame(ResLoader.getDrawable(context, "gh_ui_loading" + i), 100);
        }
        animationDrawable.setOneShot(false);
        imageView.setImageDrawable(animationDrawable);
    }

    public void show() {
        if (animationDrawable == null) {
            return;
        }
        // Started once the view has been laid out, as AnimationDrawable needs.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * A show that was posted but has not yet run still starts the animation after this.
     */
    public void cancel() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
