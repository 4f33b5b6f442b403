/*
 * Extends GHTestTips with an optional title and custom button texts, and maps the parent's
 * separate confirm and cancel callbacks onto one two-method listener.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * 带标题、内容和两个按钮（是 / 否）的弹框，即 GHTestTips 加上标题和按钮文字
 *
 */
public class GHDialogWith2Btn extends GHTestTips {

	/**
	 * Stays hidden until setTitle makes it visible.
	 */
	private TextView gh_tips_title;

	public GHDialogWith2Btn(Context context) {
		super(context);
	}

	/**
	 * 设置标题（默认不显示标题）
	 */
	public void setTitle(String title) {
		gh_tips_title.setText(title);
		gh_tips_title.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置“是”按钮的文字
	 */
	public void setYBtn(String text) {
		gh_tips_confirm.setText(text);
	}

	/**
	 * 设置“否”按钮的文字
	 */
	public void setNBtn(String text) {
		gh_tips_cancel.setText(text);
	}

	/**
	 * 按钮监听：弹框先关闭，再回调
	 */
	public void setBtnClickListener(final GHBtnClickListener listener) {
		// Each call replaces both parent listeners. One listener object receives yes and no, and a
		// null listener fails only when a button is tapped.
		setOnConfirmListener(new onConfirmListener() {
			@Override
			public void onConfirm() {
				listener.onYesClick();
			}
		});
		setOnCancelListener(new onCancelListener() {
			@Override
			public void onCancel() {
				listener.onNoClick();
			}
		});
	}

	public interface GHBtnClickListener {
		void onYesClick();

		void onNoClick();
	}
}
