/*
 * Keeps account records (user id, name, token and login type) in a SQLite table, where a row is
 * found by the pair of user id and user name. save inserts a new row or, when the pair is already
 * stored, overwrites name, token and login type in place. update does only that overwrite, delete
 * removes rows by the pair, and query lists all rows with the most recently inserted first. Each
 * public method opens the database at its start and closes it at the end, while queryInner and
 * updateInner rely on the connection their caller opened.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHUserRecordDb {
	private static final int VERSION = 1;
	public static final String TABLE_NAME = "gh_user_account";
	
	public static String USER_ACCOUNT_ID = "gh_user_id";
	public static String USER_ACCOUNT_NAME = "gh_user_name";
	/**
	 * This column holds the value from getUserSessionid.
	 */
	public static String USER_ACCOUNT_TOKAN = "gh_user_token";
	public static String USER_ACCOUNT_TYPE = "gh_user_login_type";
	
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("+ GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
								+USER_ACCOUNT_ID +" varchar ,"
								+USER_ACCOUNT_NAME +" varchar ,"
								+USER_ACCOUNT_TOKAN +" varchar ,"
								+USER_ACCOUNT_TYPE +" integer );";
	
	
	private GHSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public GHUserRecordDb(Context context,boolean isDebug) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "login_record.db",TABLE_NAME, sql, isDebug);
	}

	/**
	 * 
	 * 创建或是打开数据库连接
	 * */
	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库连接
	 * */
	public void close() {
		dbHelper.close();
	}
	
	public void save(GHUserRecordInfo info) {
		open();
		GHUserRecordInfo record = queryInner(info);
		// queryInner returns null when no row has this id and name pair, so its result serves only
		// to choose between update and insert.
		if (record!=null) {
			updateInner(info);
		}else{
			ContentValues cv = new ContentValues();
			cv.put(USER_ACCOUNT_ID, info.getUserId());
			cv.put(USER_ACCOUNT_NAME, info.getUserName());
			cv.put(USER_ACCOUNT_TOKAN, info.getUserSessionid());
			cv.put(USER_ACCOUNT_TYPE, info.getUserLoginType());
			database.insert(TABLE_NAME, null, cv);
		}
		
		close();
	}

	/**
	 * Matches on both id and name, so a record whose name differs from the stored one matches no
	 * row and nothing changes; writing the name back leaves it as it was.
	 */
	private void updateInner(GHUserRecordInfo info){
		ContentValues cv = new ContentValues();
		cv.put(USER_ACCOUNT_NAME, info.getUserName());
		cv.put(USER_ACCOUNT_TYPE, info.getUserLoginType());
		cv.put(USER_ACCOUNT_TOKAN, info.getUserSessionid());
		database.update(TABLE_NAME, cv, USER_ACCOUNT_ID+"=? and "+USER_ACCOUNT_NAME+"=?", new String[]{info.getUserId(),info.getUserName()});
	}
	public void update(GHUserRecordInfo info) {
		open();
		updateInner(info);
		close();
	}
	
	/**
	 * The returned record carries name, token and login type but no user id; when several rows
	 * match, the last one read wins. Returns null on no match or when the query throws.
	 */
	private GHUserRecordInfo queryInner(GHUserRecordInfo info) {
		GHUserRecordInfo user =  null;
		Cursor cursor  = null;
		try {
			String sqlQuery = "select * from " + TABLE_NAME + " where " + USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?";
			cursor = database.rawQuery(sqlQuery, new String[]{info.getUserId(),info.getUserName()});
			while (cursor.moveToNext()) {
				user = new GHUserRecordInfo();
				user.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
				user.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
				user.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		if (cursor != null) {
			cursor.close();
		}
	}
		return user;
		
	}
	public List<GHUserRecordInfo> query() {
		open();
		List<GHUserRecordInfo> list = new ArrayList<GHUserRecordInfo>();
		Cursor cursor  = null;
		try {
			// Descending ID puts the newest inserted account first; a save that updates an
			// existing row keeps that row's old position.
			String sqlQuery = "select * from " + TABLE_NAME + " ORDER BY " + GHSQLiteHelper.ID + " DESC";
			cursor = database.rawQuery(sqlQuery, null);
			while (cursor.moveToNext()) {
				GHUserRecordInfo record = new GHUserRecordInfo();
				record.setUserId(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_ID)));
				record.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
				record.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
				record.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
				
				list.add(record);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		if (cursor != null) {
			cursor.close();
		}
	}
		close();
		return list;
	}

	/**
	 * Returns the number of rows removed, which is 0 when the pair is not stored.
	 */
	public int delete(String userId,String userName) {
		open();
		int count = database.delete(TABLE_NAME, USER_ACCOUNT_ID+"=? and "+USER_ACCOUNT_NAME+"=?", new String[]{userId,userName});
		close();
		return count;
	}
	
}
