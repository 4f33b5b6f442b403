/*
 * Reads and writes per-area game settings, a sub app id, a country code and a language, in
 * SharedPreferences files chosen by a caller-given name. The keys are the
 * MainActivity.AreaCommonSubAppId, DeviceCountryCode and DeviceLanguage constants. Each write
 * commits at once. The area-change methods also push the same three values into MainActivity
 * through setCrossZoneData before storing them.
 */
package rsdk.webgame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import rsdk.webgame.MainActivity;

/**
 * 负责对游戏信息（地区、语言等）的存储与获取
 */
public class DealGameInfo
{
    private static String MultiAreaTag = "MultiArea-DealGameInfo";
    private Context mContext;
    /**
     * Same value as Context.MODE_PRIVATE, so each file is readable only by this app.
     */
    public final static int MODE_PRIVATE = 0x0000;

    public DealGameInfo(Context context)
    {
        mContext = context;
    }

    /**
     * 储存游戏数据信息（新游戏）
     *
     *  1、设置全局的跨区数据
     *  2、以CommonSubAppId为存储名保存游戏信息
     *  3、同时保存为最后一次登录的游戏信息
     */
    public void dealChangeNewGameArea(String areaCommonSubAppId, String areaCountryCode, String areaLanguage)
    {
        // Example: id "1001", country "JP", language "ja". The cross-zone data is set first, then
        // a file named "1001" and the MainActivity.LastLoginInfo file each receive the same three
        // keys.
        Log.d(MultiAreaTag, "dealChangeNewGameArea invoked!");
        MainActivity.setCrossZoneData(areaCommonSubAppId, areaCountryCode, areaLanguage);
        //存入对应CommonSubAppId游戏信息
        saveCompleteGameInfo(areaCommonSubAppId, areaCommonSubAppId, areaCountryCode, areaLanguage);
        //存入最后一次登陆游戏信息
        saveCompleteGameInfo(MainActivity.LastLoginInfo, areaCommonSubAppId, areaCountryCode, areaLanguage);

        return;
    }

    /**
     * 储存游戏数据信息（原游戏）
     *
     *  1、设置全局的跨区数据
     *  2、只保存为最后一次登录的游戏信息
     */
    public void dealChangeOldGameArea(String areaCommonSubAppId, String areaCountryCode, String areaLanguage) {
        // Unlike the new-area path, the file named after the sub app id is left as it is; only the
        // last-login file is rewritten.
        Log.d(MultiAreaTag, "dealChangeOldGameArea invoked!");

        MainActivity.setCrossZoneData(areaCommonSubAppId, areaCountryCode, areaLanguage);
        //存入最后一次登陆游戏信息
        saveCompleteGameInfo(MainActivity.LastLoginInfo, areaCommonSubAppId, areaCountryCode, areaLanguage);
        return;
    }

    /**
     * 保存游戏信息（信息即为键值对）
     */
    public void saveGameInfo(String perfenceName, String key, String value) {
        Log.d(MultiAreaTag, "saveGameInfo invoked!");
        // getSharedPreferences creates the named file on first use, so saving never needs the file
        // to exist beforehand.
        SharedPreferences setOption = mContext.getSharedPreferences(perfenceName, MODE_PRIVATE);
        SharedPreferences.Editor options = setOption.edit();
        options.putString(key, value);
        // commit() writes synchronously on the calling thread before returning.
        options.commit();
        Log.d(MultiAreaTag, "saveGameInfo succeed!---key:" + key + "---value:" + value);
    }

    /**
     * 一次保存完整的游戏信息（CommonSubAppId、地区、语言）
     */
    public void saveCompleteGameInfo(@NotNull String perfenceName, @NotNull String areaCommonSubAppId, @NotNull String areaCountryCode, @NotNull String areaLanguage) {

        Log.d(MultiAreaTag, "saveCompleteGameInfo invoked!" + "perfenceName is => " + perfenceName);

        // Each call opens its own editor and commits, so the three keys are written one after
        // another as three separate writes.
        saveGameInfo(perfenceName, MainActivity.AreaCommonSubAppId, areaCommonSubAppId);
        saveGameInfo(perfenceName, MainActivity.DeviceCountryCode, areaCountryCode);
        saveGameInfo(perfenceName, MainActivity.DeviceLanguage, areaLanguage);

        return;
    }

    /**
     * 根据Key名获取游戏信息，不存在时返回空字符串
     */
    public String getGameInfo(String perfenceName, String key) {
        SharedPreferences gameInfo = mContext.getSharedPreferences(perfenceName, MODE_PRIVATE);
        // A null default tells a missing key apart here, but both a missing key and a stored empty
        // string reach callers as "", so callers never get null.
        String value = gameInfo.getString(key, null);
        Log.d(MultiAreaTag, "getGameInfo succeed!---key:" + key + "---value:" + value);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * 通过CommonSubAppId读取游戏信息并设置跨区数据
     * @params:gameInfoName 存储信息的名称
     * @params:defaultReturnLanguage 与本地保存的语言不同时，以此语言为准并保存
     */
    public void getGameInfoByCommonSubAppId(String gameInfoName, String defaultReturnLanguage)
    {
        Log.d(MultiAreaTag, "getGameInfoByCommonSubAppId invoked!");
        String localDeviceCountryCode = getGameInfo(gameInfoName, MainActivity.DeviceCountryCode);
        String localDeviceLanguage = getGameInfo(gameInfoName, MainActivity.DeviceLanguage);
        // The stored language is replaced whenever it differs. Example: "en" stored, default "zh",
        // so "zh" is saved and used. With nothing stored, "" differs from any non-empty default,
        // which is then saved.
        if (!localDeviceLanguage.equals(defaultReturnLanguage)) {
            localDeviceLanguage = defaultReturnLanguage;
            saveGameInfo(gameInfoName, MainActivity.DeviceLanguage, defaultReturnLanguage);
        }

        // The file name itself is passed as the sub app id; the AreaCommonSubAppId value stored
        // inside the file is not read.
        MainActivity.setCrossZoneData(gameInfoName, localDeviceCountryCode, localDeviceLanguage);
    }

    /**
     * 通过Key值删除游戏信息
     */
    public void removeGameInfo(String perfenceName, String key) {
        SharedPreferences gameInfo = mContext.getSharedPreferences(perfenceName, MODE_PRIVATE);
        SharedPreferences.Editor options = gameInfo.edit();
        options.remove(key);
        options.commit();
        // Reading back after removal shows "" in the log once the key is gone.
        String value = getGameInfo(perfenceName, key);
        Log.d(MultiAreaTag, "Remove info succeed！---key" + key + "---value:" + value);
    }


    /**
     * 清除指定存储名下的全部游戏信息
     */
    public void clearGameInfo(String perfenceName) {
        SharedPreferences gameInfo = mContext.getSharedPreferences(perfenceName, MODE_PRIVATE);
        SharedPreferences.Editor options = gameInfo.edit();
        // Removes every key in that file; the file itself stays.
        options.clear();
        options.commit();
        Log.d(MultiAreaTag, "ClearInfo succeed!");
        return;
    }



}
