// Replacement of the app's own servers for this project: the data it starts with (users' password is "pass1234").
package stubs.server;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Seed {

    private static final String DATA = """
            {"topics": ["Music", "Movies", "Games", "Sports", "Travel", "Food"],
             "areas": [{"id": 1, "name": "China", "children": [
                 {"id": 11, "name": "Beijing", "children": [{"id": 111, "name": "Chaoyang"}, {"id": 112, "name": "Haidian"}]},
                 {"id": 12, "name": "Shanghai", "children": [{"id": 121, "name": "Pudong"}, {"id": 122, "name": "Xuhui"}]},
                 {"id": 13, "name": "Guangdong", "children": [{"id": 131, "name": "Guangzhou"}, {"id": 132, "name": "Shenzhen"}]}]}],
             "gallery": ["Scenery", "Cities"],
             "users": [
                 {"mobile": "+86 138 0000 0001", "nick": "Fun Team", "gender": 1, "birthday": "1990-01-15", "signature": "News from the team"},
                 {"mobile": "+86 138 0000 0002", "nick": "Lily", "gender": 2, "birthday": "1996-07-30", "signature": "Music and trips"},
                 {"mobile": "+86 138 0000 0003", "nick": "Tom", "gender": 1, "birthday": "1994-11-02", "signature": "Old games"}],
             "follows": [[1, 2], [2, 1], [2, 0]],
             "circles": [
                 {"name": "Fun Official", "topic": 0, "creator": 0, "description": "News and help from the team", "members": [1, 2]},
                 {"name": "Indie Music", "topic": 0, "creator": 1, "description": "Share the songs you love", "members": [2]},
                 {"name": "Retro Games", "topic": 2, "creator": 2, "description": "Old consoles, new friends", "members": [1], "anonymous": 1},
                 {"name": "Weekend Trips", "topic": 4, "creator": 1, "description": "Short trips near the city", "members": []}],
             "subjects": [{"circle": 1, "name": "Song of the week", "description": "One song a week"}],
             "feeds": [
                 {"circle": 0, "user": 0, "type": 1, "title": "Welcome", "text": "Join circles and share what you like."},
                 {"circle": 1, "user": 1, "type": 2, "text": "My new record corner", "images": 1, "subject": 0},
                 {"circle": 2, "user": 2, "type": 5, "text": "Which console?", "vote": ["Console A", "Console B", "Console C"]}],
             "comments": [{"feed": 1, "user": 2, "content": "Looks great!"}, {"feed": 1, "user": 1, "content": "Thanks!", "reply": 0}],
             "pois": [
                 {"pid": "poi1", "name": "City Library", "address": "1 Park Road", "lng": 116.397, "lat": 39.909},
                 {"pid": "poi2", "name": "Riverside Cafe", "address": "8 River Street", "lng": 116.401, "lat": 39.912},
                 {"pid": "poi3", "name": "Central Station", "address": "2 Station Square", "lng": 116.421, "lat": 39.902},
                 {"pid": "poi4", "name": "Sports Park", "address": "30 North Avenue", "lng": 116.391, "lat": 39.993},
                 {"pid": "poi5", "name": "Harbour Market", "address": "5 Quay Lane", "lng": 121.490, "lat": 31.240},
                 {"pid": "poi6", "name": "Old Town Gate", "address": "11 Gate Street", "lng": 121.473, "lat": 31.232}]}
            """;

    private static final String PAGE = "<html><head><title>Sample page</title><meta property=\"og:title\" content=\"A page on this machine\">"
            + "<meta property=\"og:image\" content=\"/files/page_cover.png\"></head><body><p>A page for link posts.</p>"
            + "<img src=\"/files/page_cover.png\"></body></html>";
    private static final String EULA = "<html><head><title>User agreement</title></head><body><h1>User agreement</h1>"
            + "<p>Be kind in circles and chats; what you post stays yours.</p></body></html>";

    private Seed() {
    }

    static void load(Server server) {
        Store store = server.store;
        JsonObject data = new JsonParser().parse(DATA).getAsJsonObject();
        long now = System.currentTimeMillis() - 3600_000L;

        JsonArray topics = data.getAsJsonArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            Store.Topic t = new Store.Topic();
            t.id = i + 1;
            t.name = topics.get(i).getAsString();
            t.coverUrl = t.icon = t.background = t.smallBackground = server.putFile("topic_" + t.id + ".png", png(240, 240, i));
            store.topics.put(t.id, t);
        }
        store.areas.addAll(data.getAsJsonArray("areas"));

        JsonArray cates = data.getAsJsonArray("gallery");
        for (int i = 0; i < cates.size(); i++) {
            String cover = null;
            for (int j = 0; j < 3; j++) {
                Store.Media full = store.addMedia("img", null, 720, 1280), top = store.addMedia("img", null, 720, 400);
                full.url = server.putFile(full.id + ".png", png(720, 1280, 10 * i + j));
                top.url = server.putFile(top.id + ".png", png(720, 400, 10 * i + j));
                if (cover == null) cover = top.url;
                store.galleryImages.add(Views.o("id", String.valueOf(full.id), "cate_id", String.valueOf(i + 1), "full_img_id", full.id,
                        "full_img_url", full.url, "top_img_id", top.id, "top_img_url", top.url));
            }
            store.galleryCates.add(Views.o("cate_id", i + 1, "name", cates.get(i).getAsString(), "cover_img", cover));
        }

        List<Store.Account> users = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Store.Account a = store.newAccount(u.get("mobile").getAsString());
            a.pwHash = Store.hash("pass1234");
            a.nick = u.get("nick").getAsString();
            a.gender = u.get("gender").getAsInt();
            a.birthday = u.get("birthday").getAsString();
            a.signature = u.get("signature").getAsString();
            a.avatarUrl = server.putFile("avatar_" + a.uid + ".png", png(160, 160, (int) a.uid));
            a.lastSeen = now;
            users.add(a);
        }
        for (JsonElement e : data.getAsJsonArray("follows"))
            users.get(e.getAsJsonArray().get(0).getAsInt()).follows.put(users.get(e.getAsJsonArray().get(1).getAsInt()).uid, now);

        List<Store.Circle> circles = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("circles")) {
            JsonObject o = e.getAsJsonObject();
            Store.Circle c = new Store.Circle();
            c.id = circles.isEmpty() ? Store.OFFICIAL_CIRCLE : store.nextId();
            c.name = o.get("name").getAsString();
            c.description = o.get("description").getAsString();
            c.topicId = o.get("topic").getAsInt() + 1;
            c.creator = users.get(o.get("creator").getAsInt()).uid;
            c.allowAnonymous = o.has("anonymous") ? 1 : 0;
            c.coverUrl = server.putFile("circle_" + c.id + ".png", png(240, 240, circles.size() + 20));
            c.bannerUrl = server.putFile("banner_" + c.id + ".png", png(720, 400, circles.size() + 20));
            c.members.put(c.creator, Store.member());
            for (JsonElement m : o.getAsJsonArray("members")) c.members.put(users.get(m.getAsInt()).uid, Store.member());
            store.circles.put(c.id, c);
            circles.add(c);
        }
        List<Store.Subject> subjects = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            JsonObject o = e.getAsJsonObject();
            Store.Subject s = new Store.Subject();
            s.id = store.nextId();
            s.circleId = circles.get(o.get("circle").getAsInt()).id;
            s.name = o.get("name").getAsString();
            s.description = o.get("description").getAsString();
            s.bannerUrl = server.putFile("subject_" + s.id + ".png", png(720, 400, 30));
            store.subjects.put(s.id, s);
            subjects.add(s);
        }

        List<Store.Feed> feeds = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("feeds")) {
            JsonObject o = e.getAsJsonObject();
            Store.Feed f = new Store.Feed();
            f.id = store.nextId();
            f.circleId = circles.get(o.get("circle").getAsInt()).id;
            f.uid = users.get(o.get("user").getAsInt()).uid;
            f.type = o.get("type").getAsInt();
            f.title = o.has("title") ? o.get("title").getAsString() : null;
            f.text = o.get("text").getAsString();
            f.created = now + feeds.size() * 60_000L;
            if (o.has("subject")) f.subjectId = subjects.get(o.get("subject").getAsInt()).id;
            for (int i = 0; o.has("images") && i < o.get("images").getAsInt(); i++) {
                Store.Media m = store.addMedia("img", null, 720, 720);
                m.url = server.putFile(m.id + ".png", png(720, 720, 40 + i));
                f.images.add(m);
            }
            if (o.has("vote")) {
                f.vote = new Store.Vote();
                f.vote.id = store.nextId();
                f.vote.feedId = f.id;
                f.vote.content = f.text;
                f.vote.required = 1;
                for (JsonElement x : o.getAsJsonArray("vote")) {
                    Store.Option op = new Store.Option();
                    op.id = store.nextId();
                    op.desc = x.getAsString();
                    f.vote.options.add(op);
                }
                store.votes.put(f.vote.id, f.vote);
            }
            store.feeds.put(f.id, f);
            feeds.add(f);
        }
        List<Store.Comment> comments = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Store.Comment c = new Store.Comment();
            c.id = store.nextId();
            c.feedId = feeds.get(o.get("feed").getAsInt()).id;
            c.uid = users.get(o.get("user").getAsInt()).uid;
            c.content = o.get("content").getAsString();
            c.rootId = o.has("reply") ? comments.get(o.get("reply").getAsInt()).id : 0;
            c.created = now + 600_000L + comments.size() * 60_000L;
            store.comments.put(c.id, c);
            comments.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("pois")) store.pois.add(e.getAsJsonObject());

        server.putFile("page_cover.png", png(640, 360, 50));
        server.putFile("sample_page.html", PAGE.getBytes(StandardCharsets.UTF_8));
        server.pages.put("EULA.html", EULA.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain one-colour PNG (the colour picked by n). */
    static byte[] png(int width, int height, int n) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), java.awt.Color.HSBtoRGB((n * 0.13f) % 1f, 0.45f, 0.9f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
