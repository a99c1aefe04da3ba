/*
 * Turns app destinations into intents, filling in the extra keys each target screen reads, and
 * hands most of them to the base Navigator's openIntent or openActivity. Several public methods
 * are aliases that forward to one implementation, so changes belong in the method they forward to.
 * LoginActivity.isNewUser steers the start flow. handleUrl decides which page URLs open as native
 * screens instead of a web page.
 */
package com.veltetro.fun;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.base.FuH5PageAc;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.VoteOption;
import com.veltetro.fun.ui.circle.CreateCircleActivity;
import com.veltetro.fun.ui.circle.DetailCircleActivity;
import com.veltetro.fun.ui.feed.CommentDetailActivity;
import com.veltetro.fun.ui.feed.FeedDetailActivity;
import com.veltetro.fun.ui.feed.NewFeedActivity;
import com.veltetro.fun.ui.feed.SubjectDetailActivity;
import com.veltetro.fun.ui.feed.VoteOptionDetailActivity;
import com.veltetro.fun.ui.login.CreateProfileActivity;
import com.veltetro.fun.ui.login.LoginActivity;
import com.veltetro.fun.ui.login.SelectFunctivity;
import com.veltetro.fun.ui.profile.MyProfileActivity;
import com.veltetro.fun.ui.profile.UserFollowersActivity;
import com.veltetro.fun.ui.profile.UserFollowsActivity;
import com.veltetro.fun.ui.profile.UserProfileActivity;

/**
 * The app's routes: every screen opened from more than one place, the start and onboarding
 * flow, and the page URLs the app opens natively.
 */
public class Navigator {

    /**
     * Every intent built in this class goes through here, apart from logout and the routes that
     * open by class.
     */
    private static void open(Context context, Intent intent) {
        com.veltetro.fun.base.Navigator.openIntent(context, intent);
    }

    /** A new user fills the profile first, then picks interests (openHome), then reaches main. */
    public static void startMainActivity(Context context) {
        // Read fresh on each call; a new user goes to profile creation and does not see main yet.
        if (LoginActivity.isNewUser) {
            com.veltetro.fun.base.Navigator.openActivity(context, CreateProfileActivity.class);
        } else {
            openMain(context);
        }
    }

    public static void openHome(Context context) {
        // Same check as startMainActivity, but a new user is sent to interest selection instead of
        // profile creation.
        if (LoginActivity.isNewUser) {
            openInterestSetting(context);
        } else {
            openMain(context);
        }
    }

    public static void openMain(Context context) {
        open(context, mainIntent(context));
    }

    private static Intent mainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // An existing MainActivity is brought forward with the screens above it closed, and it
        // receives this intent as a new intent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** Main's circle page (0) with the given sub tab, as MainActivity.handleIntent reads it. */
    public static void openDiscoverCircles(Context context, int subTab) {
        // The extra is 10 plus the sub tab, so sub tab 2 sends 12; the key's spelling must stay as
        // it is.
        open(context, mainIntent(context).putExtra("seleted_tab", 10 + subTab));
    }

    public static void openInterestSetting(Context context) {
        com.veltetro.fun.base.Navigator.openActivity(context, SelectFunctivity.class);
    }

    public static void onLoggedOut(CCApplication app) {
        Intent intent = new Intent(app, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes every screen of the old session, so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    /** Opens a circle or feed page URL natively; any other URL is left to the caller. */
    public static boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Circle URLs are tried before feed URLs, and an id of 0 counts as no match.
        long circleId = idAfter(url, ApiEndpoints.CIRCLE_PAGE_URL);
        if (circleId > 0) {
            openCircle(context, circleId);
            return true;
        }
        long feedId = idAfter(url, ApiEndpoints.FEED_PAGE_URL);
        if (feedId > 0) {
            openFeed(context, feedId);
            return true;
        }
        return false;
    }

    /**
     * Returns the run of digits right after the prefix, or -1 when the URL lacks the prefix or no
     * digit follows. Example: prefix plus "123?x=1" gives 123; prefix plus "abc" gives -1.
     */
    private static long idAfter(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return -1;
        }
        String rest = url.substring(prefix.length());
        int end = 0;
        while (end < rest.length() && Character.isDigit(rest.charAt(end))) {
            end++;
        }
        return end == 0 ? -1 : Long.parseLong(rest.substring(0, end));
    }

