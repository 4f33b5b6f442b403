/*
 * Sends the change-password request for the signed-in user and keeps only the server's result code
 * in the action's shared result map. resetPassword builds the parameters from the stored user, the
 * game code, the language and a fresh timestamp, signs part of them with the login key, and posts
 * them. jsonRequestHandle then stores the code, while a failed request leaves the map untouched.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码（208）：当前用户的原密码和新密码。结果只有 "code"（1000 成功），提示文字在服务器的 message 里。
 */
public class GHResetPasswordAction extends GHAction {

	public GHResetPasswordAction(Context context) {
		super(context);
	}

	/**
	 * 修改密码（208），签名 = MD5(sessionid + oldpassword + newpassword + gamecode + timestamp + key)
	 */
	public void resetPassword(String oldPassword, String newPassword) {
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		// With no signed-in user there is no session to sign with, so nothing is sent and no
		// result is ever stored.
		if (infoUser == null) {
			return;
		}
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", infoUser.getSessionid());
		params.put("token", infoUser.getToken());
		params.put("oldpassword", oldPassword);
		params.put("newpassword", newPassword);
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		// Only sessionid, the two passwords, gamecode and timestamp are hashed, in that order,
		// before the key; token, comefrom and language are sent but not signed. For example,
		// session S, passwords a and b, game G and time T hash "SabGT" followed by the key.
		params.put("signature", MD5.getMD5(infoUser.getSessionid() + oldPassword + newPassword + gamecode
				+ timestamp + GHConfig.LOGIN_KEY));
		jsonRequest(new GHPostBean("https://user.platform.example/user/resetPassword", 208, params));
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		// The code is stored whatever the request type, and the JSON body, including its message,
		// is not read here.
		getMap().put("code", code);
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
