/*
 * Keeps status entries keyed by a status id in a small SQLite table, each entry holding one data
 * string. Public methods open the database on entry and close it on exit. save uses queryInner's
 * lookup to choose between an update and an insert, and it reports the insert row id or the update
 * count through GHDebug. Reads pass any non-null data column through AES.decode before returning
 * it, while writes store getStatusData as given.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.util.AES;
import com.gh.sdk.db.GHSQLiteHelper;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.List;

public class GHCoinDb {
    public static final String TABLE_NAME = "gh_tabale_status";
    public static String STATUS_ID = "gh_status_id";
    public static String STATUS_DTAA = "gh_data";
    private static final int VERSION = 1;
    /**
     * The status id column has no unique constraint, so save keeps one row per id by checking
     * before it inserts.
     */
    public static String sql = "" +
            " CREATE TABLE "+TABLE_NAME+" (" +
            GHSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            STATUS_ID+ " varchar ," +
            STATUS_DTAA+ " varchar " +
            ");";
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    public GHCoinDb(Context context){
        this.context = context;
        // The helper's debug flag is fixed to true here, unlike the other tables, which take it
        // from the caller.
        dbHelper =  new GHSQLiteHelper(context,VERSION,"gh_status",TABLE_NAME,sql, true);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    public void save(GHCoinStatus coinStatus){
        open();
        GHCoinStatus cache =  queryInner(coinStatus.getStatusId());
        if (cache != null) {
            updateInner(coinStatus);
        }else{
            ContentValues values = new ContentValues();
            values.put(STATUS_ID, coinStatus.getStatusId());
            values.put(STATUS_DTAA, coinStatus.getStatusData());
            // insert returns the new row id, or -1 when the insert fails, and that number is only
            // logged.
            long s = database.insert(TABLE_NAME, null, values);
            GHDebug.debug(context,"insertStatus:"+s);
        }
        close();
    }

    /**
     * Requires the database already opened by save. Null data stays null instead of going to
     * AES.decode. If decoding throws, the exception is printed and the partly built cache is
     * returned, carrying the id but no data.
     */
    private GHCoinStatus queryInner(String statusId){
        GHCoinStatus cache = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from "+ TABLE_NAME +" where "+STATUS_ID+"=?", new String[] { statusId });
            while (cursor.moveToNext()) {
                cache = new GHCoinStatus();
                cache.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
                String changeDta= cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
                if (changeDta != null){
                    cache.setStatusData(AES.decode(changeDta));
                }else{
                    cache.setStatusData(changeDta);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return cache;
    }

    private void updateInner(GHCoinStatus coinStatus){
        ContentValues values = new ContentValues();
        values.put(STATUS_ID, coinStatus.getStatusId());
        values.put(STATUS_DTAA, coinStatus.getStatusData());
        // Returns the number of rows rewritten, which is only logged. Every row with this id gets
        // the new data.
        int s = database.update(TABLE_NAME, values, STATUS_ID +"=?", new String[]{coinStatus.getStatusId()});
        GHDebug.debug(context,"updateStatus:"+s);
    }

    /**
     * Lists every row newest first, ordered by the autoincrement ID in descending order. An empty
     * table gives an empty list, and a failure partway returns the rows read before it.
     */
    public List<GHCoinStatus> query(){
        open();
        List<GHCoinStatus> list = new ArrayList<GHCoinStatus>();
        Cursor cursor = null;
        try{
            String sql = "select * from "+TABLE_NAME+" ORDER BY "+ GHSQLiteHelper.ID+" DESC";
            cursor = database.rawQuery(sql, null);
            while(cursor.moveToNext()){
                GHCoinStatus item = new GHCoinStatus();
                item.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
                String changeDta= cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
                if (changeDta != null){
                    item.setStatusData(AES.decode(changeDta));
                }else{
                    item.setStatusData(changeDta);
                }

                list.add(item);
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        close();
        return list;
    }

    /**
     * Single-row lookup with its own open and close. With duplicate ids the last row read wins,
     * and no match gives null.
     */
    public GHCoinStatus query(String statusId){
        open();
        GHCoinStatus cache = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from "+ TABLE_NAME +" where "+STATUS_ID+"=?", new String[] { statusId });
            while (cursor.moveToNext()) {
                cache = new GHCoinStatus();
                cache.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
                String changeDta= cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
                if (changeDta != null){
                    cache.setStatusData(AES.decode(changeDta));
                }else{
                    cache.setStatusData(changeDta);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        close();
        return cache;
    }

    /**
     * Removes every row with the id and returns how many were deleted, which is 0 when none match.
     */
    public int delete(String statusId){
        open();
        int s = database.delete(TABLE_NAME, STATUS_ID + "=?", new String[]{statusId});
        close();
        return s;
    }

}
