/*
 * Base class for host dialogs. The constructor builds the subclass view and binds its fields
 * through ViewUtilV2 and ViewFinder. It then wraps the view in a Dialog styled gh_tips_style and
 * finally calls onCreate. show posts to the main looper.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.ViewFinder;
import com.gh.utils.ViewUtilV2;

/**
 * 宿主对话框基类，做法同插件的 com.gh.platform.dialog.GHBaseDialog：
 * 先建 View 并按字段名绑定，再建 Dialog，最后 onCreate。
 * 子类在 onCreateView/onCreate 中就要用到 activity，所以它在这些步骤之前赋值。
 */
public abstract class GHBaseDialog {
	public Dialog dialog;
	public Activity activity;
	private Handler handler;
	private View view;

	public GHBaseDialog(Activity activity) {
		this.handler = new Handler(Looper.getMainLooper());
		this.activity = activity;
		this.view = onCreateView();
		ViewUtilV2.initView(this, new ViewFinder(view, activity));
		this.dialog = new Dialog(activity, ResLoader.getStyle(activity, "gh_tips_style"));
		dialog.setCanceledOnTouchOutside(false);
		// Neither Back nor an outside touch closes it, so a subclass must call cancel.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		onCreate();
	}

	/**
	 * 在主线程显示；Activity 已结束时不显示
	 */
	public void show() {
		// Showing is posted to the main looper, so show may be called from any thread.
		if (!dialog.isShowing()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						dialog.show();
					}
				}
			});
		}
	}

	public void cancel() {
		if (dialog.isShowing() && !activity.isFinishing()) {
			dialog.cancel();
		}
	}

	public abstract View onCreateView();

	public abstract void onCreate();
}
