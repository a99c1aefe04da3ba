/*
 * Wraps outgoing protobuf requests in the AuvMessage envelope and turns incoming protobuf objects
 * into the app's database entities. buildMessage packs a proto as Any under a sequence number,
 * which is drawn from SocketManager unless the caller supplies one. parse and parseProtos unpack
 * Any payloads, returning null for a payload of the wrong type or dropping it from the list. The
 * to* methods map lists of users, buddy requests, chatboxes, chatbox members and snaps field by
 * field into User, BuddyRequest, ChatBox, ChatBoxAndUser and Snap, with no deduplication.
 */
package com.veltetro.fun.socket.parser;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.BuddyRequest;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.ChatBoxAndUser;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;
import com.veltetro.fun.socket.SocketManager;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds socket envelopes and turns the protocol objects into the database entities.
 */
public class ChatBoxParser {

    /**
     * The envelope of a request: the proto packed as Any under the next sequence number.
     */
    public static AuvMessage.Message buildMessage(int cate, int type, Message proto) {
        return buildMessage(cate, type, proto, SocketManager.nextSeqNo());
    }

    /**
     * Uses the caller's sequence number instead of drawing a new one from SocketManager.
     */
    public static AuvMessage.Message buildMessage(int cate, int type, Message proto, int seqNo) {
        return AuvMessage.Message.newBuilder()
                .setMessageCate(cate)
                .setMessageType(type)
                .setSeqno(seqNo)
                .setMessageObject(Any.pack(proto))
                .build();
    }

