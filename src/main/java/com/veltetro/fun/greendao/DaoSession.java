/*
 * Builds one DAO per entity on a shared database, each with its own cloned config whose identity
 * scope is set from the session's IdentityScopeType. The constructor clones and scopes every
 * config first, then constructs the DAOs, then registers them by entity class. Only after that do
 * the getters return these fixed instances, so every DAO from one session shares that session's
 * database and scope setting.
 */
package com.veltetro.fun.greendao;

import com.veltetro.fun.data.BuddyRequest;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.ChatBoxAndUser;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Session holding one DAO for each entity of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig buddyRequestDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatBoxDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatBoxAndUserDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig snapDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig userDaoConfig;

    private final BuddyRequestDao buddyRequestDao;
    private final ChatBoxDao chatBoxDao;
    private final ChatBoxAndUserDao chatBoxAndUserDao;
    private final SnapDao snapDao;
    private final UserDao userDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so each session gets its own
        // identity scope cache; a map with no entry for a DAO class would fail here with a
        // NullPointerException.
        buddyRequestDaoConfig = daoConfigMap.get(BuddyRequestDao.class).clone();
        buddyRequestDaoConfig.initIdentityScope(type);

        chatBoxDaoConfig = daoConfigMap.get(ChatBoxDao.class).clone();
        chatBoxDaoConfig.initIdentityScope(type);

        chatBoxAndUserDaoConfig = daoConfigMap.get(ChatBoxAndUserDao.class).clone();
        chatBoxAndUserDaoConfig.initIdentityScope(type);

        snapDaoConfig = daoConfigMap.get(SnapDao.class).clone();
        snapDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped config together with this session as its owner.
        buddyRequestDao = new BuddyRequestDao(buddyRequestDaoConfig, this);
        chatBoxDao = new ChatBoxDao(chatBoxDaoConfig, this);
        chatBoxAndUserDao = new ChatBoxAndUserDao(chatBoxAndUserDaoConfig, this);
        snapDao = new SnapDao(snapDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registration maps entity classes to DAOs, so the base session's generic methods can pick
        // a DAO from an entity's class; for example, inserting a User goes to userDao.
        registerDao(BuddyRequest.class, buddyRequestDao);
        registerDao(ChatBox.class, chatBoxDao);
        registerDao(ChatBoxAndUser.class, chatBoxAndUserDao);
        registerDao(Snap.class, snapDao);
        registerDao(User.class, userDao);
    }

    public BuddyRequestDao getBuddyRequestDao() {
        return buddyRequestDao;
    }

    public ChatBoxDao getChatBoxDao() {
        return chatBoxDao;
    }

    public ChatBoxAndUserDao getChatBoxAndUserDao() {
        return chatBoxAndUserDao;
    }

    public SnapDao getSnapDao() {
        return snapDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
