/*
 * Keeps a read or unread flag for each system message id in a SQLite table. save adds an id once
 * as unread, update sets its flag, and isRead and query read flags back. Each of these public
 * methods opens the database through the helper at its start and closes it at the end. queryInner
 * works only on a database its caller has already opened.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHSystemMessageRecordDb {
	private static final int VERSION = 1;
	public static final String TABLE_NAME = "gh_system_message";
	
	public static String MESSAGE_ISREAD = "isRead";
	public static String MESSAGE_ID = "id";
	/**
	 * These are the flag values stored in MESSAGE_ISREAD; isRead maps any stored value other than
	 * 0 to READ.
	 */
	public static int NOTREAD = 0;
	public static int READ = 1;
	
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("+ GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
								+MESSAGE_ID +" integer ,"
								+MESSAGE_ISREAD +" integer );";
	
	
	private GHSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public GHSystemMessageRecordDb(Context context,boolean isDebug) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "system_message_record.db",TABLE_NAME, sql, isDebug);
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
	
	/**
	 * A message id is inserted only once, as unread; saving an id that is already stored changes
	 * nothing.
	 */
	public void save(GHSystemMessageRecord info) {
		open();
		if (DatabaseUtils.queryNumEntries(database, TABLE_NAME, MESSAGE_ID + "=?",
				new String[]{String.valueOf(info.getId())}) == 0) {
			ContentValues cv = new ContentValues();
			cv.put(MESSAGE_ID, info.getId());
			cv.put(MESSAGE_ISREAD, NOTREAD);
			database.insert(TABLE_NAME, null, cv);
		}
		close();
	}

	/**
	 * Returns the flag of the last row whose id matches, or 0 when no row matches or the query
	 * throws. It needs a database already opened by the caller, as isRead does.
	 */
	private int queryInner(int id) {
		int isRead = 0 ;
		Cursor cursor  = null;
		try {
			String sqlQuery = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + "=?";
			cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(id)});
			while (cursor.moveToNext()) {
				isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		if (cursor != null) {
			cursor.close();
		}
	}
		return isRead;
		
	}
	/**
	 * Returns one record per stored row, in the order SQLite returns them, with the raw stored
	 * flag rather than the mapped one.
	 */
	public List<GHSystemMessageRecord> query() {
		open();
		List<GHSystemMessageRecord> list = new ArrayList<GHSystemMessageRecord>();
		Cursor cursor  = null;
		try {
			String sqlQuery = "select * from " + TABLE_NAME ;
			cursor = database.rawQuery(sqlQuery, null);
			while (cursor.moveToNext()) {
				GHSystemMessageRecord info = new GHSystemMessageRecord();
				info.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
				info.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
				list.add(info);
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
	 * Changes the flag on every row with this id; an id that was never saved matches no rows and
	 * nothing is inserted.
	 */
	public void update(int id, int isRead) {
		open();
		ContentValues cv = new ContentValues();
		cv.put(MESSAGE_ISREAD, isRead);
		database.update(TABLE_NAME, cv, MESSAGE_ID+"=?", new String[]{String.valueOf(id)});
		close();
	}
	
	public int isRead(int id) {
		open();
		int isRead = queryInner(id);
		close();
		// Example: an id with no row gives 0 from queryInner, so NOTREAD; a stored 1, or any other
		// nonzero value, gives READ.
		if (isRead==0) {
			return NOTREAD;
		}
		return READ; 
		
	}
	}
