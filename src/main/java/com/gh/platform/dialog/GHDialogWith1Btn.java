/*
 * Reuses GHTestTips with the cancel button hidden and the confirm button labelled from the
 * "gh_confirm" string, so only one choice is left.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;

import com.gh.utils.ResLoader;

/**
 * 
 * 带内容和一个确认按钮的弹框，即只留确认按钮的 GHTestTips
 *
 */
public class GHDialogWith1Btn extends GHTestTips {

	public GHDialogWith1Btn(Context context) {
		super(context);
	}

	@Override
	public void onCreate() {
		// The parent's setup runs first; the next two lines then override the button state it
		// leaves.
		super.onCreate();
		gh_tips_cancel.setVisibility(View.GONE);
		gh_tips_confirm.setText(ResLoader.getString(context, "gh_confirm"));
	}

	/**
	 * 确认按钮监听：弹框先关闭，再回调
	 */
	public void setBtnClickListener(final GHBtnClickListener listener) {
		setOnConfirmListener(new onConfirmListener() {
			@Override
			public void onConfirm() {
				// The listener is not checked, so passing null to setBtnClickListener fails only
				// when confirm is tapped.
				listener.onYesClick();
			}
		});
	}

	public interface GHBtnClickListener {
		void onYesClick();
	}
}
