/*
 * Shows a fixed layout found by the name "google_wallet_helper_dialog", with one button that
 * cancels the dialog.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.gh.utils.ResLoader;

/**
 * 
 * Google Play 付款帮助：说明如何在 Google Play 中添加或更换付款方式，按钮关闭
 *
 */
public class GoogleWalletHelperDialog extends GHBaseDialog {

	/**
	 * Must be set before onCreate runs, since the close listener is attached to it there.
	 */
	private Button gh_wallet_close;

	public GoogleWalletHelperDialog(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "google_wallet_helper_dialog"), null);
	}

	@Override
	public void onCreate() {
		gh_wallet_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
}
