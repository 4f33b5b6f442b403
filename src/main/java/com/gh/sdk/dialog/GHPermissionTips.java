/*
 * A permission explanation dialog that adds nothing to UserAgreeTips.
 */
package com.gh.sdk.dialog;

import android.app.Activity;

/**
 * 权限说明对话框（GHPermissions 请求权限前显示），即用户协议提醒 UserAgreeTips
 */
public class GHPermissionTips extends UserAgreeTips {

	public GHPermissionTips(Activity activity) {
		super(activity);
	}
}
