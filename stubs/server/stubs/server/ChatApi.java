// Replacement of the app's own servers for this project: the chat socket's commands (buddies, chatboxes, snaps,
// parties) and its versioned sync, on the Store the HTTP API shares.
package stubs.server;

import static stubs.server.Store.BUDDY;
import static stubs.server.Store.BUDDY_REQUEST;
import static stubs.server.Store.CHATBOX;
import static stubs.server.Store.SNAP;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.veltetro.proto.base.AuvCommon.CommonRsp;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.fun.FunParty.PartyOptReq.Opt;
import com.veltetro.proto.im.AuvBuddy;
import com.veltetro.proto.im.AuvBuddyRequest;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;

import stubs.server.Server.ApiError;
import stubs.server.Store.Account;
import stubs.server.Store.Chatbox;
import stubs.server.Store.Party;

class ChatApi {

    /** ApplyChannelKeyRsp's code for a user who has not joined the party's chatbox. */
    static final int NOT_IN_PARTY = 11004;
    static final int SINGLE = 0, GROUP = 1, PARTY = 3;

    private static final CommonRsp OK = CommonRsp.newBuilder().setCode(0).build();
    private static final CommonRsp COMMON = CommonRsp.getDefaultInstance();

    private final SocketServer socket;
    private final Store store;

