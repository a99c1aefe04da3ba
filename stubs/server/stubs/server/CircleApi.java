// Replacement of the app's own servers for this project: circles, their members and settings, subjects, parties, topics.
package stubs.server;

import static stubs.server.Server.BAD_PARAM;
import static stubs.server.Server.NOT_ALLOWED;
import static stubs.server.Server.NOT_FOUND;
import static stubs.server.Views.o;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonElement;

import stubs.server.Server.ApiError;
import stubs.server.Server.Call;
import stubs.server.Store.Account;
import stubs.server.Store.Circle;

class CircleApi {

    private final Store store;
    private final Views views;

    CircleApi(Server server) {
        this.store = server.store;
        this.views = server.views;

        server.on("circles/list", true, c -> {
            long topic = c.lng("topic_id", 0);
            List<Circle> list = new ArrayList<>();
            for (Circle x : store.circles.values())
                if ((x.isPrivate == 0 || x.members.containsKey(c.me.uid)) && (topic == 0 || x.topicId == topic)) list.add(x);
            list.sort(Comparator.comparingInt((Circle x) -> -x.members.size()).thenComparingLong(x -> x.id));
            return Views.records(list, c.num("page", 1), c.num("page_size", 20), x -> views.circle(x, c.me));
        });
        server.on("circles/my_follow", true, c -> Views.records(store.joinedCircles(c.me.uid), c.num("page", 1), c.num("page_size", 20), x -> views.circle(x, c.me)));
        server.on("circles/user_follow", true, c -> {
            long uid = c.lng("uid", c.me.uid);
            List<Circle> list = store.joinedCircles(uid);
            if (c.num("exclude_creator", 0) == 1) list.removeIf(x -> x.creator == uid);
            return Views.records(list, c.num("page", 1), c.num("page_size", 20), x -> views.circle(x, c.me));
        });
        server.on("circles/created_circles", true, c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Circle x : Store.reversed(new ArrayList<>(store.circles.values()))) if (x.creator == c.lng("uid", c.me.uid)) list.add(views.circle(x, c.me));
            return o("circles", list);
        });
        server.on("circles/detail", true, c -> o("circle", views.circle(circle(c), c.me)));
        server.on("circles/create", true, c -> {
            Circle x = new Circle();
            x.topicId = c.lng("topic_id", 0);
            if (!store.topics.containsKey(x.topicId)) throw new ApiError(NOT_FOUND, "no such topic");
            x.name = c.need("name");
            x.description = c.str("description");
            x.coverUrl = image(c.lng("cover_img_id", 0));
            x.bannerUrl = image(c.lng("banner_img_id", 0));
            x.isPrivate = c.num("is_private", 0);
            x.allowAnonymous = c.num("allow_anonymous", 0);
            x.id = store.nextId();
            x.creator = c.me.uid;
            x.members.put(c.me.uid, Store.member());
            store.circles.put(x.id, x);
            return o("circle", views.circle(x, c.me));
        });
        server.on("circles/edit", true, c -> {
            Circle x = own(c);
            if (c.str("name") != null) x.name = c.str("name");
            if (c.str("description") != null) x.description = c.str("description");
            if (c.lng("cover_img_id", 0) > 0) x.coverUrl = image(c.lng("cover_img_id", 0));
            if (c.lng("banner_img_id", 0) > 0) x.bannerUrl = image(c.lng("banner_img_id", 0));
            if (c.num("is_private", -1) >= 0) x.isPrivate = c.num("is_private", -1);
            if (c.num("allow_anonymous", -1) >= 0) x.allowAnonymous = c.num("allow_anonymous", -1);
            return o("circle", views.circle(x, c.me));
        });
        server.on("circles/join", true, c -> {
            Circle x = circle(c);
            store.join(x, c.me);
            return o("circle", views.circle(x, c.me));
        });
        server.on("circles/batch_join", true, c -> {
            Circle first = null;
            for (long id : c.ids("circle_ids")) {
                Circle x = store.circles.get(id);
                if (x == null) throw new ApiError(NOT_FOUND, "no such circle");
                store.join(x, c.me);
                if (first == null) first = x;
            }
            if (first == null) throw new ApiError(BAD_PARAM, "missing circle_ids");
            return o("circle", views.circle(first, c.me));
        });
        server.on("circles/quit", true, c -> {
            Circle x = circle(c);
            if (x.creator == c.me.uid || x.id == Store.OFFICIAL_CIRCLE) throw new ApiError(NOT_ALLOWED, "the creator cannot leave the circle");
            x.members.remove(c.me.uid);
            return null;
        });
        server.on("circles/members", true, c -> {
            Circle x = circle(c);
            List<Long> uids = new ArrayList<>(x.members.keySet());
            uids.remove(x.creator);
            uids.add(0, x.creator);
            return Views.records(uids, c.num("page", 1), c.num("page_size", 20), uid -> views.user(store.accounts.get(uid), c.me));
        });
        server.on("circles/online_members", true, c ->
                Views.records(online(circle(c)), c.num("page", 1), c.num("page_size", 20), a -> views.user(a, c.me)));
        server.on("circles/batch_online_members", true, c -> {
            List<JsonElement> list = new ArrayList<>();
            for (long id : c.ids("circle_ids")) {
                Circle x = store.circles.get(id);
                if (x == null) continue;
                List<Account> online = online(x);
                list.add(o("circle_id", id, "users", Views.map(online.subList(0, Math.min(5, online.size())), a -> views.user(a, c.me)), "total", online.size()));
            }
            return o("list", list);
        });
        server.on("circles/delete_members", true, c -> {
            Circle x = own(c);
            for (long uid : c.ids("uids")) if (uid != x.creator) x.members.remove(uid);
            return null;
        });
        server.on("circles/user_setting", true, c -> {
            Store.Member m = circle(c).members.get(c.me.uid);
            if (m == null) throw new ApiError(NOT_ALLOWED, "join the circle first");
            if (c.str("nick_name") != null) m.nick = c.str("nick_name");
            if (c.num("show_online", -1) >= 0) m.showOnline = String.valueOf(c.num("show_online", -1));
            if (c.num("feed_notify", -1) >= 0) m.feedNotify = String.valueOf(c.num("feed_notify", -1));
            return null;
        });
        server.on("circles/circle_subjects", true, c -> {
            Circle x = circle(c);
            List<JsonElement> list = new ArrayList<>();
            for (Store.Subject s : Store.reversed(new ArrayList<>(store.subjects.values()))) if (s.circleId == x.id) list.add(views.subject(s, c.me));
            return o("subjects", list);
        });
        server.on("circles/subject_detail", true, c -> {
            Store.Subject s = store.subjects.get(c.lng("subject_id", 0));
            if (s == null) throw new ApiError(NOT_FOUND, "no such subject");
            return o("subject", views.subject(s, c.me));
        });
        server.on("circles/create_subject", true, c -> {
            Circle x = own(c);
            Store.Subject s = new Store.Subject();
            s.id = store.nextId();
            s.circleId = x.id;
            s.name = c.need("name");
            s.description = c.str("description");
            if (c.lng("banner_img_id", 0) <= 0) throw new ApiError(BAD_PARAM, "missing banner_img_id");
            s.bannerUrl = image(c.lng("banner_img_id", 0));
            store.subjects.put(s.id, s);
            return views.subject(s, c.me);
        });
        server.on("circles/parties", true, c -> {
            Circle x = circle(c);
            int type = c.num("type", -1);
            List<Store.Party> list = new ArrayList<>();
            for (Store.Party p : Store.reversed(store.parties)) if (p.circleId == x.id && (type < 0 || p.type == type)) list.add(p);
            return Views.records(list, c.num("page", 1), c.num("page_size", 20), p -> views.party(p, c.me));
        });
        server.on("topics/list", true, c -> o("topics", Views.map(store.topics.values(), t -> views.topic(t, c.me))));
        server.on("topics/follow", true, c -> {
            for (long id : c.ids("topic_ids")) if (store.topics.containsKey(id)) c.me.topics.add(id);
            return null;
        });
    }

    private Circle circle(Call c) {
        Circle x = store.circles.get(c.lng("circle_id", 0));
        if (x == null) throw new ApiError(NOT_FOUND, "no such circle");
        return x;
    }

    private Circle own(Call c) {
        Circle x = circle(c);
        if (x.creator != c.me.uid) throw new ApiError(NOT_ALLOWED, "only the circle's creator may do this");
        return x;
    }

    /** The URL of an uploaded image by id; null for id 0 (none). */
    private String image(long id) {
        if (id <= 0) return null;
        Store.Media m = store.mediaOf(id, "img");
        if (m == null) throw new ApiError(NOT_FOUND, "no such image");
        return m.url;
    }

    /** Members seen in the last minutes who let others see them online. */
    private List<Account> online(Circle x) {
        List<Account> list = new ArrayList<>();
        for (var e : x.members.entrySet()) {
            Account a = store.accounts.get(e.getKey());
            if (store.online(a) && !e.getValue().showOnline.equals("0")) list.add(a);
        }
        return list;
    }
}
