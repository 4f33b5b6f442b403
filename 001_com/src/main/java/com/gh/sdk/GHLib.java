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

/**
 * Reads and writes each record through two stores, opened with false and with true. A read falls
 * back to the true store and copies a hit back into the false store.
 */
public class GHLib {
   public static GHLib instance;

   /**
    * Lazy and unsynchronized: two threads entering at once can each create an instance.
    */
   public static GHLib getInstance() {
      if(instance == null) {
         instance = new GHLib();
      }

      return instance;
   }

   /**
    * Marks login-free before writing the user, so the flag is set even if a later save throws.
    */
   public void saveUserInfo(Context context, GHInfoUser user) {
      this.getInstance().getConfigSP(context).setLoginFree(true);
      new GHInfoUserDB(context, false).save(user);
      new GHInfoUserDB(context, true).save(user);
   }

   public GHInfoUser getUserInfo(Context context) {
      GHInfoUserDB rw = new GHInfoUserDB(context, false);
      GHInfoUser user = rw.query();
      if(user == null) {
         // fall back to the backup store and restore the primary copy
         user = new GHInfoUserDB(context, true).query();
         if(user != null) {
            rw.save(user);
         }
      }
      return user;
   }

   /**
    * Deletes from both stores so the fallback read in getUserInfo cannot bring the user back.
    */
   public void deleteUserInfo(Context context, String type, String uid) {
      new GHInfoUserDB(context, false).delete(type, uid);
      new GHInfoUserDB(context, true).delete(type, uid);
   }

   /**
    * Updates both stores. Updating only one would let a stale copy resurface through the fallback.
    */
   public void updateUserInfo(Context context, String type, GHInfoUser user) {
      new GHInfoUserDB(context, false).update(type, user);
      new GHInfoUserDB(context, true).update(type, user);
   }

   public void saveRoleInfo(Context context, GHRoleIdInfo info) {
      new GHRoleIdDb(context, false).save(info);
      new GHRoleIdDb(context, true).save(info);
   }

   /**
    * Same fallback-and-restore scheme as getUserInfo, keyed by uid.
    */
   public GHRoleIdInfo getRoleInfo(Context context, String uid) {
      GHRoleIdDb rw = new GHRoleIdDb(context, false);
      GHRoleIdInfo info = rw.query(uid);
      if(info == null) {
         info = new GHRoleIdDb(context, true).query(uid);
         if(info != null) {
            rw.save(info);
         }
      }
      return info;
   }