    ChatApi(SocketServer s) {
        socket = s;
        store = s.store;
        s.on(1, 700, AuvSync.Sync.class, AuvSync.Sync.getDefaultInstance(), false, (me, r) -> sync(me, r.getType(), r.getLastKey()));

        // buddies: following is sending a buddy request, which the followed user sees in its requests
        s.on(1, 100, AuvBuddy.DeleteBuddyReq.class, COMMON, true, (me, r) -> {
            Account to = account(r.getBuddyId());
            if (store.unfollow(me.uid, to.uid)) {
                Store.BuddyRequest q = request(me.uid, to.uid);
                if (q != null) store.log(to.uid, BUDDY_REQUEST, q.id, true);
            }
            return OK;
        });
        s.on(1, 102, AuvBuddy.BlockBuddyReq.class, COMMON, true, (me, r) -> {
            store.block(me.uid, account(r.getBuddyId()).uid, r.getOperation() == 1);
            return OK;
        });
        s.on(1, 110, AuvBuddy.BatchUnBlockBuddyReq.class, COMMON, true, (me, r) -> {
            for (long id : r.getBuddyIdsList()) store.block(me.uid, id, false);
            return OK;
        });
        s.on(1, 200, AuvBuddyRequest.SendBuddyRequestReq.class, COMMON, true, (me, r) -> {
            Account to = account(r.getBuddyId());
            if (to.uid == me.uid) throw new ApiError(Server.BAD_PARAM, "that is you");
            if (to.blocked.containsKey(me.uid)) throw new ApiError(Server.NOT_ALLOWED, "not allowed");
            if (store.follow(me.uid, to.uid)) {
                Store.BuddyRequest q = request(me.uid, to.uid);
                if (q == null) {
                    q = new Store.BuddyRequest();
                    q.id = store.nextId();
                    q.from = me.uid;
                    q.to = to.uid;
                    store.buddyRequests.put(q.id, q);
                }
                q.updated = System.currentTimeMillis();
                store.log(to.uid, BUDDY_REQUEST, q.id, false);
            }
            return OK;
        });

        // chatboxes
        s.on(1, 300, AuvChatbox.CreateChatboxReq.class, AuvChatbox.CreateChatboxRsp.getDefaultInstance(), true, this::create);
        s.on(1, 301, AuvChatbox.SetChatboxNameReq.class, COMMON, true, (me, r) -> {
            edit(me, r.getChatboxId()).name = r.getName();
            return changed(r.getChatboxId());
        });
        s.on(1, 302, AuvChatbox.SetChatboxCoverReq.class, COMMON, true, (me, r) -> {
            Chatbox b = edit(me, r.getChatboxId());
            b.coverUrl = image(r.getImageId());
            return changed(b.id);
        });
        s.on(1, 318, AuvChatbox.SetChatboxDescReq.class, COMMON, true, (me, r) -> {
            edit(me, r.getChatboxId()).description = r.getDescription();
            return changed(r.getChatboxId());
        });
        s.on(1, 304, AuvChatbox.RemoveChatboxMemberReq.class, COMMON, true, (me, r) -> {
            Chatbox b = member(me, r.getChatboxId());
            if (b.owner != me.uid) throw new ApiError(Server.NOT_ALLOWED, "only the owner removes members");
            for (long uid : r.getMemberIdsList()) if (uid != b.owner) leave(b, uid);
            return changed(b.id);
        });
        s.on(1, 305, AuvChatbox.StarChaboxReq.class, COMMON, true, (me, r) -> {
            Chatbox b = member(me, r.getChatboxId());
            return mark(me, b, b.starred, r.getOperation());
        });
        s.on(1, 306, AuvChatbox.MuteChatboxReq.class, COMMON, true, (me, r) -> {
            Chatbox b = member(me, r.getChatboxId());
            return mark(me, b, b.muted, r.getOperation());
        });
        s.on(1, 307, AuvChatbox.RemoveChatboxReq.class, COMMON, true, (me, r) -> {
            for (long id : r.getChatboxIdsList()) {
                Chatbox b = store.chatboxes.get(id);
                if (b != null && b.members.contains(me.uid) && b.hiddenFor.add(me.uid)) store.log(me.uid, CHATBOX, id, true);
            }
            return OK;
        });
        s.on(1, 308, AuvChatbox.ExitChatboxReq.class, COMMON, true, (me, r) -> {
            Chatbox b = member(me, r.getChatboxId());
            leave(b, me.uid);
            return changed(b.id);
        });
        s.on(1, 309, AuvChatbox.ReportChatboxReq.class, COMMON, true, (me, r) -> {
            Server.log("chatbox " + box(r.getChatboxId()).id + " reported by " + me.uid + ": " + r.getType() + " " + r.getReason());
            return OK;
        });
        s.on(1, 310, AuvChatbox.JoinChatboxReq.class, AuvChatbox.JoinChatboxRsp.getDefaultInstance(), true, (me, r) -> {
            Chatbox b = box(r.getChatboxId());
            if (!b.members.contains(me.uid)) {
                if (!b.isPublic) throw new ApiError(Server.NOT_ALLOWED, "this chat is not open to join");
                b.members.add(me.uid);
                for (Store.Snap x : store.snaps.values()) if (x.chatboxId == b.id) store.log(me.uid, SNAP, x.id, false);
                changed(b.id);
            }
            return AuvChatbox.JoinChatboxRsp.newBuilder().setChatbox(chatbox(b, me, true)).build();
        });
        s.on(1, 313, AuvChatbox.UpdateChatboxReadedStatusReq.class, COMMON, true, (me, r) -> {
            member(me, r.getChatboxId());
            return OK;
        });
        s.on(1, 315, AuvChatbox.GetChatboxInfoReq.class, AuvChatbox.GetChatboxInfoRsp.getDefaultInstance(), true, (me, r) -> {
            Chatbox b = box(r.getChatboxId());
            if (!b.isPublic && !b.members.contains(me.uid)) throw new ApiError(Server.NOT_ALLOWED, "not a member");
            return AuvChatbox.GetChatboxInfoRsp.newBuilder().setChatboxInfo(chatbox(b, me, true)).build();
        });

        // snaps
        s.on(1, 400, AuvSnap.CreateSnapReq.class, AuvSnap.CreateSnapRsp.getDefaultInstance(), true, this::snap);

        // parties
        s.on(2, 1001, FunParty.PartyOptReq.class, FunParty.PartyOptRsp.getDefaultInstance(), true, this::partyOpt);
        s.on(2, 1006, FunParty.ApplyChannelKeyReq.class, FunParty.ApplyChannelKeyRsp.getDefaultInstance(), true, (me, r) -> {
            Party p = party(r.getChatboxId());
            if (!p.members.contains(me.uid)) throw new ApiError(NOT_IN_PARTY, "join the party first");
            return FunParty.ApplyChannelKeyRsp.newBuilder().setChannelKey("local-" + p.id + "-" + Store.random(8)).build();
        });
        s.on(2, 1008, FunParty.PartyVideoOptReq.class, COMMON, true, (me, r) -> {
            Party p = party(r.getChatboxId());
            if (!p.video.containsKey(me.uid)) throw new ApiError(Server.NOT_ALLOWED, "not in the video chat");
            p.video.put(me.uid, r.getOpt() == 1 ? 1 : 0);
            pushParty(p);
            return OK;
        });
    }

