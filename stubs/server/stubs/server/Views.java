// Replacement of the app's own servers for this project: the JSON shapes the app's Gson models read.
package stubs.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubs.server.Store.Account;

class Views {

    private static final String[] SIGNS = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer",
            "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    final Store store;

    Views(Store store) {
        this.store = store;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], v(kv[i + 1]));
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) return JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) x) a.add(v(e));
            return a;
        }
        if (x instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet()) o.add(String.valueOf(e.getKey()), v(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(x));
    }

    static <T> List<JsonElement> map(Collection<T> items, Function<T, JsonElement> f) {
        List<JsonElement> list = new ArrayList<>();
        for (T t : items) list.add(f.apply(t));
        return list;
    }

    /** RspRecordsParams: one page (1-based) of items with has_more and total. */
    static <T> JsonObject records(List<T> all, int page, int size, Function<T, JsonElement> f) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * Math.max(size, 1));
        int to = Math.min(all.size(), from + Math.max(size, 1));
        return o("records", map(all.subList(from, to), f), "has_more", to < all.size(), "total", all.size());
    }

    /**
     * Cursor paging over a newest-first list: (0, 0) gives the newest page, max_id the items older
     * than it, min_id the items newer than it that come right after it (still newest first).
     */
    static <T> List<T> cursor(List<T> newestFirst, ToLongFunction<T> id, long minId, long maxId, int count) {
        int n = count > 0 ? count : 20;
        List<T> list = new ArrayList<>();
        if (minId > 0) {
            for (int i = newestFirst.size() - 1; i >= 0 && list.size() < n; i--)
                if (id.applyAsLong(newestFirst.get(i)) > minId) list.add(0, newestFirst.get(i));
            return list;
        }
        for (T t : newestFirst) if (list.size() < n && (maxId <= 0 || id.applyAsLong(t) < maxId)) list.add(t);
        return list;
    }

    static String constellation(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return null;
        int month = Integer.parseInt(birthday.substring(5, 7)), day = Integer.parseInt(birthday.substring(8, 10));
        if (month < 1 || month > 12) return null;
        return SIGNS[day < SIGN_START[month - 1] ? month - 1 : month];
    }

    JsonObject user(Account a, Account viewer) {
        int relation = store.relation(a, viewer);
        long topics = a.topics.size(), circles = store.joinedCircles(a.uid).size(), follows = a.follows.size(),
                followers = store.followers(a).size();
        JsonObject stats = o("uid", a.uid, "topic_count", topics, "circle_count", circles, "follow_count", follows, "follower_count", followers);
        return o("uid", a.uid, "nick_name", a.nick, "avatar_url", a.avatarUrl, "cover_url", a.coverUrl, "ucode", a.ucode,
                "status", a.nick == null ? 0 : 1, "birthday", a.birthday, "gender", a.gender, "topic_count", topics,
                "circle_count", circles, "follow_count", follows, "follower_count", followers,
                "mobile", (relation & 1) != 0 ? a.mobile : null, "relation", relation, "signature", a.signature, "area", a.area,
                "constellation", constellation(a.birthday),
                "extend", o("stats", stats, "has_pwd", a.pwHash != null, "relation", relation,
                        "show_follow", a.showFollow ? 1 : 0, "show_follower", a.showFollower ? 1 : 0));
    }

    List<JsonElement> users(Collection<Long> uids, Account viewer, int limit) {
        List<JsonElement> list = new ArrayList<>();
        for (long uid : uids) if (list.size() < limit && store.accounts.containsKey(uid)) list.add(user(store.accounts.get(uid), viewer));
        return list;
    }

    JsonObject topic(Store.Topic t, Account viewer) {
        return o("id", t.id, "parent_id", t.parentId, "topic_name", t.name, "cover_url", t.coverUrl, "topic_icon", t.icon,
                "followed", viewer != null && viewer.topics.contains(t.id), "background", t.background, "small_background", t.smallBackground);
    }

    JsonObject circle(Store.Circle c, Account viewer) {
        Store.Member me = viewer == null ? null : c.members.get(viewer.uid);
        Store.Topic topic = store.topics.get(c.topicId);
        return o("id", c.id, "name", c.name, "description", c.description, "cover_url", c.coverUrl, "banner_url", c.bannerUrl,
                "topic", topic == null ? null : topic(topic, viewer), "follow_count", c.members.size(), "feed_count", store.feedCount(c),
                "is_private", c.isPrivate, "allow_anonymous", c.allowAnonymous,
                "creator", user(store.accounts.get(c.creator), viewer), "creator_id", c.creator, "joined", me != null,
                "user_setting", me == null ? null : o("feed_notify", me.feedNotify, "show_online", me.showOnline, "nick_name", me.nick),
                "latest_members", users(Store.reversed(new ArrayList<>(c.members.keySet())), viewer, 5));
    }

    JsonObject subject(Store.Subject s, Account viewer) {
        List<Long> posters = new ArrayList<>();
        for (Store.Feed f : store.feedList(viewer, f -> f.subjectId == s.id && f.anonymous == 0))
            if (!posters.contains(f.uid)) posters.add(f.uid);
        return o("id", s.id, "name", s.name, "description", s.description, "banner_url", s.bannerUrl, "circle_id", s.circleId,
                "user_count", posters.size(), "latest_users", users(posters, viewer, 5));
    }

    JsonObject vote(Store.Vote v, Account viewer) {
        List<Long> voters = new ArrayList<>();
        List<String> mine = new ArrayList<>();
        for (Store.Option op : v.options) {
            for (long uid : op.voters.keySet()) if (!voters.contains(uid)) voters.add(uid);
            if (op.voters.containsKey(viewer.uid)) mine.add(String.valueOf(op.id));
        }
        List<JsonElement> options = new ArrayList<>();
        for (Store.Option op : v.options) {
            List<String> avatars = new ArrayList<>();
            if (v.allowAnonymous == 0)
                for (long uid : Store.reversed(new ArrayList<>(op.voters.keySet())))
                    if (avatars.size() < 3) avatars.add(store.accounts.get(uid).avatarUrl);
            options.add(o("id", op.id, "vote_id", v.id, "option_desc", op.desc, "vote_count", op.voters.size(),
                    "percent", voters.isEmpty() ? 0 : Math.round(100f * op.voters.size() / voters.size()), "avatar_urls", avatars));
        }
        return o("id", v.id, "feed_id", v.feedId, "content", v.content, "voteImg", v.imgUrl, "expire_time", v.expire,
                "allow_multi", v.allowMulti, "allow_anonymous", v.allowAnonymous, "required_option", v.required,
                "vote_count", voters.size(), "options", options, "voted_options", mine);
    }

    static JsonObject image(Store.Media m) {
        return o("img_url", m.url, "width", m.width, "height", m.height);
    }

    JsonObject feed(Store.Feed f, Account viewer) {
        boolean mine = f.uid == viewer.uid;
        Store.Circle c = store.circles.get(f.circleId);
        Store.Subject s = store.subjects.get(f.subjectId);
        List<Store.Comment> roots = new ArrayList<>();
        for (Store.Comment x : store.comments.values()) if (x.feedId == f.id && x.rootId == 0 && !x.deleted) roots.add(x);
        List<JsonElement> latest = new ArrayList<>();
        for (Store.Comment x : Store.reversed(roots)) if (latest.size() < 3) latest.add(comment(x, viewer, false));
        return o("id", f.id, "type", f.type, "title", f.title, "text", f.text, "is_anonymous", f.anonymous, "privacy_scope", f.privacy,
                "images", map(f.images, Views::image),
                "video", f.video == null ? null : o("video_url", f.video.url, "duration", 0),
                "voice", f.voice == null ? null : o("voice_url", f.voice.url, "duration", 0),
                "create_time", f.created, "like_count", f.likes.size(), "comment_count", countComments(f),
                "liked", f.likes.containsKey(viewer.uid) ? 1 : 0, "circle", c == null ? null : circle(c, viewer), "circle_id", f.circleId,
                "user", f.anonymous == 1 && !mine ? o("uid", 0, "nick_name", "Anonymous") : user(store.accounts.get(f.uid), viewer),
                "vote", f.vote == null ? null : vote(f.vote, viewer), "subject", s == null ? null : subject(s, viewer),
                "latest_comments", latest, "page_link", f.link, "poi", f.poi, "circle_stick", f.circleStick,
                "subject_stick", f.subjectStick, "is_mine", mine ? 1 : 0, "status", f.removed ? -1 : 0);
    }

    long countComments(Store.Feed f) {
        return store.comments.values().stream().filter(x -> x.feedId == f.id && !x.deleted).count();
    }

    JsonObject comment(Store.Comment c, Account viewer, boolean withReplies) {
        Store.Feed f = store.feeds.get(c.feedId);
        Store.Circle circle = f == null ? null : store.circles.get(f.circleId);
        List<JsonElement> replies = new ArrayList<>();
        if (withReplies && c.rootId == 0) for (Store.Comment r : store.replies(c)) if (replies.size() < 3) replies.add(comment(r, viewer, false));
        return o("id", c.id, "feed_id", c.feedId, "content", c.content, "img_url", c.imgUrl, "like_count", c.likes.size(),
                "liked", c.likes.contains(viewer.uid) ? 1 : 0, "create_time", c.created, "user", user(store.accounts.get(c.uid), viewer),
                "circle", circle == null ? null : circle(circle, viewer), "sub_comments", withReplies ? replies : null);
    }

    JsonObject activity(Store.Activity a, Account viewer) {
        Store.Circle c = store.circles.get(a.circleId);
        Store.Feed f = store.feeds.get(a.feedId);
        Store.Comment cm = store.comments.get(a.commentId), target = store.comments.get(a.targetCommentId);
        return o("id", a.id, "type", a.type, "aggregate_count", a.count, "users", users(a.users, viewer, 20),
                "circle", c == null ? null : circle(c, viewer), "feed", f == null ? null : feed(f, viewer),
                "comment", cm == null ? null : comment(cm, viewer, false), "target_comment", target == null ? null : comment(target, viewer, false),
                "update_time", a.updated);
    }

    JsonObject party(Store.Party p, Account viewer) {
        return o("chatbox_id", p.id, "name", p.name, "cover_url", p.coverUrl, "type", p.type,
                "member_count", p.members.size(), "latest_users", users(Store.reversed(p.members), viewer, 5));
    }
}
