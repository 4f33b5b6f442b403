/*
 * Builds one flat string map per analytics event and appends it as a JSON string through
 * GHIOUtil.addLogToFile. The map starts from GHInfo's phone info, then gains the action, user,
 * role and server identity fields, app and package metadata, the signing-key hash and, if stored,
 * the push token. Two addLogEvent overloads read identity from GHAppInfo, and two take a
 * caller-built GHLogDto. Two overloads also merge extra caller entries after the base fields are
 * set. log only prints a tagged line to standard output.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHLogDto;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class GHLog {

	private static final String TAG = "GHSDK";

	public static void log(Object object) {

		System.out.println(TAG + ": " + object);

	}


	/**
	 * Any missing user, role or server leaves its field as an empty string. The role is looked up
	 * with the user id, which is an empty string when no user is stored.
	 */
	public static void addLogEvent(Context context,  Object action) {

		GHLogDto ghLog = new GHLogDto();
		String userid = "";
		String seesionID = "";
		String roleid = "";
		String rolename = "";
		String roleLevel = "";
		String server = "";


		GHInfoUser ghinfoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (ghinfoUser != null) {
			userid = ghinfoUser.getUserid();
		}
		if (ghinfoUser != null) {
			seesionID = ghinfoUser.getSessionid();
		}
		// 获取role info
		GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(context,
				userid);
		if (roleInfo != null) {
			roleid = roleInfo.getRoleId();
		}
		if (roleInfo != null) {
			rolename = roleInfo.getRoleName();
		}
		if (roleInfo != null) {
			roleLevel = roleInfo.getLevel();
		}
		// 获取当前区服
		GHUserServer ghServer = GHAppInfo.getInstance().getServer(context);
		if (ghServer != null) {
			server = ghServer.getServercode();
		}
		ghLog.setUserid(userid);
		ghLog.setRoleid(roleid);
		ghLog.setRoleLevel(roleLevel);
		ghLog.setRolename(rolename);
		ghLog.setSessid(seesionID);
		ghLog.setServercode(server);

		// saveLog builds the full map, and fastjson turns it into the single JSON line that is
		// handed to the file writer.
		GHIOUtil.addLogToFile(context,true, JSON.toJSONString(saveLog(context, action, ghLog)));
	}

	public static void addLogEvent(Context context,  Object action, GHLogDto ghLogDto) {
		GHIOUtil.addLogToFile(context,true, JSON.toJSONString(saveLog(context, action, ghLogDto)));
	}

	/**
	 * Works like the two-argument overload, then copies logData over the base map. logData must
	 * not be null, because its keySet is read.
	 */
	public static void addLogEvent(Context context, Object action,
			Map<String, Object> logData) {

		GHLogDto ghLog = new GHLogDto();
		String userid = "";
		String seesionID = "";
		String roleid = "";
		String rolename = "";
		String roleLevel = "";
		String server = "";

		GHInfoUser ghinfoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (ghinfoUser != null) {
			userid = ghinfoUser.getUserid();
		}
		if (ghinfoUser != null) {
			seesionID = ghinfoUser.getSessionid();
		}
		// 获取role info
		GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(context,
				userid);
		if (roleInfo != null) {
			roleid = roleInfo.getRoleId();
		}
		if (roleInfo != null) {
			rolename = roleInfo.getRoleName();
		}
		if (roleInfo != null) {
			roleLevel = roleInfo.getLevel();
		}
		// 获取当前区服
		GHUserServer ghServer = GHAppInfo.getInstance().getServer(context);
		if (ghServer != null) {
			server = ghServer.getServercode();
		}
		ghLog.setUserid(userid);
		ghLog.setRoleid(roleid);
		ghLog.setRoleLevel(roleLevel);
		ghLog.setRolename(rolename);
		ghLog.setSessid(seesionID);
		ghLog.setServercode(server);
		HashMap<String, String> saveLog = saveLog(context, action, ghLog);
		// Each extra value is stringified with "" + value, so null becomes "null". An extra key
		// such as "time" replaces the base value of the same name, because it is put last.
		for (String key : logData.keySet()) {
			saveLog.put(key, "" + logData.get(key));
		}
		GHIOUtil.addLogToFile(context,true, JSON.toJSONString(saveLog));
	}

	/**
	 * Skips the GHAppInfo lookups and trusts the caller's DTO for all identity fields.
	 */
	public static void addLogEvent(Context context,  Object action,
			Map<String, Object> logData, GHLogDto ghLog) {
		HashMap<String, String> saveLog = saveLog(context, action, ghLog);
		for (String key : logData.keySet()) {
			saveLog.put(key, "" + logData.get(key));
		}
		GHIOUtil.addLogToFile(context,true, JSON.toJSONString(saveLog));
	}

	/**
	 * Adds the event fields to the map returned by getPhoneInfo and returns that same map, so
	 * callers can add more keys before serializing it.
	 */
	public static HashMap<String, String> saveLog(Context context, Object action,
                                                  GHLogDto ghLog) {

		HashMap<String, String> logDataMap = GHInfo.getInstance()
				.getPhoneInfo(context);
		// A null action is stored as the text "null".
		logDataMap.put("actionType", "" + action);
		logDataMap.put("userid", ghLog.getUserid());
		logDataMap.put("seesionID", ghLog.getSessid());
		logDataMap.put("roleid", ghLog.getRoleid());
		logDataMap.put("rolename", ghLog.getRolename());
		logDataMap.put("roleLevel", ghLog.getRoleLevel());
		logDataMap.put("servercode", ghLog.getServercode());
		logDataMap.put("time", "" + System.currentTimeMillis());
        logDataMap.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        logDataMap.put("sdkVersion", GHAppInfo.getInstance().getPluginVersion(context));
        logDataMap.put("gameVersion",GHAppInfo.getInstance().getVersion(context));
        logDataMap.put("platform",GHAppInfo.getInstance().getPlatform(context));
        logDataMap.put("comefrom","android");
        logDataMap.put("packageName",context.getPackageName());
        logDataMap.put("advertisingID", GHInfo.getInstance().getADVID(context));
        logDataMap.put("machineid",GHInfo.getInstance().getMachineID(context));

		// If the package lookup fails, versionCode and versionName fall back to empty strings
		// instead of failing the event.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// 获取versionName ..
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		logDataMap.put("versionCode", packageInfo != null ? packageInfo.versionCode + "" : "");
		logDataMap.put("versionName", packageInfo != null ? packageInfo.versionName : "");

		// The "versionRelease" key holds the signing-key hash from getKeyHash, not a build release
		// string.
		logDataMap.put("versionRelease", getKeyHash(context));
		logDataMap.put("versionIncremental", Build.VERSION.INCREMENTAL);

		FirebaseTokenSharedPreferences sharedPreferences = new FirebaseTokenSharedPreferences(context);
		String token = sharedPreferences.getFirebaseToken();

		// noticeToken is left out of the map entirely when no token has been stored.
		if (token != null) {
			logDataMap.put("noticeToken",token);
		}


		return logDataMap;
	}
	/**
	 * Hashes each signing certificate with the "SHA" digest, which standard providers map to
	 * SHA-1, and Base64-encodes it in DEFAULT mode, which adds a trailing newline. Each pass of
	 * the loop overwrites keyHash, so with several signatures the last one wins. Lookup or digest
	 * failures return the empty string.
	 */
	public static String getKeyHash(Context context) {

		String keyHash =  "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			for (Signature signature : signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return keyHash;
	}

}