    // ---- lookups ----

    private Account account(long uid) {
        Account a = store.accounts.get(uid);
        if (a == null) throw new ApiError(Server.NOT_FOUND, "no such user");
        return a;
    }

    private Chatbox box(long id) {
        Chatbox b = store.chatboxes.get(id);
        if (b == null || b.gone) throw new ApiError(Server.NOT_FOUND, "no such chat");
        return b;
    }

    private Chatbox member(Account me, long id) {
        Chatbox b = box(id);
        if (!b.members.contains(me.uid)) throw new ApiError(Server.NOT_ALLOWED, "not a member");
        return b;
    }

    /** A chatbox me may rename or dress: any member, or the owner for a party. */
    private Chatbox edit(Account me, long id) {
        Chatbox b = member(me, id);
        if (b.kind == PARTY && b.owner != me.uid) throw new ApiError(Server.NOT_ALLOWED, "only the owner edits a party");
        return b;
    }

    private Party party(long id) {
        if (!(box(id) instanceof Party p) || p.status != 1) throw new ApiError(Server.NOT_FOUND, "no such party");
        return p;
    }

    private Store.BuddyRequest request(long from, long to) {
        for (Store.BuddyRequest q : store.buddyRequests.values()) if (q.from == from && q.to == to) return q;
        return null;
    }

    private String image(long id) {
        Store.Media m = store.mediaOf(id, "img");
        if (m == null) throw new ApiError(Server.BAD_PARAM, "no such image");
        return m.url;
    }

    // ---- changes: each member's sync log ----

    /** The chatbox changed for all its members (it stays hidden for those who removed it from their list). */
    private CommonRsp changed(long id) {
        Chatbox b = store.chatboxes.get(id);
        b.updated = System.currentTimeMillis();
        for (long uid : b.members) if (!b.hiddenFor.contains(uid)) store.log(uid, CHATBOX, id, false);
        return OK;
    }

    /** Star or mute: a setting of me alone. */
    private CommonRsp mark(Account me, Chatbox b, Set<Long> set, int operation) {
        if (operation == 1) set.add(me.uid);
        else set.remove(me.uid);
        store.log(me.uid, CHATBOX, b.id, false);
        return OK;
    }

    /** uid leaves b; the owner's place goes to the next member, and a chatbox left empty is gone. */
    private void leave(Chatbox b, long uid) {
        if (!b.members.remove(uid)) return;
        b.hiddenFor.remove(uid);
        store.log(uid, CHATBOX, b.id, true);
        if (b instanceof Party p && p.video.remove(uid) != null) pushParty(p);
        if (b.members.isEmpty()) b.gone = true;
        else if (b.owner == uid) b.owner = b.members.get(0);
    }

