/*
 * Maps User objects to rows of the USER table, which has seventeen columns keyed by uid in the _id
 * column. Four places must agree on column order: the Properties ordinals, the CREATE TABLE
 * statement, the bind indices (ordinal plus one) and the cursor offsets (offset plus ordinal).
 * Writes go through bindValues, reads through readEntity and readKey, and inserts feed the new row
 * id back through updateKeyAfterInsert. _queryChatBox_Users lists the users linked to one id
 * through the ChatBoxAndUser join table, reusing a single query built on first use.
 */
package com.veltetro.fun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.fun.data.ChatBoxAndUser;
import com.veltetro.fun.data.User;

import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER".
*/
public class UserDao extends org.greenrobot.greendao.AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks uid as the primary key stored in "_id"; the first argument is the
         * ordinal that fixes this column's position in every bind and read.
         */
        public final static org.greenrobot.greendao.Property Uid = new org.greenrobot.greendao.Property(0, long.class, "uid", true, "_id");
        public final static org.greenrobot.greendao.Property Nick_name = new org.greenrobot.greendao.Property(1, String.class, "nick_name", false, "NICK_NAME");
        public final static org.greenrobot.greendao.Property Avatar_url = new org.greenrobot.greendao.Property(2, String.class, "avatar_url", false, "AVATAR_URL");
        /**
         * Primitive-typed properties map to NOT NULL columns, while the String properties may hold
         * null.
         */
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(3, int.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property Ucode = new org.greenrobot.greendao.Property(4, int.class, "ucode", false, "UCODE");
        public final static org.greenrobot.greendao.Property Birthday = new org.greenrobot.greendao.Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static org.greenrobot.greendao.Property Gender = new org.greenrobot.greendao.Property(6, int.class, "gender", false, "GENDER");
        public final static org.greenrobot.greendao.Property Constellation = new org.greenrobot.greendao.Property(7, String.class, "constellation", false, "CONSTELLATION");
        public final static org.greenrobot.greendao.Property Topic_count = new org.greenrobot.greendao.Property(8, long.class, "topic_count", false, "TOPIC_COUNT");
        public final static org.greenrobot.greendao.Property Circle_count = new org.greenrobot.greendao.Property(9, long.class, "circle_count", false, "CIRCLE_COUNT");
        public final static org.greenrobot.greendao.Property Follow_count = new org.greenrobot.greendao.Property(10, long.class, "follow_count", false, "FOLLOW_COUNT");
        public final static org.greenrobot.greendao.Property Follower_count = new org.greenrobot.greendao.Property(11, long.class, "follower_count", false, "FOLLOWER_COUNT");
        public final static org.greenrobot.greendao.Property Mobile = new org.greenrobot.greendao.Property(12, String.class, "mobile", false, "MOBILE");
        public final static org.greenrobot.greendao.Property Relation = new org.greenrobot.greendao.Property(13, int.class, "relation", false, "RELATION");
        public final static org.greenrobot.greendao.Property Cover_url = new org.greenrobot.greendao.Property(14, String.class, "cover_url", false, "COVER_URL");
        public final static org.greenrobot.greendao.Property Signature = new org.greenrobot.greendao.Property(15, String.class, "signature", false, "SIGNATURE");
        public final static org.greenrobot.greendao.Property Area = new org.greenrobot.greendao.Property(16, String.class, "area", false, "AREA");
    }

    /**
     * Built on the first _queryChatBox_Users call, under this DAO's lock, then reused by later
     * calls.
     */
    private Query<User> userQuery;

    /**
     * Receives the session's cloned config, which carries its identity scope, and the owning
     * session.
     */
    public UserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the table name; for example, true gives
        // CREATE TABLE IF NOT EXISTS "USER" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because binds and reads address
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICK_NAME\" TEXT," + // 1: nick_name
                "\"AVATAR_URL\" TEXT," + // 2: avatar_url
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"UCODE\" INTEGER NOT NULL ," + // 4: ucode
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"CONSTELLATION\" TEXT," + // 7: constellation
                "\"TOPIC_COUNT\" INTEGER NOT NULL ," + // 8: topic_count
                "\"CIRCLE_COUNT\" INTEGER NOT NULL ," + // 9: circle_count
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ," + // 10: follow_count
                "\"FOLLOWER_COUNT\" INTEGER NOT NULL ," + // 11: follower_count
                "\"MOBILE\" TEXT," + // 12: mobile
                "\"RELATION\" INTEGER NOT NULL ," + // 13: relation
                "\"COVER_URL\" TEXT," + // 14: cover_url
                "\"SIGNATURE\" TEXT," + // 15: signature
                "\"AREA\" TEXT);"); // 16: area
    }

    /** Binds the entity's columns to the given statement; null strings stay unbound. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // A statement may be reused across entities, so clearing first makes every skipped null
        // string bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bind indices are one-based: ordinal 0 (uid) goes to index 1, and ordinal 16 (area) goes
        // to index 17.
        stmt.bindLong(1, entity.getUid());
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(2, nick_name);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(3, avatar_url);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getUcode());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        stmt.bindLong(7, entity.getGender());
 
        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(8, constellation);
        }
        // The four counters are 64-bit longs, bound with bindLong and read back with getLong.
        stmt.bindLong(9, entity.getTopic_count());
        stmt.bindLong(10, entity.getCircle_count());
        stmt.bindLong(11, entity.getFollow_count());
        stmt.bindLong(12, entity.getFollower_count());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(13, mobile);
        }
        stmt.bindLong(14, entity.getRelation());
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(15, cover_url);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(16, signature);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(17, area);
        }
    }

    /** Binds the entity's columns to the given Android statement; null strings stay unbound. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; any column
        // change must be made in both overloads.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(2, nick_name);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(3, avatar_url);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getUcode());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        stmt.bindLong(7, entity.getGender());
 
        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(8, constellation);
        }
        stmt.bindLong(9, entity.getTopic_count());
        stmt.bindLong(10, entity.getCircle_count());
        stmt.bindLong(11, entity.getFollow_count());
        stmt.bindLong(12, entity.getFollower_count());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(13, mobile);
        }
        stmt.bindLong(14, entity.getRelation());
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(15, cover_url);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(16, signature);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(17, area);
        }
    }

    /** Reads the primary key from the row at the given column offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so reading it needs no other column.
        return cursor.getLong(offset + 0);
    }    

    /** Creates a new entity from the row at the given column offset. */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The offset shifts every ordinal; with offset 5, for example, nick_name comes from cursor
        // column 6, which lets the entity's columns sit after another table's in a joined row.
        User entity = new User( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar_url
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // ucode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // constellation
            cursor.getLong(offset + 8), // topic_count
            cursor.getLong(offset + 9), // circle_count
            cursor.getLong(offset + 10), // follow_count
            cursor.getLong(offset + 11), // follower_count
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mobile
            cursor.getInt(offset + 13), // relation
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cover_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // signature
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // area
        );
        return entity;
    }
     
    /** Fills an existing entity from the row at the given column offset. */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given instance instead of creating a new one, using the
        // same offsets and null handling as the creating overload.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setNick_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setUcode(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setConstellation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTopic_count(cursor.getLong(offset + 8));
        entity.setCircle_count(cursor.getLong(offset + 9));
        entity.setFollow_count(cursor.getLong(offset + 10));
        entity.setFollower_count(cursor.getLong(offset + 11));
        entity.setMobile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRelation(cursor.getInt(offset + 13));
        entity.setCover_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSignature(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setArea(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** Stores the inserted row id as the entity's uid. */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so rowId is
        // the uid; a row stored under rowid 42, for example, sets uid to 42.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** Returns the entity's uid, or null when there is no entity. */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key; otherwise the primitive uid is boxed into a Long.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Every call throws; uid is a primitive long, so an entity has no null-key state this
        // could test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Entities of this table are updatable. */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Users joined through ChatBoxAndUser for the given id; the query is built once and reused. */
    public List<User> _queryChatBox_Users(long CBOXID) {
        // The lock covers only the check and the build, so two first callers cannot both build the
        // query.
        synchronized (this) {
            if (userQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // Joins USER rows to ChatBoxAndUser rows whose Uid equals the user's primary key
                // and filters them on Cid; that Cid value is the query's only parameter, at index
                // 0.
                queryBuilder.join(ChatBoxAndUser.class, ChatBoxAndUserDao.Properties.Uid)
                        .where(ChatBoxAndUserDao.Properties.Cid.eq(Long.valueOf(CBOXID)));
                userQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query owned by the calling thread, so setting its parameter
        // does not disturb other threads.
        Query<User> query = userQuery.forCurrentThread();
        // The built query keeps the id from its first call, so every call rebinds parameter 0; a
        // query first built for 7 and later called with 9 lists users whose join row has Cid 9.
        query.setParameter(0, Long.valueOf(CBOXID));
        return query.list();
    }

}
