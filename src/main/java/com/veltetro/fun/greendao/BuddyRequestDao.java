/*
 * Maps BuddyRequest objects to the BUDDY_REQUEST SQLite table through greenDAO's AbstractDao,
 * keyed by a primitive long id. The column order in createTable must match the Properties
 * ordinals, the 1-based bind indexes in both bindValues overloads and the cursor offsets in both
 * readEntity methods; changing one alone shifts every later column. Writes go through bindValues,
 * reads through readKey and readEntity, and attachEntity passes the shared DaoSession to each
 * attached entity.
 */
package com.veltetro.fun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.fun.data.BuddyRequest;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "BUDDY_REQUEST".
*/
public class BuddyRequestDao extends org.greenrobot.greendao.AbstractDao<BuddyRequest, Long> {

    public static final String TABLENAME = "BUDDY_REQUEST";

    private DaoSession daoSession;


    /**
     * Properties of entity BuddyRequest.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the zero-based column position, so Id is read at offset + 0 and bound at
         * index 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property FromUserId = new Property(1, long.class, "from_user_id", false, "FROM_USER_ID");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property HasSnap = new Property(3, boolean.class, "has_snap", false, "HAS_SNAP");
        public final static Property ChatboxId = new Property(4, long.class, "chatbox_id", false, "CHATBOX_ID");
        public final static Property UpdateTime = new Property(5, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Unread = new Property(6, int.class, "unread", false, "UNREAD");
    }

    ;


    public BuddyRequestDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table; with false SQLite rejects it if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUDDY_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: from_user_id
                "\"MSG\" TEXT," + // 2: msg
                "\"HAS_SNAP\" INTEGER NOT NULL ," + // 3: has_snap
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 4: chatbox_id
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: update_time
                "\"UNREAD\" INTEGER NOT NULL );"); // 6: unread
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BuddyRequest entity) {
        // Needed because a null msg skips index 3: without clearing, a value bound for an earlier
        // entity could stay on the reused statement, while after clearing MSG gets NULL.
        stmt.clearBindings();

        // The id is always bound, even when 0, so the row is stored under exactly that key instead
        // of one SQLite chooses.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
        // HAS_SNAP is an INTEGER column: true becomes 1, false 0, and readEntity treats any
        // non-zero value as true.
        stmt.bindLong(4, entity.getHas_snap() ? 1L : 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BuddyRequest entity) {
        // Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
        stmt.bindLong(4, entity.getHas_snap() ? 1L : 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    @Override
    protected final void attachEntity(BuddyRequest entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BuddyRequest readEntity(Cursor cursor, int offset) {
        // Reads seven consecutive columns from offset; with offset 2, id comes from column 2 and
        // unread from column 8, and a SQL NULL msg becomes null.
        BuddyRequest entity = new BuddyRequest( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // from_user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg
                cursor.getShort(offset + 3) != 0, // has_snap
                cursor.getLong(offset + 4), // chatbox_id
                cursor.getLong(offset + 5), // update_time
                cursor.getInt(offset + 6) // unread
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BuddyRequest entity, int offset) {
        // Overwrites every field of an existing instance from the same columns the other
        // readEntity uses.
        entity.setId(cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.getLong(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_snap(cursor.getShort(offset + 3) != 0);
        entity.setChatbox_id(cursor.getLong(offset + 4));
        entity.setUpdate_time(cursor.getLong(offset + 5));
        entity.setUnread(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BuddyRequest entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite reports equals the key stored for
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BuddyRequest entity) {
        // A non-null entity always yields a key, since id is a primitive long.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BuddyRequest entity) {
        // Always throws, so callers cannot ask this DAO whether an entity has a key; a primitive
        // id has no keyless state.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that existing rows of this entity may be updated.
        return true;
    }

}