    private Message create(Account me, AuvChatbox.CreateChatboxReq r) {
        Set<Long> uids = new LinkedHashSet<>();
        uids.add(me.uid);
        if (r.getSourceType() == SourceType.FROM_CHATBOX) uids.addAll(member(me, r.getFromChatboxId()).members);
        for (long id : r.getMemberIdsList()) uids.add(account(id).uid);
        Chatbox b;
        if (r.getSourceType() == SourceType.FROM_PARTY) {
            Party p = new Party();
            if (r.hasExtensions()) {
                try {
                    p.circleId = r.getExtensions().unpack(FunObject.CreateChatboxReqExtension.class).getCircleId();
                } catch (InvalidProtocolBufferException e) {
                    throw new ApiError(Server.BAD_PARAM, "bad extensions");
                }
                if (!store.circles.containsKey(p.circleId)) throw new ApiError(Server.NOT_FOUND, "no such circle");
            }
            store.parties.add(p);
            b = p;
            b.kind = PARTY;
        } else {
            if (uids.size() < 2) throw new ApiError(Server.BAD_PARAM, "no members");
            b = r.getSourceType() == SourceType.FROM_BUDDY && uids.size() == 2 ? single(uids) : null;
            if (b != null) {
                if (b.hiddenFor.remove(me.uid)) store.log(me.uid, CHATBOX, b.id, false);
                return AuvChatbox.CreateChatboxRsp.newBuilder().setChatbox(chatbox(b, me, true)).build();
            }
            b = new Chatbox();
            b.kind = r.getSourceType() == SourceType.FROM_BUDDY && uids.size() == 2 ? SINGLE : GROUP;
        }
        b.id = store.nextId();
        b.owner = me.uid;
        b.name = r.getName();
        b.description = r.getDescription();
        b.isPublic = r.getIsPublic();
        b.categories = r.getCategoryIdsCount() == 0 ? "" : r.getCategoryIdsList().toString();
        if (r.getCoverId() > 0) b.coverUrl = image(r.getCoverId());
        b.members.addAll(uids);
        store.chatboxes.put(b.id, b);
        changed(b.id);
        return AuvChatbox.CreateChatboxRsp.newBuilder().setChatbox(chatbox(b, me, true)).build();
    }

    private Chatbox single(Set<Long> uids) {
        for (Chatbox b : store.chatboxes.values()) if (b.kind == SINGLE && !b.gone && b.members.containsAll(uids)) return b;
        return null;
    }

    private Message snap(Account me, AuvSnap.CreateSnapReq r) {
        Chatbox b = member(me, r.getChatboxId());
        Store.Snap s = new Store.Snap();
        switch (r.getSnapType()) {
            case TXT_SNAP -> s.text = r.getTextContent();
            case JSON_SNAP -> s.json = r.getJsonContent();
            case IMG_SNAP -> s.media = store.mediaOf(r.getImgId(), "img");
            case VIDEO_SNAP -> s.media = store.mediaOf(r.getVideoId(), "video");
            case VOICE_SNAP -> s.media = store.mediaOf(r.getVoiceId(), "voice");
            default -> throw new ApiError(Server.BAD_PARAM, "bad snap type");
        }
        if (s.media == null && s.text.isEmpty() && s.json.isEmpty()) throw new ApiError(Server.BAD_PARAM, "nothing to send");
        s.id = store.nextId();
        s.localId = r.getLocalId();
        s.chatboxId = b.id;
        s.uid = me.uid;
        s.type = r.getSnapTypeValue();
        s.created = System.currentTimeMillis();
        s.prevId = b.lastSnap;
        b.lastSnap = s.id;
        store.snaps.put(s.id, s);
        for (long uid : b.members) {
            if (b.hiddenFor.remove(uid)) store.log(uid, CHATBOX, b.id, false);
            store.log(uid, SNAP, s.id, false);
        }
        if (b instanceof Party p)
            for (long uid : p.present)
                if (uid != me.uid && !p.members.contains(uid))
                    socket.push(uid, 2, 1005, FunParty.PartySnapPSH.newBuilder().addSnaps(snap(s, store.accounts.get(uid))).build());
        return AuvSnap.CreateSnapRsp.newBuilder().setSnapId(s.id).setLocalId(s.localId).build();
    }

    // ---- parties ----

