/*
 * Sends the verification-code requests for binding a phone and recovering a password, and the
 * checks of a received code. Each public method puts its own fields into a parameter map, which
 * sms builds for phone requests. It then hands the map to send together with the string of fields
 * to sign, and send adds the shared parameters and the signature and posts the request. Only
 * sendBindSms needs a signed-in user. Replies store just the code, and failures store nothing.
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
 * 验证码：绑定手机的短信（210）、忘记密码的短信（202）和邮件（212），以及短信（211）、邮件（213）验证码的校验。
 * 结果只有 "code"（1000 成功），提示文字在服务器的 message 里。
 */
public class GHVerificationCodeAction extends GHAction {

	public GHVerificationCodeAction(Context context) {
		super(context);
	}

	/**
	 * 绑定手机：给当前用户要绑定的手机发验证码（210）
	 */
	public void sendBindSms(String phone, String areaCode) {
		// The map is built before the user check, so when no user is signed in it is just dropped
		// and nothing is sent.
		HashMap<String, String> params = sms(phone, areaCode);
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		params.put("sessionid", infoUser.getSessionid());
		params.put("token", infoUser.getToken());
		// The binding signature covers the phone, then the area code, then the session id; the
		// token is sent but not signed.
		send("https://user.platform.example/user/sendBindSms", 210, params,
				phone + areaCode + infoUser.getSessionid());
	}

	/**
	 * 忘记密码：给已绑定的手机发验证码（202）
	 */
	public void sendForgetSms(String phone, String areaCode) {
		// No session is involved, so this works while signed out; the signed fields are the phone,
		// then the area code.
		send("https://user.platform.example/user/sendForgetSms", 202, sms(phone, areaCode),
				phone + areaCode);
	}

	/**
	 * 校验短信验证码（211）
	 */
	public void validSms(String phone, String areaCode, String code) {
		HashMap<String, String> params = sms(phone, areaCode);
		params.put("smscode", code);
		// For example, phone 5551234, area 81 and code 1234 sign "5551234811234" ahead of gamecode
		// and timestamp.
		send("https://user.platform.example/user/checkSms", 211, params, phone + areaCode + code);
	}

	/**
	 * 忘记密码：给已绑定的邮箱发验证码（212）
	 */
	public void sendEmail(String email) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		// Only the address is signed.
		send("https://user.platform.example/user/sendForgetEmail", 212, params, email);
	}

	/**
	 * 校验邮件验证码（213）
	 */
	public void validEmail(String email, String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("emailcode", code);
		// The address, then the code, are signed.
		send("https://user.platform.example/user/checkEmail", 213, params, email + code);
	}

	/**
	 * Returns a new map on each call, so callers can add fields without touching any other
	 * request.
	 */
	private HashMap<String, String> sms(String phone, String areaCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		params.put("areacode", areaCode);
		return params;
	}

	/**
	 * 加上公共参数，签名 = MD5(fields + gamecode + timestamp + key)
	 */
	private void send(String url, int urlid, HashMap<String, String> params, String fields) {
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		// machineid, comefrom, language and platform go out with every request but are left out of
		// the signature. The caller's map is filled in place.
		params.put("machineid", GHAppInfo.getInstance().getMachineID(context));
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", MD5.getMD5(fields + gamecode + timestamp + GHConfig.LOGIN_KEY));
		jsonRequest(new GHPostBean(url, urlid, params));
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		// The body is not read, so the server's message is not kept in the map.
		getMap().put("code", code);
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
