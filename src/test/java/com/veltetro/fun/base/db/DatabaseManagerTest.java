/*
 * Drives DatabaseManager with data in the shapes sync delivers: chat boxes go through
 * SyncManager.handleChatbox, and snaps are converted by ChatBoxParser and saved with saveSnaps.
 * The results are read back through the greenDAO session. The first test checks list order, unread
 * counts, last snap, members, lookups by user, and what deleting a chat box removes. The second
 * stores snaps before their chat box and checks they still count as unread. Both tests first make
 * uid 2 the current user, because unread counts depend on who sent each snap.
 */
package com.veltetro.fun.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;
import com.veltetro.fun.greendao.ChatBoxDao;
import com.veltetro.fun.greendao.DaoSession;
import com.veltetro.fun.socket.SyncManager;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.im.ImObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Four proto users; ME (uid 2) becomes the signed-in user in each test, and the relation
     * values are passed through as given.
     */
    private static final AuvObject.User ME = user(2, "Lily", 1), TOM = user(3, "Tom", 6),
            BOB = user(5, "Bob", 2), ANN = user(6, "Ann", 2);

    private static AuvObject.User user(long uid, String nick, int relation) {
        return AuvObject.User.newBuilder().setUid(uid).setNickName(nick).setRelation(relation).build();
    }

    /**
     * Builds a chat box proto whose member count equals the members passed and feeds it to
     * SyncManager.handleChatbox, the same path synced chat boxes take.
     */
    private static void chatbox(long id, int type, long owner, int weight, AuvObject.User... members) {
        ImObject.Chatbox.Builder box = ImObject.Chatbox.newBuilder().setId(id).setName("box" + id).setType(type)
                .setOwner(owner).setWeight(weight).setMemberCount(members.length);
        for (AuvObject.User member : members) {
            box.addMembers(member);
        }
        SyncManager.handleChatbox(box.build());
    }

    /**
     * A text snap whose create time orders it within its chat box.
     */
    private static ImObject.Snap snap(long id, long chatbox, AuvObject.User owner, long time) {
        return ImObject.Snap.newBuilder().setId(id).setChatboxId(chatbox).setOwner(owner).setCreateTime(time)
                .setSnapType(ImObject.Snap.SnapType.TXT_SNAP).setTextContent("text " + id).build();
    }

    /**
     * Maps ChatBox rows to their id, User rows to their uid, and anything else is cast to Snap, so
     * other row types would throw ClassCastException.
     */
    private static List<Long> ids(List<?> rows) {
        List<Long> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(row instanceof ChatBox ? ((ChatBox) row).getId() : row instanceof User ? ((User) row).getUid() : ((Snap) row).getId());
        }
        return ids;
    }

    @Test
    public void chatBoxesWithUsersAndSnapsRoundTrip() {
        // Saving ME and refreshing makes uid 2 the current user. In box 11, snap 104 from Tom
        // counts as unread and 105 from ME doesn't, giving 1; in box 12, 101 and 102 give 2.
        AppPreferences.saveMyUserInfo(ChatBoxParser.toUsers(List.of(ME)).get(0));
        CCApplication.getInstance().refreshUser();
        DatabaseManager db = DatabaseManager.getInstance();
        chatbox(11, ChatBox.SINGLE_VALUE, 3, 0, ME, TOM);
        chatbox(12, ChatBox.GROUP_VALUE, 2, 1, ME, TOM, BOB);
        chatbox(13, ChatBox.GROUP_VALUE, 6, 0, ME, ANN);
        db.saveSnaps(ChatBoxParser.toSnaps(List.of(snap(101, 12, BOB, 1000), snap(102, 12, TOM, 2000),
                snap(103, 13, ANN, 4000), snap(104, 11, TOM, 5000), snap(105, 11, ME, 6000))));

        DaoSession session = db.getDaoSession();
        // Weight -1 rows are excluded; box 12 (weight 1) leads, then among weight 0 box 11
        // (updated 6000) comes before box 13 (4000).
        List<ChatBox> list = session.getChatBoxDao().queryBuilder().where(ChatBoxDao.Properties.Weight.notEq(-1))
                .orderDesc(ChatBoxDao.Properties.Weight).orderDesc(ChatBoxDao.Properties.UpdateTime).list();
        assertEquals(List.of(12L, 11L, 13L), ids(list));
        ChatBox single = list.get(1), group = list.get(0);
        // A chat box's update time follows its newest snap, 105 at 6000.
        assertEquals(6000, single.getUpdate_time());
        assertEquals(1, single.getUnread_count());
        assertEquals(2, group.getUnread_count());
        assertEquals(105, single.loadLastSnapData().getId());
        assertEquals(Set.of(2L, 3L), Set.copyOf(ids(single.getUsers())));
        assertEquals(Set.of(2L, 3L, 5L), Set.copyOf(ids(group.getUsers())));
        // findChatBox(3) returns the single chat with Tom. Tom is a member of boxes 11 and 12, so
        // countChatBoxes(3) is 2.
        assertEquals(11, db.findChatBox(3).getId());
        assertEquals("Tom", db.findUser(3).getNick_name());
        assertEquals(2, db.countChatBoxes(3));

        // Deleting box 12 also removes its snaps 101 and 102 and its member links. The later
        // assertions then show Bob, who was only in box 12, gone; Tom's row stays with an empty
        // nick, and findUser(3) returns null.
        db.deleteChatBoxes(List.of(group));
        db.saveUsers(group.getUsers());
        assertNull(session.getChatBoxDao().load(12L));
        assertEquals(Set.of(103L, 104L, 105L), Set.copyOf(ids(session.getSnapDao().queryBuilder().list())));
        assertEquals(0, db.countChatBoxes(5));
        assertEquals(1, db.countChatBoxes(3));
        assertNull(session.getUserDao().load(5L));
        assertEquals("", session.getUserDao().load(3L).getNick_name());
        assertNull(db.findUser(3));
    }

    @Test
    public void aChatStoredAfterItsMessagesCountsThemUnread() {
        AppPreferences.saveMyUserInfo(ChatBoxParser.toUsers(List.of(ME)).get(0));
        CCApplication.getInstance().refreshUser();
        DatabaseManager db = DatabaseManager.getInstance();
        // The snaps reference box 21 before it exists. Two are from Tom, so storing the box
        // afterwards must yield unread count 2.
        db.saveSnaps(ChatBoxParser.toSnaps(List.of(snap(201, 21, TOM, 1000), snap(202, 21, ME, 2000), snap(203, 21, TOM, 3000))));
        chatbox(21, ChatBox.SINGLE_VALUE, 3, 0, ME, TOM);
        assertEquals(2, db.getDaoSession().getChatBoxDao().load(21L).getUnread_count());
    }
}
