/*
 * Keeps the local database in step with the server's sync streams for buddies, buddy requests,
 * chat boxes and snaps, with one version number per stream stored in preferences. handleSync
 * compares the server's base key with the stored version and asks the server to send again when
 * they differ. When they match, it merges the add, update and delete lists through the per-type
 * sync methods, then stores and confirms the new key. Those methods parse the protos with
 * ChatBoxParser, write them through mergeEntities and post a done event on the application event
 * bus. handleChatbox and saveSnap write single items without touching the stored versions.
 */
package com.veltetro.fun.socket;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;
import com.veltetro.fun.greendao.ChatBoxDao;
import com.veltetro.fun.greendao.DaoSession;
import com.veltetro.fun.greendao.SnapDao;
import com.veltetro.fun.greendao.UserDao;
import com.veltetro.fun.socket.model.BuddyRequestSyncDone;
import com.veltetro.fun.socket.model.BuddySyncDone;
import com.veltetro.fun.socket.model.ChatBoxSyncDone;
import com.veltetro.fun.socket.model.SnapSyncDone;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {

    /**
     * Each sync type is stored under this prefix plus the enum name, so CHATBOX uses the key
     * "SYNC_KEY_CHATBOX".
     */
    private static String syncKeyPrefix = "SYNC_KEY_";

    private static String getSyncKey(AuvSync.SyncType type) {
        return syncKeyPrefix + type.name();
    }

    /**
     * Synchronized on the class, as is setLocalVersion, so a stored version is never read while
     * another thread is writing it.
     */
    public synchronized static long getLocalVersion(AuvSync.SyncType type) {
        return AppPreferences.getLongPref(getSyncKey(type));
    }

    public static long getChatboxVersion() {
        return getLocalVersion(AuvSync.SyncType.CHATBOX);
    }

    public static long getBuddyVersion() {
        return getLocalVersion(AuvSync.SyncType.BUDDY);
    }

    public static long getSnapVersion() {
        return getLocalVersion(AuvSync.SyncType.SNAP);
    }

    public synchronized static void setLocalVersion(AuvSync.SyncType type, long version) {
        AppPreferences.setLongPref(getSyncKey(type), version);
    }

    /**
     * Sends the stored version for one type, which handleSync uses to ask the server for a stream
     * that starts from the local state.
     */
    public static void pushVersion(AuvSync.SyncType type) {
        SocketCommands.sendSync(type, getLocalVersion(type));
    }

    public static void pushAllVersions() {
        pushVersion(AuvSync.SyncType.BUDDY);
        pushVersion(AuvSync.SyncType.BUDDY_REQUEST);
        pushVersion(AuvSync.SyncType.CHATBOX);
        pushVersion(AuvSync.SyncType.SNAP);
    }

    /**
     * Worked cases: with local 5, base 5 and last 8, the lists are merged and 8 is stored and
     * confirmed. With local 5 and base 3, nothing is merged and version 5 is sent again. With
     * local 5, base 5 and last 5, the sync is only logged. A null sync is ignored.
     */
    public static void handleSync(AuvSync.Sync s) {
        if (s != null) {
            AuvSync.SyncType type = s.getType();
            long localKey = getLocalVersion(type);
            AppLog.debug("syncType:" + type + ",loacl_version=" + localKey + ",cbase_key:" + s.getBaseKey() + ",lastkey:" + s.getLastKey());
            // The delta only applies on top of the base key, so merging it onto a different local
            // version could skip or repeat changes.
            if (localKey != s.getBaseKey()) {
                pushVersion(type);
            } else {
                long newKey = s.getLastKey();
                if (localKey == newKey) {
                    AppLog.info("SyncManager", "sync " + s.getType().name() + " same key:" + localKey);
                } else {
                    switch (type) {
                        case BUDDY:
                            syncBuddies(s);
                            break;
                        case BUDDY_REQUEST:
                            syncBuddyRequests(s);
                            break;
                        case CHATBOX:
                            syncChatboxes(s);
                            // After each chat box merge, the stored snap version is sent as well,
                            // which asks for the snap stream too.
                            pushVersion(AuvSync.SyncType.SNAP);
                            break;
                        case SNAP: {
                            syncSnaps(s);
                            break;
                        }
                        default:
                            logUnknownSync(s);
                            break;
                    }
                    // The key is stored and confirmed only after the merge returns, so an
                    // exception during the merge leaves the old version in place. This step also
                    // runs after an unrecognized type has only been logged.
                    setLocalVersion(type, newKey);
                    SocketCommands.sendSyncKeyConfirm(type, newKey);
                    handleAfterSyncTodo(s);
                }
            }

        }
    }

    /**
     * Logs the after-sync instruction when the sync carries one.
     */
    private static void handleAfterSyncTodo(AuvSync.Sync s) {

        AuvSync.Sync.AfterSyncToDo afterTodo = s.getAfterSyncTodo();

        if (afterTodo != null) {
            AppLog.debug("handleAfterSyncTodoJob:" + s.getAfterSyncTodo());
            if (afterTodo == AuvSync.Sync.AfterSyncToDo.TODO_UPDATE_PARTYLIST) {
            }
        }
        if (s.getType() == AuvSync.SyncType.BUDDY_REQUEST) {
        } else if (s.getType() == AuvSync.SyncType.BUDDY) {
        }
    }


    /**
     * Add and update lists are written with insertOrReplaceInTx. The delete list goes through
     * mergeEntities' user branch, which passes it to DatabaseManager.saveUsers rather than
     * deleting rows.
     */
    private static void syncBuddies(AuvSync.Sync s) {

        List<User> addBuddies = ChatBoxParser.toUsers(ChatBoxParser.parseProtos(AuvObject.User.class, s.getAddList()));
        List<User> updateBuddies = ChatBoxParser.toUsers(ChatBoxParser.parseProtos(AuvObject.User.class, s.getUpdateList()));
        List<User> deleteBuddies = ChatBoxParser.toUsers(ChatBoxParser.parseProtos(AuvObject.User.class, s.getDeleteList()));

        UserDao userDao = DatabaseManager.getInstance().getDaoSession().getUserDao();
        mergeEntities(userDao, addBuddies, updateBuddies, deleteBuddies);
        CCApplication.getEventBus().post(new BuddySyncDone(addBuddies, updateBuddies, deleteBuddies));
    }

    private static void syncBuddyRequests(AuvSync.Sync s) {
        // The unread count is read before the merge and written back at the end, so the stored
        // count after this method equals its value beforehand.
        int count = AppPreferences.getBuddyReqUnreadCount();

        List addRequests = ChatBoxParser.toBuddyRequests(ChatBoxParser.parseProtos(ImObject.BuddyRequest.class, s.getAddList()));
        List updateRequests = ChatBoxParser.toBuddyRequests(ChatBoxParser.parseProtos(ImObject.BuddyRequest.class, s.getUpdateList()));
        List deleteRequests = ChatBoxParser.toBuddyRequests(ChatBoxParser.parseProtos(ImObject.BuddyRequest.class, s.getDeleteList()));


        // The same proto lists are parsed a second time, this time for the users attached to each
        // request.
        List<User> addUsers = ChatBoxParser.toBuddyRequestUsers(ChatBoxParser.parseProtos(ImObject.BuddyRequest.class, s.getAddList()));
        List<User> updateUsers = ChatBoxParser.toBuddyRequestUsers(ChatBoxParser.parseProtos(ImObject.BuddyRequest.class, s.getUpdateList()));
        List<User> deleteUsers = ChatBoxParser.toBuddyRequestUsers(ChatBoxParser.parseProtos(ImObject.BuddyRequest.class, s.getDeleteList()));

        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        mergeEntities(daoSession.getBuddyRequestDao(), addRequests, updateRequests, deleteRequests);

        UserDao userDao = daoSession.getUserDao();
        mergeUsers(userDao, addUsers, updateUsers, deleteUsers);
        AppPreferences.setBuddyReqUnreadCount(count);
        CCApplication.getEventBus().post(new BuddyRequestSyncDone(addRequests, updateRequests, deleteRequests));
    }

    private static void mergeUsers(UserDao userDao, List<User> addUsers, List<User> updateUsers, List<User> deleteUsers) {
        // Both the add and update lists only insert users whose uid is not found locally, so
        // existing user rows are never overwritten here.
        if (addUsers != null && !addUsers.isEmpty()) {
            // 保存不存在过的用户
            for (User user : addUsers) {
                User exUser = DatabaseManager.getInstance().findUser(user.getUid());
                if (exUser == null) {
                    userDao.insertOrReplace(user);
                }
            }
        }
        if (updateUsers != null && !updateUsers.isEmpty()) {
            // 保存不存在过的用户
            for (User user : updateUsers) {
                User exUser = DatabaseManager.getInstance().findUser(user.getUid());
                if (exUser == null) {
                    userDao.insertOrReplace(user);
                }
            }
        }
        if (deleteUsers != null && !deleteUsers.isEmpty()) {
            // 删除最后一个Chatbox时，删除相应用户
            for (User user : deleteUsers) {
                User exUser = DatabaseManager.getInstance().findUser(user.getUid());

                int count_box = DatabaseManager.getInstance().countChatBoxes(user.getUid());
                if (exUser == null && count_box == 0) {
                    userDao.delete(user);
                }
            }
        }
    }

    private static void syncChatboxes(AuvSync.Sync s) {

        List<ChatBox> addChatboxes = ChatBoxParser.toChatBoxes(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getAddList()));
        List<ChatBox> updateChatboxes = ChatBoxParser.toChatBoxes(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getUpdateList()));
        List<ChatBox> deleteChatboxes = ChatBoxParser.toChatBoxes(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getDeleteList()));

        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        mergeEntities(daoSession.getChatBoxDao(), addChatboxes, updateChatboxes, deleteChatboxes);
        List<User> addUsers = ChatBoxParser.toChatBoxUsers(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getAddList()));
        List<User> updateUsers = ChatBoxParser.toChatBoxUsers(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getUpdateList()));
        List<User> deleteUsers = ChatBoxParser.toChatBoxUsers(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getDeleteList()));

        mergeChatboxUsers(daoSession.getUserDao(), addUsers, updateUsers, deleteUsers);

        List addRelus = ChatBoxParser.toChatBoxUserRelations(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getAddList()));
        List updateRelus = ChatBoxParser.toChatBoxUserRelations(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getUpdateList()));
        List deleteRelus = ChatBoxParser.toChatBoxUserRelations(ChatBoxParser.parseProtos(ImObject.Chatbox.class, s.getDeleteList()));
        mergeEntities(daoSession.getChatBoxAndUserDao(), addRelus, updateRelus, deleteRelus);
        // A member list read while the links were being replaced is dropped, so the next read
        // loads the merged one.
        for (ChatBox chatBox : addChatboxes) chatBox.resetUsers();
        for (ChatBox chatBox : updateChatboxes) chatBox.resetUsers();

        CCApplication.getEventBus().post(new ChatBoxSyncDone(addChatboxes, updateChatboxes, deleteChatboxes));
    }

    /**
     * On delete, a user row is removed only when its uid is counted in no buddy request and no
     * chat box. For example, a user whose last chat box was just deleted, and who has no requests,
     * is removed.
     */
    private static void mergeChatboxUsers(UserDao userDao,
                                          List<User> addUsers, List<User> updateUsers,
                                          List<User> deleteUsers) {
        if (addUsers != null && !addUsers.isEmpty()) {
            // 保存不存在过的用户
            for (User user : addUsers) {
                User exUser = DatabaseManager.getInstance().findUser(user.getUid());
                if (exUser == null) {
                    userDao.insertOrReplace(user);
                }
            }
        }
        if (updateUsers != null && !updateUsers.isEmpty()) {
            // 保存不存在过的用户
            for (User user : updateUsers) {
                User exUser = DatabaseManager.getInstance().findUser(user.getUid());
                if (exUser == null) {
                    userDao.insertOrReplace(user);
                }
            }
        }

        if (deleteUsers != null && !deleteUsers.isEmpty()) {
            // 删除最后一个Chatbox时，删除相应用户
            for (User user : deleteUsers) {
                int count_request = DatabaseManager.getInstance().countBuddyRequests(user.getUid());
                int count_box = DatabaseManager.getInstance().countChatBoxes(user.getUid());
                if (count_request == 0 && count_box == 0) {
                    userDao.delete(user);
                }
            }
        }
    }

    /**
     * Applies one pushed chat box as an add, leaving the stored CHATBOX version unchanged. Its
     * users go through the add path, so only users not stored yet are inserted, and its link rows
     * are written with insertOrReplaceInTx. If parsing returns null, nothing is written or posted.
     */
    public static void handleChatbox(ImObject.Chatbox box) {
        ChatBox chatbox = ChatBoxParser.parse(box);
        if (chatbox != null) {
            List<ChatBox> addChatboxes = new ArrayList<>();
            addChatboxes.add(chatbox);

            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            mergeEntities(daoSession.getChatBoxDao(), addChatboxes, null, null);

            List<ImObject.Chatbox> chatboxs = new ArrayList<>();
            chatboxs.add(box);

            List<User> updateUsers = ChatBoxParser.toChatBoxUsers(chatboxs);
            mergeChatboxUsers(daoSession.getUserDao(), updateUsers, null, null);
            List updateRelus = ChatBoxParser.toChatBoxUserRelations(chatboxs);
            mergeEntities(daoSession.getChatBoxAndUserDao(), updateRelus, null, null);

            // Listeners of ChatBoxSyncDone get null, not empty, update and delete lists on this
            // path.
            CCApplication.getEventBus().post(new ChatBoxSyncDone(addChatboxes,
                    null, null));
        }
    }


    /**
     * An id of 0 means the snap has no server id yet, so it is stored under its local id. For
     * example, a snap with local_id 17 and id 0 is stored under key 17. When it later arrives with
     * id 5002, the row under key 17 is removed, and the snap is inserted under 5002 unless a row
     * with that key already exists.
     */
    public static void saveSnap(Snap snap) {
        if (snap != null) {
            SnapDao dao = DatabaseManager.getInstance().getDaoSession().getSnapDao();
            if (snap.getId() == 0) {
                snap.setId(snap.getLocal_id());
                dao.insertOrReplace(snap);
            } else {
                dao.deleteByKey(snap.getLocal_id());
                if (dao.load(snap.getId()) == null) {
                    dao.insert(snap);
                }
            }
        }
    }

    /**
     * Adds go to DatabaseManager.saveSnaps, updates to insertOrReplaceInTx and deletes to
     * deleteInTx, all through mergeEntities.
     */
    private static void syncSnaps(AuvSync.Sync s) {

        List<Snap> addSnaps = ChatBoxParser.toSnaps(ChatBoxParser.parseProtos(ImObject.Snap.class, s.getAddList()));
        List<Snap> updateSnaps = ChatBoxParser.toSnaps(ChatBoxParser.parseProtos(ImObject.Snap.class, s.getUpdateList()));
        List<Snap> deleteSnaps = ChatBoxParser.toSnaps(ChatBoxParser.parseProtos(ImObject.Snap.class, s.getDeleteList()));

        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        mergeEntities(daoSession.getSnapDao(), addSnaps, updateSnaps, deleteSnaps);

        AppLog.debug("syncSnap done");

        CCApplication.getEventBus().post(new SnapSyncDone(addSnaps, updateSnaps, deleteSnaps));
    }


    /**
     * Applies the add, update and delete lists in that order, skipping any that are null or empty.
     * Snap, chat box and user DAOs are routed to DatabaseManager helpers in some cases, and every
     * other DAO uses its batch calls. The casts are unchecked, so each list must hold the entity
     * type of the DAO it is passed with.
     */
    private static <T> void mergeEntities(AbstractDao<T, ?> dao,
                                          List<T> addList, List<T> updateList,
                                          List<T> deleteList) {
        if (addList != null && !addList.isEmpty()) {
            if (dao instanceof SnapDao) {
                DatabaseManager.getInstance().saveSnaps((List<Snap>) addList);
            } else if (dao instanceof ChatBoxDao) {
                DatabaseManager.getInstance().updateChatBoxes((List<ChatBox>) addList);
            } else {
                dao.insertOrReplaceInTx(addList);
            }
        }

        if (updateList != null && !updateList.isEmpty()) {
            if (dao instanceof ChatBoxDao) {
                // For chat box updates, deleteChatBoxUsers and updateChatBoxes run before the rows
                // themselves are replaced. The link rows are written later by the caller.
                DatabaseManager.getInstance().deleteChatBoxUsers((List<ChatBox>) updateList);
                DatabaseManager.getInstance().updateChatBoxes((List<ChatBox>) updateList);
            }
            // Runs for every DAO type, including chat boxes, after the helper calls above.
            dao.insertOrReplaceInTx(updateList);
        }

        if (deleteList != null && !deleteList.isEmpty()) {
            // For users the delete list is handed to saveUsers, so user rows are not removed on
            // this path.
            if (dao instanceof UserDao) {
                DatabaseManager.getInstance().saveUsers((List<User>) deleteList);
            } else if (dao instanceof ChatBoxDao) {
                DatabaseManager.getInstance().deleteChatBoxes((List<ChatBox>) deleteList);
            } else {
                dao.deleteInTx(deleteList);
            }
        }
    }

    /**
     * Only used by handleSync's default branch, and the stored key still advances afterwards.
     */
    private static void logUnknownSync(AuvSync.Sync s) {
        AppLog.error("SyncManager", "Unrecognized requestSync type:" + s.getType().name());
    }
}
