package com.veltetro.fun.greendao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltetro.fun.greendao.DaoMaster;

/**
 * Opens a user's database file; the tables are created on first open (schema version 1 only).
 */
public class DatabaseOpenHelper extends DaoMaster.DatabaseOpenHelper {
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