   /**
    * A failure in the true-store save is only logged, so the false-store save stands on its own.
    */
   public void saveResInfo(Context context, GHResInfo info) {
      (new GHResDB(context, false)).save(info);

      try {
         (new GHResDB(context, true)).save(info);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public GHResInfo getResInfo(Context context) {
      GHResDB rw = new GHResDB(context, false);
      GHResInfo info = rw.query();
      if(info == null) {
         info = new GHResDB(context, true).query();
         if(info != null) {
            rw.save(info);
         }
      }
      return info;
   }

   /**
    * Returns null when no user is stored. Otherwise it looks up the server by that user's id with
    * the same fallback-and-restore scheme.
    */
   public GHUserServer getServer(Context context) {
      GHUserServerRecordDb rw = new GHUserServerRecordDb(context, false);
      String uid;
      if(this.getUserInfo(context) != null) {
         // getUserInfo runs a second time here and may itself restore the user into the false
         // store.
         uid = this.getUserInfo(context).getUserid();
         GHUserServer server = rw.queryByUid(uid);
         if(server == null) {
            server = new GHUserServerRecordDb(context, true).queryByUid(uid);
            if(server != null) {
               rw.save(server);
            }
         }
         return server;
      } else {
         return null;
      }
   }

   /**
    * A stored preference wins as given. Otherwise the default locale is mapped to a supported
    * code, with en_US as the last resort.
    */
   public String getLanguage(Context context) {
      String language = null;

      // A preferences failure is logged and treated like an unset language.
      try {
         language = this.getInstance().getConfigSP(context).getLanguage();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(language != null) {
         return language;
      } else {
         language = Locale.getDefault().toString();
         // Locale strings look like "pt_BR" or "ja". Only the first two parts are kept, so
         // "sr_RS_#Latn" becomes "sr_RS".
         String[] localeParts = language.split("_");
         if(localeParts.length > 1) {
            language = localeParts[0] + "_" + localeParts[1];
            // Hong Kong Chinese is served with the Taiwan code.
            if(language.equalsIgnoreCase("zh_HK")) {
               language = "zh_TW";
            }

            // Unlisted pairs fall to en_US here. The first-part checks below can still override
            // that: "pt_BR" becomes en_US, then "pt". Chinese has no override, so "zh_SG" stays
            // en_US.
            if(!(language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("en_US") || language.equalsIgnoreCase("ko_KR") || language.equalsIgnoreCase("th_TH") || language.equalsIgnoreCase("id_ID") || language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("de") || language.equalsIgnoreCase("ru") || language.equalsIgnoreCase("fr") || language.equalsIgnoreCase("pt") || language.equalsIgnoreCase("tr") || language.equalsIgnoreCase("es") || language.equalsIgnoreCase("it") || language.equalsIgnoreCase("vi") || language.equalsIgnoreCase("ja"))) {
               language = "en_US";
            }

            // The language part decides over the region. "en_GB" gives en_US, and "de_AT" gives
            // de.
            if(localeParts[0].equalsIgnoreCase("en")) {
               language = "en_US";
            } else if(localeParts[0].equalsIgnoreCase("ko")) {
               language = "ko_KR";
            } else if(localeParts[0].equalsIgnoreCase("th")) {
               language = "th_TH";
            } else if(localeParts[0].equalsIgnoreCase("id")) {
               language = "id_ID";
            } else if(localeParts[0].equalsIgnoreCase("ar")) {
               language = "ar";
            } else if(localeParts[0].equalsIgnoreCase("de")) {
               language = "de";
            } else if(localeParts[0].equalsIgnoreCase("ru")) {
               language = "ru";
            } else if(localeParts[0].equalsIgnoreCase("fr")) {
               language = "fr";
            } else if(localeParts[0].equalsIgnoreCase("pt")) {
               language = "pt";
            } else if(localeParts[0].equalsIgnoreCase("tr")) {
               language = "tr";
            } else if(localeParts[0].equalsIgnoreCase("es")) {
               language = "es";
            } else if(localeParts[0].equalsIgnoreCase("it")) {
               language = "it";
            } else if(localeParts[0].equalsIgnoreCase("vi")) {
               language = "vi";
            } else if(localeParts[0].equalsIgnoreCase("ja")) {
               language = "ja";
            }
         } else if(localeParts[0].equalsIgnoreCase("en_US".split("_")[0])) {
            language = "en_US";
         } else if(localeParts[0].equalsIgnoreCase("ko_KR".split("_")[0])) {
            language = "ko_KR";
         } else if(localeParts[0].equalsIgnoreCase("th_TH".split("_")[0])) {
            language = "th_TH";
         } else if(localeParts[0].equalsIgnoreCase("id_ID".split("_")[0])) {
            language = "id_ID";
         } else if(localeParts[0].equalsIgnoreCase("zh_CN".split("_")[0])) {
            language = "zh_CN";
         } else if(localeParts[0].equalsIgnoreCase("ar".split("_")[0])) {
            language = "ar";
         } else if(localeParts[0].equalsIgnoreCase("de".split("_")[0])) {
            language = "de";
         } else if(localeParts[0].equalsIgnoreCase("ru".split("_")[0])) {
            language = "ru";
         } else if(localeParts[0].equalsIgnoreCase("fr".split("_")[0])) {
            language = "fr";
         } else if(localeParts[0].equalsIgnoreCase("pt".split("_")[0])) {
            language = "pt";
         } else if(localeParts[0].equalsIgnoreCase("tr".split("_")[0])) {
            language = "tr";
         } else if(localeParts[0].equalsIgnoreCase("es".split("_")[0])) {
            language = "es";
         } else if(localeParts[0].equalsIgnoreCase("it".split("_")[0])) {
            language = "it";
         } else if(localeParts[0].equalsIgnoreCase("vi".split("_")[0])) {
            language = "vi";
         } else if(localeParts[0].equalsIgnoreCase("ja".split("_")[0])) {
            language = "ja";
         } else {
            language = "en_US";
         }

         return language;
      }
   }

   /**
    * Same mapping as getLanguage. The result is applied to the given Resources, whose
    * configuration is changed in place.
    */
   public void setLanguage(Context context, Resources resources) {
      // Unlike getLanguage, a preferences failure here is not caught.
      String currentLanguage = this.getInstance().getConfigSP(context).getLanguage();
      if(currentLanguage == null) {
         currentLanguage = Locale.getDefault().toString();
         String[] sysLocale = currentLanguage.split("_");
         if(sysLocale.length > 1) {
            currentLanguage = sysLocale[0] + "_" + sysLocale[1];
            if(currentLanguage.equalsIgnoreCase("zh_HK")) {
               currentLanguage = "zh_TW";
            }

            if(!(currentLanguage.equalsIgnoreCase("zh_CN") || currentLanguage.equalsIgnoreCase("zh_TW") || currentLanguage.equalsIgnoreCase("en_US") || currentLanguage.equalsIgnoreCase("ko_KR") || currentLanguage.equalsIgnoreCase("th_TH") || currentLanguage.equalsIgnoreCase("id_ID") || currentLanguage.equalsIgnoreCase("ar") || currentLanguage.equalsIgnoreCase("de") || currentLanguage.equalsIgnoreCase("ru") || currentLanguage.equalsIgnoreCase("fr") || currentLanguage.equalsIgnoreCase("pt") || currentLanguage.equalsIgnoreCase("tr") || currentLanguage.equalsIgnoreCase("es") || currentLanguage.equalsIgnoreCase("it") || currentLanguage.equalsIgnoreCase("vi") || currentLanguage.equalsIgnoreCase("ja"))) {
               currentLanguage = "en_US";
            }

            if(sysLocale[0].equalsIgnoreCase("en")) {
               currentLanguage = "en_US";
            } else if(sysLocale[0].equalsIgnoreCase("ko")) {
               currentLanguage = "ko_KR";
            } else if(sysLocale[0].equalsIgnoreCase("th")) {
               currentLanguage = "th_TH";
            } else if(sysLocale[0].equalsIgnoreCase("id")) {
               currentLanguage = "id_ID";
            } else if(sysLocale[0].equalsIgnoreCase("ar")) {
               currentLanguage = "ar";
            } else if(sysLocale[0].equalsIgnoreCase("de")) {
               currentLanguage = "de";
            } else if(sysLocale[0].equalsIgnoreCase("ru")) {
               currentLanguage = "ru";
            } else if(sysLocale[0].equalsIgnoreCase("fr")) {
               currentLanguage = "fr";
            } else if(sysLocale[0].equalsIgnoreCase("pt")) {
               currentLanguage = "pt";
            } else if(sysLocale[0].equalsIgnoreCase("tr")) {
               currentLanguage = "tr";
            } else if(sysLocale[0].equalsIgnoreCase("es")) {
               currentLanguage = "es";
            } else if(sysLocale[0].equalsIgnoreCase("it")) {
               currentLanguage = "it";
            } else if(sysLocale[0].equalsIgnoreCase("vi")) {
               currentLanguage = "vi";
            } else if(sysLocale[0].equalsIgnoreCase("ja")) {
               currentLanguage = "ja";
            }
         } else if(sysLocale[0].equalsIgnoreCase("en_US".split("_")[0])) {
            currentLanguage = "en_US";
         } else if(sysLocale[0].equalsIgnoreCase("ko_KR".split("_")[0])) {
            currentLanguage = "ko_KR";
         } else if(sysLocale[0].equalsIgnoreCase("th_TH".split("_")[0])) {
            currentLanguage = "th_TH";
         } else if(sysLocale[0].equalsIgnoreCase("id_ID".split("_")[0])) {
            currentLanguage = "id_ID";
         } else if(sysLocale[0].equalsIgnoreCase("zh_CN".split("_")[0])) {
            currentLanguage = "zh_CN";
         } else if(sysLocale[0].equalsIgnoreCase("ar".split("_")[0])) {
            currentLanguage = "ar";
         } else if(sysLocale[0].equalsIgnoreCase("de".split("_")[0])) {
            currentLanguage = "de";
         } else if(sysLocale[0].equalsIgnoreCase("ru".split("_")[0])) {
            currentLanguage = "ru";
         } else if(sysLocale[0].equalsIgnoreCase("fr".split("_")[0])) {
            currentLanguage = "fr";
         } else if(sysLocale[0].equalsIgnoreCase("pt".split("_")[0])) {
            currentLanguage = "pt";
         } else if(sysLocale[0].equalsIgnoreCase("tr".split("_")[0])) {
            currentLanguage = "tr";
         } else if(sysLocale[0].equalsIgnoreCase("es".split("_")[0])) {
            currentLanguage = "es";
         } else if(sysLocale[0].equalsIgnoreCase("it".split("_")[0])) {
            currentLanguage = "it";
         } else if(sysLocale[0].equalsIgnoreCase("vi".split("_")[0])) {
            currentLanguage = "vi";
         } else if(sysLocale[0].equalsIgnoreCase("ja".split("_")[0])) {
            currentLanguage = "ja";
         } else {
            currentLanguage = "en_US";
         }
      }

      // "zh_TW" gives a language and country Locale, while "de" gives a language-only Locale.
      String[] languageParts = currentLanguage.split("_");
      Locale locale;
      if(languageParts.length > 1) {
         locale = new Locale(languageParts[0], languageParts[1]);
      } else {
         locale = new Locale(languageParts[0]);
      }

      Configuration conf = resources.getConfiguration();
      DisplayMetrics dm = resources.getDisplayMetrics();
      conf.locale = locale;
      resources.updateConfiguration(conf, dm);
   }

   private GHLib() {
   }

   /**
    * A new preferences wrapper is created on every call, so no state is cached here.
    */
   public GHConfigSharedPreferences getConfigSP(Context mContext) {
      return new GHConfigSharedPreferences(mContext);
   }
}