    private Message partyOpt(Account me, FunParty.PartyOptReq r) {
        Party p = party(r.getChatboxId());
        boolean owner = p.owner == me.uid, changed = false;
        if ((r.getOpt() == Opt.DISSOLVED || r.getOpt() == Opt.START_VIDEO_CHAT) && !owner)
            throw new ApiError(Server.NOT_ALLOWED, "only the owner may do that");
        switch (r.getOpt()) {
            case JOIN_PARTY -> p.present.add(me.uid);
            case EXIT_PARTY -> {
                p.present.remove(me.uid);
                changed = endVideo(p, me.uid);
            }
            case DISSOLVED -> {
                p.status = 2;
                p.gone = true;
                p.video.clear();
                store.parties.remove(p);
                for (long uid : p.members) store.log(uid, CHATBOX, p.id, true);
                changed = true;
            }
            case START_VIDEO_CHAT -> {
                p.type = FunObject.Party.PartyType.VIDEO_CHAT_VALUE;
                p.present.add(me.uid);
                p.video.put(me.uid, 0);
                changed = true;
            }
            case JOIN_VIDEO_CHAT -> {
                if (p.type != FunObject.Party.PartyType.VIDEO_CHAT_VALUE) throw new ApiError(Server.NOT_ALLOWED, "the video chat has not started");
                if (!p.members.contains(me.uid)) throw new ApiError(NOT_IN_PARTY, "join the party first");
                p.present.add(me.uid);
                changed = p.video.putIfAbsent(me.uid, 0) == null;
            }
            case EXIT_VIDEO_CHAT -> changed = endVideo(p, me.uid);
            default -> throw new ApiError(Server.BAD_PARAM, "bad opt");
        }
        FunObject.PartyMember member = partyMember(p, me);
        if (changed) pushParty(p);
        return FunParty.PartyOptRsp.newBuilder().setPartyMember(member).build();
    }

    /** uid leaves the video chat; when the owner leaves it, the chat ends for everyone. */
    private boolean endVideo(Party p, long uid) {
        if (p.video.remove(uid) == null) return false;
        if (uid == p.owner) {
            p.video.clear();
            p.type = FunObject.Party.PartyType.CHAT_ROOM_VALUE;
        }
        return true;
    }

    /** PartyUpdatePSH to the party's members and to everyone in its room. */
    private void pushParty(Party p) {
        FunObject.Party.Builder x = FunObject.Party.newBuilder().setCreatorId(p.owner).setChatboxId(p.id).setCircleId(p.circleId)
                .setTypeValue(p.type).setStatus(p.status);
        for (long uid : p.video.keySet()) x.addVideoChatMembers(partyMember(p, store.accounts.get(uid)));
        FunParty.PartyUpdatePSH psh = FunParty.PartyUpdatePSH.newBuilder().setParty(x).build();
        Set<Long> to = new LinkedHashSet<>(p.members);
        to.addAll(p.present);
        for (long uid : to) socket.push(uid, 2, 1003, psh);
    }

    private FunObject.PartyMember partyMember(Party p, Account a) {
        FunObject.PartyMember.MemberStatus status = p.video.containsKey(a.uid) ? FunObject.PartyMember.MemberStatus.VIDEO_CHAT
                : p.present.contains(a.uid) ? FunObject.PartyMember.MemberStatus.NORMAL_CHAT : FunObject.PartyMember.MemberStatus.NOTIN_CHAT;
        return FunObject.PartyMember.newBuilder().setUid(a.uid).setStatus(status).setVideoStatusValue(p.video.getOrDefault(a.uid, 0))
                .setIsGuest(p.members.contains(a.uid) ? 0 : 1).setUcode(String.valueOf(a.ucode)).setNickName(nz(a.nick))
                .setAvatarUrl(nz(a.avatarUrl)).build();
    }

    // ---- versioned sync ----

    /**
     * The delta of viewer's log of a type from the client's key: objects changed since then, as add (not on the
     * client at that key), update or delete (gone since). A key the log never reached (the server started anew)
     * counts as 0, so the client gets the whole set.
     */
    private AuvSync.Sync sync(Account viewer, AuvSync.SyncType type, long from) {
        AuvSync.Sync.Builder b = AuvSync.Sync.newBuilder().setType(type).setBaseKey(from).setLastKey(from);
        if (viewer == null || type == AuvSync.SyncType.UNRECOGNIZED) return b.build();
        long max = 0;
        for (long[] e : viewer.log) if (e[1] == type.getNumber()) max = Math.max(max, e[0]);
        long since = from > max ? 0 : from;
        Map<Long, Boolean> before = new HashMap<>(), after = new LinkedHashMap<>();
        for (long[] e : viewer.log) if (e[1] == type.getNumber()) (e[0] <= since ? before : after).put(e[2], e[3] == 0);
        for (Map.Entry<Long, Boolean> e : after.entrySet()) {
            boolean had = before.getOrDefault(e.getKey(), false);
            if (!e.getValue()) {
                if (had) b.addDelete(Any.pack(object(viewer, type.getNumber(), e.getKey(), false)));
            } else if (had) {
                b.addUpdate(Any.pack(object(viewer, type.getNumber(), e.getKey(), true)));
            } else {
                b.addAdd(Any.pack(object(viewer, type.getNumber(), e.getKey(), true)));
            }
        }
        return b.setLastKey(max).build();
    }

