/*
 * Static helpers give the device's country code in upper case and its language code. The country
 * is sought in order from the SIM, the default Locale and the resource configuration. When all
 * three are empty, or a NullPointerException stops the lookup,
 * MainActivity.CrossZoneDefaultCommonCountryCode is returned.
 */
package rsdk.webgame.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import rsdk.webgame.MainActivity;

/**
 * 获取设备的地区与语言信息
 */
public class GetPackageInfo {
    private static String MultiAreaTag = "MultiArea-GetPackageInfo";

    //获取设备地区码（SIM卡、本地语言环境、系统资源配置依次尝试）
    public static String getDeviceCountryCode(Context mContext) {

        // Starting at "" means a NullPointerException anywhere in the try leaves the empty value,
        // which the check below turns into the default.
        String countryCode = "";
        Locale locale = Locale.getDefault();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.
                    getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM's ISO country code is lower case and empty when no SIM is present, which
            // moves on to the locale.
            countryCode = telephonyManager.getSimCountryIso();
            Log.d(MultiAreaTag, "get localDeviceCountryCode from simCard => " + countryCode);
            if(countryCode == null || countryCode.isEmpty()) {
                //通过本地语言环境获得设备目前地区获取游戏地区
                countryCode = locale.getCountry();
                Log.d(MultiAreaTag, "get countryCode from locale => " + countryCode);
                //通过系统资源配置获取地区
                if (countryCode == null || countryCode.isEmpty()) {
                    //android N版本及以上获取countryCode方法
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // From API 24 the configuration holds a locale list; its first entry is
                        // the primary one.
                        countryCode = mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
                        Log.d(MultiAreaTag, "get countryCode from android N Resources => " + countryCode);
                    } else {
                        countryCode = mContext.getResources().getConfiguration().locale.getCountry();
                        Log.d(MultiAreaTag, "get countryCode from Resources => " + countryCode);
                    }
                }
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        // Example: no SIM, and a locale of "en" with no country at every step, ends here with the
        // default code.
        if (countryCode.equals("")){
            return MainActivity.CrossZoneDefaultCommonCountryCode;
        }
        //把地区转换为大写
        countryCode = countryCode.toUpperCase();
        return countryCode;
    }

    //获取设备语言
    public static String getDeviceLanguage() {

        Locale locale = Locale.getDefault();
        // Read from the default Locale only, with no SIM or configuration fallback. The code is
        // lower case, for example "zh".
        String languageCode = locale.getLanguage();
        Log.d(MultiAreaTag, "get device language from locale => " + languageCode);
        return languageCode;
    }

}
