package com.veltetro.fun.data;

import com.veltetro.fun.greendao.ChatBoxAndUserDao;
import com.veltetro.fun.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Row with a nullable Long id and two long values, cid and uid, managed through its own DAO.
 */
public class ChatBoxAndUser extends DBDataModel{

    /**
     * The id is a boxed Long and may be null, unlike the primitive ids of the other entities.
     */
    private Long id;

    private long cid;

    private long uid;

    public ChatBoxAndUser(Long id, long cid, long uid) {
        this.id = id;
        this.cid = cid;
        this.uid = uid;
    }

    public ChatBoxAndUser() {
    }

    public long getCid() {
        return this.cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        // Requires an attached session from __setDaoSession; a detached row throws DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO session. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO session. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Passing null detaches the row, so delete, refresh and update then throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatBoxAndUserDao() : null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChatBoxAndUserDao myDao;
}
