/*
 * Caches a list of name and value pairs in its own SQLite table and replaces the whole table on
 * each save. save empties the table through clear, then inserts each item in list order. query
 * returns every row as a list, which is empty when the table is empty. Both methods open the
 * database at the start and close it at the end.
 */
package com.gh.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHQuestionType;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class GHCsQuestionTypeDb {
    public static final String TABLE_NAME = "gh_cs_request_type";
    public static final String NAME = "gh_name";
    public static final String VALUE = "gh_value";
    private static final int VERSION = 1;
    public static String sql = " CREATE TABLE "+TABLE_NAME+" ("
            +GHSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +NAME+ " varchar ,"
            +VALUE+ " varchar "
            +");";
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GHCsQuestionTypeDb(Context context, boolean isDebug){
        dbHelper =  new GHSQLiteHelper(context,VERSION,"cs_quesiton_type.db",TABLE_NAME,sql, isDebug);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    /**
     * No ORDER BY is used, so rows come back in SQLite's scan order. A read error returns the
     * items read so far.
     */
    public List<GHQuestionType> query(){
        open();
        List<GHQuestionType> list = new ArrayList<GHQuestionType>();
        Cursor cursor = null;
        StringBuffer ql = new StringBuffer("SELECT * FROM ").append(TABLE_NAME);
        try
        {
            cursor = database.rawQuery(ql.toString(),null);
            while (cursor.moveToNext())
            {
                GHQuestionType item = new GHQuestionType();
                item.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                item.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
                list.add(item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally{
            if (cursor != null){
                cursor.close();
            }
        }
        close();
        return list;
    }

    /**
     * An empty list leaves the table empty. The inserts run one statement at a time with no
     * transaction, so an exception partway keeps the cleared table and whatever rows were inserted
     * before it.
     */
    public void save(List<GHQuestionType> types){
        open();
        this.clear();
        for (GHQuestionType type : types){
            StringBuffer ql = new StringBuffer();
            ql.append("INSERT INTO ").append(TABLE_NAME).append(" (")
                    .append(NAME).append(", ").append(VALUE).append(") ")
                    .append("VALUES (?, ?)");
            database.execSQL(ql.toString(), new Object[]{
                    type.getName(),
                    type.getValue()
            });
        }

        close();
    }

    /**
     * Besides deleting the rows, this resets the AUTOINCREMENT counter in sqlite_sequence, so ids
     * start again from 1 after each save.
     */
    private void clear()
    {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }
}
