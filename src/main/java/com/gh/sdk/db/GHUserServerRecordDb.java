/*
 * Keeps one server record per user id in the gh_server_record table, through a GHSQLiteHelper in
 * either cache-file or app-database mode. save and queryByUid each open the database, do their
 * work and close it again. update, insert and query use the database field directly, so open()
 * must come before them and close() after. save looks up the user id and inserts a row when none
 * exists; otherwise it updates the rows for that id.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.sdk.dto.GHUserServer;

public class GHUserServerRecordDb {
    /**
     * The schema version given to the helper; raising it makes the helper drop and recreate the
     * table, which loses the saved records.
     */
    private static final int VERSION = 1;

    public static final String TABLE_NAME = "gh_server_record";

    public static String USER_ID = "ge_user_id";

    public static String GAME_CODE = "gh_game_code";

    public static String SERVER_CODE = "gh_server_code";

    public static String SERVER_ADDRESS = "gh_server_address";

    public static String SERVER_PORT = "gh_server_port";

    public static String SERVER_STATUS = "gh_server_status";

    public static String SERVER_NAME = "gh_server_name";

    /**
     * Every column but _id is varchar, including SERVER_STATUS, which query reads back with
     * getInt.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" +
            GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ,"
            + GAME_CODE + " varchar ,"
            + SERVER_PORT + " varchar ,"
            + SERVER_CODE + " varchar ,"
            + SERVER_ADDRESS + " varchar ,"
            + SERVER_STATUS + " varchar ,"
            + SERVER_NAME + " varchar "
            + ");";

    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    private String from;

    public GHUserServerRecordDb(Context context, boolean isCache) {
        dbHelper = new GHSQLiteHelper(context,
                VERSION, "user_server_record.db", TABLE_NAME, sql, isCache);
        from = isCache ? "cache" : "db";
    }


    public void open() {
        // Each call replaces the held handle; in cache mode the helper also keeps it so that close
        // can release it.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void save(GHUserServer user) {
        open();
        // Because existence is checked by user id, save never adds a second row for an id that
        // already has one; later saves overwrite it in place.
        GHUserServer dbUser = query(user.getUserid());
        if (dbUser == null) {
            insert(user);
        } else {
            update(user);
        }
        // Closing here means callers of save need no open or close of their own.
        close();
    }

    public GHUserServer queryByUid(String userId) {
        open();
        GHUserServer dbUser = query(userId);
        close();
        return dbUser;
    }

    /**
     * 更新用户信息
     *
     * @param user
     */
    public void update(GHUserServer user) {
        // The WHERE clause matches on USER_ID, so every row with that id is rewritten; the user id
        // is bound last to fill that final placeholder.
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(GAME_CODE).append(" = ?, ")
                .append(SERVER_CODE).append(" = ?, ").append(SERVER_PORT).append(" = ?, ")
                .append(SERVER_ADDRESS).append(" = ?, ").append(SERVER_STATUS)
                .append(" = ?, ").append(SERVER_NAME).append(" = ? ")
                .append(" where ").append(USER_ID).append(" = ?");

        // Values are bound as arguments rather than joined into the SQL, so names or addresses
        // containing quotes are stored as given.
        database.execSQL(sb.toString(), new Object[]{user.getGamecode(), user.getServercode(), user.getPort(),
                user.getAddress(), user.getStatus(), user.getServerName(), user.getUserid()});
    }


    /**
     * 插入user信息
     *
     * @param user
     */
    public void insert(GHUserServer user) {
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ")
                .append(TABLE_NAME).append(" (")
                .append(USER_ID).append(", ")
                .append(GAME_CODE).append(", ")
                .append(SERVER_PORT).append(", ")
                .append(SERVER_CODE).append(", ")
                .append(SERVER_NAME).append(", ")
                .append(SERVER_ADDRESS).append(", ")
                .append(SERVER_STATUS)
                .append(") ")
                .append("VALUES (?, ?, ?, ?, ?, ?, ?)");

        // The array must follow the column list above, which puts SERVER_NAME before
        // SERVER_ADDRESS, unlike the table definition.
        database.execSQL(sb.toString(), new Object[]{user.getUserid(), user.getGamecode(),
                user.getPort(), user.getServercode(), user.getServerName(),
                user.getAddress(), user.getStatus()});
    }


    /**
     * 通过uid query
     *
     * @return
     */
    public GHUserServer query(String uid) {
        // Stays null when no row matches or when the query throws, so a caller sees the same
        // result for an error and for a missing record.
        GHUserServer user = null;
        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ").append(TABLE_NAME).append(" WHERE ")
                    .append(USER_ID).append(" = ?");
            cursor = database.rawQuery(sb.toString(), new String[]{uid});
            // If several rows share the id, each one replaces the previous object, and the last
            // row read is returned.
            while (cursor.moveToNext()) {
                user = new GHUserServer();
                user.setUserid(cursor.getString(cursor.getColumnIndex(GHUserServerRecordDb.USER_ID)));
                user.setGamecode(cursor.getString(cursor.getColumnIndex(GHUserServerRecordDb.GAME_CODE)));
                user.setServercode(cursor.getString(cursor.getColumnIndex(GHUserServerRecordDb.SERVER_CODE)));
                user.setPort(cursor.getString(cursor.getColumnIndex(GHUserServerRecordDb.SERVER_PORT)));
                user.setAddress(cursor.getString(cursor.getColumnIndex(GHUserServerRecordDb.SERVER_ADDRESS)));
                user.setStatus(cursor.getInt(cursor.getColumnIndex(GHUserServerRecordDb.SERVER_STATUS)));
                user.setServerName(cursor.getString(cursor.getColumnIndex(GHUserServerRecordDb.SERVER_NAME)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }
}
