// Replacement of the app's own servers for this project: accounts, SMS codes, sign-in, profiles, relations, settings.
package stubs.server;

import static stubs.server.Server.BAD_CODE;
import static stubs.server.Server.BAD_LOGIN;
import static stubs.server.Server.BAD_PARAM;
import static stubs.server.Server.NOT_FOUND;
import static stubs.server.Server.TAKEN;
import static stubs.server.Views.o;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.Server.ApiError;
import stubs.server.Server.Call;
import stubs.server.Store.Account;

class AccountApi {

    /**
     * Allowed values for the captcha request's type; login, reset_pwd, mobile/bind and
     * mobile/rebind each pass the matching value from this list to useCode.
     */
    private static final List<String> CODE_TYPES = List.of("login", "bind", "reset", "unbind");

    private final Server server;
    private final Store store;
    private final Views views;

    /**
     * Each handler is registered with server.on under its path. Every handler that reads c.me is
     * registered with true. The value it returns, a JsonObject or null, is the answer.
     */
    AccountApi(Server server) {
        this.server = server;
        this.store = server.store;
        this.views = server.views;

        // A code is issued for any number except a reset for an unknown one. Status 1 tells the
        // client the number already has an account, and 0 that signing in will create one. The
        // code is only written out through Server.log.
        server.on("mobile/captcha", false, c -> {
            String mobile = c.need("mobile"), type = c.need("type");
            if (!CODE_TYPES.contains(type)) throw new ApiError(BAD_PARAM, "bad type");
            Account a = store.byMobile(mobile);
            if (type.equals("reset") && a == null) throw new ApiError(NOT_FOUND, "no account with this number");
            Server.log("SMS code for " + mobile + " (" + type + "): " + store.sendCode(type, mobile));
            return o("status", a == null ? 0 : 1);
        });
        server.on("mobile/check_captcha", false, c -> {
            if (!store.checkCode(c.need("type"), c.need("mobile"), c.need("captcha"))) throw new ApiError(BAD_CODE, "wrong code");
            return null;
        });
        server.on("login", false, this::login);
        // The code is checked before the account lookup, so a wrong code gives BAD_CODE even for
        // an unknown number. On success the caller gets a new session, as with login.
        server.on("reset_pwd", false, c -> {
            String mobile = c.need("mobile"), password = c.need("password");
            useCode("reset", mobile, c.need("captcha"));
            Account a = store.byMobile(mobile);
            if (a == null) throw new ApiError(NOT_FOUND, "no account with this number");
            a.pwHash = Store.hash(password);
            return loginData(a);
        });
        // A known SNS key signs in at once with need_bind 0. Otherwise a random token remembers
        // the account type and key in bindTokens, and the client must finish with mobile/bind.
        server.on("login/sns", false, c -> {
            String key = snsKey(c);
            Long uid = store.snsAccounts.get(key);
            if (uid != null) {
                JsonObject data = loginData(store.accounts.get(uid));
                data.addProperty("need_bind", 0);
                return data;
            }
            String token = Store.random(16);
            store.bindTokens.put(token, new String[]{c.need("account_type"), key});
            return o("need_bind", 1, "bind_token", token);
        });
        // The bind token is removed only after useCode passes, so a wrong code throws BAD_CODE and
        // leaves the token usable for another try. A number with no account gets a new one before
        // the SNS key is linked to it.
        server.on("mobile/bind", false, c -> {
            String mobile = c.need("mobile");
            String[] sns = store.bindTokens.get(c.need("bind_token"));
            if (sns == null) throw new ApiError(NOT_FOUND, "sign in again");
            useCode("bind", mobile, c.need("captcha"));
            store.bindTokens.remove(c.need("bind_token"));
            Account a = store.byMobile(mobile);
            if (a == null) a = store.newAccount(mobile);
            linkSns(a, Integer.parseInt(sns[0]), sns[1]);
            return loginData(a);
        });
        // The caller's own number counts as free. Two codes are needed: one of type unbind for the
        // current number and one of type bind for the new one.
        server.on("mobile/rebind", true, c -> {
            String mobile = c.need("mobile");
            Account other = store.byMobile(mobile);
            if (other != null && other != c.me) throw new ApiError(TAKEN, "this number belongs to another account");
            useCode("unbind", c.me.mobile, c.need("unbind_captcha"));
            useCode("bind", mobile, c.need("bind_captcha"));
            c.me.mobile = mobile;
            c.me.mobileKey = Store.phoneKey(mobile);
            return o("mobile", mobile);
        });
        // This handler is registered without sign-in, so it only drops the session when the call
        // carries one. It answers null either way.
        server.on("logout", false, c -> {
            if (c.session != null) store.sessions.remove(c.session);
            return null;
        });
        // Without a uid the caller's own profile is shown.
        server.on("user_info", true, c -> o("user", views.user(account(c.lng("uid", c.me.uid)), c.me)));
        // Only nick_name is needed here. Gender keeps its current value when absent, and the
        // avatar and birthday change only when they are sent.
        server.on("user_info/fill", true, c -> {
            c.me.nick = c.need("nick_name");
            if (c.str("avatar_id") != null) c.me.avatarUrl = image(c.lng("avatar_id", 0)).url;
            c.me.gender = c.num("gender", c.me.gender);
            if (c.str("birthday") != null) c.me.birthday = birthday(c.str("birthday"));
            return o("user", views.user(c.me, c.me));
        });
        // An id of 0 or less leaves that field unchanged. Unlike fill, the bare user view is
        // returned, not wrapped in "user".
        server.on("user_info/edit", true, c -> {
            Account me = c.me;
            if (c.str("nick_name") != null) me.nick = c.str("nick_name");
            if (c.lng("avatar_id", 0) > 0) me.avatarUrl = image(c.lng("avatar_id", 0)).url;
            if (c.lng("area_id", 0) > 0) {
                me.area = areaName(store.areas, c.lng("area_id", 0));
                if (me.area == null) throw new ApiError(NOT_FOUND, "no such area");
            }
            if (c.str("birthday") != null) me.birthday = birthday(c.str("birthday"));
            if (c.lng("cover_id", 0) > 0) me.coverUrl = image(c.lng("cover_id", 0)).url;
            if (c.str("signature") != null) me.signature = c.str("signature");
            return views.user(me, me);
        });
        server.on("areas", false, c -> o("areas", store.areas));
        // With no socketUrl the list is empty rather than absent.
        server.on("config", false, c -> o("socket_addresses", server.socketUrl == null ? List.of() : List.of(o("url", server.socketUrl))));
        server.on("qiniu_token", true, c -> server.uploadTokens());

        server.on("user_info/follows", true, c -> {
            Account a = account(c.lng("uid", c.me.uid));
            // Another user's list is empty unless they allow it. Uids come in reverse of the map's
            // key order, and Views.records pages them (page 1, 20 per page by default).
            List<Long> uids = a == c.me || a.showFollow ? Store.reversed(new ArrayList<>(a.follows.keySet())) : List.of();
            return Views.records(uids, c.num("page", 1), c.num("page_size", 20), uid -> views.user(store.accounts.get(uid), c.me));
        });
        server.on("user_info/followers", true, c -> {
            Account a = account(c.lng("uid", c.me.uid));
            List<Account> list = a == c.me || a.showFollower ? store.followers(a) : List.of();
            return Views.records(list, c.num("page", 1), c.num("page_size", 20), x -> views.user(x, c.me));
        });
        server.on("user_info/block_list", true, c -> Views.records(Store.reversed(new ArrayList<>(c.me.blocked.keySet())),
                c.num("page", 1), c.num("page_size", 20), uid -> views.user(store.accounts.get(uid), c.me)));
        server.on("setting/privacy", true, c -> o("show_follow", c.me.showFollow ? 1 : 0, "show_follower", c.me.showFollower ? 1 : 0));
        server.on("setting/edit_privacy", true, c -> {
            // Fields change only when sent, and any value other than 1 turns the setting off, so
            // show_follow=0 and show_follow=2 both hide the list.
            if (c.str("show_follow") != null) c.me.showFollow = c.num("show_follow", 1) == 1;
            if (c.str("show_follower") != null) c.me.showFollower = c.num("show_follower", 1) == 1;
            return null;
        });
        // Account type numbers: 1 is WeChat, 2 is QQ, 3 is Weibo.
        server.on("sns/bind_info", true, c -> o("qq", c.me.sns.containsKey(2) ? 1 : 0, "wx", c.me.sns.containsKey(1) ? 1 : 0, "wb", c.me.sns.containsKey(3) ? 1 : 0));
        server.on("sns/bind", true, c -> {
            String key = snsKey(c);
            Long owner = store.snsAccounts.get(key);
            // A key already owned by this same user passes and is simply linked again.
            if (owner != null && owner != c.me.uid) throw new ApiError(TAKEN, "this account is bound to another user");
            linkSns(c.me, c.num("account_type", 0), key);
            return views.user(c.me, c.me);
        });
        server.on("sns/unbind", true, c -> {
            // The key removed from c.me.sns is the one freed in snsAccounts, so that SNS account
            // can later sign in or bind elsewhere.
            store.snsAccounts.remove(c.me.sns.remove(c.num("account_type", 0)));
            return null;
        });
        server.on("gallery/images", true, c -> {
            // Without cate_id the first category is used. All categories are returned, plus only
            // the images of the chosen one.
            String cate = c.str("cate_id") != null ? c.str("cate_id") : store.galleryCates.get(0).get("cate_id").getAsString();
            List<JsonObject> images = new ArrayList<>();
            for (JsonObject img : store.galleryImages) if (img.get("cate_id").getAsString().equals(cate)) images.add(img);
            return o("cates", store.galleryCates, "images", images);
        });
    }

