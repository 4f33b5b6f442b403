/*
 * Each login builds a signed parameter map and posts it with GHTourLogin as the reply class and
 * the loading tip on. Facebook first goes through GHFacebookLogin, whose callback feeds the uid
 * into the same third-party path Google uses. jsonRequestHandle treats both request codes alike:
 * it stores the current user, saves a login record and the bound accounts, fills the result map
 * and logs a login event. For a guest with nothing bound it asks the listener to show a binding
 * tip. showBindingedDialog reads back the records this handling saves.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logins of the login screens: the guest ("trial") account of this device (101) and Google or
 * Facebook accounts (102). On success the user is stored like the other logins and the result map
 * holds "code" and "user".
 */
public class GHLoginAction extends GHAction {

	public static final int LOGIN_TRIAL = 101;
	public static final int LOGIN_THIRD = 102;

	private Activity activity;
	private GHFacebookLogin facebookLogin;
	/**
	 * Optional; when null, the guest binding tip is skipped.
	 */
	private GHLoginActionListener mGHLoginActionListener;

	public GHLoginAction(Context context) {
		super(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setEventListener(GHLoginActionListener listener) {
		mGHLoginActionListener = listener;
	}

	/**
	 * Whether guest login first shows a warning tip (config "wrnning").
	 */
	public boolean showWarningDialog() {
		return new GHConfigSharedPreferences(context).getIsShowTrialWarnning();
	}

	/**
	 * Logs in with the guest account of this device: the server keeps one per machine id.
	 */
	public void loginTrial() {
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		// Guest login sends the fixed GH_VALUE_GAMEDREAMER site code, and that code is part of the
		// signature.
		String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
		String timestamp = GHTimeUtil.getTimestamp();
		// Signed in the order machineid, gamecode, sitecode, the literal "android", timestamp,
		// key. The literal repeats the comefrom value, so the two must stay in step.
		String signature = MD5.getMD5(machineid + gamecode + sitecode + "android"
				+ timestamp + GHConfig.LOGIN_KEY);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("machineid", machineid);
		params.put("gamecode", gamecode);
		params.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", signature);
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/tourLogin",
				LOGIN_TRIAL, params);
		// setClazz makes the reply parse into a GHTourLogin, which jsonRequestHandle casts back
		// from bean.getObj().
		bean.setClazz(GHTourLogin.class);
		bean.setShowLoading(true);
		jsonRequest(bean);
	}

	/**
	 * Logs in with the Google account signed in on the device (site code "gp").
	 */
	public void loginGoogle(String googleId, String email) {
		loginThird(googleId, "gp", email);
	}

	/**
	 * Signs in with Facebook, then logs in with that Facebook user (site code "fb").
	 */
	public void loginFacebook() {
		// The GHFacebookLogin is created once and reused, so it keeps the activity set through
		// setActivity before the first call. setActivity must therefore come first, and
		// onActivityResult reaches this same instance on every attempt.
		if (facebookLogin == null) {
			facebookLogin = new GHFacebookLogin(activity);
		}
		facebookLogin.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {
			@Override
			public void onFacebook(String uid) {
				// Facebook gives no e-mail here, so null makes loginThird leave the email field
				// out.
				loginThird(uid, "fb", null);
			}
		});
	}

