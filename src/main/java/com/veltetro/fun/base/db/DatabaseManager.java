package com.veltetro.fun.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.veltetro.base.BaseApplication;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.BuddyRequest;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.ChatBoxAndUser;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;
import com.veltetro.fun.greendao.BuddyRequestDao;
import com.veltetro.fun.greendao.ChatBoxAndUserDao;
import com.veltetro.fun.greendao.ChatBoxDao;
import com.veltetro.fun.greendao.DaoMaster;
import com.veltetro.fun.greendao.DaoSession;
import com.veltetro.fun.greendao.SnapDao;
import com.veltetro.fun.greendao.UserDao;
import com.veltetro.fun.greendao.helper.DatabaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Lazily created singleton that holds one greenDAO session and reopens it when the signed-in uid
 * changes.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static String dbName = "fun.db";
    private DatabaseOpenHelper devOpenHelper;
    private DaoSession daoSession;

    /**
     * Synchronized so two threads calling first at the same time still get one instance.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Replaces devOpenHelper and opens the named file writable on every call, so getDaoSession
     * only calls it when it needs a new session.
     */
    public DaoMaster newSession(String name) {
        devOpenHelper = new DatabaseOpenHelper(BaseApplication.getApp(), name, null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        return new DaoMaster(db);
    }

    /**
     * Each uid gets its own database file. For uid 42 the name is "42fun.db"; with uid 0 it stays
     * "fun.db". When the helper's file name differs from the current user's, a new session is
     * opened, so switching accounts switches files.
     */
    public DaoSession getDaoSession() {
        String name = dbName;
        if (CCApplication.getInstance().getUid() != 0) {
            name = CCApplication.getInstance().getUid() + name;
        }
        if (daoSession == null) {
            daoSession = newSession(name)
                    .newSession();
        } else {
            if (devOpenHelper.getDatabaseName().equals(name)) {
                if (devOpenHelper != null) {
                    return daoSession;
                } else {
                    devOpenHelper.close();
                    devOpenHelper = null;
                }
            }
            daoSession = newSession(name)
                    .newSession();
        }
        return daoSession;
    }

    /**
     * Only users whose RELATION has bit 2 set are found. saveUsers clears that bit, so a user it
     * keeps stops being returned here.
     */
    public User findUser(long uid) {
        UserDao userDao = getDaoSession().getUserDao();
        QueryBuilder<User> userG = userDao.queryBuilder();
        userG.where(UserDao.Properties.Uid.eq(uid), new WhereCondition.StringCondition("RELATION & 2 = 2"));
        return userG.build().unique();
    }

    /**
     * Counts ChatBoxAndUser rows with this uid; saveUsers uses it to decide whether a user is
     * still referenced.
     */
    public int countChatBoxes(long uid) {
        ChatBoxAndUserDao chatBoxAndUserDao = getDaoSession().getChatBoxAndUserDao();
        QueryBuilder<ChatBoxAndUser> chatBoxAndUserG = chatBoxAndUserDao.queryBuilder();
        chatBoxAndUserG.where(ChatBoxAndUserDao.Properties.Uid.eq(uid));
        return (int) chatBoxAndUserG.buildCount().count();
    }

    /**
     * Counts buddy requests sent by this uid.
     */
    public int countBuddyRequests(long uid) {
        BuddyRequestDao requestDao = getDaoSession().getBuddyRequestDao();
        QueryBuilder<BuddyRequest> buddyRequestG = requestDao.queryBuilder();
        buddyRequestG.where(BuddyRequestDao.Properties.FromUserId.eq(uid));
        return (int) buddyRequestG.buildCount().count();
    }

    /**
     * snaps must not be null. Every snap moves its chat box's update time to its create_time, so
     * the last snap in the list for a box wins. Each snap from another user adds 1 to unread:
     * three such snaps raise it by 3. The user's own snaps leave unread unchanged.
     */
    public void saveSnaps(List<Snap> snaps) {
        SnapDao snapDao = getDaoSession().getSnapDao();
        for (Snap snap : snaps) {
            // Only the current user's snaps with a nonzero local id are checked. The row stored
            // under that local id is deleted before the new snap is stored.
            if (snap.getLocal_id() != 0 && snap.getOwnerId() == CCApplication.getInstance().getUid()) {
                //替换
                Snap s = snapDao.load(snap.getLocal_id());
                if (s != null) {
                    snapDao.delete(s);
                }
            }
            snapDao.insertOrReplace(snap);
            updateChatBoxTime(snap.getChatbox_id(), snap.getCreate_time());
            if (snap.getOwnerId() != CCApplication.getInstance().getUid())
                addUnreadCount(snap.getChatbox_id(), 1);
        }
    }

    /**
     * A null list is ignored. Stored update_time and unread_count are kept over the incoming
     * values, because updateChatBoxTime and addUnreadCount maintain them locally. A new box's
     * unread count starts at the other users' snaps already stored for it.
     */
    public void updateChatBoxes(List<ChatBox> chatBoxes) {
        if (chatBoxes == null) return;
        ChatBoxDao chatBoxDao = getDaoSession().getChatBoxDao();
        for (ChatBox chatBox : chatBoxes) {
            ChatBox o = chatBoxDao.load(chatBox.getId());
            if (o != null) {
                chatBox.setUpdate_time(o.getUpdate_time());
                chatBox.setUnread_count(o.getUnread_count());
            } else {
                // Other users' snaps that were stored before their chat box count as unread.
                chatBox.setUnread_count((int) getDaoSession().getSnapDao().queryBuilder().where(SnapDao.Properties.ChatboxId.eq(chatBox.getId()),
                        SnapDao.Properties.OwnerId.notEq(CCApplication.getInstance().getUid())).count());
            }
            chatBoxDao.insertOrReplace(chatBox);
        }
    }

    /**
     * A chat box that is not stored is ignored.
     */
    public void updateChatBoxTime(long chatBoxId, long time) {
        ChatBoxDao chatBoxDao = getDaoSession().getChatBoxDao();
        ChatBox chatBox = chatBoxDao.load(chatBoxId);
        if (chatBox != null) {
            chatBox.setUpdate_time(time);
            chatBoxDao.update(chatBox);
        }
    }

    /**
     * A count of 0 resets unread to zero rather than adding. With 5 unread, count 0 gives 0 and
     * count 1 gives 6.
     */
    public void addUnreadCount(long chatBoxId, int count) {
        ChatBoxDao chatBoxDao = getDaoSession().getChatBoxDao();
        ChatBox chatBox = chatBoxDao.load(chatBoxId);
        if (chatBox != null) {
            int c = chatBox.getUnread_count();
            if (count == 0) {
                chatBox.setUnread_count(0);
            } else {
                chatBox.setUnread_count(c + count);
            }
            chatBoxDao.update(chatBox);
        }
    }

    /**
     * Ids of zero or below return without touching the database.
     */
    public void markSnapRead(long snapId) {
        if (snapId <= 0) return;
        SnapDao snapDao = getDaoSession().getSnapDao();
        Snap snap = snapDao.load(snapId);
        if (snap != null) {
            snap.setUnread(0);
            snapDao.update(snap);
        }
    }

    public void deleteChatBoxUsers(List<ChatBox> boxes) {
        List<Long> ids = new ArrayList<>();
        for (ChatBox box : boxes) {
            ids.add(box.getId());
        }
        ChatBoxAndUserDao user = getDaoSession().getChatBoxAndUserDao();
        QueryBuilder<ChatBoxAndUser> chatBoxAndUserG = user.queryBuilder();
        List<ChatBoxAndUser> users = chatBoxAndUserG.where(ChatBoxAndUserDao.Properties.Cid.in(ids)).build().list();
        if (users != null && !users.isEmpty()) {
            user.deleteInTx(users);
        }

    }

    /**
     * A user still referenced by a chat box or a buddy request is kept, with bit 2 cleared and an
     * empty nick name: relation 3 becomes 1. Only unreferenced users are deleted.
     */
    public void saveUsers(List<User> users) {
        UserDao userDao = getDaoSession().getUserDao();
        for (User user : users) {
            int count = countChatBoxes(user.getUid());
            int reqCount = countBuddyRequests(user.getUid());
            if (count > 0 || reqCount > 0) {
                //更改状态
                user.setRelation(user.getRelation() & ~2);
                user.setNick_name("");
                userDao.insertOrReplace(user);
            } else {
                userDao.delete(user);
            }
        }
    }

    /**
     * Join rows and snaps are removed by chat box id before the boxes themselves, so none are left
     * pointing at a removed box.
     */
    public void deleteChatBoxes(List<ChatBox> boxes) {
        ChatBoxDao boxDao = getDaoSession().getChatBoxDao();
        List<Long> ids = new ArrayList<>();
        for (ChatBox box : boxes) {
            ids.add(box.getId());
        }
        deleteChatBoxUsersByIds(ids);
        deleteSnapsByChatBoxIds(ids);
        boxDao.deleteInTx(boxes);
    }

    /**
     * An empty or null id list returns early.
     */
    private void deleteChatBoxUsersByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        ChatBoxAndUserDao user = getDaoSession().getChatBoxAndUserDao();
        QueryBuilder<ChatBoxAndUser> chatBoxAndUserG = user.queryBuilder();
        chatBoxAndUserG.where(ChatBoxAndUserDao.Properties.Cid.in(ids));
        List<ChatBoxAndUser> users = chatBoxAndUserG.build().list();
        if (users != null && !users.isEmpty()) {
            for (ChatBoxAndUser chatBoxAndUser : users) {
                user.delete(chatBoxAndUser);
            }
        }
    }

    public void deleteSnapsByChatBoxIds(List<Long> ids) {
        SnapDao snapDao = getDaoSession().getSnapDao();
        List<Snap> list = snapDao.queryBuilder().where(SnapDao.Properties.ChatboxId.in(ids)).build().list();
        if (list != null && !list.isEmpty()) {
            snapDao.deleteInTx(list);
        }
    }

    /**
     * Matches chat boxes of type 0 whose owner is uid.
     */
    public ChatBox findChatBox(long uid){
        ChatBoxDao chatBoxDao = getDaoSession().getChatBoxDao();
        QueryBuilder<ChatBox> chatBoxG = chatBoxDao.queryBuilder();
        chatBoxG.where(ChatBoxDao.Properties.Type.eq(0),ChatBoxDao.Properties.Owner.eq(uid));
        return chatBoxG.build().unique();
    }

}
