/*
 * Wraps SQLiteOpenHelper so that a database is opened as soon as the helper is built, with its
 * schema given as a single SQL statement. The public constructor stores the statement and then
 * opens writable and readable handles. Opening a new database file makes onCreate run with that
 * statement, and callers then take the cached handles from the getters.
 */
package com.ixlefen.commonsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.yw.game.sdk.utils.L;

public class YWGameDataBaseOpenHelper extends SQLiteOpenHelper {

    private String createTableSQL = "";
    private static final String TAG = YWGameDataBaseOpenHelper.class.getSimpleName();
    private SQLiteDatabase sqLiteWriteDatabase = null;
    private SQLiteDatabase sqLiteReadDatabase = null;

    /**
     * Private, so outside code must use the constructor that supplies the create statement.
     */
    private YWGameDataBaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public YWGameDataBaseOpenHelper(Context context, String name, int version, String createTableSQL) {
        this(context, name, null, version);
        // Must be assigned before initDB, because opening the database can call onCreate, which
        // reads this field.
        this.createTableSQL = createTableSQL;
        initDB();
    }

    private void initDB() {
        sqLiteWriteDatabase = getWritableDatabase();
        sqLiteReadDatabase = getReadableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An empty statement leaves a new database without tables and only logs an error.
        if (!TextUtils.isEmpty(createTableSQL)) {
            db.execSQL(createTableSQL);
        } else {
            L.e(TAG, "the createTableSQL is null, please check it!");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public SQLiteDatabase getSqLiteWriteDatabase() {
        return sqLiteWriteDatabase;
    }

    public SQLiteDatabase getSqLiteReadDatabase() {
        return sqLiteReadDatabase;
    }
}
