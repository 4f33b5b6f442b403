/*
 * Stores a list of phone area code entries in a single-column SQLite table and reads them back.
 * Each entry is packed into one text value by joining its name, value and comments with commas,
 * and query splits that value apart again. save replaces the whole table, and both save and query
 * open the database at their start and close it when done.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPhoneAreaDB {
	private static final int VERSION = 1;
	public static final String TABLE_NAME = "gh_phone_area";
	
	public static String PHONE_AREA_CODE = "phone_area_code";
	
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("+ GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
								+PHONE_AREA_CODE +" varchar );";
	
	
	private GHSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	public GHPhoneAreaDB(Context context,boolean isDebug) {
		dbHelper = new GHSQLiteHelper(context, VERSION, "phone_area_code.db",TABLE_NAME, sql, isDebug);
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
	
	public void save(List<GHPhoneAreaCodeInfo> list) {
		open();
		clear();
		for (GHPhoneAreaCodeInfo info : list) {
			ContentValues cv = new ContentValues();
			// For example, name "A", value "1" and comments "x" are stored as "A,1,x"; null
			// comments become the text "null" through string concatenation and come back as that
			// text.
			cv.put(PHONE_AREA_CODE, info.getName()+","+info.getValue()+","+info.getComments());
			database.insert(TABLE_NAME, null, cv);
		}
		close();
	}

	
	public List<GHPhoneAreaCodeInfo> query() {
		open();
		List<GHPhoneAreaCodeInfo> list = new ArrayList<GHPhoneAreaCodeInfo>();
		Cursor cursor  = null;
		try {
			String sqlQuery = "select * from " + TABLE_NAME ;
			cursor = database.rawQuery(sqlQuery, null);
			while (cursor.moveToNext()) {
				GHPhoneAreaCodeInfo info = new GHPhoneAreaCodeInfo();
				String tempStr = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
				// Parts past the third are ignored. A stored value with no comma throws at
				// temp[1]; the catch takes it, so the returned list holds only the rows read
				// before that one.
				String[] temp = tempStr.split(",");
				info.setName(temp[0]);
				info.setValue(temp[1]);
				if (temp.length>2) {
					info.setComments(temp[2]);
				}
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
	 * Removes every row and resets this table's AUTOINCREMENT counter in sqlite_sequence, so the
	 * ids of the next inserts start again at 1. It needs a database opened by the caller, as save
	 * does.
	 */
	private void clear(){
		database.execSQL("DELETE FROM "+TABLE_NAME+";");
		database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
	}
	
}
