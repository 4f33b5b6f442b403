/*
 * Handles quick re-login from a stored session. freeLogin posts a signed request tagged 104, and
 * jsonRequestHandle turns a successful GHFreeLogin reply into saved user info, a saved login
 * record and a User placed in the shared result map. The user name and id are not sent to the
 * server; they ride along in the bean's data map so the handler can store them. Token-invalid
 * replies go to a registered GHLoginFreeTokenInvalidListener, and showBindingToast asks a
 * GHLoginActionListener to show a reminder when no phone or email is linked.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHFreeLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginFreeAction extends GHAction {

	public GHLoginFreeAction(Context context) {
		super(context);
	}

	/**
	 * The result reflects only the isLoginFree flag of the config store.
	 */
	public boolean isFreeLogin() {
		boolean isLoginFree = GHLib.getInstance().getConfigSP(context).isLoginFree();
		if (!isLoginFree) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the show name only when the stored user has both a session id and a name; otherwise
	 * it returns null.
	 */
	public String getLoginName() {
		GHInfoUser infoUser = GHLib.getInstance().getUserInfo(context);
		if (infoUser != null) {
			String sessionId = infoUser.getSessionid();
			String name = infoUser.getShowname();
			if (sessionId != null && name != null) {
				return name;
			}
		}
		return null;
	}

	/**
	 * isService switches both service handling and the loading indicator on the bean. The
	 * signature order is session id, game code, machine id, type, timestamp, then the constant
	 * suffix.
	 */
	public void freeLogin(String sessionId, String type, String userName,
			String userId, boolean isService) {
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		String signature = MD5.getMD5(sessionId + gamecode + machineid + type
				+ timestamp + "SIGN_SECRET_PLACEHOLDER");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("machineid", machineid);
		params.put("sessionid", sessionId);
		params.put("gamecode", gamecode);
		params.put("type", type);
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("comefrom", "android");
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", signature);
		// userId and username stay client-side in the bean data, not in the body, so the success
		// handler can label the saved account with them.
		HashMap<String, Object> objectMap = new HashMap<String, Object>();
		objectMap.put("userId", userId);
		objectMap.put("username", userName);
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/freeLogin",
				104);
		bean.setBodyMap(params);
		bean.setData(objectMap);
		// The reply is mapped to GHFreeLogin and read back through bean.getObj() in
		// jsonRequestHandle.
		bean.setClazz(GHFreeLogin.class);
		bean.setHandlerService(isService);
		bean.setShowLoading(isService);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GHPostBean bean) {
		Map<String, Object> result = getMap();
		result.put("code", code);
		// On success the same ids are written to three places: GHInfoUser for the current session,
		// GHUserRecordInfo for the saved login list, and the User returned through the result map.
		// The show name comes from the data map set in freeLogin, not from the reply.
		if (requestType == 104) {
			if (code == default_code) {
				setLoginStatus();
				GHFreeLogin freeLogin = (GHFreeLogin) bean.getObj();
				GHInfoUser infoUser = new GHInfoUser();
				infoUser.setUserid(freeLogin.getUserid());
				infoUser.setShowname((String) bean.getData().get("username"));
				infoUser.setLoginType(freeLogin.getCurrentType());
				infoUser.setSessionid(freeLogin.getSessionid());
				infoUser.setToken(freeLogin.getToken());
				GHAppInfo.getInstance().saveUserInfo(context, infoUser);

				GHUserRecordInfo recordInfo = new GHUserRecordInfo();
				recordInfo.setUserId(freeLogin.getUserid());
				recordInfo.setUserName((String) bean.getData().get("username"));
				recordInfo.setUserLoginType(freeLogin.getCurrentType());
				recordInfo.setUserSessionid(freeLogin.getSessionid());
				GHAppInfo.getInstance().saveUserRecord(context, recordInfo);

				User user = new User();
				user.setUserId(freeLogin.getUserid());
				user.setSessionId(freeLogin.getSessionid());
				user.setToken(freeLogin.getToken());
				user.setLoginType(freeLogin.getCurrentType());
				result.put("user", user);
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);
			}
		}
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}

	/**
	 * Expects the same userId and username keys that freeLogin puts in the bean data; both values
	 * are cast to String.
	 */
	public void deleteUserRecord(HashMap<String, Object> data) {
		String userId = (String) data.get("userId");
		String name = (String) data.get("username");
		GHAppInfo.getInstance().deleteUserRecord(context, userId, name);
	}

	public void deleteUserInfo(HashMap<String, Object> data) {
		String userId = (String) data.get("userId");
		String name = (String) data.get("username");
		GHLib.getInstance().deleteUserInfo(context, userId, name);
	}

	public void setOnLoginFreeTokenInvalidListener(
			GHLoginFreeTokenInvalidListener freeTokenInvalidListener) {
		this.freeTokenInvalidListener = freeTokenInvalidListener;
	}

	/**
	 * Runs the base handling first, then notifies the listener only for free-login requests tagged
	 * 104.
	 */
	@Override
	public void handlerFreeLoginTokenInvaild(int requestType,
			HashMap<String, Object> data) {
		super.handlerFreeLoginTokenInvaild(requestType, data);
		if (requestType == 104) {
			if (freeTokenInvalidListener != null) {
				freeTokenInvalidListener.onLoginFreeTokenInvalidListener(data);
			}
		}
	}

	private GHLoginFreeTokenInvalidListener freeTokenInvalidListener;

	/**
	 * Does nothing when the stored binding record already has a phone or email name. Only login
	 * type 2 leads to a toast, using the trial message key, and the listener must be set for
	 * anything to show.
	 */
	public void showBindingToast(User user) {
		GHBindingUserRecord userRecord = GHAppInfo.getInstance()
				.getUserBindingAccount(context, user.getUserId());
		if (userRecord != null) {
			String phone = userRecord.getUserPhoneName();
			String email = userRecord.getUserEmailName();
			if (phone != null || email != null) {
				return;
			}
		}
		int type = user.getLoginType();
		if (type == 2) {
			String key = null;
			if (type == 2) {
				key = "gh_login_binding_msg_trial";
			} else if (type == 1) {
				key = "gh_login_binding_msg_facebook";
			} else if (type == 8) {
				key = "gh_login_binding_msg_google";
			}
			if (mGHLoginActionListener != null) {
				mGHLoginActionListener.showLoginBindingToast(ResLoader
						.getString(context, key));
			}
		}
	}

	public void setEventListener(GHLoginActionListener listener) {
		mGHLoginActionListener = listener;
	}

	private GHLoginActionListener mGHLoginActionListener;
}
