/*
 * Wraps an EditText with a clear button and an alert icon. The constructor picks a normal/selected
 * left-icon pair from the field's String tag, sizes both to 24dp, and wires three listeners. The
 * text and focus listeners apply the same rule: the clear button is visible only while the field
 * has focus and holds text. Focus also swaps the normal and selected icons. alert() shows the
 * alert icon for 3 seconds, then re-applies that rule; the other methods pass straight through to
 * the EditText.
 */
package com.peltetra.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.PluginWrapper;

/**
 * 
 * EditTextWrapper封装了UI操作，以供EditText调用，实现选中时切换图标、清除按钮的显示和隐藏、显示异常信息等功能。
 * 
 *
 */
public class EditTextWrapper {
	protected EditText mEditText;
	protected ImageView mClearImage;
	protected ImageView mAlertImage;
	/**
	 * Both icons stay null when the tag is missing or matches none of the five recognised values,
	 * so the field then shows no left icon.
	 */
	protected Drawable normalIcon;
	protected Drawable selectedIcon;

	/**
	 * 构造器
	 * @param et 输入框
	 * @param clear 清除按钮
	 * @param alert 异常信息图标
	 */
	public EditTextWrapper(EditText et, ImageView clear, ImageView alert) {
		mEditText = et;
		mClearImage = clear;
		mAlertImage = alert;
		// 根据edittext的tag不同，决定其左侧icon
		String tag = (String) mEditText.getTag();
		Resources res = et.getResources();
		if (tag != null) {
			// Drawable ids are resolved by name through PluginWrapper's context, while the
			// drawables themselves are loaded from the EditText's Resources.
			Context ctx = PluginWrapper.getContext();
			if (tag.equals("username_old")) {
				// 旧版本输入用户名图标
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_username_normal"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_username_selected"));
			} else if (tag.equals("password")) {
				// 输入密码操作的图标
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_password_normal"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_password_selected"));
			} else if (tag.equals("email")) {
				// 输入邮箱的图标
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_mail_normal"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_mail_selected"));
			} else if (tag.equals("guest")) {
				// 游客登录
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "geust_logo_icon"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "geust_logo_icon"));
			} else if (tag.equals("username")) {
				// 输入用户名的图标
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_name"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(ctx, "sevenga_icon_name"));
			}
		}

		// 根据density，设置左侧icon的bounds
		float nScale = PluginWrapper.getContext().getResources().getDisplayMetrics().density;
		// setCompoundDrawables draws with the drawables' existing bounds, so they must be set
		// here; e.g. density 2.0 gives 48px, density 1.5 gives 36px.
		int nSize = (int) (24.0f * nScale);
		if (normalIcon != null)
			normalIcon.setBounds(0, 0, nSize, nSize);
		if (selectedIcon != null)
			selectedIcon.setBounds(0, 0, nSize, nSize);
		// 设置左侧图标
		mEditText.setCompoundDrawables(normalIcon, null, null, null);

		/************ 监听edittext的change操作，以对clear按钮实现显示和隐藏操作 ***********/
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// 当内容不为空，且焦点在该view上时，显示clear按钮
				if (s.length() > 0 && mEditText.hasFocus()) {
					mClearImage.setVisibility(View.VISIBLE);
				} else {
					mClearImage.setVisibility(View.GONE);
				}
			}
		});
		/************** 监听焦点操作，以在获取焦点或失去焦点后，显示合适的信息 *****************/
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 当输入框获取焦点，且内容不为空的时候，显示clear按钮
					if (mEditText.getText().length() > 0) {
						mClearImage.setVisibility(View.VISIBLE);
					} else {
						mClearImage.setVisibility(View.GONE);
					}
					// The selected icon reuses the bounds set in the constructor; a null icon
					// leaves the left side empty.
					mEditText.setCompoundDrawables(selectedIcon, null, null,
							null);
				} else {
					// 当失去焦点时，隐藏clear按钮
					mClearImage.setVisibility(View.GONE);
					mEditText.setCompoundDrawables(normalIcon, null, null, null);
				}

			}
		});
		/************ 点击清除按钮，清空edittext所有内容 ********************/
		mClearImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing is posted to the view's queue; the resulting empty text then hides the
				// clear button through afterTextChanged.
				mEditText.post(new Runnable() {

					public void run() {
						mEditText.setText("");

					}
				});
			}
		});
	}

	/**
	 * 显示异常信息图标，3秒后自动隐藏
	 */
	public void alert() {
		// The clear button is hidden while the alert shows. The delayed task re-checks focus and
		// text at expiry instead of restoring the earlier visibility.
		mClearImage.setVisibility(View.GONE);
		mAlertImage.setVisibility(View.VISIBLE);
		// Each call posts its own 3000 ms task and none is cancelled. An earlier call's task can
		// therefore hide the alert before a later call's 3 seconds end.
		mAlertImage.postDelayed(new Runnable() {
			public void run() {
				mAlertImage.setVisibility(View.GONE);
				if (mEditText.hasFocus() && mEditText.getText().length() > 0) {
					mClearImage.setVisibility(View.VISIBLE);
				} else {
					mClearImage.setVisibility(View.GONE);
				}
			}
		}, 3000);
	}

	/**
	 * 获取输入框中内容
	 * @return 输入框中的内容
	 */
	public String getText() {
		return mEditText.getText().toString();
	}
	
	/**
	 * 刷新EditText页面
	 */
	public void postInvalidate() {
		// postInvalidate queues a redraw, so it may be called from a non-UI thread.
		mEditText.postInvalidate();
	}

	/**
	 * 设置输入框的输入类型
	 * @param type 输入类型
	 */
	public void setInputType(int type) {
		// Replaces the whole input type, including any password variation flags.
		mEditText.setInputType(type);
	}

	/**
	 * 设置输入框内容
	 * @param text 输入框内容
	 */
	public void setText(String text) {
		mEditText.setText(text);
	}

	/**
	 * 设置输入框的可见性
	 * @param visible 可见性
	 */
	public void setVisible(int visible) {
		mEditText.setVisibility(visible);
	}
}
