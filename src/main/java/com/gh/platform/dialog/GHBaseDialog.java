/*
 * Wraps an Android Dialog around a view that the subclass builds, and gives every subclass the
 * same show and cancel behaviour. The constructor runs initView, then init, then onCreate, so the
 * view exists before init sets it as content, and both the dialog and the widgets exist by the
 * time onCreate runs. ViewUtilV2 is handed this object and a ViewFinder over the view, and
 * subclasses rely on it to fill their widget fields, which they never assign themselves. show
 * posts the real display to the main looper, and cancel can drop a display that is still pending.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;

public abstract class GHBaseDialog {
    public Dialog dialog;
    public Context context;
    private Handler handler;
    private View view;
    /** Set by cancel, so that a show still waiting on the looper does not come after it. */
    private boolean isCancelled;

    /**
     * Subclass fields that the subclass constructor sets after super returns are still null while
     * onCreate runs, so onCreate may only store them for later use.
     */
    public GHBaseDialog(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        initView();
        init();
        onCreate();
    }

    private void initView() {
        this.view = onCreateView();
        ViewUtilV2.initView(this, new ViewFinder(view, this.context));
    }

    private void init() {
        this.dialog = new Dialog(context, ResLoader.getStyle(context, "gh_tips_style"));
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancleable());
        dialog.setContentView(view);
        setSize(dialog);
    }


    /**
     * isCancelled is reset here so that showing again after a cancel works. A context that is not
     * an Activity never gets the dialog displayed.
     */
    public void show() {
        isCancelled = false;
        if (!dialog.isShowing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCancelled) {
                        return;
                    }
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * The flag is set even when nothing is showing yet, so a show still queued on the looper is
     * dropped. A finishing Activity leaves the dialog as it is.
     */
    public void cancel() {
        isCancelled = true;
        if (dialog.isShowing() && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            dialog.cancel();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Whether a touch outside the dialog closes it; off unless a subclass returns true.
     */
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Whether Back closes the dialog; off unless a subclass returns true.
     */
    public boolean isCancleable() {
        return false;
    }

    /**
     * Hook called from init before onCreate, with the dialog already built. By default it leaves
     * the window size unchanged.
     */
    public void setSize(Dialog dialog) {
    }

    public abstract View onCreateView();

    public abstract void onCreate();


}
