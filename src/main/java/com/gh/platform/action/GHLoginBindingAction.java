/*
 * Links extra sign-in methods (email, phone, Facebook, Google) to the currently stored user's
 * account, then caches the server's list of linked accounts. Each bind method reads session, token
 * and device data from GHAppInfo, builds an MD5 signature over a fixed field order plus a constant
 * suffix, and hands a GHPostBean tagged 201, 203 or 217 to jsonRequest. The inherited request
 * machinery calls jsonRequestHandle with that tag; on default_code it runs paraseJson, which
 * stores a GHBindingUserRecord, and logs a bind event. Facebook binding needs setActivity first,
 * and the hosting activity must forward onActivityResult.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GHLoginBindingAction extends GHAction {

	public GHLoginBindingAction(Context context) {
		super(context);
	}

	/**
	 * Created only by setActivity and null until then, so turn2Facebook needs setActivity to have
	 * been called first, while onActivityResult just skips forwarding.
	 */
	GHFacebookLogin ghFacebookLogin;

	public void setActivity(Activity activity) {
		ghFacebookLogin = new GHFacebookLogin(activity);
	}

	/**
	 * Returns silently when no user info is stored, so no request is sent and no response handling
	 * follows. A null password is left out of the body; the password is never part of the
	 * signature, while username and showname are.
	 */
	public void bindingEmail(String username, String password) {
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String sessionid = infoUser.getSessionid();
		String token = infoUser.getToken();
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String sitecode = GHAppInfo.getInstance().getSitecode(infoUser);
		String showname = infoUser.getShowname();
		String timestamp = GHTimeUtil.getTimestamp();
		// The signature input order is session, token, machine, game, site, the literal android,
		// username, showname, timestamp, then the constant suffix; Java concatenates a null value
		// as the text null.
		String signature = MD5.getMD5(sessionid + token + machineid + gamecode
				+ sitecode + "android" + username + showname
				+ timestamp + "SIGN_SECRET_PLACEHOLDER");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("machineid", machineid);
		params.put("gamecode", gamecode);
		params.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		params.put("comefrom", "android");
		params.put("username", username);
		if (null != password)
			params.put("password", password);
		params.put("showname", showname);
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", signature);
		// Tag 201 lets jsonRequestHandle recognise the email-bind response and log the email
		// event.
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/emailBind",
				201);
		bean.setBodyMap(params);
		jsonRequest(bean);
	}

	/**
	 * Same flow as bindingEmail, but the number is sent as mobile and smsCode is signed between
	 * showname and timestamp; areaCode and password go in the body unsigned.
	 */
	public void bindingPhone(String phone, String password, String smsCode,
			String areaCode) {
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String sessionid = infoUser.getSessionid();
		String token = infoUser.getToken();
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String sitecode = GHAppInfo.getInstance().getSitecode(infoUser);
		String showname = infoUser.getShowname();
		String timestamp = GHTimeUtil.getTimestamp();
		String signature = MD5.getMD5(sessionid + token + machineid + gamecode
				+ sitecode + "android" + phone + showname + smsCode
				+ timestamp + "SIGN_SECRET_PLACEHOLDER");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("machineid", machineid);
		params.put("gamecode", gamecode);
		params.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		params.put("comefrom", "android");
		params.put("mobile", phone);
		if (null != password)
			params.put("password", password);
		params.put("showname", showname);
		params.put("smscode", smsCode);
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", signature);
		params.put("areacode", areaCode);
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/mobileBind",
				203);
		bean.setBodyMap(params);
		jsonRequest(bean);
	}

	/**
	 * Reuses bindThird with site code gp, so the Google id travels in the fbid field and gpEmail
	 * is added as email only when non-null.
	 */
	public void bindGoogle(String googleId, String gpEmail) {
		bindThird(googleId, "gp", gpEmail);
	}

	/**
	 * The signature here covers only session, token, game code, the third-party id and timestamp,
	 * with no machine id or site code.
	 */
	private void bindThird(String fbid, String sitecode,
			String gpEmail) {
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String sessionid = infoUser.getSessionid();
		String token = infoUser.getToken();
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		String signature = MD5.getMD5(sessionid + token + gamecode + fbid
				+ timestamp + "SIGN_SECRET_PLACEHOLDER");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("gamecode", gamecode);
		params.put("timestamp", timestamp);
		params.put("fbid", fbid);
		params.put("signature", signature);
		params.put("comefrom", "android");
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		if (gpEmail != null)
			params.put("email", gpEmail);

		// The site code is also stashed in the bean's data map because jsonRequestHandle reads it
		// back from there to choose between the Facebook and Google events.
		HashMap<String, Object> objectMap = new HashMap<String, Object>();
		objectMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);

		GHPostBean bean = new GHPostBean(
				"https://user.platform.example/user/tourBindFB",
				217);
		bean.setBodyMap(params);
		bean.setData(objectMap);
		jsonRequest(bean);
	}

	/**
	 * Starts the Facebook login flow; when the listener receives a Facebook id it binds that id
	 * with site code fb and no email.
	 */
	public void turn2Facebook() {
		ghFacebookLogin
				.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {

					@Override
					public void onFacebook(String id) {
						bindThird(id, "fb",
								null);
					}
				});
	}

	/**
	 * The result code goes into the shared map for every response, but only default_code responses
	 * update the cached binding record and log an event; other codes are left for callers to read
	 * from the map.
	 */
	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GHPostBean bean) {
		getMap().put("code", code);
		if (requestType == 201) {
			if (code == default_code) {
				paraseJson(jsonObject.toString());
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_EMAIL_BIND, null);
			}
		} else if (requestType == 203) {
			if (code == default_code) {
				paraseJson(jsonObject.toString());
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_PHONE_BIND, null);
			}
		} else if (requestType == 217) {
			if (code == default_code) {
				paraseJson(jsonObject.toString());
				String codeFacebook = (String) bean.getData().get(
						GHConfig.GH_PARAMS_SITECODE);
				// bindThird only stores fb or gp in the data map, so anything other than fb is
				// logged as a Google bind.
				if (codeFacebook.equalsIgnoreCase("fb")) {
					handlerLogEvent(GHEventType.GH_EVENT_TYPE_FACEBOOK_BIND,
							null);
				} else {
					handlerLogEvent(GHEventType.GH_EVENT_TYPE_GOOGLE_BIND, null);
				}
			}
		}
	}

	/**
	 * Expects userid, currentType and a data array of username/type objects; a missing key throws
	 * JSONException, which is printed, and nothing is saved. Types 4, 3, 5 and 9 fill the phone,
	 * email, Facebook and Google slots, other types are ignored, and a later entry of the same
	 * type overwrites an earlier one.
	 */
	private void paraseJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String userid = object.getString("userid");
			int currentType = object.getInt("currentType");
			JSONArray array = object.getJSONArray("data");

			GHBindingUserRecord record = new GHBindingUserRecord();
			record.setUserId(userid);
			for (int index = 0; index < array.length(); index++) {
				JSONObject record_object = array.getJSONObject(index);
				String username = record_object.getString("username");
				int type = record_object.getInt("type");
				if (type == 4) {
					record.setUserTypePhone(type);
					record.setUserPhoneName(username);
				} else if (type == 3) {
					record.setUserTypeEmail(type);
					record.setUserEmailName(username);
				} else if (type == 5) {
					record.setUserTypeFacebook(type);
					record.setUserFacebookName(username);
				} else if (type == 9) {
					record.setUserTypeGoogle(type);
					record.setUserGoogleName(username);
				}
			}
			// Reached only after the whole array has parsed, so a failure partway through stores
			// nothing.
			GHAppInfo.getInstance().saveUserBindingAccount(context,
					currentType, record);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are not handled here; nothing is saved or logged.
	 */
	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {

	}

	/**
	 * Forwards activity results to the Facebook login helper and does nothing if setActivity was
	 * never called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ghFacebookLogin != null) {
			ghFacebookLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

}
