/*
 * Builds one signed reset request from the account, new password and code, plus device and game
 * fields, and posts it through the inherited jsonRequest. The reply comes back in
 * jsonRequestHandle, which writes into the shared map from getMap(). requestFailed adds nothing
 * here.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码：用手机或邮箱收到的验证码设新密码（207）。结果 "code"，成功时还有 "username"（该账号的登录名）。
 */
public class GHForgetPasswordAction extends GHAction {

	public GHForgetPasswordAction(Context context) {
		super(context);
	}

	/**
	 * @param account 已绑定的手机号或邮箱
	 * @param password 新密码
	 * @param code 发到该手机或邮箱的验证码
	 */
	public void forgetPassword(String account, String password, String code) {
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", account);
		params.put("password", password);
		params.put("code", code);
		params.put("machineid", GHAppInfo.getInstance().getMachineID(context));
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		// The signature joins account, password, code, gamecode and timestamp in that order before
		// the key. Machine id, language and platform are sent but not signed, so the signed text
		// changes only if these five fields or their order change.
		params.put("signature", MD5.getMD5(account + password + code + gamecode + timestamp
				+ GHConfig.LOGIN_KEY));
		jsonRequest(new GHPostBean("https://user.platform.example/user/forgetPassword", 207, params));
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		Map<String, Object> result = getMap();
		result.put("code", code);
		// code is stored for every reply, but username is read only for a successful 207.
		// optString gives an empty string when the reply lacks the field.
		if (requestType == 207 && code == default_code) {
			result.put("username", json.optString("username"));
		}
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
