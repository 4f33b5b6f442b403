/*
 * Signs in with an email or phone username and a password. loginMember posts a signed request
 * tagged 103 whose reply is mapped to GHMemberLogin, and jsonRequestHandle stores the result. On
 * success it saves the session as GHInfoUser and as a login record, rebuilds the cached binding
 * record from the reply's data list, and puts a User in the shared result map before logging a
 * login event. The username saved locally is the one that was sent, read back from the bean's body
 * map.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHMemberLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginMembeAction extends GHAction {

	public GHLoginMembeAction(Context context) {
		super(context);
	}

	/**
	 * Unlike the bind calls, the password itself is signed, in the order email, password, game
	 * code, literal android, machine id, timestamp, then the constant suffix.
	 */
	public void loginMember(String email, String password) {
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		String signature = MD5.getMD5(email + password + gamecode
				+ "android" + machineid + timestamp
				+ "SIGN_SECRET_PLACEHOLDER");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("machineid", machineid);
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("username", email);
		params.put("password", password);
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", signature);
		GHPostBean postBean = new GHPostBean(
				"https://user.platform.example/user/phEmailLogin",
				103, params);
		postBean.setClazz(GHMemberLogin.class);
		jsonRequest(postBean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GHPostBean bean) {
		Map<String, Object> result = getMap();
		result.put("code", code);
		if (requestType == 103) {
			if (code == default_code) {
				setLoginStatus();

				GHMemberLogin memberLogin = (GHMemberLogin) bean.getObj();
				GHInfoUser infoUser = new GHInfoUser();
				infoUser.setUserid(memberLogin.getUserid());
				infoUser.setShowname((String) bean.getBodyMap().get("username"));
				// currentType arrives as a string and is parsed to int here and below; a
				// non-numeric value throws NumberFormatException out of the handler.
				infoUser.setLoginType(Integer.parseInt(memberLogin.getCurrentType()));
				infoUser.setSessionid(memberLogin.getSessionid());
				infoUser.setToken(memberLogin.getToken());
				GHAppInfo.getInstance().saveUserInfo(context, infoUser);

				GHUserRecordInfo recordInfo = new GHUserRecordInfo();
				recordInfo.setUserId(memberLogin.getUserid());
				recordInfo.setUserName((String) bean.getBodyMap()
						.get("username"));
				recordInfo.setUserLoginType(Integer.parseInt(memberLogin
						.getCurrentType()));
				recordInfo.setUserSessionid(memberLogin.getSessionid());
				GHAppInfo.getInstance().saveUserRecord(context, recordInfo);

				// A null data list skips the binding update entirely, leaving any previously saved
				// binding record in place. Types map as in the binding action: 4 phone, 3 email, 5
				// Facebook, 9 Google, with others ignored.
				List<GHBindingUserAccountInfo> infos = memberLogin.getData();
				if (infos != null) {
					GHBindingUserRecord record = new GHBindingUserRecord();
					record.setUserId(memberLogin.getUserid());
					for (GHBindingUserAccountInfo info : infos) {
						int type = info.getType();
						if (type == 4) {
							record.setUserTypePhone(type);
							record.setUserPhoneName(info.getUsername());
						} else if (type == 3) {
							record.setUserTypeEmail(type);
							record.setUserEmailName(info.getUsername());
						} else if (type == 5) {
							record.setUserTypeFacebook(type);
							record.setUserFacebookName(info.getUsername());
						} else if (type == 9) {
							record.setUserTypeGoogle(type);
							record.setUserGoogleName(info.getUsername());
						}
					}
					GHAppInfo.getInstance().saveUserBindingAccount(context,
							Integer.parseInt(memberLogin.getCurrentType()), record);
				}

				User user = new User();
				user.setUserId(memberLogin.getUserid());
				user.setSessionId(memberLogin.getSessionid());
				user.setToken(memberLogin.getToken());
				user.setLoginType(Integer.parseInt(memberLogin.getCurrentType()));
				result.put("user", user);
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
			}
		}
	}

	/**
	 * Nothing is done here on failure.
	 */
	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {

	}

}
