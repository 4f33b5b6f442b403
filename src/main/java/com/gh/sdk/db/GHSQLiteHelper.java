/*
 * Opens a one-table SQLite database, either through SQLiteOpenHelper in the app's own storage or,
 * in cache mode, straight from a file under GHLibConfig.GAME_FILE_PATH plus the package name. The
 * constructor stores the table name and CREATE statement. onCreate runs that statement, and
 * onUpgrade drops the table and builds it again, so an upgrade throws away every row. In cache
 * mode, getWritableDatabase creates the file and table on first use and upgrades an older file by
 * comparing its stored version. close releases both the cache handle and the helper's own
 * database.
 */
package com.gh.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gh.sdk.util.GHLibConfig;

import java.io.File;

public class GHSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Primary-key column name; record tables put it first in their CREATE statements.
     */
    public static String ID = "_id";

    /**
     * Full CREATE TABLE statement, run by onCreate and when a new cache file is made.
     */
    private String tableSql;

    private Context context;

    private String DB_NAME;

    private String TABLE_NAME;

    private boolean isCache;

    /**
     * Kept for the cache path, which reads and compares the file version by hand because
     * SQLiteOpenHelper's own version check is bypassed there.
     */
    private int newVersion;

    /**
     * The database opened directly in cache mode; close() closes it too.
     */
    private SQLiteDatabase cacheDatabase;

    public GHSQLiteHelper(Context context, int newVersion, String DB_NAME, String TABLE_NAME, String tableSql,
                          boolean isCache) {
        super(context, DB_NAME, null, newVersion);
        this.context = context;
        this.DB_NAME = DB_NAME;
        this.TABLE_NAME = TABLE_NAME;
        this.tableSql = tableSql;
        this.isCache = isCache;
        this.newVersion = newVersion;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates: any version rise, such as 1 to 2, loses all stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (isCache) {
            // The package name is appended with no separator, so it becomes a subfolder only if
            // GAME_FILE_PATH ends with one.
            String cache_path = GHLibConfig.GAME_FILE_PATH + context.getPackageName();
            String cacheFilePath = cache_path + File.separator + DB_NAME;
            File dataDir = new File(cache_path);
            File dbFile = new File(cacheFilePath);
            if (!dataDir.exists()) {
                try {
                    // If the folder still cannot be made, createNewFile below throws an
                    // IOException, which leads to the fallback at the end.
                    dataDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dbFile.exists()) {
                SQLiteDatabase database = null;
                // Starts at 1 so that, if reading the version fails, the upgrade runs only when
                // newVersion is above 1.
                int oldVersion = 1;
                try {
                    // NO_LOCALIZED_COLLATORS skips the android_metadata locale table, so files
                    // made here hold only the record table.
                    database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    oldVersion = database.getVersion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If openDatabase threw, database is still null here; the app's own database
                // below is used instead.
                if (database != null && newVersion > oldVersion) {
                    try {
                        onUpgrade(database, oldVersion, newVersion);
                        // Set only after onUpgrade succeeds; if the drop or create throws, the old
                        // version stays and the upgrade is tried again on the next open.
                        database.setVersion(newVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (database != null) {
                    cacheDatabase = database;
                    return database;
                }
            } else {
                try {
                    // A false result (the file appeared meanwhile) is turned into an exception so
                    // it takes the same fallback as an I/O error.
                    if (dbFile.createNewFile()) {
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        // A new file has no table, so the statement runs here instead of through
                        // onCreate, and the version stamp stops the next open from upgrading.
                        db.execSQL(tableSql);
                        db.setVersion(newVersion);
                        cacheDatabase = db;
                        return db;
                    } else {
                        throw new Exception("create dbfile failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when isCache is false or when opening or creating the cache file failed, so a
        // failed cache setup falls back to the app's own database.
        return super.getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        // SQLiteOpenHelper does not track handles opened here, so super.close alone would leave
        // them open.
        if (cacheDatabase != null) {
            cacheDatabase.close();
            cacheDatabase = null;
        }
        super.close();
    }

    /**
     * Reports whether columnName is one of the table's columns; any error, such as a missing
     * table, gives false. tabName is joined into the SQL text, so it must be a known table name.
     */
    public boolean checkColumnExist(SQLiteDatabase db, String tabName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 gives a cursor that lists every column but has no rows to read.
            cursor = db.rawQuery("SELECT * FROM " + tabName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
