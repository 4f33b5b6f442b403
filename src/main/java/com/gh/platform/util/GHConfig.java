package com.gh.platform.util;

import com.hy.info.GHInfoCoreUtil;

/**
 * Platform constants: back-end addresses, request keys and values, storage folders.
 */
public class GHConfig {

    // ---- back end ----
    /** Check that the user may enter the chosen server (request 404). */
    public static final String GH_CHECK_SERVER = "https://user.platform.example/server/checkUserServer";
    /** The server assigned to the user (request 402). */
    public static final String APPOIT_SERVER = "https://user.platform.example/server/appointServer";
    /** The scopes with their servers and the user's recent servers (request 403). */
    public static final String GH_SERVER_LIST = "https://user.platform.example/server/serverList";
    /** Guest login of the test action (request 101). */
    public static final String TEST_TOUR_LOGIN_URL = "https://user.platform.example/user/tourLogin";
    /** One SDK event (GHEventAction.handlerLogEvent). */
    public static final String GH_EVENT_LOG = "https://data.platform.example/event/log";
    /** Start of the SDK with the device's advertising id (GHEventAction.advStartEvent). */
    public static final String GH_EVENT_ADV_START = "https://data.platform.example/event/advStart";
    /** A named game event (GHEventAction.gameEvent). */
    public static final String GH_EVENT_GAME = "https://data.platform.example/event/game";
    /** The stored action log lines (GHLogAction.ghLogEvent). */
    public static final String GH_ACTION_LOG = "https://data.platform.example/log/action";
    /** Crash reports left by GHCrashHandler (GHLogAction.sendCrashLog). */
    public static final String GH_CRASH_LOG = "https://data.platform.example/log/crash";

    /** Secret appended to request signatures. */
    public static final String LOGIN_KEY = "SIGN_SECRET_PLACEHOLDER";

    // ---- request keys and values ----
    public static final String GH_PARAMS_SITECODE = "sitecode";
    /** Site code of GH accounts; GHUtil.setSiteCode switches it for some games. */
    public static String GH_VALUE_GAMEDREAMER = "gamedreamer";
    /**
     * The final String constants here are compile-time constants that callers inline, so changing
     * one needs the callers rebuilt; GH_VALUE_GAMEDREAMER is not final and is read at run time.
     */
    public static final String PLATFORM_GOOGLE = "google";

    // ---- storage ----
    /** Folder under external storage holding the game's files (per package). */
    public static final String GAME_NAME_PATH = "HeyyoGame";
    /** GAME_NAME_PATH as a full path ending in a separator; the package name follows. */
    public static final String GAME_FILE_PATH = GHInfoCoreUtil.GAME_FILE_PATH;
}