    private Message object(Account viewer, int type, long id, boolean present) {
        return switch (type) {
            case BUDDY -> user(store.accounts.get(id), viewer);
            case CHATBOX -> chatbox(store.chatboxes.get(id), viewer, present);
            case SNAP -> snap(store.snaps.get(id), viewer);
            default -> {
                Store.BuddyRequest q = store.buddyRequests.get(id);
                yield ImObject.BuddyRequest.newBuilder().setId(q.id).setFromUser(user(store.accounts.get(q.from), viewer))
                        .setUpdateTime(q.updated).build();
            }
        };
    }

    // ---- protocol objects as viewer sees them ----

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    AuvObject.User user(Account a, Account viewer) {
        int relation = store.relation(a, viewer);
        FunObject.UserStats stats = FunObject.UserStats.newBuilder().setTopicCount(a.topics.size())
                .setCircleCount(store.joinedCircles(a.uid).size()).setFollowCount(a.follows.size())
                .setFollowerCount(store.followers(a).size()).build();
        return AuvObject.User.newBuilder().setUid(a.uid).setNickName(nz(a.nick)).setAvatarUrl(nz(a.avatarUrl)).setStatus(a.nick == null ? 0 : 1)
                .setUcode(a.ucode).setBirthday(nz(a.birthday)).setGender(a.gender).setConstellation(nz(Views.constellation(a.birthday)))
                .setMobile((relation & 1) != 0 ? nz(a.mobile) : "").setRelation(relation).setCoverUrl(nz(a.coverUrl))
                .setSignature(nz(a.signature)).setArea(nz(a.area))
                .setExtensions(Any.pack(FunObject.UserExtension.newBuilder().setUserStats(stats).build())).build();
    }

    /** A chatbox as viewer has it; one in a sync's delete list goes without members. */
    ImObject.Chatbox chatbox(Chatbox b, Account viewer, boolean withMembers) {
        ImObject.Chatbox.Builder x = ImObject.Chatbox.newBuilder().setId(b.id).setName(b.name).setType(b.kind).setCoverUrl(b.coverUrl)
                .setOwner(b.owner).setMemberCount(b.members.size()).setWeight(b.starred.contains(viewer.uid) ? 1 : 0)
                .setMuted(b.muted.contains(viewer.uid)).setUpdateTime(b.updated).setIsPublic(b.isPublic).setCategories(b.categories)
                .setDescription(b.description);
        if (withMembers) for (long uid : b.members) x.addMembers(user(store.accounts.get(uid), viewer));
        return x.build();
    }

    ImObject.Snap snap(Store.Snap s, Account viewer) {
        ImObject.Snap.Builder x = ImObject.Snap.newBuilder().setId(s.id).setLocalId(s.localId).setChatboxId(s.chatboxId)
                .setOwner(user(store.accounts.get(s.uid), viewer)).setSnapTypeValue(s.type).setCreateTime(s.created)
                .setPrevSnapId(s.prevId).setTextContent(s.text).setJsonContent(s.json);
        Store.Media m = s.media;
        if (m != null) switch (m.kind) {
            case "img" -> x.setImgId(m.id).setImgUrl(nz(m.url)).setImgWidth(m.width).setImgHeight(m.height);
            case "video" -> x.setVideoId(m.id).setPlayUrl(nz(m.url));
            default -> x.setVoiceId(m.id).setVoiceUrl(nz(m.url));
        }
        return x.build();
    }
}