    /**
     * All three web-page entry points end here; the URL travels under the shared web view key.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, FuH5PageAc.class);
        intent.putExtra("webview_url_common_key", url);
        open(context, intent);
    }

    public static void openWebLink(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openUrl(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openUserProfile(Context context, User user) {
        openUserProfile(context, user.getUid());
    }

    /** The current user gets their own profile screen; anyone else the other-user profile. */
    public static void openUserProfile(Context context, long uid) {
        // The own-profile screen opens with no id; another user's profile gets the id as user_id.
        if (CCApplication.getInstance().isCurrentUser(uid)) {
            com.veltetro.fun.base.Navigator.openActivity(context, MyProfileActivity.class);
        } else {
            open(context, new Intent(context, UserProfileActivity.class).putExtra("user_id", uid));
        }
    }

    public static void openUserProfileById(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void startUserProfile(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openProfile(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openFollowingList(Context context, long uid, String name) {
        open(context, userListIntent(context, UserFollowsActivity.class, uid, name));
    }

    public static void openFollowerList(Context context, long uid, String name) {
        open(context, userListIntent(context, UserFollowersActivity.class, uid, name));
    }

    /**
     * Both follow lists read these same two keys.
     */
    private static Intent userListIntent(Context context, Class<?> c, long uid, String name) {
        Intent intent = new Intent(context, c);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", uid);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key", name);
        return intent;
    }

    public static void openCircle(Context context, long circleId) {
        Intent intent = new Intent(context, DetailCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId);
        open(context, intent);
    }

    public static void toCircleDetail(Context context, long circleId) {
        openCircle(context, circleId);
    }

    public static void openCreateCircle(Context context) {
        com.veltetro.fun.base.Navigator.openActivity(context, CreateCircleActivity.class);
    }

    public static void openSubject(Context context, Subject subject) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("circle_id", subject.getCircle_id());
        intent.putExtra("subject_id", subject.getId());
        open(context, intent);
    }

    public static void openFeed(Context context, long feedId) {
        open(context, new Intent(context, FeedDetailActivity.class).putExtra("feed_id", feedId));
    }

    public static void openFeedDetail(Context context, Feed feed) {
        openFeed(context, feed.getId());
    }

    public static void startPublishFeed(Context context, long circleId, boolean isCircleOwner, boolean anonymousAllowed) {
        // Passes a subject id of 0 when the post has no subject.
        startPublishFeed(context, circleId, 0, isCircleOwner, anonymousAllowed);
    }

    public static void startPublishFeed(Context context, long circleId, long subjectId, boolean isCircleOwner,
                                        boolean anonymousAllowed) {
        // Every extra the new-post screen reads is set, even when the subject id is 0.
        Intent intent = new Intent(context, NewFeedActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("is_circle_owner", isCircleOwner);
        intent.putExtra("can_circle_niming", anonymousAllowed);
        open(context, intent);
    }

    public static void openComment(Context context, Comment comment, boolean fromNotify) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        // The comment travels as a JSON string, so the detail screen builds its own object rather
        // than sharing the caller's; openCommentDetail passes false for fromNotify.
        intent.putExtra("comment_item", GsonUtils.toJson2(comment));
        intent.putExtra("fromNotify", fromNotify);
        open(context, intent);
    }

    public static void openCommentDetail(Context context, Comment comment) {
        openComment(context, comment, false);
    }

    public static void openVoteDetail(Context context, VoteOption option) {
        Intent intent = new Intent(context, VoteOptionDetailActivity.class);
        // Sent as JSON, as the comment is.
        intent.putExtra("vote_item", GsonUtils.toJson2(option));
        open(context, intent);
    }
}
