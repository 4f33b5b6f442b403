/*
 * Records each user's role, keyed by user id, in a table of role_info.db at schema version 3. save
 * looks the user up with queryInner and then either inserts a new row or rewrites the existing one
 * through updateInner, all within one open and close of the database. role_level is written only
 * when GHSQLiteHelper reports that the column exists, and read only when the cursor contains it.
 * This lets the code work whether or not the stored table has that column.
 */
package com.gh.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHRoleIdInfo;

public class GHRoleIdDb {

    private SQLiteDatabase database;
    private static final int VERSION = 3;
    public static final String TABLE_NAME = "gh_user_role";
    public static String USER_ID = "user_id";
    public static String USER_ROLEID = "role_id";
    public static String USER_ROLENAME = "role_name";
    public static String USER_ROLELEVEL = "role_level";
    /**
     * Unlike the other column names here, the id column name comes from GHSQLiteHelper.ID.
     */
    public static String sql = " CREATE TABLE "
            + TABLE_NAME
            + " (" + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ,"
            + USER_ROLEID + " varchar ,"
            + USER_ROLENAME + " varchar ,"
            + USER_ROLELEVEL + " varchar "
            +" );";
    private GHSQLiteHelper dbHelper;
    public GHRoleIdDb(Context context, boolean onlineMode){
        dbHelper = new GHSQLiteHelper(context,VERSION, "role_info.db" ,TABLE_NAME, sql, onlineMode);
    }
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Example: the first save for user "u1" finds no row and inserts one. A later save for "u1"
     * with another role id takes the update branch, so this method never adds a second row for a
     * user.
     */
    public void save(GHRoleIdInfo userRoleInfo) {
        open();
        GHRoleIdInfo info = queryInner(userRoleInfo.getUserId());
        if(info == null){
            ContentValues values = new ContentValues();
            values.put(USER_ID, userRoleInfo.getUserId());
            values.put(USER_ROLEID, userRoleInfo.getRoleId());
            values.put(USER_ROLENAME, userRoleInfo.getRoleName());
            // The level is put into the values only when the column exists, so an insert into a
            // table without role_level never names an unknown column.
            if(dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)){
                values.put(USER_ROLELEVEL, userRoleInfo.getLevel());
            }
            database.insert(TABLE_NAME, null, values);
        } else {
            updateInner(userRoleInfo);
        }
        close();
    }

    // Expects the database to be already open
    private GHRoleIdInfo queryInner(String userid) {
        GHRoleIdInfo result=null;
        Cursor cursor = null;
        try {
            // The user id is bound as a query argument rather than joined into the SQL text.
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_ID + "=?", new String[]{userid});
            while (cursor.moveToNext()) {
                result = new GHRoleIdInfo();
                result.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                result.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                result.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                // getColumnIndex returns -1 for a column absent from the result, and in that case
                // the level stays unset.
                if(cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    result.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    // Expects the database to be already open
    private void updateInner(GHRoleIdInfo userRoleInfo) {
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, userRoleInfo.getRoleId());
        values.put(USER_ROLENAME, userRoleInfo.getRoleName());
        if(dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)){
            values.put(USER_ROLELEVEL, userRoleInfo.getLevel());
        }
        // Rewrites every row with this user id and leaves the user_id value itself unchanged.
        database.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userRoleInfo.getUserId()});
    }
    /**
     * Performs the same writes as updateInner, but opens and closes the database itself, so it
     * must not run inside save's open section.
     */
    private void update(GHRoleIdInfo userRoleInfo) {
        open();
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, userRoleInfo.getRoleId());
        values.put(USER_ROLENAME, userRoleInfo.getRoleName());
        if(dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)){
            values.put(USER_ROLELEVEL, userRoleInfo.getLevel());
        }
        database.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userRoleInfo.getUserId()});
        close();
    }

    /**
     * Returns null when the user has no row or the read throws. If the user has several rows, the
     * last one read is returned.
     */
    public GHRoleIdInfo query(String userid) {
        GHRoleIdInfo result=null;
        Cursor cursor = null;
        open();
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_ID + "=?", new String[]{userid});
            while (cursor.moveToNext()) {
                result = new GHRoleIdInfo();
                result.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                result.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                result.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                if(cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    result.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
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
}
