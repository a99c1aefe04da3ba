/*
 * Maps ChatBoxAndUser objects, each pairing a cid with a uid, to the CHAT_BOX_AND_USER table
 * through greenDAO's AbstractDao with a nullable Long key. A null id is left unbound on insert so
 * SQLite assigns one, and updateKeyAfterInsert copies it back into the entity. A unique index
 * allows each cid and uid pair only once. Column order in createTable, bind indexes and cursor
 * offsets must agree.
 */
package com.veltetro.fun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.fun.data.ChatBoxAndUser;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CHAT_BOX_AND_USER".
*/
public class ChatBoxAndUserDao extends org.greenrobot.greendao.AbstractDao<ChatBoxAndUser, Long> {

    public static final String TABLENAME = "CHAT_BOX_AND_USER";

    private DaoSession daoSession;


    /**
     * Properties of entity ChatBoxAndUser.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Id is a boxed Long so an entity not yet inserted can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
    }

    ;


    public ChatBoxAndUserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite choose ids above any used before, so ids of deleted rows are
        // not reused; the unique index is created after the table, and inserting cid 5 with uid 9
        // a second time fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX_AND_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_BOX_AND_USER_CID_UID" //
                + " ON \"CHAT_BOX_AND_USER\"" + //
                " (\"CID\" ASC,\"UID\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();

        // A null id stays unbound after clearBindings, so _id receives NULL and SQLite assigns the
        // next key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();

        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void attachEntity(ChatBoxAndUser entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The NULL check comes first because the key is boxed; a NULL column yields null instead
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatBoxAndUser readEntity(Cursor cursor, int offset) {
        // Reads three columns from offset; with offset 0, id, cid and uid come from columns 0, 1
        // and 2.
        ChatBoxAndUser entity = new ChatBoxAndUser( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // cid
                cursor.getLong(offset + 2) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatBoxAndUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatBoxAndUser entity, long rowId) {
        // Stores the id SQLite assigned, replacing the null the entity held before insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatBoxAndUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBoxAndUser entity) {
        // False until the entity has been inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
