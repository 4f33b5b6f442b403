/*
 * Lazily created singleton that the platform uses to read app and user details and to keep local
 * records. Binding, user, server, system message, phone area and question type records are written
 * to two stores, built with flag false and true. Reads try the false store first; on an empty
 * result they query the true store and copy anything found back into the false store. Plugin
 * parameters are parsed once from the config preferences and cached until setPluginParams replaces
 * both the cache and the stored JSON. User lookups go through getUserInfo, which reports code 5001
 * when no user is saved.
 */
package com.gh.platform.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.core.GHApplication;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.constant.GHResultCode;
import com.gh.platform.db.GHBindingUserRecordDb;
import com.gh.platform.db.GHCsQuestionTypeDb;
import com.gh.platform.db.GHPhoneAreaDB;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.db.GHUserRecordDb;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.util.GHPluginParams;

import java.util.ArrayList;
import java.util.List;

public class GHAppInfo {

	private static GHAppInfo instance;
	private GHPluginParams pluginParams;
	private String defaultMsg = "unknow";

	private GHAppInfo() {}

	/**
	 * Created on the first call and shared afterwards.
	 */
	public static GHAppInfo getInstance() {
		if (instance == null) {
			instance = new GHAppInfo();
		}
		return instance;
	}

	public String getMachineID(Context context){
		return GHInfo.getInstance().getMachineID(context);
	}

	public String getGameCode(Context context) {
		return getPluginParams(context).getGameCode();
	}

	public String getPlatform(Context context) {
		return getPluginParams(context).getPlatform();
	}
	