    /**
     * Null when the object is not a T.
     */
    public static <T extends Message> T parse(Class<T> tClass, Any any) {
        // unpack throws when the Any's type does not match tClass or its bytes are malformed; the
        // stack trace is printed and null returned, so every caller must handle null.
        try {
            return any.unpack(tClass);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the envelope's object is not a CommonRsp.
     */
    public static AuvCommon.CommonRsp parseCommonRsp(AuvMessage.Message message) {
        return parse(AuvCommon.CommonRsp.class, message.getMessageObject());
    }

    /**
     * Objects that are not a T are left out.
     */
    public static <T extends Message> List<T> parseProtos(Class<T> tClass, List<Any> anys) {
        List<T> list = new ArrayList<>();
        for (Any any : anys) {
            T t = parse(tClass, any);
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * The stats come from the extensions only when they hold a UserExtension, and the is() check
     * guarantees parse cannot return null there. Otherwise the default UserStats gives 0 for the
     * topic, circle, follow and follower counts.
     */
    private static User toUser(AuvObject.User u) {
        FunObject.UserStats stats = u.getExtensions().is(FunObject.UserExtension.class)
                ? parse(FunObject.UserExtension.class, u.getExtensions()).getUserStats()
                : FunObject.UserStats.getDefaultInstance();
        return new User(u.getUid(), u.getNickName(), u.getAvatarUrl(), u.getStatus(), u.getUcode(), u.getBirthday(),
                u.getGender(), u.getConstellation(), stats.getTopicCount(), stats.getCircleCount(),
                stats.getFollowCount(), stats.getFollowerCount(), u.getMobile(), u.getRelation(),
                u.getCoverUrl(), u.getSignature(), u.getArea());
    }

    public static List<User> toUsers(List<AuvObject.User> users) {
        List<User> list = new ArrayList<>();
        for (AuvObject.User u : users) {
            list.add(toUser(u));
        }
        return list;
    }

    /**
     * A request arrives unread.
     */
    public static List<BuddyRequest> toBuddyRequests(List<ImObject.BuddyRequest> requests) {
        List<BuddyRequest> list = new ArrayList<>();
        for (ImObject.BuddyRequest r : requests) {
            // For a request with no sender, the proto getter yields a default user, so the stored
            // sender id is 0.
            list.add(new BuddyRequest(r.getId(), r.getFromUser().getUid(), r.getMsg(), r.getHasSnap(),
                    r.getChatboxId(), r.getUpdateTime(), 1));
        }
        return list;
    }

    public static List<User> toBuddyRequestUsers(List<ImObject.BuddyRequest> requests) {
        List<User> list = new ArrayList<>();
        for (ImObject.BuddyRequest r : requests) {
            // Requests without a sender add no user, so this list can be shorter than the request
            // list.
            if (r.hasFromUser()) {
                list.add(toUser(r.getFromUser()));
            }
        }
        return list;
    }

    /**
     * The unread count is kept locally, so a parsed chatbox starts at 0.
     */
    public static ChatBox parse(ImObject.Chatbox c) {
        return new ChatBox(c.getId(), c.getName(), c.getType(), c.getCoverUrl(), c.getOwner(),
                c.getMemberCount(), c.getQrcodeUrl(), c.getWeight(), c.getMuted(),
                c.getUpdateTime(), 0, c.getAdditionalInfo(),
                c.getIsPublic(), c.getEventTime(), c.getEventFrequency(),
                c.getIsApproved(), c.getCategories(), c.getDescription());
    }

    public static List<ChatBox> toChatBoxes(List<ImObject.Chatbox> chatboxes) {
        List<ChatBox> list = new ArrayList<>();
        for (ImObject.Chatbox c : chatboxes) {
            list.add(parse(c));
        }
        return list;
    }

    /**
     * Members of all chatboxes go into one flat list, so a user in two chatboxes appears twice.
     */
    public static List<User> toChatBoxUsers(List<ImObject.Chatbox> chatboxes) {
        List<User> list = new ArrayList<>();
        for (ImObject.Chatbox c : chatboxes) {
            list.addAll(toUsers(c.getMembersList()));
        }
        return list;
    }

    /**
     * One chatbox-member row per member; the row ids are assigned by the database.
     */
    public static List<ChatBoxAndUser> toChatBoxUserRelations(List<ImObject.Chatbox> chatboxes) {
        // Two chatboxes of three members each give six rows, each with a null id.
        List<ChatBoxAndUser> list = new ArrayList<>();
        for (ImObject.Chatbox c : chatboxes) {
            for (AuvObject.User u : c.getMembersList()) {
                list.add(new ChatBoxAndUser(null, c.getId(), u.getUid()));
            }
        }
        return list;
    }

    /**
     * A snap of another user arrives unread; the snap type number is the entity's type.
     */
    public static List<Snap> toSnaps(List<ImObject.Snap> snaps) {
        // Read once, before the loop; ownership is decided by comparing each snap owner's uid with
        // this id, so own snaps get 0 in that field.
        long myUid = CCApplication.getInstance().getUid();
        List<Snap> list = new ArrayList<>();
        for (ImObject.Snap s : snaps) {
            AuvObject.User owner = s.getOwner();
            // The literal false and the 0 after the party key are the same for every parsed snap;
            // the avatar and nickname are copied from the owner at parse time.
            Snap snap = new Snap(s.getId(), owner.getUid(), s.getPlayUrl(), s.getCoverUrl(), s.getCoverId(),
                    owner.getUid() != myUid ? 1 : 0, s.getChatboxId(), s.getCreateTime(), s.getPrevSnapId(),
                    false, owner.getAvatarUrl(), owner.getNickName(), s.getSnapTypeValue(), s.getTextContent(),
                    s.getImgUrl(), s.getImgId(), s.getImgWidth(), s.getImgHeight(), s.getPartyId(),
                    s.getPartyUsersHead(), s.getPartySubject(), s.getPartyKey(), 0, s.getLocalId(),
                    s.getVoiceDuration(), s.getVoiceUrl(), s.getJsonContent());
            // The voice and video ids are set through setters after construction rather than
            // passed to the constructor.
            snap.setVoice_id(s.getVoiceId());
            snap.setVideo_id(s.getVideoId());
            list.add(snap);
        }
        return list;
    }
}