	/**
	 * fbid carries either the Google id or the Facebook uid. email is sent but not signed; the
	 * signature order is id, sitecode, gamecode, machineid, timestamp, key.
	 */
	private void loginThird(String fbid, String sitecode, String email) {
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		String signature = MD5.getMD5(fbid + sitecode + gamecode + machineid
				+ timestamp + GHConfig.LOGIN_KEY);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fbid", fbid);
		params.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
		if (email != null) {
			params.put("email", email);
		}
		params.put("machineid", machineid);
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		params.put("signature", signature);
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/fbLogin",
				LOGIN_THIRD, params);
		bean.setClazz(GHTourLogin.class);
		bean.setShowLoading(true);
		jsonRequest(bean);
	}

	/**
	 * The phone and e-mail accounts bound to accounts that have logged in on this device (from
	 * the stored login and binding records), as {type: phone|email, value}; null when there are
	 * none.
	 */
	public List<Map<String, String>> showBindingedDialog(Activity activity) {
		String phone = null;
		String email = null;
		// Records are scanned in the order getUserRecord returns them, and the first non-empty
		// phone and the first non-empty e-mail win, so later accounts never replace them. Records
		// without a binding are skipped.
		for (GHUserRecordInfo record : GHAppInfo.getInstance().getUserRecord(activity)) {
			GHBindingUserRecord binding = GHAppInfo.getInstance().getUserBindingAccount(activity, record.getUserId());
			if (binding == null) {
				continue;
			}
			if (phone == null && !TextUtils.isEmpty(binding.getUserPhoneName())) {
				phone = binding.getUserPhoneName();
			}
			if (email == null && !TextUtils.isEmpty(binding.getUserEmailName())) {
				email = binding.getUserEmailName();
			}
		}
		// Null, not an empty list, means there is nothing to show. Otherwise the phone item, when
		// present, comes before the e-mail item.
		if (phone == null && email == null) {
			return null;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (phone != null) {
			list.add(bindingItem(GHBindingedAccountTips.BINDINGED_PHONE, phone));
		}
		if (email != null) {
			list.add(bindingItem(GHBindingedAccountTips.BINDINGED_EMAIL, email));
		}
		return list;
	}

	private Map<String, String> bindingItem(String type, String value) {
		Map<String, String> item = new HashMap<String, String>();
		item.put(GHBindingedAccountTips.BINDINGED_TYPE, type);
		item.put(GHBindingedAccountTips.BINDINGED_VALUE, value);
		return item;
	}

	/**
	 * Facebook's sign-in screen reports back here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before loginFacebook has run there is no GHFacebookLogin, and the result is ignored.
		if (facebookLogin != null) {
			facebookLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		Map<String, Object> result = getMap();
		result.put("code", code);
		// Failed codes only set code, so callers check code before reading user.
		if ((requestType == LOGIN_TRIAL || requestType == LOGIN_THIRD) && code == default_code) {
			setLoginStatus();
			// The cast relies on setClazz(GHTourLogin.class) in both login requests.
			GHTourLogin login = (GHTourLogin) bean.getObj();
			GHInfoUser infoUser = new GHInfoUser();
			infoUser.setUserid(login.getUserid());
			infoUser.setShowname(login.getShowname());
			infoUser.setLoginType(login.getCurrentType());
			infoUser.setSessionid(login.getSessionid());
			infoUser.setToken(login.getToken());
			GHAppInfo.getInstance().saveUserInfo(context, infoUser);

			// Besides the current user, a record of this login is kept; showBindingedDialog later
			// walks these records.
			GHUserRecordInfo recordInfo = new GHUserRecordInfo();
			recordInfo.setUserId(login.getUserid());
			recordInfo.setUserName(login.getShowname());
			recordInfo.setUserLoginType(login.getCurrentType());
			recordInfo.setUserSessionid(login.getSessionid());
			GHAppInfo.getInstance().saveUserRecord(context, recordInfo);

			boolean boundPhoneOrEmail = false;
			List<GHBindingUserAccountInfo> infos = login.getData();
			// Bound accounts are stored only when the reply lists some. One record collects them
			// by type: 4 goes into phone, 3 into e-mail, 5 into Facebook and 9 into Google, and
			// other types are ignored. If a type repeats, the later entry overwrites the earlier
			// one.
			if (infos != null && !infos.isEmpty()) {
				GHBindingUserRecord record = new GHBindingUserRecord();
				record.setUserId(login.getUserid());
				for (GHBindingUserAccountInfo info : infos) {
					int type = info.getType();
					if (type == 4) {
						record.setUserTypePhone(type);
						record.setUserPhoneName(info.getUsername());
						// Only phone or e-mail bindings count toward skipping the guest binding
						// tip; a Facebook or Google binding does not.
						boundPhoneOrEmail = true;
					} else if (type == 3) {
						record.setUserTypeEmail(type);
						record.setUserEmailName(info.getUsername());
						boundPhoneOrEmail = true;
					} else if (type == 5) {
						record.setUserTypeFacebook(type);
						record.setUserFacebookName(info.getUsername());
					} else if (type == 9) {
						record.setUserTypeGoogle(type);
						record.setUserGoogleName(info.getUsername());
					}
				}
				GHAppInfo.getInstance().saveUserBindingAccount(context, login.getCurrentType(), record);
			}

			// The User in the result carries id, session, token and login type, but not the
			// showname.
			User user = new User();
			user.setUserId(login.getUserid());
			user.setSessionId(login.getSessionid());
			user.setToken(login.getToken());
			user.setLoginType(login.getCurrentType());
			result.put("user", user);
			// The login event is logged with no extra fields.
			handlerLogEvent(GHEventType.GH_EVENT_TYPE_ACCOUNT_LOGIN, null);

			// A guest account with no phone or e-mail is asked to bind one.
			if (requestType == LOGIN_TRIAL && !boundPhoneOrEmail && mGHLoginActionListener != null) {
				// Example: a guest reply whose data lists only a type-5 entry leaves
				// boundPhoneOrEmail false, so the tip is shown when a listener is set.
				mGHLoginActionListener.showLoginBindingToast(ResLoader.getString(context, "gh_login_binding_msg_trial"));
			}
		}
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
