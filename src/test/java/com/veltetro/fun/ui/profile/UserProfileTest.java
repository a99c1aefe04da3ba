/*
 * Opens other users' profile screens from the home feeds and checks their headers, follow lists,
 * circle lists and follow button, confirming each change through the API. openAuthorOf is the
 * common entry: it starts the app, waits for a feed row and taps its circle_icon, so the profile
 * opened belongs to whoever wrote that feed. openTomsProfile builds on it, going from the Fun Team
 * profile to its followers and then to Tom. follows reads the uids a user follows straight from
 * the API, letting tests wait for server state apart from the views.
 */
package com.veltetro.fun.ui.profile;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.tap;
import static com.veltetro.fun.AppTesting.rowWith;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class UserProfileTest {

    /** Starts the app on its home feeds and opens the profile of the author of the feed showing the text. */
    static UserProfileActivity openAuthorOf(String feedText) {
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        // rowWith returns null until a row containing the text is present, so the wait ends once
        // the feed row exists; the row is then looked up again for the tap.
        waitUntil("feed " + feedText, () -> rowWith(main.findViewById(R.id.fragment_container), feedText) != null);
        tap(rowWith(main.findViewById(R.id.fragment_container), feedText).findViewById(R.id.circle_icon));
        // For another user's feed the icon is expected to open UserProfileActivity; for one's own
        // feed it opens MyProfileActivity, as myOwnAvatarOnAFeedOpensMyProfileScreen checks.
        return (UserProfileActivity) follow(main);
    }

    /** From the home feeds: the team's profile, its followers, and Tom's profile from there. */
    private static UserProfileActivity openTomsProfile() {
        UserProfileActivity team = openAuthorOf("Welcome");
        waitUntil("team header", () -> "Fun Team".contentEquals(team.userName.getText()));
        // followedCount on the team's profile opens its followers list, where Tom's row is found
        // by name.
        tap(team.followedCount);
        Activity followers = follow(team);
        waitUntil("team's followers", () -> rowWith(followers.getWindow().getDecorView(), "Tom") != null);
        tap(rowWith(followers.getWindow().getDecorView(), "Tom").findViewById(R.id.user_head));
        UserProfileActivity tom = (UserProfileActivity) follow(followers);
        // Waiting for the header makes sure Tom's data has loaded before callers read his counts.
        waitUntil("Tom's header", () -> "Tom".contentEquals(tom.userName.getText()));
        return tom;
    }

    @Test
    public void anotherUsersProfileShowsTheirHeaderAndPosts() {
        AppTesting.signUp("+86 139 1400 0011", "Eve");
        UserProfileActivity team = openAuthorOf("Welcome");
        waitUntil("header", () -> "Fun Team".contentEquals(team.userName.getText()));
        assertEquals("News from the team", team.profileSlogen.getText().toString());
        assertEquals(team.getString(R.string.follow), texts(team.profileTopBtn));
        waitUntil("posts", () -> texts(team.detailCircleIndicatorViewpager).contains("Welcome"));
    }

    @Test
    public void whomAUserFollowsAndWhoFollowsThem() {
        AppTesting.signUp("+86 139 1400 0012", "Kim");
        UserProfileActivity tom = openTomsProfile();
        // Tom follows two users, matching the two names expected in the list opened below.
        assertEquals("2", tom.followCountText.getText().toString());
        tap(tom.followCount);
        Activity follows = follow(tom);
        // (?s) lets . cross line breaks, and the alternation accepts Fun Team and Lily in either
        // order.
        waitUntil("Tom's follows", () -> texts(follows.findViewById(R.id.ta_recycler_view)).matches("(?s)Fun Team.*Lily.*|Lily.*Fun Team.*"));
        assertEquals(follows.getString(R.string.user_follows_title, "Tom"), texts(follows.findViewById(R.id.ta_toolbar_title)));
    }

    @Test
    public void theCirclesAUserCreatedAndJoined() {
        // me is kept for its uid, used to confirm the join through the API.
        User me = AppTesting.signUp("+86 139 1400 0013", "Lee");
        UserProfileActivity tom = openTomsProfile();
        tap(tom.circleCount);
        TaInfoActivity circles = (TaInfoActivity) follow(tom);
        // Expected section headers: one circle created, two joined.
        String created = circles.getString(R.string.create_circle_count, 1), joined = circles.getString(R.string.joined_circle_count, 2);
        // Pattern.quote keeps the resource text literal; the match needs the created header
        // directly followed by a line break and Retro Games, and the joined header somewhere after
        // it.
        waitUntil("Tom's circles", () -> texts(circles.taRecyclerView)
                .matches("(?s)" + Pattern.quote(created + "\nRetro Games") + ".*" + Pattern.quote(joined) + ".*"));
        assertTrue(texts(circles.taRecyclerView).contains("Indie Music"));

        // Tapping the created circle's row is expected to join Lee to it, which the wait confirms
        // from Lee's joined circles.
        AppTesting.tapText(circles.taRecyclerView, "Retro Games");
        waitUntil("joined", () -> CCApplication.getInstance().getApiInterface().joinedCircles(0, 1, 100, me.getUid()).blockingFirst()
                .getData().records.stream().anyMatch(c -> "Retro Games".equals(c.getName())));
    }

    @Test
    public void followAUserThenUnfollowFromMyFollowingList() {
        AppTesting.signUp("+86 139 1400 0014", "Frank");
        CCApplication.getInstance().getApiInterface()
                .publishFeed(ProfileTest.OFFICIAL_CIRCLE, 1, null, "Frank says hello", null, 0, 0, null, null, 0, 0, 0).blockingFirst();
        // Frank's uid is read before the second sign-up; the rest of the test runs as Gina.
        long frank = CCApplication.getInstance().getUid();
        User gina = AppTesting.signUp("+86 139 1400 0015", "Gina");
        UserProfileActivity profile = openAuthorOf("Frank says hello");
        waitUntil("Frank's header", () -> "Frank".contentEquals(profile.userName.getText()));
        // A fresh profile shows the literal English Follow text before any tap.
        assertEquals("Follow", texts(profile.profileTopBtn));
        tap(profile.profileTopBtn);
        waitUntil("followed", () -> texts(profile.profileTopBtn).equals(profile.getString(R.string.followed)));
        // Gina must follow exactly Frank and nobody else.
        waitUntil("following Frank", () -> follows(gina.getUid()).equals(List.of(frank)));

        // Opening the profile tab starts another MainActivity, whose follow count must show 1.
        ProfileFragment mine = ProfileTest.openProfileTab();
        waitUntil("one follow", () -> "1".contentEquals(mine.followCountText.getText()));
        tap(mine.followCount);
        Activity list = follow(mine.getActivity());
        waitUntil("Frank listed", () -> rowWith(list.getWindow().getDecorView(), "Frank") != null);
        // The button is held across the taps below, so this same view must change its text after
        // unfollowing.
        TextView button = rowWith(list.getWindow().getDecorView(), "Frank").findViewById(R.id.follow_btn);
        assertEquals(list.getString(R.string.followed), button.getText().toString());
        tap(button);
        // Unfollowing asks for confirmation, and only the dialog's OK carries it out.
        AppTesting.tapInDialog(list.getString(R.string.ok));
        waitUntil("unfollowed", () -> list.getString(R.string.follow).contentEquals(button.getText()));
        waitUntil("following nobody", () -> follows(gina.getUid()).isEmpty());
    }

    @Test
    public void myOwnAvatarOnAFeedOpensMyProfileScreen() {
        AppTesting.signUp("+86 139 1400 0016", "Quinn");
        CCApplication.getInstance().getApiInterface()
                .publishFeed(ProfileTest.OFFICIAL_CIRCLE, 1, null, "Quinn's note", null, 0, 0, null, null, 0, 0, 0).blockingFirst();
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        waitUntil("my feed", () -> rowWith(main.findViewById(R.id.fragment_container), "Quinn's note") != null);
        tap(rowWith(main.findViewById(R.id.fragment_container), "Quinn's note").findViewById(R.id.circle_icon));
        // Tapping one's own avatar opens MyProfileActivity, which hosts ProfileFragment under the
        // tag my_profile; the fragment's back button finishes that activity.
        MyProfileActivity mine = (MyProfileActivity) follow(main);
        ProfileFragment profile = (ProfileFragment) mine.getSupportFragmentManager().findFragmentByTag("my_profile");
        assertEquals("Quinn", profile.userName.getText().toString());
        tap(profile.detailCircleToolbarBack);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void someoneWhoHidesWhomTheyFollowShowsOthersNone() {
        // Hiding follows is set for the account logged in here, and the server answers with code
        // 0; Sam then signs up and views Lily's follow list, which must show the message for other
        // users and no rows.
        AppTesting.loginAs("+86 138 0000 0002", "pass1234");
        assertEquals(0, CCApplication.getInstance().getApiInterface().setShowFollow(0).blockingFirst().getCode());
        AppTesting.signUp("+86 139 1400 0017", "Sam");
        UserProfileActivity lily = openAuthorOf("My new record corner");
        waitUntil("Lily's header", () -> "Lily".contentEquals(lily.userName.getText()));
        tap(lily.followCount);
        Activity follows = follow(lily);
        waitUntil("nothing shown", () -> texts(follows.findViewById(R.id.empty_container)).contains(follows.getString(R.string.empty_follows_other)));
        // The empty message alone is not enough; the adapter must hold no items as well.
        assertEquals(0, ((RecyclerView) follows.findViewById(R.id.ta_recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Collects uids from one page request in the order the API returns them, so callers can
     * compare against List.of.
     */
    private static List<Long> follows(long uid) {
        List<Long> uids = new ArrayList<>();
        for (User u : CCApplication.getInstance().getApiInterface().getUserFollows(uid, 1, 30).blockingFirst().getData().records) {
            uids.add(u.getUid());
        }
        return uids;
    }
}
