/*
 * Produces and persists a per-app device identifier. getMachineID reads a DES-encrypted code from
 * a hidden per-package file on external storage, or from the shared-preferences copy, and decrypts
 * it. When neither source has a code, getMachineID starts generation through saveMachineID.
 * saveMachineID rewrites the file from preferences when only preferences hold a code. Otherwise it
 * hashes the advertising ID and Android ID on a new thread, encrypts the hash, and stores it in
 * the file and in preferences before invoking the callback. If that thread throws, getOtherMac
 * repeats the generation from the Android ID alone.
 */
package com.hy.info;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.gh.ghinfo.utils.MD5;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

public class GHInfoCoreUtil {

    /**
     * Both base directories sit under the external storage root, and each caller appends the
     * package name, so every app using this code keeps its own files.
     */
    public static String GAME_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "HeyyoGame" + File.separator;

    public static String SYS_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    ".system" + File.separator;

    public static String GH_MACHINE_CODE_FILE = "machine_code.db";

    public static String GH_ADVID_FILE = "advid.file";

    /**
     * This key is used only for the timestamped hash written under GAME_FILE_PATH. The system file
     * and preferences are encrypted with a different literal key.
     */
    public static String GH_KEY = "@_2gyajL";

    public static String SYS_MACHINE_CODE_FILE = ".game_values_v2.db";

    /**
     * On a first run this returns "" while generation continues in the background, so only a later
     * call or the callback overload sees the new code.
     */
    public static String getMachineID(Context context) {
        String machineCode = "";
        String macFilePath = SYS_FILE_PATH + context.getPackageName();
        if (GHInfoIOUtil.isFileExist(macFilePath,
                SYS_MACHINE_CODE_FILE)) {
            //文件存在
            machineCode = GHInfoIOUtil.readFile(macFilePath,
                    SYS_MACHINE_CODE_FILE);
            if (TextUtils.isEmpty(machineCode)) {
                machineCode = new GHInfoSharedPreferences(context).getMachineCode();
            }
        } else {
            //还没有写文件
            machineCode = new GHInfoSharedPreferences(context).getMachineCode();
            if (TextUtils.isEmpty(machineCode)) {
                // With a null callback, the generated code is only persisted, and this call still
                // returns the empty string.
                saveMachineID(macFilePath, context, null);
            }
        }

        if (!TextUtils.isEmpty(machineCode)) {
            // The file and preferences both hold the encrypted form, so either source needs
            // decrypting. A value that decrypts to empty text throws rather than being returned as
            // an empty ID.
            machineCode = DesUtil.decryptDES("&yvmzgZ@", machineCode);
            if (TextUtils.isEmpty(machineCode)) {
                throw new AndroidRuntimeException("machine code exception");
            }
        }
        return machineCode;
    }

    /**
     * The callback receives the stored value as written, still encrypted, unlike the decrypted
     * string from the synchronous overload. It may run on a background thread.
     */
    public static void getMachineID(Context context, GHMachiceIDCallBack callBack) {
        String macFilePath = SYS_FILE_PATH + context.getPackageName();
        saveMachineID(macFilePath, context, callBack);
    }