	public void exitSDK(Context context){
		GHLib.getInstance().getConfigSP(context).setLoginFree(false);
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance().logOut();
		}
		GHApplication.getInstance().finishActivitys();
	}

	/**
	 * Maps login type 1 to "fb", 8 to "gp" and every other value, 0 included, to
	 * GH_VALUE_GAMEDREAMER.
	 */
	public String getSitecode(GHInfoUser userinfo) {
		int loginType = userinfo.getLoginType();
		if (loginType == 1) {
			return "fb";
		} else if (loginType == 8) {
			return "gp";
		} else {
			return GHConfig.GH_VALUE_GAMEDREAMER; 
		}
	}

	public void saveUserInfo(Context context, GHInfoUser userinfo) {
		GHLib.getInstance().saveUserInfo(context, userinfo);
	}

	/**
	 * A missing user is reported through GHAppError, but null is still returned, so callers must
	 * check.
	 */
	public GHInfoUser getUserInfo(Context context) {
		GHInfoUser userinfo = GHLib.getInstance().getUserInfo(context);
		if (userinfo == null) {
			GHAppError.getInstance().onNull(context, GHResultCode.GH_RESULT_CODE_5001);
		}
		return userinfo;
	}

	public void updateUserInfo(Context context, String dateKey, GHInfoUser userinfo) {
		GHLib.getInstance().updateUserInfo(context, dateKey, userinfo);
	}

	public void saveUserBindingAccount(Context context, int type,
			GHBindingUserRecord userInfo) {
		// Only for type 2 is a bitmap saved for each non-null phone or email name, before the
		// records are written.
		if (type == 2) {
			if (userInfo.getUserPhoneName() != null) {
				GHBitmap.newSaveTrialAccountBitmap(context,
						userInfo.getUserPhoneName());
			}
			if (userInfo.getUserEmailName() != null) {
				GHBitmap.newSaveTrialAccountBitmap(context,
						userInfo.getUserEmailName());
			}
		}

		// Writing to both stores lets either one answer a later lookup.
		new GHBindingUserRecordDb(context, false).save(userInfo);
		new GHBindingUserRecordDb(context, true).save(userInfo);
	}

	public GHBindingUserRecord getUserBindingAccount(Context context, String userId) {
		GHBindingUserRecord userInfo = null;
		GHBindingUserRecordDb db = new GHBindingUserRecordDb(context, false);
		userInfo = db.query(userId);
		// Fallback example: if the false store has no row for the user but the true store does,
		// that row is returned and also saved into the false store.
		if (userInfo == null) {
			db = new GHBindingUserRecordDb(context, true);
			userInfo = db.query(userId);
			if (userInfo != null) {
				db = new GHBindingUserRecordDb(context, false);
				db.save(userInfo);
			}
		}
		return userInfo;
	}

	public void saveUserRecord(Context context, GHUserRecordInfo userinfo) {
		new GHUserRecordDb(context, false).save(userinfo);
		new GHUserRecordDb(context, true).save(userinfo);
	}

	public List<GHUserRecordInfo> getUserRecord(Context context) {
		List<GHUserRecordInfo> userInfo;
		GHUserRecordDb db = new GHUserRecordDb(context, false);
		userInfo = db.query();
		// The true store is read only when the false store holds no records; each record found is
		// then copied back one at a time.
		if (userInfo.size() == 0) {
			db = new GHUserRecordDb(context, true);
			userInfo = db.query();
			if (userInfo.size() > 0) {
				for (GHUserRecordInfo record : userInfo) {
					db = new GHUserRecordDb(context, false);
					db.save(record);
				}
			}
		}
		return userInfo;
	}
	
	public void saveUserServer(Context context,GHUserServer userinfo) {
		new GHUserServerRecordDb(context, false).save(userinfo);
		new GHUserServerRecordDb(context, true).save(userinfo);
	}
	
	public GHUserServer getServer(Context context) {
		GHUserServer userInfo = null;
		GHUserServerRecordDb db = new GHUserServerRecordDb(context,false);
		// Without a saved user this returns null and no store is read.
		if (getUserInfo(context) != null) {
			String userid = getUserInfo(context).getUserid();
			userInfo = db.queryByUid(userid);
	
			if (userInfo == null) {
				db = new GHUserServerRecordDb(context, true);
				userInfo = db.queryByUid(userid);
				if (userInfo != null) {
					db = new GHUserServerRecordDb(context, false);
					db.save(userInfo);
				}
			}
		}
		return userInfo;
	}

	public void updateUserRecord(Context context, GHUserRecordInfo userinfo) {
		new GHUserRecordDb(context, false).update(userinfo);
		new GHUserRecordDb(context, true).update(userinfo);
	}

	public int deleteUserRecord(Context context, String userid, String loginName) {
		// The returned count comes only from the true store; the false store's result is dropped.
		new GHUserRecordDb(context, false).delete(userid, loginName);
		return new GHUserRecordDb(context, true).delete(userid, loginName);
	}

	public String getVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version code is returned as a decimal string, e.g. 12 becomes "12".
		return packageInfo.versionCode + "";
	}

	// 获取插件版本。
	public String getPluginVersion(Context context) {
		return getPluginParams(context).getPluginVersionCode();
	}

	/*
	 * 存储信息到数据库
	 * 系统信息存储
	 */
	public void saveSystemMessage(Context context,
			GHSystemMessageRecord userInfo) {
		new GHSystemMessageRecordDb(context, false).save(userInfo);
		new GHSystemMessageRecordDb(context, true).save(userInfo);

	}

	/*
	 * 更新信息到数据库
	 * 系统信息更新
	 */
	public void updateSystemMessage(Context context, int msgId,
			int msgRead) {
		new GHSystemMessageRecordDb(context, false).update(msgId, msgRead);
		new GHSystemMessageRecordDb(context, true).update(msgId, msgRead);

	}

	/*
	 * 是否已读
	 */
	public int isSystemMessageRead(Context context, int msgId) {

		// Both stores are opened up front, but dbGh is read only when db is empty; the read state
		// always comes from db after any copy.
		GHSystemMessageRecordDb db = new GHSystemMessageRecordDb(context, false);
		GHSystemMessageRecordDb dbGh = new GHSystemMessageRecordDb(context,
				true);

		List<GHSystemMessageRecord> userInfoList = db.query();
		if (userInfoList.size() == 0) {
			userInfoList = dbGh.query();
			if (userInfoList.size() > 0) {
				for (GHSystemMessageRecord userInfo : userInfoList) {
					db.save(userInfo);
				}
			}
		}

		return db.isRead(msgId);

	}

	/*
	 * 保存电话区码
	 */
	public void savePhoneAreaCode(Context context,
			List<GHPhoneAreaCodeInfo> areaList) {
		new GHPhoneAreaDB(context, false).save(areaList);
		new GHPhoneAreaDB(context, true).save(areaList);
	}

	/*
	 * 获取电话区码
	 */
	public List<GHPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {
		List<GHPhoneAreaCodeInfo> list;
		GHPhoneAreaDB db = new GHPhoneAreaDB(context, false);
		list = db.query();
		// A null or empty list from the false store both count as a miss.
		if (list == null || list.size() == 0) {
			db = new GHPhoneAreaDB(context, true);
			list = db.query();
			if (list.size() > 0) {
				db = new GHPhoneAreaDB(context, false);
				db.save(list);
			}
		}
		return list;
	}

	/*
	 * 获取常见问题类型
	 */
	public List<GHQuestionType> getQuestionType(Context context) {
		List<GHQuestionType> list;
		GHCsQuestionTypeDb db = new GHCsQuestionTypeDb(context, false);
		list = db.query();
		if (list == null || list.size() == 0) {
			db = new GHCsQuestionTypeDb(context, true);
			list = db.query();
			// A null result from the true store is returned as is, without any copy.
			if (list != null) {
				if (list.size() > 0) {
					db = new GHCsQuestionTypeDb(context, false);
					db.save(list);
				}
			}

		}
		return list;
	}

	/*
	 * 保存常见问题类型
	 */
	public void saveQuestionType(Context context, String[] questionName,
			String[] questionCode) {

		List<GHQuestionType> questionList = new ArrayList<GHQuestionType>();

		// The arrays are paired by index, with the length taken from questionName, so questionCode
		// must be at least as long; names {"A","B"} with codes {"x","y"} give A→x and B→y.
		int MaxLength = questionName.length;

		for (int i = 0; i < MaxLength; i++) {
			GHQuestionType questionType = new GHQuestionType();
			questionType.setName(questionName[i]);
			questionType.setValue(questionCode[i]);
			questionList.add(questionType);
		}

		new GHCsQuestionTypeDb(context, false).save(questionList);
		new GHCsQuestionTypeDb(context, true).save(questionList);
	}
	
	public GHRoleIdInfo getRoleInfo(Context context, String uid){
		return GHLib.getInstance().getRoleInfo(context, uid);
	}
	
	public GHRoleIdInfo getRoleInfo(Context context){
		// Needs a saved user, since the user id comes from getUserInfo.
		return GHLib.getInstance().getRoleInfo(context, getUserInfo(context).getUserid());
	}
	
	public GHPluginParams getPluginParams(Context context){
		// Once parsed or set, the cached value is returned without reading preferences again.
		if(pluginParams != null){
			return pluginParams;
		}
		// Parsed from the JSON held in the config preferences.
		pluginParams = JSON.parseObject(GHLib.getInstance().getConfigSP(context).getPluginParams(), GHPluginParams.class);
		return pluginParams;
	}
	
	public void setPluginParams(Context context, GHPluginParams params){
		pluginParams = params;
		// The serialised form is stored so a later getPluginParams with an empty cache parses the
		// same values.
		GHLib.getInstance().getConfigSP(context).setPluginParams(GHUtil.toExtraJson(pluginParams));
	}

}
