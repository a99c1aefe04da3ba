/*
 * Holds a request record persisted by greenDAO, linked to its sender through from_user_id, which
 * holds a User key. Once __setDaoSession attaches a session, getFrom_user loads and caches the
 * sender on demand, and delete, refresh and update act through the session's BuddyRequestDao.
 * Before a session is attached, these calls throw DaoException.
 */
package com.veltetro.fun.data;

import com.veltetro.fun.greendao.BuddyRequestDao;
import com.veltetro.fun.greendao.DaoSession;
import com.veltetro.fun.greendao.UserDao;

import org.greenrobot.greendao.DaoException;

public class BuddyRequest extends DBDataModel {

    private long id;

    /**
     * Key passed to UserDao.load by getFrom_user; changing it through setFrom_user_id makes the
     * next getFrom_user load again.
     */
    private long from_user_id;

    private String msg;

    private boolean has_snap;

    private long chatbox_id;

    private long update_time;

    private int unread;

    /**
     * Cached sender; valid only while from_user__resolvedKey equals from_user_id.
     */
    private User from_user;

    /**
     * The from_user argument is the sender's key, not a User object; the sender itself is resolved
     * later by getFrom_user, which needs a session attached first.
     */
    public BuddyRequest(long id, long from_user, String msg, boolean has_snap, long chatbox_id, long update_time, int unread) {
        this.id = id;
        this.from_user_id = from_user;
        this.msg = msg;
        this.has_snap = has_snap;
        this.chatbox_id = chatbox_id;
        this.update_time = update_time;
        this.unread = unread;
    }

    public BuddyRequest() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(long from_user) {
        this.from_user_id = from_user;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getHas_snap() {
        return has_snap;
    }

    public void setHas_snap(boolean has_snap) {
        this.has_snap = has_snap;
    }

    public long getChatbox_id() {
        return chatbox_id;
    }

    public void setChatbox_id(long chatbox) {
        this.chatbox_id = chatbox;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getFrom_user() {
        long __key = this.from_user_id;
        // Reloads whenever the cached key differs: with resolvedKey 5 and from_user_id set to 7,
        // the next call loads user 7 and caches it, while repeated calls with 7 return the cache
        // without a query.
        if (from_user__resolvedKey == null || !from_user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User from_userNew = targetDao.load(__key);
            // Object and key are stored together under the lock so the pair changes as one step
            // for code that also locks on this entity.
            synchronized (this) {
                from_user = from_userNew;
                from_user__resolvedKey = __key;
            }
        }
        return from_user;
    }

    public void setFrom_user(User from_user) {
        // A null sender is rejected because from_user_id is a primitive long and cannot represent
        // an absent link.
        if (from_user == null) {
            throw new DaoException("To-one property 'from_user_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.from_user = from_user;
            // Setting the key to the user's uid and marking it resolved lets getFrom_user return
            // this object without a query.
            from_user_id = from_user.getUid();
            from_user__resolvedKey = from_user_id;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /**
     * Used for active entity operations.
     */
    private transient BuddyRequestDao myDao;


    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Called with null to detach: myDao becomes null, and delete, refresh, update and getFrom_user
     * (when it must load) then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBuddyRequestDao() : null;
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for to-one properties
     */
    private transient Long from_user__resolvedKey;
}