    /**
     * The password path is taken only when the account exists, has a password and one is sent; a
     * wrong password then fails even if a captcha was also sent. Otherwise the login code is used,
     * a first sign-in creates the account, and a password sent with the code becomes its password.
     */
    private JsonObject login(Call c) {
        String mobile = c.need("mobile"), password = c.str("password"), captcha = c.str("captcha");
        Account a = store.byMobile(mobile);
        if (a != null && a.pwHash != null && password != null) {
            if (!a.pwHash.equals(Store.hash(password))) throw new ApiError(BAD_LOGIN, "wrong number or password");
        } else {
            if (captcha == null) throw new ApiError(BAD_CODE, "enter the code");
            useCode("login", mobile, captcha);
            if (a == null) a = store.newAccount(mobile);
            if (password != null) a.pwHash = Store.hash(password);
        }
        return loginData(a);
    }

    private void useCode(String type, String mobile, String captcha) {
        if (!store.useCode(type, mobile, captcha)) throw new ApiError(BAD_CODE, "wrong code");
    }

    /**
     * newSession gives the session id and its secret, in that order.
     */
    private JsonObject loginData(Account a) {
        String[] s = store.newSession(a);
        return o("user", views.user(a, a), "session", s[0], "secret", s[1]);
    }

    /** The sign-in account's key: WeChat sends a code that stands for the user here, QQ and Weibo an openid with its token. */
    private static String snsKey(Call c) {
        // openid takes precedence over wx_code. access_token must be present but is not part of
        // the key, so type 2 with openid "abc" gives "2:abc".
        int type = c.num("account_type", 0);
        if (type < 1 || type > 3) throw new ApiError(BAD_PARAM, "bad account_type");
        if (c.str("openid") != null) {
            c.need("access_token");
            return type + ":" + c.str("openid");
        }
        return type + ":" + c.need("wx_code");
    }

