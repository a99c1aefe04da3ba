/*
 * Drives the app end to end against the server the runner provides and checks the activities page
 * of the messages tab. One account publishes posts, and other accounts like them through signed
 * HTTP calls. The test then watches the main screen's unread dot, the rows of the activities page
 * and the screens those rows open. Each test signs up its users in order and copies an earlier
 * user's session and secret out of AppPreferences before the next sign-up replaces them, so the
 * app ends up signed in as the posts' author. Results arrive asynchronously, so checks poll
 * through waitUntil.
 */
package com.veltetro.fun.ui.im;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.tap;
import static com.veltetro.fun.AppTesting.rowWith;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.api.FunApi;
import com.veltetro.fun.ui.feed.FeedDetailActivity;
import com.veltetro.fun.ui.profile.UserProfileActivity;
import com.veltetro.http.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class NotificationsTest {

    /**
     * Circle that every post in these tests is published into, passed as publishFeed's first
     * argument.
     */
    private static final long OFFICIAL_CIRCLE = 815879544510611456L;

    /** Calls the API as another signed-in user would from their own phone, signed with their session. */
    private static void callAs(String[] session, String path, Map<String, Object> params) throws IOException {
        // The arrays are built as {session, secret}, and buildSignedBody takes them in the other
        // order: session[1] (the secret) first, then session[0] (the session).
        Request request = new Request.Builder().url(ApiEndpoints.getApiBaseUrl() + path)
                .post(HttpClient.buildSignedBody(params, session[1], session[0])).build();
        // A new OkHttpClient sends the call on its own, and try-with-resources closes the
        // response. Any status other than 200 fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void someoneLikesMyPostAndISeeItMarkedInMyNotifications() throws IOException {
        AppTesting.signUp("+86 139 1400 0031", "Olga");
        // Copied before the next sign-up overwrites AppPreferences; from here on the app is signed
        // in as the second account.
        String[] olga = {AppPreferences.getSession(), AppPreferences.getSecretKey()};
        AppTesting.signUp("+86 139 1400 0032", "Nora");
        // Published through the app's own API client, so the post belongs to the signed-in
        // account; the returned id is what the like below refers to.
        long post = CCApplication.getInstance().getApiInterface()
                .publishFeed(OFFICIAL_CIRCLE, 1, null, "Nora's garden", null, 0, 0, null, null, 0, 0, 0).blockingFirst().getData().getId();

        // follow returns the activity that StartActivity launched; a signed-in start lands on
        // MainActivity, hence the cast.
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        waitUntil("home", () -> rowWith(main.findViewById(R.id.fragment_container), "Nora's garden") != null);
        // Nothing is unread before the like, so a dot that becomes visible later is caused by it.
        assertEquals(View.GONE, main.findViewById(R.id.im_un_read_dot).getVisibility());
        callAs(olga, "feeds/like", Map.of("feed_id", post));
        waitUntil("unread mark", () -> main.findViewById(R.id.im_un_read_dot).getVisibility() == View.VISIBLE);

        tap(main.findViewById(R.id.tab_im));
        // Index 2 selects the view the messages tab shows; every row lookup below searches inside
        // it.
        View im = AppTesting.page(main, R.id.fragment_container, 2);
        AppTesting.tapText(im, main.getString(R.string.im_tab_activities));
        // The row must name the liker and carry the post's text; both are polled because the list
        // fills after the tap.
        waitUntil("Olga's like", () -> rowWith(im, "Olga") != null && texts(rowWith(im, "Olga")).contains("Nora's garden"));
        // The row's time must not read as zero seconds; the assertion message is the row's full
        // text, so a failure shows what was displayed.
        assertTrue(texts(rowWith(im, "Olga")), !texts(rowWith(im, "Olga")).contains("0s"));
        // Opening the activities page clears the unread dot it set earlier.
        assertEquals(View.GONE, main.findViewById(R.id.im_un_read_dot).getVisibility());
        tap(rowWith(im, "Olga"));
        Activity detail = follow(main);
        assertEquals(FeedDetailActivity.class, detail.getClass());
        waitUntil("the liked post", () -> texts(detail.getWindow().getDecorView()).contains("Nora's garden"));
    }

    @Test
    public void likesOfOnePostMergeIntoOneRowWhoseLikersOpenNoProfile() throws IOException {
        AppTesting.signUp("+86 139 1400 0033", "Olga");
        String[] olga = {AppPreferences.getSession(), AppPreferences.getSecretKey()};
        AppTesting.signUp("+86 139 1400 0034", "Pete");
        String[] pete = {AppPreferences.getSession(), AppPreferences.getSecretKey()};
        AppTesting.signUp("+86 139 1400 0035", "Nora");
        FunApi api = CCApplication.getInstance().getApiInterface();
        // The first post gets one like, and the second gets two from different accounts, with the
        // later liker acting last.
        long first = api.publishFeed(OFFICIAL_CIRCLE, 1, null, "Nora's lake", null, 0, 0, null, null, 0, 0, 0).blockingFirst().getData().getId();
        long second = api.publishFeed(OFFICIAL_CIRCLE, 1, null, "Nora's hill", null, 0, 0, null, null, 0, 0, 0).blockingFirst().getData().getId();
        callAs(olga, "feeds/like", Map.of("feed_id", first));
        callAs(olga, "feeds/like", Map.of("feed_id", second));
        callAs(pete, "feeds/like", Map.of("feed_id", second));

        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        tap(main.findViewById(R.id.tab_im));
        View im = AppTesting.page(main, R.id.fragment_container, 2);
        AppTesting.tapText(im, main.getString(R.string.im_tab_activities));
        // One row per post rather than one per like: each post's text must appear in some row.
        waitUntil("two rows", () -> rowWith(im, "Nora's lake") != null && rowWith(im, "Nora's hill") != null);
        // The merged row lists the likers most recent first, joined by the full-width separator,
        // ahead of the rest of its text.
        assertTrue(texts(rowWith(im, "Nora's hill")).startsWith("Pete、Olga "));
        // Tapping the liker list of a row with two likers starts no activity.
        tap(rowWith(im, "Nora's hill").findViewById(R.id.activity_member_list));
        assertNull(shadowOf(main).getNextStartedActivity());
        // With a single liker, the same list opens that liker's profile.
        tap(rowWith(im, "Nora's lake").findViewById(R.id.activity_member_list));
        UserProfileActivity liker = (UserProfileActivity) follow(main);
        waitUntil("Olga's profile", () -> "Olga".contentEquals(((TextView) liker.findViewById(R.id.user_name)).getText()));
    }
}
