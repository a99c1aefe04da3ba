// Replacement of the app's own servers for this project (local, in memory): the data kept and the work shared by the routes.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongConsumer;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Store {

    static final long OFFICIAL_CIRCLE = 815879544510611456L;
    static final long ONLINE_MS = 10 * 60 * 1000L;
    static final int REPORTS_TO_REMOVE = 3;

    static final SecureRandom RANDOM = new SecureRandom();

    static class Account {
        long uid;
        int ucode;
        String mobile, mobileKey, pwHash, nick, signature, birthday, area, avatarUrl, coverUrl;
        int gender;
        boolean showFollow = true, showFollower = true;
        final Set<Long> topics = new LinkedHashSet<>();
        final Map<Integer, String> sns = new HashMap<>();
        final LinkedHashMap<Long, Long> follows = new LinkedHashMap<>();
        final LinkedHashMap<Long, Long> blocked = new LinkedHashMap<>();
        long lastSeen;
        /** The versioned sync log: {key, sync type, object id, 1 if gone for this user}. */
        final List<long[]> log = new ArrayList<>();
    }

    static class Member {
        long joined;
        String nick = "", feedNotify = "1", showOnline = "1";
    }

    static class Circle {
        long id, topicId, creator;
        String name, description, coverUrl, bannerUrl;
        int isPrivate, allowAnonymous;
        final LinkedHashMap<Long, Member> members = new LinkedHashMap<>();
        final List<String> reports = new ArrayList<>();
    }

    static class Subject {
        long id, circleId;
        String name, description, bannerUrl;
    }

    static class Media {
        long id;
        String kind, url;
        int width, height;
    }

    static class Option {
        long id;
        String desc;
        final LinkedHashMap<Long, Long> voters = new LinkedHashMap<>();
    }

    static class Vote {
        long id, feedId, expire;
        String content, imgUrl;
        int allowMulti, allowAnonymous, required;
        final List<Option> options = new ArrayList<>();
    }

    static class Feed {
        long id, circleId, subjectId, uid, created;
        int type, anonymous, privacy, circleStick, subjectStick;
        String title, text;
        final List<Media> images = new ArrayList<>();
        Media video, voice;
        Vote vote;
        JsonObject poi, link;
        boolean deleted, removed;
        final LinkedHashMap<Long, Long> likes = new LinkedHashMap<>();
        final Set<Long> reporters = new HashSet<>(), hiddenFor = new HashSet<>();
    }

    static class Comment {
        long id, feedId, rootId, uid, created;
        String content, imgUrl;
        boolean deleted;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static class Activity {
        long id, owner, circleId, feedId, commentId, targetCommentId, updated;
        int type, count;
        String key;
        final List<Long> users = new ArrayList<>();
    }

    static class Topic {
        long id, parentId;
        String name, coverUrl, icon, background, smallBackground;
    }

    /** A chat of the socket: kind 0 single, 1 group, 3 party (ImObject.Chatbox.type). */
    static class Chatbox {
        long id, owner, updated, lastSnap;
        int kind;
        String name = "", description = "", coverUrl = "", categories = "";
        boolean isPublic, gone;
        final List<Long> members = new ArrayList<>();
        final Set<Long> muted = new HashSet<>(), starred = new HashSet<>(), hiddenFor = new HashSet<>();
    }

    /** A party room of a circle: a chatbox of kind 3; type as FunObject.Party.PartyType, status 1 while it lasts. */
    static class Party extends Chatbox {
        long circleId;
        int type, status = 1;
        /** Users in the room (members and guests) and those in its video chat, each with video on (1) or off (0). */
        final Set<Long> present = new LinkedHashSet<>();
        final LinkedHashMap<Long, Integer> video = new LinkedHashMap<>();
    }

    static class Snap {
        long id, localId, chatboxId, uid, created, prevId;
        int type;
        String text = "", json = "";
        Media media;
    }

    static class BuddyRequest {
        long id, from, to, updated;
    }

    static class Session {
        long uid;
        String secret;
    }

    static class Code {
        String value;
        boolean checked;
    }

    private long lastId = 1000;
    private int lastUcode = 100000;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    final Map<String, Long> snsAccounts = new HashMap<>();
    final Map<String, String[]> bindTokens = new HashMap<>();
    final Map<Long, Circle> circles = new LinkedHashMap<>();
    final Map<Long, Subject> subjects = new LinkedHashMap<>();
    final Map<Long, Feed> feeds = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Vote> votes = new HashMap<>();
    final Map<Long, Media> media = new HashMap<>();
    final Map<Long, JsonObject> links = new HashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final List<Activity> activities = new ArrayList<>();
    final List<Party> parties = new ArrayList<>();
    final Map<Long, Chatbox> chatboxes = new LinkedHashMap<>();
    final Map<Long, Snap> snaps = new LinkedHashMap<>();
    final Map<Long, BuddyRequest> buddyRequests = new LinkedHashMap<>();
    /** Users whose sync logs grew since the socket last told them, with the sync types as bits. */
    final Map<Long, Integer> changed = new LinkedHashMap<>();
    /** Told the owner of each new or merged activity (the socket's activity notify). */
    LongConsumer activityListener = uid -> {
    };
    final JsonArray areas = new JsonArray();
    final List<JsonObject> pois = new ArrayList<>();
    final List<JsonObject> galleryCates = new ArrayList<>(), galleryImages = new ArrayList<>();

    synchronized long nextId() {
        return ++lastId;
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Phones arrive formatted ("+86 138 0013 8000"); they are kept by their digits. */
    static String phoneKey(String mobile) {
        return mobile == null ? null : mobile.replaceAll("[^0-9+]", "");
    }

    Account byMobile(String mobile) {
        String key = phoneKey(mobile);
        for (Account a : accounts.values()) if (key != null && key.equals(a.mobileKey)) return a;
        return null;
    }

    Account newAccount(String mobile) {
        Account a = new Account();
        a.uid = nextId();
        a.ucode = ++lastUcode;
        a.mobile = mobile;
        a.mobileKey = phoneKey(mobile);
        accounts.put(a.uid, a);
        Circle official = circles.get(OFFICIAL_CIRCLE);
        if (official != null) official.members.put(a.uid, member());
        return a;
    }

    static Member member() {
        Member m = new Member();
        m.joined = System.currentTimeMillis();
        return m;
    }

    String[] newSession(Account a) {
        Session s = new Session();
        s.uid = a.uid;
        s.secret = random(16);
        String id = random(16);
        sessions.put(id, s);
        return new String[]{id, s.secret};
    }

    String sendCode(String type, String mobile) {
        Code c = new Code();
        c.value = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(type + "|" + phoneKey(mobile), c);
        lastCodes.put(phoneKey(mobile), c.value);
        return c.value;
    }

    /** The check_captcha step: the code passes one check. */
    boolean checkCode(String type, String mobile, String value) {
        Code c = codes.get(type + "|" + phoneKey(mobile));
        if (c == null || c.checked || !c.value.equals(value)) return false;
        c.checked = true;
        return true;
    }

    /** The step that acts on a code (login, reset, bind) uses it up. */
    boolean useCode(String type, String mobile, String value) {
        String key = type + "|" + phoneKey(mobile);
        Code c = codes.get(key);
        if (c == null || !c.value.equals(value)) return false;
        codes.remove(key);
        return true;
    }

    Media mediaOf(long id, String kind) {
        Media m = media.get(id);
        return m != null && m.kind.equals(kind) ? m : null;
    }

    Media addMedia(String kind, String url, int width, int height) {
        Media m = new Media();
        m.id = nextId();
        m.kind = kind;
        m.url = url;
        m.width = width;
        m.height = height;
        media.put(m.id, m);
        return m;
    }

    // ---- relations ----

    /** Bits of User.relation as seen by viewer: self 1, viewer follows 2, follows viewer 4, blocked 8. */
    int relation(Account a, Account viewer) {
        if (viewer == null) return 0;
        if (a.uid == viewer.uid) return 1;
        return (viewer.follows.containsKey(a.uid) ? 2 : 0) | (a.follows.containsKey(viewer.uid) ? 4 : 0)
                | (viewer.blocked.containsKey(a.uid) ? 8 : 0);
    }

    List<Account> followers(Account a) {
        List<Account> list = new ArrayList<>();
        for (Account x : accounts.values()) if (x.follows.containsKey(a.uid)) list.add(x);
        list.sort((x, y) -> Long.compare(x.follows.get(a.uid), y.follows.get(a.uid)));
        return reversed(list);
    }

    // follow, unfollow and block: the chat socket's buddy commands (the HTTP lists read what they change)
    static final int BUDDY = 0, CHATBOX = 1, SNAP = 2, BUDDY_REQUEST = 3;

    /** Adds an entry to uid's sync log of a type (AuvSync.SyncType): the object changed, or is gone for uid. */
    void log(long uid, int type, long id, boolean gone) {
        Account a = accounts.get(uid);
        if (a == null) return;
        a.log.add(new long[]{nextId(), type, id, gone ? 1 : 0});
        changed.merge(uid, 1 << type, (x, y) -> x | y);
    }

    /** Whether uid has target among its buddies: the users it follows or has blocked. */
    private boolean buddy(long uid, long target) {
        Account a = accounts.get(uid);
        return a != null && (a.follows.containsKey(target) || a.blocked.containsKey(target));
    }

    /** A relation between the two changed: each sees the other anew in its buddy list, or loses it there. */
    private void relationChanged(long uid, long target) {
        log(uid, BUDDY, target, !buddy(uid, target));
        if (buddy(target, uid)) log(target, BUDDY, uid, false);
    }

    synchronized boolean follow(long uid, long target) {
        Account a = accounts.get(uid);
        if (a == null || !accounts.containsKey(target) || uid == target || a.follows.containsKey(target)) return false;
        a.follows.put(target, System.currentTimeMillis());
        relationChanged(uid, target);
        notify(target, 5, null, uid, 0, 0, 0, 0);
        return true;
    }

    synchronized boolean unfollow(long uid, long target) {
        Account a = accounts.get(uid);
        if (a == null || a.follows.remove(target) == null) return false;
        relationChanged(uid, target);
        return true;
    }

    synchronized void block(long uid, long target, boolean block) {
        Account a = accounts.get(uid);
        if (a == null || !accounts.containsKey(target)) return;
        if (block) a.blocked.put(target, System.currentTimeMillis());
        else if (a.blocked.remove(target) == null) return;
        relationChanged(uid, target);
    }

    boolean online(Account a) {
        return System.currentTimeMillis() - a.lastSeen < ONLINE_MS;
    }

    // ---- circles and feeds ----

    List<Circle> joinedCircles(long uid) {
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles.values()) if (c.members.containsKey(uid)) list.add(c);
        list.sort((x, y) -> Long.compare(y.members.get(uid).joined, x.members.get(uid).joined));
        return list;
    }

    void join(Circle c, Account a) {
        if (c.members.containsKey(a.uid)) return;
        c.members.put(a.uid, member());
        notify(c.creator, 2, "c" + c.id, a.uid, c.id, 0, 0, 0);
    }

    /** Whether viewer may open the feed at all (detail, votes, comments). */
    boolean visible(Feed f, Account viewer) {
        if (f.deleted || f.removed) return false;
        if (f.uid == viewer.uid) return true;
        Circle c = circles.get(f.circleId);
        return f.privacy == 0 && (c == null || c.isPrivate == 0 || c.members.containsKey(viewer.uid));
    }

    /** Visible feeds that viewer has not hidden and whose authors viewer has not blocked, newest first. */
    List<Feed> feedList(Account viewer, Predicate<Feed> which) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds.values())
            if (visible(f, viewer) && !f.hiddenFor.contains(viewer.uid) && !viewer.blocked.containsKey(f.uid) && which.test(f)) list.add(f);
        return reversed(list);
    }

    long feedCount(Circle c) {
        return feeds.values().stream().filter(f -> f.circleId == c.id && !f.deleted && !f.removed).count();
    }

    /** Deletes a feed (by its author or the circle's creator) or takes it down after reports. */
    void takeDown(Feed f, long by, boolean removed) {
        if (removed) f.removed = true;
        else f.deleted = true;
        if (by != f.uid) notify(f.uid, 8, null, 0, 0, f.id, 0, 0);
    }

    List<Comment> replies(Comment root) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (c.rootId == root.id && !c.deleted) list.add(c);
        return list;
    }

    /**
     * Adds an activity for owner built from what actor did. With a key, activities of the same key
     * merge: the actor goes first, the count grows and the entry moves to the top with a new id.
     */
    void notify(long owner, int type, String key, long actor, long circleId, long feedId, long commentId, long targetCommentId) {
        if (owner == 0 || owner == actor || !accounts.containsKey(owner)) return;
        Activity a = null;
        if (key != null) {
            for (Activity x : activities) if (x.owner == owner && x.type == type && key.equals(x.key)) a = x;
            activities.remove(a);
        }
        if (a == null) {
            a = new Activity();
            a.owner = owner;
            a.type = type;
            a.key = key;
            a.circleId = circleId;
            a.feedId = feedId;
            a.commentId = commentId;
            a.targetCommentId = targetCommentId;
        }
        if (actor != 0) {
            a.users.remove(actor);
            a.users.add(0, actor);
        }
        a.count++;
        a.id = nextId();
        a.updated = System.currentTimeMillis();
        activities.add(a);
        activityListener.accept(owner);
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> r = new ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }
}
