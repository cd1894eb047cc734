/*
 * Opens public.db at version 1 and keeps the gesture password in table gesture_password, whose
 * password and time columns are both TEXT. onCreate runs only when the database file is first
 * created. Callers check queryGestureTableCount first, then use insertGestureInfo when it is false
 * and updateGestureInfo when it is true.
 */
package com.mj.videoclip.encrypt.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The gesture password database: one row in table gesture_password (the pattern as a string of
 * point indices, and the attempts allowed).
 */
public class PublicSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TABLE = "gesture_password";

    public PublicSQLiteOpenHelper(Context context) {
        super(context, "public.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, password TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** True when a gesture password is stored. */
    public boolean queryGestureTableCount(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) always yields one row; moveToFirst still guards against an empty cursor,
            // and any count above 0 means true.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    public void insertGestureInfo(SQLiteDatabase db, String password, String time) {
        // Each call adds another row, so it is meant for when the table is empty.
        db.insert(TABLE, null, values(password, time));
    }

    public void updateGestureInfo(SQLiteDatabase db, String password, String time) {
        // A null where clause rewrites every row of the table.
        db.update(TABLE, values(password, time), null, null);
    }

    private ContentValues values(String password, String time) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("time", time);
        return values;
    }
}
