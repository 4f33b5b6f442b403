/*
 * Static entry points that set up shared SDK state at startup, log the user out, send event logs
 * and upload crash logs kept on external storage. init sets up GHInfo and the Facebook SDK with
 * the application context, then runs checkCrashLog. checkCrashLog reads each non-empty file in a
 * crash directory and, if any were read, passes the list to GHLogAction. actionLog and
 * checkCrashLog share one lazily created GHLogAction in a static field, so the context of
 * whichever runs first is the one it keeps.
 */
package com.gh.platform.app;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.action.GHLogAction;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHIOUtil;
import com.gh.sdk.GHLib;

import java.io.File;
import java.util.ArrayList;

public class GHApp {
	 private static GHLogAction logAction;
	 public static boolean isFireBaseInit = false;
	public static void init(final Context context){
		GHInfo.getInstance().init(context.getApplicationContext());
		FacebookSdk.sdkInitialize(context.getApplicationContext());
		checkCrashLog(context.getApplicationContext());
	}

	public static void logoutSdk(Context context){
		GHLib.getInstance().getConfigSP(context).setLoginFree(false);
		// LoginManager is only touched once the Facebook SDK is initialised, which init does.
		if(FacebookSdk.isInitialized()){
			LoginManager.getInstance().logOut();
		}
	}
	
	public static void actionLog(final Context context){
		// Built once; later calls reuse it with the first caller's context.
		if(logAction == null){
			logAction = new GHLogAction(context);
			logAction.setContext(context);
		}
		logAction.ghLogEvent();
	}

    public static void checkCrashLog(Context context){
        if(Environment.getExternalStorageDirectory().toString() + File.separator != null){
             // Resolves to <external storage>/<GAME_NAME_PATH>/<package name>/ghcrash/.
             String sdcarePath = Environment.getExternalStorageDirectory().toString() + File.separator + GHConfig.GAME_NAME_PATH + File.separator + context.getPackageName() + File.separator + "ghcrash" + File.separator;
             ArrayList<String> logList = new ArrayList<>();
             File dir = new File(sdcarePath);
            // listFiles gives null when the directory does not exist, hence the check below.
            File files[] = dir.listFiles();
            if (files != null){
                 for (File file : files){
                    if (file.exists() && file.length() > 0) {
                        String logJson = GHIOUtil.readCrashLog(context, file);
                        logList.add(logJson);
                    }
                 }
            }
            JSON.parseArray(JSON.toJSONString(logList));
             if(logAction == null){
                logAction = new GHLogAction(context);
                logAction.setContext(context);
            }

            // Nothing is sent when no non-empty log file was found.
            if(logList.size()>0){
                logAction.sendCrashLog(logList);
            }
        }
    }
}