    public static void saveMachineID(String macFilePath, Context context, final GHMachiceIDCallBack
            callBack) {
        // When the file exists, nothing is written. Preferences are checked before the file here,
        // which is the reverse of getMachineID's order.
        if (GHInfoIOUtil.isFileExist(macFilePath,
                SYS_MACHINE_CODE_FILE)) {
            if (callBack != null) {
                String machineCode = new GHInfoSharedPreferences(context).getMachineCode();
                if (TextUtils.isEmpty(machineCode)) {
                    machineCode = GHInfoIOUtil.readFile(macFilePath,
                            SYS_MACHINE_CODE_FILE);
                }
                callBack.callBack(machineCode);
            }
        } else {
            String machineCode = new GHInfoSharedPreferences(context).getMachineCode();
            // Preferences can outlive a deleted external file, so the file is recreated from them.
            // A write failure is only logged, and the callback still fires.
            if (!TextUtils.isEmpty(machineCode)) {
                try {
                    GHInfoIOUtil.writeFile(macFilePath,
                            SYS_MACHINE_CODE_FILE, machineCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) callBack.callBack(machineCode);
            } else {
                // The advertising ID lookup blocks, so generation runs on a worker thread, and the
                // callback then runs on that thread too.
                new Thread() {
                    @Override
                    public void run() {
                        try {

                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                            String Gadid = "";
                            if (adInfo != null) {
                                Gadid = adInfo.getId();
                            }
                            String androidID = null;
                            try {
                                androidID = Settings.Secure.getString(context
                                        .getContentResolver(), Settings.Secure.ANDROID_ID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (androidID == null) {
                                androidID = "";
                            }
                            //GOOGLE ADVID和androidID都读取失败时，使用随机UUID
                            if (TextUtils.isEmpty(Gadid) && TextUtils.isEmpty(androidID)) {
                                Gadid = UUID.randomUUID().toString();
                            }
                            // Because of the timestamp, this hash differs on every run, and it
                            // goes only to the game directory. The machine code below omits the
                            // time, so the same advertising ID and Android ID always give the same
                            // code.
                            String mac = MD5.getMD5(Gadid + androidID + System.currentTimeMillis());
                            String packageName = context.getPackageName();
                            String filePath = GAME_FILE_PATH + packageName;
                            String encrypt = DesUtil.encryptDES(GH_KEY, mac);
                            GHInfoIOUtil.writeFile(filePath, GH_MACHINE_CODE_FILE, encrypt);
                            String secondMac = MD5.getMD5(Gadid + androidID);
                            secondMac = DesUtil.encryptDES("&yvmzgZ@", secondMac);
                            GHInfoIOUtil.writeFile(macFilePath, SYS_MACHINE_CODE_FILE, secondMac);
                            GHInfoIOUtil.writeFile(macFilePath, GH_ADVID_FILE, Gadid);
                            GHInfoSharedPreferences sharedPreferences = new
                                    GHInfoSharedPreferences(context);
                            sharedPreferences.setMachineCode(secondMac);
                            sharedPreferences.setADVID(Gadid);
                            if (callBack != null) {
                                callBack.callBack(secondMac);
                            }
                        } catch (Exception e) {
                            // Any exception in generation, including a failed advertising ID
                            // lookup or write, switches to the Android-ID-only path on this same
                            // thread.
                            getOtherMac(context, macFilePath, callBack);
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        }
    }

    /**
     * 使用androidID（读取失败时使用随机UUID）生成机器码
     */
    public static void getOtherMac(Context context, String macFilePath, GHMachiceIDCallBack callBack) {
        String androidID = null;
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the thread path, an empty Android ID is replaced by a random UUID here, so the
        // resulting code differs on every regeneration.
        if (TextUtils.isEmpty(androidID)) {
            androidID = UUID.randomUUID().toString();
        }
        String mac = MD5.getMD5(androidID + System.currentTimeMillis());
        String packageName = context.getPackageName();
        String filePath = GAME_FILE_PATH + packageName;
        try {
            String encrypt = DesUtil.encryptDES(GH_KEY, mac);
            GHInfoIOUtil.writeFile(filePath, GH_MACHINE_CODE_FILE, encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String secondMac = MD5.getMD5(androidID);
        secondMac = DesUtil.encryptDES("&yvmzgZ@", secondMac);
        try {
            GHInfoIOUtil.writeFile(macFilePath, SYS_MACHINE_CODE_FILE, secondMac);
            // An empty advid file marks that no advertising ID went into this code. The
            // advertising ID in preferences is left as it was.
            GHInfoIOUtil.writeFile(macFilePath, GH_ADVID_FILE, "");
            new GHInfoSharedPreferences(context).setMachineCode(secondMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.callBack(secondMac);
        }
    }

    public interface GHMachiceIDCallBack {
        void callBack(String machineCode);
    }
}
