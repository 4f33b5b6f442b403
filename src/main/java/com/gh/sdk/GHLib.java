/*
 * Keeps one lazily created instance that fronts local storage for the user, role, resource and
 * server records, and resolves the UI language. Each record kind lives in two stores of the same
 * class, opened with false and with true: writes go to both, and reads try the false store first,
 * fall back to the true store, and copy any hit back into the false store. The language helpers
 * take a saved value from the config preferences or else derive one from the default Locale, and
 * setLanguage applies the result to a Resources object.
 */
package com.gh.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.gh.sdk.db.GHInfoUserDB;
import com.gh.sdk.db.GHResDB;
import com.gh.sdk.db.GHRoleIdDb;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.Locale;

public class GHLib {

	public static GHLib instance;
	
	private GHLib(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the public
	 * static field can also be read or replaced directly.
	 */
	public static GHLib getInstance(){
		if(instance==null) instance =  new GHLib();
		return instance;
	}
	
	/**
	 * 获取本地配置
	 * @param ctx
	 * @return
	 */
	public GHConfigSharedPreferences getConfigSP(Context ctx){
		// Returns a new preferences wrapper on each call; nothing is cached here.
		return new  GHConfigSharedPreferences(ctx);
	}
	
	/**
	 * 保存用户信息
	 */
	public void saveUserInfo(Context ctx, GHInfoUser userInfo) {
		// The login-free flag is set before either write, so it stays on even if a save then
		// throws.
		getInstance().getConfigSP(ctx).setLoginFree(true);
		GHInfoUserDB dba = new GHInfoUserDB(ctx, false);
		dba.save(userInfo);
		GHInfoUserDB dbb = new GHInfoUserDB(ctx, true);
		dbb.save(userInfo);
	}

	/**
	 * 查询用户信息
	 * @param ctx
	 * @return
	 */
	public GHInfoUser getUserInfo(Context ctx) {
		GHInfoUser user = null;
		// Null is returned only when both stores lack a user record.
		GHInfoUserDB  userDba = new GHInfoUserDB(ctx, false);
		user = userDba.query();
		if(user==null) {
			GHInfoUserDB  userDbb = new GHInfoUserDB(ctx, true);
			user = userDbb.query();
			if(user!=null){
				// Copying the record back lets the next call find it in the false store without
				// reaching the true store.
				userDba.save(user);
			}
		}
		return user;
	}

	/**
	 * 删除用户信息
	 * @param ctx
	 * @param userId
	 * @param showName
	 */
	public void deleteUserInfo(Context ctx,String userId,String showName) {
		// Removing the record from only one store would let the fallback read in getUserInfo bring
		// it back, so both stores get the same delete.
		GHInfoUserDB  userDba = new GHInfoUserDB(ctx, false);
		userDba.delete(userId, showName);
		GHInfoUserDB userDbb = new GHInfoUserDB(ctx, true);
		userDbb.delete(userId, showName);
	}
	
	/**
	 * 更新用户信息
	 * @param ctx
	 * @param userId
	 * @param userInfo
	 */
	public void updateUserInfo(Context ctx, String userId,
			GHInfoUser userInfo) {
		// Both stores take the same update so whichever one a later read hits returns matching
		// data.
		GHInfoUserDB  userDba = new GHInfoUserDB(ctx, false);
		userDba.update(userId,userInfo);
		GHInfoUserDB userDbb = new GHInfoUserDB(ctx, true);
		userDbb.update(userId,userInfo);
	}

	/**
	 * 保存角色信息
	 * @param ctx
	 * @param ghRoleIdInfo
	 */
	public void saveRoleInfo(Context ctx, GHRoleIdInfo ghRoleIdInfo) {
		// Same paired write as saveUserInfo, but without touching the login-free flag.
		GHRoleIdDb dba = new GHRoleIdDb(ctx, false);
		dba.save(ghRoleIdInfo);
		GHRoleIdDb dbb = new GHRoleIdDb(ctx, true);
		dbb.save(ghRoleIdInfo);
	}

	/**
	 * 查询角色信息
	 * @param ctx
	 * @param userId
	 * @return
	 */
	public GHRoleIdInfo getRoleInfo(Context ctx, String userId) {
		GHRoleIdInfo roleInfo = null;
		
		GHRoleIdDb  rolerDba = new GHRoleIdDb(ctx, false);
		// Lookup is by user id, with the same fallback to the true store and copy-back as
		// getUserInfo.
		roleInfo = rolerDba.query(userId);
		if(roleInfo==null) {
			GHRoleIdDb  roleDbb = new GHRoleIdDb(ctx, true);
			roleInfo = roleDbb.query(userId);
			if(roleInfo!=null){
				rolerDba.save(roleInfo);
			}
		}
		return roleInfo;
	}

	/**
	 * 保存资源信息
	 */
	public void saveResInfo(Context ctx, GHResInfo resInfo) {
		GHResDB dba = new GHResDB(ctx, false);
		dba.save(resInfo);
		// Only the second write is inside the try, so a failure in the true store is printed and
		// swallowed while a failure in the false store reaches the caller.
		try {
			GHResDB dbb = new GHResDB(ctx, true);
			dbb.save(resInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 查询资源信息
	 */
	public GHResInfo getResInfo(Context ctx) {
		GHResInfo resInfo = null;
		GHResDB  resDba = new GHResDB(ctx, false);
		// Same fallback and copy-back as the other queries; null means neither store has a
		// resource record.
		resInfo = resDba.query();
		if(resInfo==null) {
			GHResDB resDbb = new GHResDB(ctx, true);
			resInfo = resDbb.query();
			if(resInfo!=null){
				resDba.save(resInfo);
			}
		}	
		return resInfo;
	}

	/**
	 * 查询用户服务器记录
	 * @param ctx
	 * @return userServer(null为空)
	 */
	public GHUserServer getServer(Context ctx) {
		GHUserServer userServer = null;
		GHUserServerRecordDb userServerDba = new GHUserServerRecordDb(ctx, false);
		// With no stored user there is no uid to look up, so null is returned; each getUserInfo
		// call here may itself copy a user record from the true store into the false one.
		if (getUserInfo(ctx) != null) {
			String uid = getUserInfo(ctx).getUserid();
			userServer = userServerDba.queryByUid(uid);
			if (userServer == null) {
				GHUserServerRecordDb userServerDbb = new GHUserServerRecordDb(ctx, true);
				userServer = userServerDbb.queryByUid(uid);
				if (userServer != null) {
					userServerDba.save(userServer);
				}
			}
		}
		return userServer;
	}

    /**
     * 获取当前语言
     * @param context
     * @return
     */
    public String getLanguage(Context context) {
        String language = null;
        try {
            // Any exception while reading the saved language is printed and treated the same as
            // having no saved value.
            language = getInstance().getConfigSP(context).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (language == null) {
            // Locale.toString gives forms such as "en_US", "zh_CN_#Hans" or a bare "fr"; only the
            // first two underscore-separated parts are used, so "zh_CN_#Hans" becomes "zh_CN".
            String locale = Locale.getDefault().toString();
            String[] sourceStr = locale.split("_");
            if (sourceStr.length > 1) {
                language = sourceStr[0] + "_" + sourceStr[1];
                // zh_HK is mapped to zh_TW before the list check so it keeps a Chinese result.
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }
                // A two-part code outside this list falls back to en_US here; the prefix chain
                // below may then replace it with the bare language. For example "fr_FR" is not
                // listed, becomes en_US, and then the "fr" branch gives "fr".
                if (language.equalsIgnoreCase("zh_CN")
                        || language.equalsIgnoreCase("zh_TW")
                        || language.equalsIgnoreCase("en_US")
                        || language.equalsIgnoreCase("ko_KR")
                        || language.equalsIgnoreCase("th_TH")
                        || language.equalsIgnoreCase("id_ID")
                        || language.equalsIgnoreCase("ar")
                        || language.equalsIgnoreCase("de")
                        || language.equalsIgnoreCase("ru")
                        || language.equalsIgnoreCase("fr")
                        || language.equalsIgnoreCase("pt")
                        || language.equalsIgnoreCase("tr")
                        || language.equalsIgnoreCase("es")
                        || language.equalsIgnoreCase("it")
                        || language.equalsIgnoreCase("vi")
                        || language.equalsIgnoreCase("ja")) {

                }else {
                    language = "en_US";
                }
                // This chain runs after the list check and wins over it: "en_GB" and "ko_KP" end
                // as en_US and ko_KR. No branch tests "zh", so zh_CN and zh_TW pass through from
                // the check above, while an unlisted Chinese code such as "zh_SG" stays en_US.
                if (sourceStr[0].equalsIgnoreCase("en")) {
                    language = "en_US";
                } else if (sourceStr[0].equalsIgnoreCase("ko")) {
                    language = "ko_KR";
                } else if (sourceStr[0].equalsIgnoreCase("th")) {
                    language = "th_TH";
                } else if (sourceStr[0].equalsIgnoreCase("id")) {
                    language = "id_ID";
                } else if (sourceStr[0].equalsIgnoreCase("ar")) {
                    language = "ar";
                } else if (sourceStr[0].equalsIgnoreCase("de")) {
                    language = "de";
                } else if (sourceStr[0].equalsIgnoreCase("ru")) {
                    language = "ru";
                } else if (sourceStr[0].equalsIgnoreCase("fr")) {
                    language = "fr";
                } else if (sourceStr[0].equalsIgnoreCase("pt")) {
                    language = "pt";
                } else if (sourceStr[0].equalsIgnoreCase("tr")) {
                    language = "tr";
                } else if (sourceStr[0].equalsIgnoreCase("es")) {
                    language = "es";
                } else if (sourceStr[0].equalsIgnoreCase("it")) {
                    language = "it";
                } else if (sourceStr[0].equalsIgnoreCase("vi")) {
                    language = "vi";
                } else if (sourceStr[0].equalsIgnoreCase("ja")) {
                    language = "ja";
                }
            } else {
                // Each test compares with the part before the first underscore of the literal, so
                // ("en_US").split("_")[0] is "en"; a bare "zh" becomes zh_CN and any unmatched
                // language becomes en_US.
                if (sourceStr[0].equalsIgnoreCase(("en_US").split("_")[0])) {
                    language = "en_US";
                } else if (sourceStr[0].equalsIgnoreCase(("ko_KR").split("_")[0])) {
                    language = "ko_KR";
                } else if (sourceStr[0].equalsIgnoreCase(("th_TH").split("_")[0])) {
                    language = "th_TH";
                } else if (sourceStr[0].equalsIgnoreCase(("id_ID").split("_")[0])) {
                    language = "id_ID";
                } else if (sourceStr[0].equalsIgnoreCase(("zh_CN").split("_")[0])) {
                    language = "zh_CN";
                } else if (sourceStr[0].equalsIgnoreCase(("ar").split("_")[0])) {
                    language = "ar";
                } else if (sourceStr[0].equalsIgnoreCase(("de").split("_")[0])) {
                    language = "de";
                } else if (sourceStr[0].equalsIgnoreCase(("ru").split("_")[0])) {
                    language = "ru";
                } else if (sourceStr[0].equalsIgnoreCase(("fr").split("_")[0])) {
                    language = "fr";
                } else if (sourceStr[0].equalsIgnoreCase(("pt").split("_")[0])) {
                    language = "pt";
                } else if (sourceStr[0].equalsIgnoreCase(("tr").split("_")[0])) {
                    language = "tr";
                } else if (sourceStr[0].equalsIgnoreCase(("es").split("_")[0])) {
                    language = "es";
                } else if (sourceStr[0].equalsIgnoreCase(("it").split("_")[0])) {
                    language = "it";
                } else if (sourceStr[0].equalsIgnoreCase(("vi").split("_")[0])) {
                    language = "vi";
                } else if (sourceStr[0].equalsIgnoreCase(("ja").split("_")[0])) {
                    language = "ja";
                } else {
                    language = "en_US";
                }
            }
        }
        return language;
    }

    /**
     * 设置语言
     */
    public void setLanguage(Context ctx,Resources resources){
        // Unlike getLanguage, this read is not inside a try, so an exception from the preferences
        // reaches the caller.
        String language = getInstance().getConfigSP(ctx).getLanguage();
        Locale locale;
        if (language == null) {
            // Derives the same value getLanguage would derive from the default Locale, by the same
            // list check and prefix rules.
            String sStrLanguage = Locale.getDefault().toString();
            String[] sourceStr = sStrLanguage.split("_");
            if (sourceStr.length > 1) {
                language = sourceStr[0] + "_" + sourceStr[1];
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }
                if (language.equalsIgnoreCase("zh_CN")
                        || language.equalsIgnoreCase("zh_TW")
                        || language.equalsIgnoreCase("en_US")
                        || language.equalsIgnoreCase("ko_KR")
                        || language.equalsIgnoreCase("th_TH")
                        || language.equalsIgnoreCase("id_ID")
                        || language.equalsIgnoreCase("ar")
                        || language.equalsIgnoreCase("de")
                        || language.equalsIgnoreCase("ru")
                        || language.equalsIgnoreCase("fr")
                        || language.equalsIgnoreCase("pt")
                        || language.equalsIgnoreCase("tr")
                        || language.equalsIgnoreCase("es")
                        || language.equalsIgnoreCase("it")
                        || language.equalsIgnoreCase("vi")
                        || language.equalsIgnoreCase("ja")) {

                } else {
                    language = "en_US";
                }

                // As in getLanguage, the bare language prefix overrides the list check, so "de_AT"
                // ends as "de" and "en_IN" as en_US.
                if (sourceStr[0].equalsIgnoreCase("en")) {
                    language = "en_US";
                } else if (sourceStr[0].equalsIgnoreCase("ko")) {
                    language = "ko_KR";
                } else if (sourceStr[0].equalsIgnoreCase("th")) {
                    language = "th_TH";
                } else if (sourceStr[0].equalsIgnoreCase("id")) {
                    language = "id_ID";
                } else if (sourceStr[0].equalsIgnoreCase("ar")) {
                    language = "ar";
                } else if (sourceStr[0].equalsIgnoreCase("de")) {
                    language = "de";
                } else if (sourceStr[0].equalsIgnoreCase("ru")) {
                    language = "ru";
                } else if (sourceStr[0].equalsIgnoreCase("fr")) {
                    language = "fr";
                } else if (sourceStr[0].equalsIgnoreCase("pt")) {
                    language = "pt";
                } else if (sourceStr[0].equalsIgnoreCase("tr")) {
                    language = "tr";
                } else if (sourceStr[0].equalsIgnoreCase("es")) {
                    language = "es";
                } else if (sourceStr[0].equalsIgnoreCase("it")) {
                    language = "it";
                } else if (sourceStr[0].equalsIgnoreCase("vi")) {
                    language = "vi";
                } else if (sourceStr[0].equalsIgnoreCase("ja")) {
                    language = "ja";
                }
            } else {
                // Single-part locale: the same prefix tests as getLanguage, with zh mapped to
                // zh_CN and anything else to en_US.
                if (sourceStr[0].equalsIgnoreCase(("en_US").split("_")[0])) {
                    language = "en_US";
                } else if (sourceStr[0].equalsIgnoreCase(("ko_KR").split("_")[0])) {
                    language = "ko_KR";
                } else if (sourceStr[0].equalsIgnoreCase(("th_TH").split("_")[0])) {
                    language = "th_TH";
                } else if (sourceStr[0].equalsIgnoreCase(("id_ID").split("_")[0])) {
                    language = "id_ID";
                } else if (sourceStr[0].equalsIgnoreCase(("zh_CN").split("_")[0])) {
                    language = "zh_CN";
                } else if (sourceStr[0].equalsIgnoreCase(("ar").split("_")[0])) {
                    language = "ar";
                } else if (sourceStr[0].equalsIgnoreCase(("de").split("_")[0])) {
                    language = "de";
                } else if (sourceStr[0].equalsIgnoreCase(("ru").split("_")[0])) {
                    language = "ru";
                } else if (sourceStr[0].equalsIgnoreCase(("fr").split("_")[0])) {
                    language = "fr";
                } else if (sourceStr[0].equalsIgnoreCase(("pt").split("_")[0])) {
                    language = "pt";
                } else if (sourceStr[0].equalsIgnoreCase(("tr").split("_")[0])) {
                    language = "tr";
                } else if (sourceStr[0].equalsIgnoreCase(("es").split("_")[0])) {
                    language = "es";
                } else if (sourceStr[0].equalsIgnoreCase(("it").split("_")[0])) {
                    language = "it";
                } else if (sourceStr[0].equalsIgnoreCase(("vi").split("_")[0])) {
                    language = "vi";
                } else if (sourceStr[0].equalsIgnoreCase(("ja").split("_")[0])) {
                    language = "ja";
                } else {
                    language = "en_US";
                }
            }
        }

        // "zh_TW" becomes Locale("zh", "TW") and a single-part value such as "fr" becomes
        // Locale("fr"); a saved value with more underscores keeps only its first two parts.
        String[] lacaleArr = language.split("_");
        if (lacaleArr.length > 1) {
            locale = new Locale(lacaleArr[0], lacaleArr[1]);
        } else {
            locale = new Locale(lacaleArr[0]);
        }
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The locale is set on the Configuration taken from these resources and then pushed back
        // with updateConfiguration, so later resource lookups through the same Resources object
        // use the new locale.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

}
