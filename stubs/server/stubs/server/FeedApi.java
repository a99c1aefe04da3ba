// Replacement of the app's own servers for this project: feeds, votes, comments, search, notifications, links, places.
package stubs.server;

import static stubs.server.Server.BAD_PARAM;
import static stubs.server.Server.COMMENT_DELETED;
import static stubs.server.Server.FEED_DELETED;
import static stubs.server.Server.FEED_REMOVED;
import static stubs.server.Server.NOT_ALLOWED;
import static stubs.server.Server.NOT_FOUND;
import static stubs.server.Views.o;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.Server.ApiError;
import stubs.server.Server.Call;
import stubs.server.Store.Account;
import stubs.server.Store.Circle;
import stubs.server.Store.Comment;
import stubs.server.Store.Feed;

class FeedApi {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern META = Pattern.compile("<meta[^>]+property=\"og:(\\w+)\"[^>]+content=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile("<img[^>]+src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    private final Store store;
    private final Views views;

    FeedApi(Server server) {
        this.store = server.store;
        this.views = server.views;

        server.on("feeds/publish", true, this::publish);
        server.on("feeds/timeline", true, c -> o("feeds", cursor(store.feedList(c.me, f -> f.uid == c.me.uid
                || store.circles.get(f.circleId).members.containsKey(c.me.uid) || f.anonymous == 0 && c.me.follows.containsKey(f.uid)), c)));
        server.on("feeds/suggest_feeds", true, c -> {
            List<Feed> list = store.feedList(c.me, f -> true);
            list.sort(Comparator.comparingLong((Feed f) -> -(f.likes.size() + views.countComments(f))));
            return page(list, c);
        });
        server.on("feeds/liked_feeds", true, c -> {
            List<Feed> list = store.feedList(c.me, f -> f.likes.containsKey(c.me.uid));
            list.sort(Comparator.comparingLong((Feed f) -> -f.likes.get(c.me.uid)));
            return page(list, c);
        });
        server.on("feeds/user_feeds", true, c -> {
            long uid = c.lng("uid", c.me.uid);
            return o("feeds", cursor(store.feedList(c.me, f -> f.uid == uid && (uid == c.me.uid || f.anonymous == 0)), c));
        });
        server.on("feeds/circle_feeds", true, c -> {
            long circle = c.lng("circle_id", 0), subject = c.lng("subject_id", 0);
            List<Feed> list = store.feedList(c.me, f -> f.circleId == circle && (subject == 0 || f.subjectId == subject));
            Comparator<Feed> order = Comparator.comparingInt((Feed f) -> -(subject == 0 ? f.circleStick : f.subjectStick));
            if (c.num("sort_type", 1) == 1) order = order.thenComparingLong(f -> -(f.likes.size() + views.countComments(f)));
            list.sort(order);
            return page(list, c);
        });
        server.on("feeds/detail", true, c -> o("feed", views.feed(feed(c), c.me)));
        server.on("feeds/like", true, c -> {
            Feed f = feed(c);
            if (f.likes.putIfAbsent(c.me.uid, System.currentTimeMillis()) == null) store.notify(f.uid, 4, "f" + f.id, c.me.uid, 0, f.id, 0, 0);
            return o("liked", true);
        });
        server.on("feeds/unlike", true, c -> {
            feed(c).likes.remove(c.me.uid);
            return o("unLiked", true);
        });
        server.on("feeds/delete", true, c -> {
            Feed f = feed(c);
            if (f.uid != c.me.uid && store.circles.get(f.circleId).creator != c.me.uid) throw new ApiError(NOT_ALLOWED, "not your feed");
            store.takeDown(f, c.me.uid, false);
            return null;
        });
        server.on("feeds/edit_privacy", true, c -> {
            Feed f = feed(c);
            if (f.uid != c.me.uid) throw new ApiError(NOT_ALLOWED, "not your feed");
            f.privacy = c.num("privacy_scope", 0) == 1 ? 1 : 0;
            return null;
        });
        server.on("feeds/stick", true, c -> stick(c, 1));
        server.on("feeds/unstick", true, c -> stick(c, 0));
        server.on("feeds/no_interest", true, c -> {
            feed(c).hiddenFor.add(c.me.uid);
            return null;
        });
        server.on("feeds/vote", true, this::vote);
        server.on("feeds/vote_users", true, c -> {
            Store.Vote v = store.votes.get(c.lng("vote_id", 0));
            if (v == null) throw new ApiError(NOT_FOUND, "no such vote");
            Store.Option op = v.options.stream().filter(x -> x.id == c.lng("option_id", 0)).findFirst()
                    .orElseThrow(() -> new ApiError(NOT_FOUND, "no such option"));
            List<Long> uids = v.allowAnonymous == 1 ? List.of() : Store.reversed(new ArrayList<>(op.voters.keySet()));
            return Views.records(uids, c.num("page", 1), c.num("page_size", 20), uid -> views.user(store.accounts.get(uid), c.me));
        });
        server.on("user_report", true, c -> {
            if (c.str("circle_id") != null) {
                Store.Circle x = store.circles.get(c.lng("circle_id", 0));
                if (x == null) throw new ApiError(NOT_FOUND, "no such circle");
                x.reports.add(c.me.uid + ":" + c.num("type", 0) + ":" + (c.str("reason") == null ? "" : c.str("reason")));
                return null;
            }
            if (c.str("feed_id") == null) {
                if (!store.accounts.containsKey(c.lng("target_uid", 0))) throw new ApiError(NOT_FOUND, "no such user");
                return null;
            }
            Feed f = feed(c);
            f.reporters.add(c.me.uid);
            f.hiddenFor.add(c.me.uid);
            if (f.reporters.size() >= Store.REPORTS_TO_REMOVE) store.takeDown(f, 0, true);
            return null;
        });
        server.on("page_links/info", true, c -> o("link_info", link(c.need("url"))));
        server.on("poi/nearby", true, c -> {
            String[] at = c.need("location").split(",");
            double lng, lat;
            try {
                lng = Double.parseDouble(at[0]);
                lat = Double.parseDouble(at[1]);
            } catch (RuntimeException e) {
                throw new ApiError(BAD_PARAM, "bad location");
            }
            List<JsonObject> list = new ArrayList<>(store.pois);
            list.sort(Comparator.comparingDouble(p -> Math.hypot(p.get("lng").getAsDouble() - lng, p.get("lat").getAsDouble() - lat)));
            return o("pois", list.subList(0, Math.min(20, list.size())));
        });

        server.on("comments/list", true, c -> {
            Feed f = feed(c);
            List<Comment> roots = new ArrayList<>();
            for (Comment x : store.comments.values()) if (x.feedId == f.id && x.rootId == 0 && !x.deleted) roots.add(x);
            return o("root_comments", Views.map(Views.cursor(Store.reversed(roots), x -> x.id, c.lng("min_id", 0), c.lng("max_id", 0), c.num("count", 20)),
                    x -> views.comment(x, c.me, true)));
        });
        server.on("comments/add", true, c -> o("comment", views.comment(comment(c, feed(c), null), c.me, true)));
        server.on("comments/reply", true, c -> {
            Feed f = feed(c);
            Comment target = comment(c.lng("reply_cid", 0));
            Comment reply = comment(c, f, target);
            store.notify(target.uid, 6, null, c.me.uid, 0, f.id, reply.id, target.id);
            return o("comment", views.comment(reply, c.me, false));
        });
        server.on("comments/reply_list", true, c -> {
            Comment root = comment(c.lng("root_cid", 0));
            return o("comments", Views.map(Views.cursor(Store.reversed(store.replies(root)), x -> x.id, c.lng("min_id", 0), c.lng("max_id", 0),
                    c.num("count", 20)), x -> views.comment(x, c.me, false)));
        });
        server.on("comments/detail", true, c -> o("comment", views.comment(comment(c.lng("cid", 0)), c.me, true)));
        server.on("comments/delete", true, c -> {
            Comment x = comment(c.lng("cid", 0));
            Feed f = store.feeds.get(x.feedId);
            if (x.uid != c.me.uid && f.uid != c.me.uid && store.circles.get(f.circleId).creator != c.me.uid)
                throw new ApiError(NOT_ALLOWED, "not your comment");
            x.deleted = true;
            return null;
        });
        server.on("comments/like", true, c -> {
            Comment x = comment(c.lng("cid", 0));
            if (x.likes.add(c.me.uid)) store.notify(x.uid, 7, "c" + x.id, c.me.uid, 0, x.feedId, 0, x.id);
            return null;
        });
        server.on("comments/unlike", true, c -> {
            comment(c.lng("cid", 0)).likes.remove(c.me.uid);
            return null;
        });

        server.on("search", true, c -> {
            String key = c.need("keyword").toLowerCase(Locale.ROOT);
            int type = c.num("type", 1), page = c.num("page", 1), size = c.num("page_size", 20);
            if (type == 1) return Views.records(store.feedList(c.me, f -> has(f.title, key) || has(f.text, key)), page, size, f -> views.feed(f, c.me));
            if (type == 2) {
                List<Circle> list = new ArrayList<>();
                for (Circle x : store.circles.values())
                    if ((x.isPrivate == 0 || x.members.containsKey(c.me.uid)) && (has(x.name, key) || has(x.description, key))) list.add(x);
                return Views.records(list, page, size, x -> views.circle(x, c.me));
            }
            List<Account> list = new ArrayList<>();
            for (Account a : store.accounts.values()) if (has(a.nick, key) || String.valueOf(a.ucode).equals(key)) list.add(a);
            return Views.records(list, page, size, a -> views.user(a, c.me));
        });
        server.on("user_activities", true, c -> {
            List<Store.Activity> mine = new ArrayList<>();
            for (Store.Activity a : store.activities) if (a.owner == c.me.uid) mine.add(a);
            return o("activities", Views.map(Views.cursor(Store.reversed(mine), a -> a.id, c.lng("min_id", 0), c.lng("max_id", 0), c.num("count", 20)),
                    a -> views.activity(a, c.me)));
        });
    }

    private static boolean has(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private JsonObject page(List<Feed> list, Call c) {
        return Views.records(list, c.num("page", 1), c.num("page_size", 20), f -> views.feed(f, c.me));
    }

    private List<JsonElement> cursor(List<Feed> newestFirst, Call c) {
        return Views.map(Views.cursor(newestFirst, f -> f.id, c.lng("min_id", 0), c.lng("max_id", 0), c.num("count", 20)), f -> views.feed(f, c.me));
    }

    /** The feed of feed_id as viewer may see it: 10034 when deleted or not shown to viewer, 10037 when taken down after reports. */
    private Feed feed(Call c) {
        Feed f = store.feeds.get(c.lng("feed_id", 0));
        if (f != null && f.removed) throw new ApiError(FEED_REMOVED, "this feed was removed");
        if (f == null || !store.visible(f, c.me)) throw new ApiError(FEED_DELETED, "this feed was deleted");
        return f;
    }

    private Comment comment(long id) {
        Comment x = store.comments.get(id);
        if (x == null || x.deleted || x.rootId != 0 && store.comments.get(x.rootId).deleted) throw new ApiError(COMMENT_DELETED, "this comment was deleted");
        return x;
    }

    private Comment comment(Call c, Feed f, Comment target) {
        Comment x = new Comment();
        x.content = c.str("content");
        if (c.lng("img_id", 0) > 0) {
            Store.Media m = store.mediaOf(c.lng("img_id", 0), "img");
            if (m == null) throw new ApiError(NOT_FOUND, "no such image");
            x.imgUrl = m.url;
        }
        if (x.content == null && x.imgUrl == null) throw new ApiError(BAD_PARAM, "empty comment");
        x.id = store.nextId();
        x.feedId = f.id;
        x.rootId = target == null ? 0 : target.rootId == 0 ? target.id : target.rootId;
        x.uid = c.me.uid;
        x.created = System.currentTimeMillis();
        store.comments.put(x.id, x);
        if (target == null) store.notify(f.uid, 3, null, c.me.uid, 0, f.id, x.id, 0);
        return x;
    }

    private Object stick(Call c, int on) {
        Feed f = feed(c);
        if (store.circles.get(f.circleId).creator != c.me.uid) throw new ApiError(NOT_ALLOWED, "only the circle's creator may pin feeds");
        if (c.num("type", 1) == 2) {
            if (f.subjectId == 0) throw new ApiError(BAD_PARAM, "the feed is in no subject");
            f.subjectStick = on;
        } else {
            f.circleStick = on;
        }
        return null;
    }

    private Object publish(Call c) {
        Circle circle = store.circles.get(c.lng("circle_id", 0));
        if (circle == null) throw new ApiError(NOT_FOUND, "no such circle");
        if (!circle.members.containsKey(c.me.uid)) throw new ApiError(NOT_ALLOWED, "join the circle first");
        Feed f = new Feed();
        f.circleId = circle.id;
        f.uid = c.me.uid;
        f.type = c.num("type", 1);
        f.title = c.str("title");
        f.text = c.str("text");
        f.anonymous = c.num("is_anonymous", 0) == 1 ? 1 : 0;
        if (f.anonymous == 1 && circle.allowAnonymous != 1) throw new ApiError(NOT_ALLOWED, "this circle takes no anonymous posts");
        for (long id : c.ids("img_ids")) f.images.add(media(id, "img"));
        if (c.lng("video_id", 0) > 0) f.video = media(c.lng("video_id", 0), "video");
        if (c.lng("voice_id", 0) > 0) f.voice = media(c.lng("voice_id", 0), "voice");
        if (c.str("poi_id") != null)
            f.poi = store.pois.stream().filter(p -> p.get("pid").getAsString().equals(c.str("poi_id"))).findFirst()
                    .orElseThrow(() -> new ApiError(NOT_FOUND, "no such place"));
        if (c.lng("subject_id", 0) > 0) {
            Store.Subject s = store.subjects.get(c.lng("subject_id", 0));
            if (s == null || s.circleId != circle.id) throw new ApiError(NOT_FOUND, "no such subject in this circle");
            f.subjectId = s.id;
        }
        if (c.lng("link_id", 0) > 0 && (f.link = store.links.get(c.lng("link_id", 0))) == null) throw new ApiError(NOT_FOUND, "no such link");
        f.id = store.nextId();
        if (c.str("vote") != null) f.vote = vote(c.str("vote"), f.id);
        boolean ok = switch (f.type) {
            case 1 -> f.title != null || f.text != null || !f.images.isEmpty();
            case 2 -> !f.images.isEmpty();
            case 3 -> f.video != null;
            case 4 -> f.voice != null;
            case 5 -> f.vote != null;
            case 7 -> f.link != null;
            default -> false;
        };
        if (!ok) throw new ApiError(BAD_PARAM, "nothing to publish for type " + f.type);
        f.created = System.currentTimeMillis();
        store.feeds.put(f.id, f);
        if (f.vote != null) store.votes.put(f.vote.id, f.vote);
        if (f.anonymous == 0) for (Account a : store.followers(c.me)) store.notify(a.uid, 1, null, c.me.uid, 0, f.id, 0, 0);
        return views.feed(f, c.me);
    }

    private Store.Media media(long id, String kind) {
        Store.Media m = store.mediaOf(id, kind);
        if (m == null) throw new ApiError(NOT_FOUND, "no such " + kind);
        return m;
    }

    /** A vote from the app's published VoteLocal JSON. */
    private Store.Vote vote(String json, long feedId) {
        JsonObject local;
        try {
            local = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(BAD_PARAM, "bad vote");
        }
        Store.Vote v = new Store.Vote();
        v.id = store.nextId();
        v.feedId = feedId;
        v.content = local.has("content") ? local.get("content").getAsString() : null;
        v.expire = local.has("expire_time") ? local.get("expire_time").getAsLong() : 0;
        v.allowMulti = local.has("allow_multi") ? local.get("allow_multi").getAsInt() : 0;
        v.allowAnonymous = local.has("allow_anonymous") ? local.get("allow_anonymous").getAsInt() : 0;
        v.required = local.has("required_option") ? local.get("required_option").getAsInt() : 1;
        if (local.has("img_id") && local.get("img_id").getAsLong() > 0) v.imgUrl = media(local.get("img_id").getAsLong(), "img").url;
        if (local.has("options")) for (JsonElement e : local.getAsJsonArray("options")) {
            Store.Option op = new Store.Option();
            op.id = store.nextId();
            op.desc = e.getAsString();
            v.options.add(op);
        }
        if (v.options.size() < 2) throw new ApiError(BAD_PARAM, "a vote needs two options");
        return v;
    }

    private Object vote(Call c) {
        Store.Vote v = store.votes.get(c.lng("vote_id", 0));
        if (v == null) throw new ApiError(NOT_FOUND, "no such vote");
        feed(c);
        if (v.expire > 0 && v.expire < System.currentTimeMillis()) throw new ApiError(NOT_ALLOWED, "the vote has ended");
        if (v.options.stream().anyMatch(op -> op.voters.containsKey(c.me.uid))) throw new ApiError(NOT_ALLOWED, "you have voted");
        List<Store.Option> chosen = new ArrayList<>();
        for (long id : c.ids("option_ids"))
            chosen.add(v.options.stream().filter(op -> op.id == id).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such option")));
        if (chosen.isEmpty() || v.allowMulti == 0 && chosen.size() > 1 || chosen.size() < Math.min(v.required, v.options.size()))
            throw new ApiError(BAD_PARAM, "choose " + (v.allowMulti == 0 ? "one option" : "at least " + v.required + " options"));
        for (Store.Option op : chosen) op.voters.put(c.me.uid, System.currentTimeMillis());
        return null;
    }

    /** Reads a page on this machine (only) for its title, cover, video and images. */
    private JsonObject link(String url) {
        String html;
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            if (!uri.getScheme().startsWith("http") || !host.equals("localhost") && !(host.matches("[0-9.]+|\\[[0-9a-fA-F:]+]")
                    && InetAddress.getByName(host).isLoopbackAddress()))
                throw new ApiError(NOT_ALLOWED, "only pages on this machine can be read");
            HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) throw new ApiError(NOT_FOUND, "the page answered " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream()) {
                html = new String(in.readNBytes(1 << 20), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            throw new ApiError(NOT_FOUND, "the page cannot be read");
        }
        URI base = URI.create(url);
        JsonObject og = new JsonObject();
        for (Matcher m = META.matcher(html); m.find(); ) og.addProperty(m.group(1).toLowerCase(Locale.ROOT), m.group(2));
        Matcher title = TITLE.matcher(html);
        List<JsonObject> images = new ArrayList<>();
        for (Matcher m = IMG.matcher(html); m.find() && images.size() < 9; ) images.add(o("img_url", base.resolve(m.group(1)).toString()));
        String video = og.has("video") ? base.resolve(og.get("video").getAsString()).toString() : null;
        String cover = og.has("image") ? base.resolve(og.get("image").getAsString()).toString() : images.isEmpty() ? null : images.get(0).get("img_url").getAsString();
        JsonObject link = o("id", store.nextId(), "link_url", url, "title", og.has("title") ? og.get("title").getAsString() : title.find() ? title.group(1).trim() : url,
                "cover_url", cover, "video_url", video, "images", images, "type", video != null ? 2 : images.isEmpty() ? 0 : 1);
        store.links.put(link.get("id").getAsLong(), link);
        return link;
    }
}
