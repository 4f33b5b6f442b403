/*
 * Stores one row of linked-account data per user id in a local SQLite table, holding a type and an
 * account name for each of phone, email, Facebook and Google. The constructor hands the file name,
 * table name, create statement and version to GHSQLiteHelper. Each public method opens the
 * database itself and closes it before returning, so callers need not call open or close. save
 * looks the user up with queryInner, then either inserts a full row or merges the new values into
 * the stored row through updateInner. query reads a row back into a record, and the private
 * helpers run on the connection their caller opened.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.sdk.db.GHSQLiteHelper;

public class GHBindingUserRecordDb {
    /**
     * Column names used by the create statement and by every query, insert and update, so renaming
     * one changes the stored schema.
     */
    public static final String TABLE_NAME = "gh_user_binding_account";
    public static String USER_BINDING_USER_ID = "gh_user_user_id";
    public static String USER_BINDING_TYPE_PHONE = "gh_user_type_phone";
    public static String USER_BINDING_PHONE_ACCOUNT = "gh_user_phone_account";
    public static String USER_BINDING_TYPE_EMAIL = "gh_user_type_email";
    public static String USER_BINDING_EMAIL_ACCOUNT = "gh_user_email_account";
    public static String USER_BINDING_TYPE_FACEBOOK = "gh_user_type_facebook";
    public static String USER_BINDING_FACEBOOK_ACCOUNT = "gh_user_facebook_account";
    public static String USER_BINDING_TYPE_GOOGLE = "gh_user_type_google";
    public static String USER_BINDING_GOOGLE_ACCOUNT = "gh_user_google_account";

    /**
     * Schema version handed to GHSQLiteHelper together with the create statement.
     */
    private static final int VERSION = 5;
    /**
     * All pair columns are varchar, but queries read the type columns back with getInt, and SQLite
     * converts the stored value. The user id column has no unique constraint, so save keeps one
     * row per id only by looking the id up before it inserts.
     */
    public static String sql = " CREATE TABLE "+TABLE_NAME+" ("
                    +GHSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
                    +USER_BINDING_USER_ID+ " varchar, "
                    +USER_BINDING_TYPE_PHONE+ " varchar, "
                    +USER_BINDING_PHONE_ACCOUNT + " varchar, "
                    +USER_BINDING_TYPE_EMAIL + " varchar, "
                    +USER_BINDING_EMAIL_ACCOUNT + " varchar, "
                    +USER_BINDING_TYPE_FACEBOOK + " varchar, "
                    +USER_BINDING_FACEBOOK_ACCOUNT + " varchar, "
                    +USER_BINDING_TYPE_GOOGLE + " varchar, "
                    +USER_BINDING_GOOGLE_ACCOUNT + " varchar "
                    +");";
    private GHSQLiteHelper dbHelper;
    /**
     * Set by open and used by every query and write, so any method that touches it must run after
     * open.
     */
    private SQLiteDatabase database;

    public GHBindingUserRecordDb(Context context, boolean isDebug){
        dbHelper = new GHSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME, sql, isDebug);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        dbHelper.close();
    }

    /**
     * Upserts by user id. An absent user gets all nine columns from the record as given, including
     * null names, while an existing user goes through the per-channel merge in updateInner. The
     * lookup and the write share one open connection, which is closed at the end.
     */
    public void save(GHBindingUserRecord bindingUserRecord){
        open();
        // queryInner does not open the database, so it depends on the open call just above.
        GHBindingUserRecord cache =  queryInner(bindingUserRecord.getUserId());

        if (cache == null) {
            ContentValues values = new ContentValues();
            values.put(USER_BINDING_USER_ID, bindingUserRecord.getUserId());
            values.put(USER_BINDING_TYPE_PHONE, bindingUserRecord.getUserTypePhone());
            values.put(USER_BINDING_PHONE_ACCOUNT, bindingUserRecord.getUserPhoneName());
            values.put(USER_BINDING_TYPE_EMAIL, bindingUserRecord.getUserTypeEmail());
            values.put(USER_BINDING_EMAIL_ACCOUNT, bindingUserRecord.getUserEmailName());
            values.put(USER_BINDING_TYPE_FACEBOOK, bindingUserRecord.getUserTypeFacebook());
            values.put(USER_BINDING_FACEBOOK_ACCOUNT, bindingUserRecord.getUserFacebookName());
            values.put(USER_BINDING_TYPE_GOOGLE, bindingUserRecord.getUserTypeGoogle());
            values.put(USER_BINDING_GOOGLE_ACCOUNT, bindingUserRecord.getUserGoogleName());
            database.insert(TABLE_NAME, null, values);
        } else {
            updateInner(cache,bindingUserRecord);
        }
        close();
    }


    /**
     * Returns the row for userId, or null when none matches. If several rows share the id, the
     * loop overwrites cache each time, so the last row read wins. An exception is printed and the
     * method returns whatever was built so far. The cursor is closed in every case, and the
     * database is neither opened nor closed here.
     */
    private GHBindingUserRecord queryInner(String userId){
        GHBindingUserRecord cache = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_BINDING_USER_ID+"=?", new String[] { userId });
            while (cursor.moveToNext()) {
                cache = new GHBindingUserRecord();
                cache.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
                cache.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                cache.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                cache.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                cache.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                cache.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                cache.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
                cache.setUserTypeGoogle(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_GOOGLE)));
                cache.setUserGoogleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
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

    /**
     * Merges each channel separately: a non-null incoming account name brings its type with it,
     * and otherwise the stored type and name are kept. Example: stored phone "p" with a null
     * email, plus incoming phone null with email "e", gives a row with phone "p" and email "e". A
     * type sent with a null name is ignored.
     */
    private void updateInner(GHBindingUserRecord existData,GHBindingUserRecord userRecord) {
        ContentValues values = new ContentValues();
        GHBindingUserRecord record = new GHBindingUserRecord();

        if (userRecord.getUserPhoneName() != null){
            record.setUserTypePhone(userRecord.getUserTypePhone());
            record.setUserPhoneName(userRecord.getUserPhoneName());
        } else if (existData != null) {
            record.setUserTypePhone(existData.getUserTypePhone());
            record.setUserPhoneName(existData.getUserPhoneName());
        }

        if (userRecord.getUserEmailName() != null){
            record.setUserTypeEmail(userRecord.getUserTypeEmail());
            record.setUserEmailName(userRecord.getUserEmailName());
        } else if (existData != null) {
            record.setUserTypeEmail(existData.getUserTypeEmail());
            record.setUserEmailName(existData.getUserEmailName());
        }

        if (userRecord.getUserFacebookName() != null){
            record.setUserTypeFacebook(userRecord.getUserTypeFacebook());
            record.setUserFacebookName(userRecord.getUserFacebookName());
        } else if (existData != null) {
            record.setUserTypeFacebook(existData.getUserTypeFacebook());
            record.setUserFacebookName(existData.getUserFacebookName());
        }

        if (userRecord.getUserGoogleName() != null){
            record.setUserTypeGoogle(userRecord.getUserTypeGoogle());
            record.setUserGoogleName(userRecord.getUserGoogleName());
        } else if (existData != null) {
            record.setUserTypeGoogle(existData.getUserTypeGoogle());
            record.setUserGoogleName(existData.getUserGoogleName());
        }

        values.put(USER_BINDING_TYPE_PHONE, record.getUserTypePhone());
        values.put(USER_BINDING_PHONE_ACCOUNT, record.getUserPhoneName());
        values.put(USER_BINDING_TYPE_EMAIL, record.getUserTypeEmail());
        values.put(USER_BINDING_EMAIL_ACCOUNT, record.getUserEmailName());
        values.put(USER_BINDING_TYPE_FACEBOOK, record.getUserTypeFacebook());
        values.put(USER_BINDING_FACEBOOK_ACCOUNT, record.getUserFacebookName());
        values.put(USER_BINDING_TYPE_GOOGLE, record.getUserTypeGoogle());
        values.put(USER_BINDING_GOOGLE_ACCOUNT, record.getUserGoogleName());
        // Matches on the incoming user id and leaves the id column unchanged. Every row with that
        // id receives the same merged values.
        database.update(TABLE_NAME, values, USER_BINDING_USER_ID + "=?", new String[]{userRecord.getUserId()});
    }

    /**
     * Runs the same lookup as queryInner but manages the connection itself. It returns null when
     * no row matches or when the read fails before a row is built.
     */
    public GHBindingUserRecord query(String userId){
        open();
        GHBindingUserRecord cache = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+USER_BINDING_USER_ID+"=?", new String[] { userId });
            while (cursor.moveToNext()) {
                cache = new GHBindingUserRecord();
                cache.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
                cache.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                cache.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                cache.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                cache.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                cache.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                cache.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));

                cache.setUserTypeGoogle(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_GOOGLE)));
                cache.setUserGoogleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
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



    private void clear()
    {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }
}
