/*
 * Collects device information: it installs a crash handler, saves and reads a machine ID, reads an
 * ADVID from a file or shared preferences, and builds a map of hardware and display details. The
 * static init first sets up the crash monitor and then saves the machine ID. The instance methods
 * are reached through the lazily created instance from getInstance. File and ID work is handed to
 * GHInfoCoreUtil, GHInfoIOUtil and GHInfoSharedPreferences.
 */
package com.gh.ghinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gh.ghinfo.crash.GHCrashHandler;
import com.gh.ghinfo.exception.GHInitException;
import com.hy.info.GHInfoCoreUtil;
import com.hy.info.GHInfoIOUtil;
import com.hy.info.GHInfoSharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class GHInfo {
    private boolean isInited=false;
    public static final String TAG="GHInfo";
    private static  final String LOCK="lock";
    private static GHInfo info;
    public static GHInfo getInstance(){
        if(info==null)
            info=new GHInfo();
        return info;
    }

    /**
     * 初始化
     * @param context
     */
    public static  void init(Context context){
        // A null context is turned into GHInitException and only logged as a warning, so neither
        // the crash handler nor the machine ID is set up and the caller sees no error.
        try{
            if(context==null){
                throw new GHInitException();
            }
            initGHUncaughtErrorMonitor(context);
            saveMachineID(context);
        }catch (GHInitException e){
            Log.w(TAG, "Queen is not initialized", e);
        }
    }
    /***
     * 捕捉异常错误
     * @param context
     */
    public static void initGHUncaughtErrorMonitor(Context context){
        // Synchronizes on the shared LOCK constant so concurrent callers build and init handlers
        // one at a time; the listener ignores the JSONObject it receives.
        synchronized (LOCK){
            GHCrashHandler errorMonitor=new GHCrashHandler(context, new GHCrashHandler.OnUnCaughtExceptionListener() {
                @Override
                public void onException(JSONObject message) {
                }
            });
            errorMonitor.init();
        }
    }
    /**
     * 获取MachineID
     * @param context
     */
    public String getMachineID(Context context){
        return GHInfoCoreUtil.getMachineID(context);


    }
    public void getMachineID(Context context,GHInfoCoreUtil.GHMachiceIDCallBack callBack){
        GHInfoCoreUtil.getMachineID(context,callBack);
    }

    /**
     * 获取ADVID
     * @param context
     * @return
     */
    public String getADVID(Context context){
        // Prefers the file under SYS_FILE_PATH plus the package name, and falls back to shared
        // preferences only when that file is missing.
        if(GHInfoIOUtil.isFileExist(GHInfoCoreUtil.SYS_FILE_PATH+context.getPackageName(),GHInfoCoreUtil.GH_ADVID_FILE)){
            return GHInfoIOUtil.readFile(
                    GHInfoCoreUtil.SYS_FILE_PATH+context.getPackageName(), GHInfoCoreUtil.GH_ADVID_FILE);
        }
        GHInfoSharedPreferences preferences=new GHInfoSharedPreferences(context);
        // The concatenation turns the stored value into a String, so a null value comes back as
        // the text null.
        return ""+preferences.getADVID();
    }
    /**
     * 保存MachineID
     * @param context
     */
    public static void saveMachineID(Context context){

        // Saves under the same package-specific directory that getADVID reads from, passing a null
        // callback.
        GHInfoCoreUtil.saveMachineID(GHInfoCoreUtil.SYS_FILE_PATH+context.getPackageName(),context,null);
    }
    /**
     * 获取手机的基本信息
     * @param context
     * @return
     */
    public HashMap<String,String> getPhoneInfo(Context context){
        HashMap<String,String> info=new HashMap<String, String>();
        info.put("adnroidID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("buildBrand",Build.BRAND);
        info.put("buildCpuAbi",Build.CPU_ABI);
        info.put("buildDevice",Build.DEVICE);
        info.put("buildManufacturer",Build.MANUFACTURER);
        info.put("buildModel",Build.MODEL);
        info.put("buildVersion",Build.VERSION.SDK);
        info.put("buildProduct",Build.PRODUCT);
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        info.put("density",metrics.density+"");
        info.put("widthPixels",metrics.widthPixels+"");
        info.put("heightPixels",metrics.heightPixels+"");
        info.put("xDpi",metrics.xdpi+"");
        info.put("yDpi",metrics.ydpi+"");
        info.put("screenLayoutSize","");
        info.put("locale",context.getResources().getConfiguration().locale.getCountry());
        info.put("os",Build.VERSION.RELEASE);

        return info;
    }

}
