/*
 * Stores one row of game resource settings in a table of res_info.db. The settings are plugin
 * package and version, game name, platform, game code, three orientation values and two further
 * string fields. save clears the table and inserts the given GHResInfo, and query reads that row
 * back into a new GHResInfo. Both open the database through GHSQLiteHelper and close it before
 * returning.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.util.dto.GHResInfo;

public class GHResDB {

    private SQLiteDatabase database;
    private static final int VERSION = 1;
    public static final String TABLE_NAME = "gh_app_res";
    public static String ID = "_id" ;
    public static String pluginPackageName = "pluginPackageName" ;
    public static String pluginVersionCode = "pluginVersionCode" ;
    public static String gameName = "gameName" ;
    public static String platform = "platform" ;
    public static String gameCode = "gameCode" ;
    public static String orientationActivity = "orientationActivity" ;
    public static String orientationLogin = "orientationLogin" ;
    public static String orientationPay = "orientationPay" ;
    public static String ghSdkError = "ghSdkError" ;
    public static String ghOk = "ghOk" ;
    /**
     * Column types decide how query reads each value. The three orientation columns are integers
     * read with getInt, and every other column is varchar read with getString.
     */
    String sql = " CREATE TABLE "
            + TABLE_NAME
            + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + pluginPackageName + " varchar ,"
            + pluginVersionCode + " varchar ,"
            + gameName + " varchar ,"
            + platform + " varchar ,"
            + gameCode + " varchar ,"
            + orientationActivity + " integer ,"
            + orientationLogin + " integer ,"
            + orientationPay + " integer ,"
            + ghSdkError + " varchar ,"
            + ghOk + " varchar "
            +" );";
    private GHSQLiteHelper dbHelper;
    public GHResDB(Context context, boolean onlineMode){
        dbHelper = new GHSQLiteHelper(context,VERSION, "res_info.db" ,TABLE_NAME, sql, onlineMode);
    }
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Clearing before the insert keeps the table at one row, so a second save replaces the first
     * instead of adding to it.
     */
    public void save(GHResInfo info) {
        open();
        clear();
        ContentValues values = new ContentValues();
        values.put(pluginPackageName, info.getPluginPackageName());
        values.put(pluginVersionCode, info.getPluginVersionCode());
        values.put(gameName, info.getGameName());
        values.put(platform, info.getPlatform());
        values.put(gameCode, info.getGameCode());
        values.put(orientationActivity, info.getOrientationActivity());
        values.put(orientationLogin, info.getOrientationLogin());
        values.put(orientationPay, info.getOrientationPay());
        values.put(ghSdkError, info.getGHSdkError());
        values.put(ghOk, info.getGHOk());
        database.insert(TABLE_NAME, null, values);
        close();
    }



    /**
     * Returns null if nothing has been saved or if the read throws; in that case the stack trace
     * is printed and the database is still closed. If the table ever held several rows, the last
     * one read would win.
     */
    public GHResInfo query() {
        GHResInfo result=null;
        Cursor cursor = null;
        open();
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                result = new GHResInfo();
                result.setPluginPackageName(cursor.getString(cursor.getColumnIndex(pluginPackageName)));
                result.setPluginVersionCode(cursor.getString(cursor.getColumnIndex(pluginVersionCode)));
                result.setGameName(cursor.getString(cursor.getColumnIndex(gameName)));
                result.setPlatform(cursor.getString(cursor.getColumnIndex(platform)));
                result.setGameCode(cursor.getString(cursor.getColumnIndex(gameCode)));
                result.setOrientationActivity(cursor.getInt(cursor.getColumnIndex(orientationActivity)));
                result.setOrientationLogin(cursor.getInt(cursor.getColumnIndex(orientationLogin)));
                result.setOrientationPay(cursor.getInt(cursor.getColumnIndex(orientationPay)));
                result.setGHSdkError(cursor.getString(cursor.getColumnIndex(ghSdkError)));
                result.setGHOk(cursor.getString(cursor.getColumnIndex(ghOk)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return result;
    }


    /**
     * Requires the database to be open already, as save arranges, because this method uses the
     * database field directly. Resetting seq to 0 in sqlite_sequence restarts _id numbering, so
     * the row saved next gets _id 1.
     */
    public void clear() {
        database.execSQL("DELETE FROM "+TABLE_NAME+";");
        database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");
    }

}
