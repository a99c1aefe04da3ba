/*
 * Maps Snap objects to rows of the SNAP SQLite table through greenDAO, keyed by a primitive long
 * in the "_id" column. The twenty-seven columns keep one order across the Properties list,
 * createTable, the 1-based positions in bindValues and the 0-based cursor offsets in readEntity. A
 * field added, removed or reordered therefore has to change in all four places at once, or values
 * land in the wrong columns. Saving runs through bindValues. Loading runs through readKey and one
 * of the readEntity overloads, and after an insert updateKeyAfterInsert writes the new row id into
 * the entity.
 */
package com.veltetro.fun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.fun.data.Snap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SNAP".
*/
public class SnapDao extends AbstractDao<Snap, Long> {

    /**
     * Must equal the quoted table name written by createTable.
     */
    public static final String TABLENAME = "SNAP";

    /**
     * Properties of entity Snap.<br/>
     * Properties point to a Property object for a column in the database.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary key flag and column
         * name. The ordinal is the cursor offset in readEntity and one less than the bind
         * position: PlayUrl (ordinal 2) is read at offset + 2 and bound at 3, and JsonContent
         * (ordinal 26) is read at offset + 26 and bound at 27.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, long.class, "ownerId", false, "OWNER_ID");
        public final static Property PlayUrl = new Property(2, String.class, "play_url", false, "PLAY_URL");
        public final static Property CoverUrl = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property CoverId = new Property(4, long.class, "cover_id", false, "COVER_ID");
        public final static Property Unread = new Property(5, int.class, "unread", false, "UNREAD");
        /**
         * ChatboxId and PrevSnapId are plain INTEGER NOT NULL columns. createTable declares no
         * REFERENCES clause for them, so the database does not check that they match stored rows.
         */
        public final static Property ChatboxId = new Property(6, long.class, "chatbox_id", false, "CHATBOX_ID");
        public final static Property CreateTime = new Property(7, long.class, "create_time", false, "CREATE_TIME");
        public final static Property PrevSnapId = new Property(8, long.class, "prev_snap_id", false, "PREV_SNAP_ID");
        /**
         * IsRecording is the one boolean property and is stored as an INTEGER holding 1 or 0.
         */
        public final static Property IsRecording = new Property(9, boolean.class, "isRecording", false, "IS_RECORDING");
        public final static Property OwnerHead = new Property(10, String.class, "owner_head", false, "OWNER_HEAD");
        public final static Property OwnerName = new Property(11, String.class, "owner_name", false, "OWNER_NAME");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property TextContent = new Property(13, String.class, "text_content", false, "TEXT_CONTENT");
        public final static Property ImgOriginalUrl = new Property(14, String.class, "img_original_url", false, "IMG_ORIGINAL_URL");
        public final static Property ImgId = new Property(15, long.class, "img_id", false, "IMG_ID");
        public final static Property ImgWidth = new Property(16, int.class, "img_width", false, "IMG_WIDTH");
        public final static Property ImgHeight = new Property(17, int.class, "img_height", false, "IMG_HEIGHT");
        public final static Property PartyId = new Property(18, long.class, "party_id", false, "PARTY_ID");
        public final static Property PartyUsersHead = new Property(19, String.class, "party_users_head", false, "PARTY_USERS_HEAD");
        public final static Property PartySubject = new Property(20, String.class, "party_subject", false, "PARTY_SUBJECT");
        public final static Property PartyKey = new Property(21, String.class, "party_key", false, "PARTY_KEY");
        public final static Property SnapSendStatus = new Property(22, int.class, "snap_send_status", false, "SNAP_SEND_STATUS");
        public final static Property LocalId = new Property(23, long.class, "local_id", false, "LOCAL_ID");
        public final static Property VoiceDuration = new Property(24, int.class, "voice_duration", false, "VOICE_DURATION");
        public final static Property VoiceUrl = new Property(25, String.class, "voice_url", false, "VOICE_URL");
        public final static Property JsonContent = new Property(26, String.class, "json_content", false, "JSON_CONTENT");
    }


    /**
     * The session goes only to the base class. No field keeps it and attachEntity is not
     * overridden here, so this DAO hands Snap instances no session.
     */
    public SnapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "SNAP", so running
        // it when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns, while String fields become nullable TEXT
        // columns; this matches the null checks when binding and the isNull checks when reading.
        db.execSQL("CREATE TABLE " + constraint + "\"SNAP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"PLAY_URL\" TEXT," + // 2: play_url
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"COVER_ID\" INTEGER NOT NULL ," + // 4: cover_id
                "\"UNREAD\" INTEGER NOT NULL ," + // 5: unread
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 6: chatbox_id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: create_time
                "\"PREV_SNAP_ID\" INTEGER NOT NULL ," + // 8: prev_snap_id
                "\"IS_RECORDING\" INTEGER NOT NULL ," + // 9: isRecording
                "\"OWNER_HEAD\" TEXT," + // 10: owner_head
                "\"OWNER_NAME\" TEXT," + // 11: owner_name
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"TEXT_CONTENT\" TEXT," + // 13: text_content
                "\"IMG_ORIGINAL_URL\" TEXT," + // 14: img_original_url
                "\"IMG_ID\" INTEGER NOT NULL ," + // 15: img_id
                "\"IMG_WIDTH\" INTEGER NOT NULL ," + // 16: img_width
                "\"IMG_HEIGHT\" INTEGER NOT NULL ," + // 17: img_height
                "\"PARTY_ID\" INTEGER NOT NULL ," + // 18: party_id
                "\"PARTY_USERS_HEAD\" TEXT," + // 19: party_users_head
                "\"PARTY_SUBJECT\" TEXT," + // 20: party_subject
                "\"PARTY_KEY\" TEXT," + // 21: party_key
                "\"SNAP_SEND_STATUS\" INTEGER NOT NULL ," + // 22: snap_send_status
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 23: local_id
                "\"VOICE_DURATION\" INTEGER NOT NULL ," + // 24: voice_duration
                "\"VOICE_URL\" TEXT," + // 25: voice_url
                "\"JSON_CONTENT\" TEXT);"); // 26: json_content
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Snap entity) {
        // The statement is reused between entities and null strings are skipped below. Without
        // this reset, a null play_url or json_content would keep the text bound for the previous
        // Snap instead of becoming NULL.
        stmt.clearBindings();
 
        // Positions are 1-based: id at 1, ownerId at 2, and each later field at its property
        // ordinal plus one, up to json_content at 27.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        // A null string is left unbound and is therefore stored as NULL; the same pattern covers
        // every TEXT column below.
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // true is stored as 1 and false as 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        // img_id, img_width, img_height and party_id are always bound, since their columns are NOT
        // NULL.
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getLocal_id());
        stmt.bindLong(25, entity.getVoice_duration());
 
        String voice_url = entity.getVoice_url();
        if (voice_url != null) {
            stmt.bindString(26, voice_url);
        }
 
        String json_content = entity.getJson_content();
        if (json_content != null) {
            stmt.bindString(27, json_content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Snap entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement, with identical
        // positions and null handling; a change to either overload must be copied to the other.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // Same 1 or 0 encoding for isRecording as in the other overload.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getLocal_id());
        stmt.bindLong(25, entity.getVoice_duration());
 
        String voice_url = entity.getVoice_url();
        if (voice_url != null) {
            stmt.bindString(26, voice_url);
        }
 
        String json_content = entity.getJson_content();
        if (json_content != null) {
            stmt.bindString(27, json_content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the row, at offset itself.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Snap readEntity(Cursor cursor, int offset) {
        // Offset is the first column of this entity's data within the row. With offset 3, id is
        // read from column 3, ownerId from 4 and json_content from 29. Text columns go through
        // isNull so that SQL NULL becomes a Java null, and isRecording is read as a short and
        // compared with zero.
        Snap entity = new Snap( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // play_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // cover_id
            cursor.getInt(offset + 5), // unread
            cursor.getLong(offset + 6), // chatbox_id
            cursor.getLong(offset + 7), // create_time
            cursor.getLong(offset + 8), // prev_snap_id
            cursor.getShort(offset + 9) != 0, // isRecording
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // owner_head
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // owner_name
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // text_content
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // img_original_url
            cursor.getLong(offset + 15), // img_id
            cursor.getInt(offset + 16), // img_width
            cursor.getInt(offset + 17), // img_height
            cursor.getLong(offset + 18), // party_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // party_users_head
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // party_subject
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // party_key
            cursor.getInt(offset + 22), // snap_send_status
            cursor.getLong(offset + 23), // local_id
            cursor.getInt(offset + 24), // voice_duration
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // voice_url
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // json_content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Snap entity, int offset) {
        // Refreshes an existing instance in place, overwriting all twenty-seven fields including
        // id, with the same offsets as the constructing overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setPlay_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_id(cursor.getLong(offset + 4));
        entity.setUnread(cursor.getInt(offset + 5));
        entity.setChatbox_id(cursor.getLong(offset + 6));
        entity.setCreate_time(cursor.getLong(offset + 7));
        entity.setPrev_snap_id(cursor.getLong(offset + 8));
        // Any nonzero stored value reads back as true, so 1 from bindValues gives true and 0 gives
        // false.
        entity.setIsRecording(cursor.getShort(offset + 9) != 0);
        entity.setOwner_head(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwner_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setText_content(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImg_original_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImg_id(cursor.getLong(offset + 15));
        entity.setImg_width(cursor.getInt(offset + 16));
        entity.setImg_height(cursor.getInt(offset + 17));
        entity.setParty_id(cursor.getLong(offset + 18));
        entity.setParty_users_head(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setParty_subject(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setParty_key(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSnap_send_status(cursor.getInt(offset + 22));
        entity.setLocal_id(cursor.getLong(offset + 23));
        entity.setVoice_duration(cursor.getInt(offset + 24));
        entity.setVoice_url(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setJson_content(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Snap entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY column, so SQLite's row id is the key itself; an insert
        // returning row id 7 sets the Snap's id to 7, and the boxed value is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Snap entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed and returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Snap entity) {
        // Every call throws, since a primitive long id cannot be null and so cannot show that an
        // entity lacks a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that Snap instances may be changed in place, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
