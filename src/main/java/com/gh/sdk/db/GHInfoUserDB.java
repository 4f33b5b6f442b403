/*
 * Keeps the current logged-in user as a single row in a table of login_info.db. Every public
 * method except clear opens the database through GHSQLiteHelper and closes it before returning.
 * save wipes the table first, so query sees at most the latest saved user, while update and delete
 * match rows by user id.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHInfoUser;

public class GHInfoUserDB {

    private SQLiteDatabase database;
    private static final int VERSION = 1;
    public static final String TABLE_NAME = "gh_app_user";
    public static String ID = "_id" ;
    public static String GH_INFO_USER_ID = "userid" ;
    public static String GH_INFO_USER_TYPE = "logintype" ;
    public static String GH_INFO_USER_SESSION_ID = "sessionid" ;
    public static String GH_INFO_USER_TOKEN = "token" ;
    public static String GH_INFO_USER_NAME = "showname" ;
    /**
     * Schema handed to GHSQLiteHelper to create the table. Its column names are the static fields
     * above, which every read and write also uses.
     */
    String sql = " CREATE TABLE "
            + TABLE_NAME
            + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + GH_INFO_USER_ID + " varchar ,"
            + GH_INFO_USER_TYPE + " integer ,"
            + GH_INFO_USER_SESSION_ID + " varchar ,"
            + GH_INFO_USER_TOKEN + " varchar ,"
            + GH_INFO_USER_NAME + " varchar "
            +" );";
    private GHSQLiteHelper dbHelper;
    public GHInfoUserDB(Context context, boolean onlineMode){
        dbHelper = new GHSQLiteHelper(context,VERSION, "login_info.db" ,TABLE_NAME, sql, onlineMode);
    }
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Because clear runs before the insert, saving user A and then user B leaves only B in the
     * table.
     */
    public void save(GHInfoUser info) {
        open();
        clear();
        ContentValues values = new ContentValues();
        values.put(GH_INFO_USER_ID, info.getUserid());
        values.put(GH_INFO_USER_TYPE, info.getLoginType());
        values.put(GH_INFO_USER_SESSION_ID, info.getSessionid());
        values.put(GH_INFO_USER_TOKEN, info.getToken());
        values.put(GH_INFO_USER_NAME, info.getShowname());
        database.insert(TABLE_NAME, null, values);
        close();
    }

    /**
     * Changes only the login type and display name of rows whose userid matches. Session id and
     * token keep their old values, and nothing is inserted when no row matches.
     */
    public void update(String userid, GHInfoUser info) {
        open();
        ContentValues values = new ContentValues();
        values.put(GH_INFO_USER_TYPE, info.getLoginType());
        values.put(GH_INFO_USER_NAME, info.getShowname());
        database.update(TABLE_NAME, values, GH_INFO_USER_ID + "=?", new String[]{userid});
        close();
    }



    /**
     * Returns null when the table is empty or the read throws; the stack trace is printed and the
     * database is still closed. If several rows exist, the loop keeps the last one.
     */
    public GHInfoUser query() {
        GHInfoUser result=null;
        Cursor cursor = null;
        open();
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                result = new GHInfoUser();
                result.setUserid(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_ID)));
                result.setLoginType(cursor.getInt(cursor.getColumnIndex(GH_INFO_USER_TYPE)));
                result.setSessionid(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_SESSION_ID)));
                result.setToken(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_TOKEN)));
                result.setShowname(cursor.getString(cursor.getColumnIndex(GH_INFO_USER_NAME)));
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
     * Both userid and showname must match. Returns the number of rows deleted, which is 0 when
     * none match.
     */
    public int delete( String userid, String nickname) {
        open();
        int result = database.delete(TABLE_NAME, GH_INFO_USER_ID + "=? and " + GH_INFO_USER_NAME + "=?", new String[]{userid, nickname});
        close();
        return result;
    }


    /**
     * Requires the database to be open already, as save arranges, because this method uses the
     * database field directly. Setting the sqlite_sequence seq to 0 makes the next inserted row
     * get _id 1 again.
     */
    public void clear() {
        database.execSQL("DELETE FROM "+TABLE_NAME+";");
        database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");
    }

}
