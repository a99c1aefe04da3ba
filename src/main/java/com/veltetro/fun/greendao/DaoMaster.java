/*
 * Ties the five DAO classes to one database at schema version 1. The constructors register each
 * DAO class with the base master, the helper creates every table when a database file is first
 * made, and newSession passes the collected configs to a new DaoSession. A master must exist on an
 * open database before any session can be made.
 */
package com.veltetro.fun.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed both to the open helper, where Android's SQLiteOpenHelper compares it with the
     * version stored in the database file, and to the base master.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        BuddyRequestDao.createTable(db, ifNotExists);
        ChatBoxDao.createTable(db, ifNotExists);
        ChatBoxAndUserDao.createTable(db, ifNotExists);
        SnapDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    public static abstract class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // With ifNotExists false each CREATE TABLE fails if the table already exists; onCreate
            // runs only for a newly created database file.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // take the same path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BuddyRequestDao.class);
        registerDaoClass(ChatBoxDao.class);
        registerDaoClass(ChatBoxAndUserDao.class);
        registerDaoClass(SnapDao.class);
        registerDaoClass(UserDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