    /**
     * put returns the key this type held before, and removing it from snsAccounts frees it. For
     * example, relinking type 1 from "1:x" to "1:y" drops "1:x" and maps "1:y" to this uid.
     */
    private void linkSns(Account a, int type, String key) {
        store.snsAccounts.remove(a.sns.put(type, key));
        store.snsAccounts.put(key, a.uid);
    }

    private Account account(long uid) {
        Account a = store.accounts.get(uid);
        if (a == null) throw new ApiError(NOT_FOUND, "no such user");
        return a;
    }

    private Store.Media image(long id) {
        Store.Media m = store.mediaOf(id, "img");
        if (m == null) throw new ApiError(NOT_FOUND, "no such image");
        return m;
    }

    private static String birthday(String s) {
        // Only the digit shape is checked; month and day ranges are not.
        if (!s.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiError(BAD_PARAM, "bad birthday");
        return s;
    }

    /** The names from the top of the area tree down to the area, joined by ","; null when there is no such area. */
    private static String areaName(JsonArray areas, long id) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            // The search is depth-first. A match returns "", so the caller adds no trailing comma:
            // with A holding B holding C, looking up C's id gives "A,B,C".
            String below = a.get("id").getAsLong() == id ? "" : a.has("children") ? areaName(a.getAsJsonArray("children"), id) : null;
            if (below != null) return a.get("name").getAsString() + (below.isEmpty() ? "" : "," + below);
        }
        return null;
    }
}
