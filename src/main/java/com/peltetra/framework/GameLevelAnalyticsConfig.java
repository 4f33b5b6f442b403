/*
 * Holds static lookup tables that map a game key to that game's analytics level list and, for some
 * games, to a map from level to a string value. The getters compare the given name against the
 * GAME_ constants and return the shared static array or map itself, not a copy. For an empty, null
 * or unrecognized name they return null.
 */
package com.peltetra.framework;

import android.text.TextUtils;

import java.util.HashMap;

public class GameLevelAnalyticsConfig {

    /**
     * These keys are public and not final, so reassigning one changes which name the getters
     * accept.
     */
    public static String GAME_GUANDOU = "guandou";
    public static String GAME_HEIDAO = "heidao";
    public static String GAME_JDZL = "jdzl";
    public static String GAME_SHOUFU = "shoufu";
    public static String GAME_MWJH = "mwjh";

    /**
     * Only guandou, heidao and jdzl have level arrays; shoufu and mwjh have none.
     */
    public static String[] guandouLevelArray = new String[]{"2","4","6","8","10"};
    public static String[] heidaoLevelArray = new String[]{"2","3","4","5","6","7","8","9","10"};
    public static String[] jdzlLevelArray = new String[]{"1","3","5","7","9","11","13","15","17"};

    /**
     * guandouMap's keys are exactly the guandouLevelArray entries, and jdzlMap's keys are exactly
     * the jdzlLevelArray entries.
     */
    public static HashMap<String,String> guandouMap = new HashMap<>();
    public static HashMap<String,String> jdzlMap;
    static {
        // Example: level "2" maps to "9", and level "10" maps to "5".
        guandouMap.put("2","9");
        guandouMap.put("4","8");
        guandouMap.put("6","7");
        guandouMap.put("8","6");
        guandouMap.put("10","5");

        jdzlMap = new HashMap<>();
        jdzlMap.put("1","r2igml");
        jdzlMap.put("3","k9r90t");
        jdzlMap.put("5","8a19m8");
        jdzlMap.put("7","pvpz05");
        jdzlMap.put("9","lsycwr");
        jdzlMap.put("11","g3o9ai");
        jdzlMap.put("13","el8btd");
        jdzlMap.put("15","3zzy34");
        jdzlMap.put("17","snxoqo");
    }

    /**
     * Example: "heidao" returns the nine-entry heidaoLevelArray. "mwjh", "" and null all return
     * null.
     */
    public static String[] getAnalyticsArray(String gameName){
        String[] levelArray = null;
        if (TextUtils.isEmpty(gameName)){
            return  levelArray;
        }

        if (GAME_GUANDOU.equals(gameName)){
            levelArray = guandouLevelArray;
        } else if (GAME_HEIDAO.equals(gameName)) {
            levelArray = heidaoLevelArray;
        }else if (GAME_JDZL.equals(gameName)){
            levelArray = jdzlLevelArray;
        }

        return  levelArray;
    }

    /**
     * Only guandou and jdzl have maps, so "heidao" returns null here even though getAnalyticsArray
     * accepts it.
     */
    public static HashMap<String, String> getAnalyticsMap(String gameName) {
        HashMap<String,String> levelMap = null;
        if (TextUtils.isEmpty(gameName)){
            return levelMap;
        }

        if (GAME_GUANDOU.equals(gameName)){
            // The static map itself is returned, so a caller that changes it changes the results
            // of every later lookup.
            levelMap = guandouMap;
        } else if (GAME_JDZL.equals(gameName)) {
            levelMap = jdzlMap;
        }

        return levelMap;
    }
}
