/*
 * Wraps one private SharedPreferences file that holds the encrypted machine code and the
 * advertising ID, with getters returning "" when a value is unset.
 */
package com.hy.info;

import android.content.Context;
import android.content.SharedPreferences;

public class GHInfoSharedPreferences {


    private String FILE_NAME = "gh_infomac_v2_sp";

    private String MACHINE_CODE = ".machineCode";

    private String ADVID = ".advid";

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor editor;

    public GHInfoSharedPreferences(Context context) {
        // A dot is prefixed to FILE_NAME, so the stored preferences name is the dotted form.
        mSharedPreferences = context.getSharedPreferences("." + FILE_NAME,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    //set machine id
    public void setMachineCode(String machinCode) {
        editor.putString(MACHINE_CODE, machinCode);
        // commit writes synchronously, so the code is on disk before the caller goes on to invoke
        // its callback. Both setters share the one editor created in the constructor.
        editor.commit();
    }

    //get machineCode
    public String getMachineCode() {
        return mSharedPreferences.getString(MACHINE_CODE, "");
    }

    //set adv id
    public void setADVID(String advid) {
        editor.putString(ADVID, advid);
        editor.commit();
    }

    public String getADVID() {
        return mSharedPreferences.getString(ADVID, "");
    }
}
